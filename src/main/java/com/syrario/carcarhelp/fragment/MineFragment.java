/*
 * The "mine" tab fragment shows the signed-in user's name and avatar, opens the other screens, and
 * runs a QR scan flow. On each resume it reads the token from the "user_info" preferences and
 * posts it to the server to fill the header. A token rejected with 1001 or 1003 is removed. Every
 * click goes through the single onClick switch. The scan path runs onClick, then a camera probe
 * and a permission request (10333) if needed, then the scanner for request 1, and finally
 * onActivityResult, where the scanned URL is checked with isServerUrl and passed to initDatass.
 * The intent field carries the scanner intent across the permission round trip.
 */
package com.syrario.carcarhelp.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.AboutActivity;
import com.syrario.carcarhelp.activities.ApplyHelperActivity;
import com.syrario.carcarhelp.activities.AssociatedActivity;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.MessageListActivity;
import com.syrario.carcarhelp.activities.ModifyHlperActivity;
import com.syrario.carcarhelp.activities.OrderActivity;
import com.syrario.carcarhelp.activities.QRcodeActivity;
import com.syrario.carcarhelp.activities.RescueActivity;
import com.syrario.carcarhelp.activities.SettingActivity;
import com.syrario.carcarhelp.activities.SubscribeActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.bean.UserBean;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.syrario.carcarhelp.view.RoundImageView;
import com.google.gson.Gson;
import com.maning.library.zxing.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

    public static final int REQUEST_CODE = 111;
    private static String TAG = MineFragment.class.getSimpleName();
    private ImageView iv_left;
    private RelativeLayout jiuyuan, order, setting, about, store, saoma, downloade, share, message, yuyue;
    /**
     * Holds the most recent navigation intent. The saoma case leaves the scanner intent here so
     * onRequestPermissionsResult and doNext can launch it after permission is granted; any later
     * click that assigns this field replaces it.
     */
    Intent intent;
    private ImageView iv_mine;
    private TextView name;
    private TextView tv_title;
    private LinearLayout layout;
    private RoundImageView iv_weixin;
    private RoundImageView iv_qq;
    private RoundImageView qq_qzone;
    private RoundImageView weixin_friend;
    private Button cancel_share;
    /**
     * Created by shares and dismissed by the cancel_share case in onClick; it stays null until
     * shares has run.
     */
    private PopupWindow window;
    /**
     * Alpha applied to the whole activity window while the share popup is showing; the popup's
     * dismiss listener sets it back to 1.
     */
    private float bgAlpha = 0.4f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_mine, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here rather than in onCreateView because it looks up children through
        // getView(), which is only set once onCreateView has returned.
        ss();
        initView();
    }

    @Override
    public void onResume() {//每次回到本页都重新读取登录状态（登录、退出登录之后）
        super.onResume();
        // Runs after onViewCreated, so name and iv_mine are already bound. Repeating it on every
        // resume picks up a sign-in or sign-out made in another screen.
        initData();
    }

    /**
     * Shows the logged-out state at once when no token is stored; otherwise it asks the server for
     * the user profile and fills the header from the reply.
     */
    private void initData() {
        //拿到SharedPreferences中保存的登录状态的标记
        SharedPreferences sp = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        Log.e(TAG, "token================>" + (token.equals("") ? "" : "***"));
        // An empty string is the default for a missing key, so both "never signed in" and "token
        // removed" end up here.
        if (token.equals("")) {
            name.setText("点击登录");
            name.setTextColor(getResources().getColor(R.color.green));
            iv_mine.setImageResource(R.mipmap.ic_launcher);
            // The name view is enabled only while logged out, so tapping it opens SignActivity;
            // while logged in it is disabled and the tap does nothing.
            name.setEnabled(true);
        } else {
            name.setEnabled(false);
            OkHttpUtils
                    .post()
                    .url(Content.BaseUrl + Content.Mine)
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getActivity()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "获取用户信息错误" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "获取用户信息成功!" + response);
                            if (getActivity() == null) return;// 页面已不在，丢弃这次的结果
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optString gives "" for a missing key, so a reply without "error"
                                // matches neither branch and the header keeps its current content.
                                if (jsonObject.optString("error").equals("0")) {
                                    UserBean info = new Gson().fromJson(response, UserBean.class);
                                    // Falls back to the mobile number only when the name is null;
                                    // an empty name string is still shown as is.
                                    if (info.getData().getName() != null) {
                                        name.setText(info.getData().getName());
                                    } else {
                                        name.setText(info.getData().getMobile());
                                    }
                                    if (info.getData().getAvatar() != null) {
                                        // The avatar path from the server is relative and is
                                        // joined onto Content.BaseUrl.
                                        ImageLoader.getInstance().displayImage(Content.BaseUrl + info.getData().getAvatar(), iv_mine);
                                    } else {
                                        iv_mine.setImageResource(R.mipmap.ustomer_service);
                                    }
                                } else if (jsonObject.optString("error").equals("1001") || jsonObject.optString("error").equals("1003")) {
                                    //清空token，下次从新登录时使用
                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.remove("token");
                                    editor.commit();

                                    name.setText("点击登录");
                                    name.setTextColor(getResources().getColor(R.color.green));
                                    iv_mine.setImageResource(R.mipmap.ic_launcher);
                                    name.setEnabled(true);
                                }

                            } catch (JSONException e) {
                                // A reply that is not valid JSON is only logged; the header keeps
                                // whatever it showed before.
                                e.printStackTrace();
                            }
                        }
                    });

        }

    }

    /**
     * Binds the header and menu rows and routes all their clicks to onClick. The avatar starts as
     * a placeholder until initData's reply replaces it.
     */
    private void initView() {
        iv_left = getView().findViewById(R.id.iv_left);
        jiuyuan = (RelativeLayout) getView().findViewById(R.id.jiuyuan);
        order = (RelativeLayout) getView().findViewById(R.id.order);
        setting = (RelativeLayout) getView().findViewById(R.id.setting);
        about = (RelativeLayout) getView().findViewById(R.id.about);
        store = (RelativeLayout) getView().findViewById(R.id.store);
        yuyue = getView().findViewById(R.id.yuyue);
        saoma = getView().findViewById(R.id.saoma);
        downloade = getView().findViewById(R.id.downloade);
        message = getView().findViewById(R.id.message);
        share = getView().findViewById(R.id.share);
        iv_mine = getView().findViewById(R.id.iv_mine);
        name = getView().findViewById(R.id.name);
        tv_title = getView().findViewById(R.id.tv_title);
        tv_title.setText("我的");
        tv_title.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        iv_mine.setImageResource(R.mipmap.ustomer_service);
        getView().findViewById(R.id.good_helper).setOnClickListener(this);
        getView().findViewById(R.id.good_helper_modify).setOnClickListener(this);
        jiuyuan.setOnClickListener(this);
        order.setOnClickListener(this);
        setting.setOnClickListener(this);
        about.setOnClickListener(this);
        store.setOnClickListener(this);
        saoma.setOnClickListener(this);
        downloade.setOnClickListener(this);
        share.setOnClickListener(this);
        name.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_left.setImageResource(R.drawable.list);
        message.setOnClickListener(this);
        yuyue.setOnClickListener(this);
    }

    /**
     * Called with a scanned URL that has already passed isServerUrl. Without a stored token it
     * only shows the sign-in prompt and sends nothing. With a token it posts the token and device
     * to that URL, and an "error" of "0" opens AssociatedActivity.
     */
    private void initDatass(final String result) {
        //拿到SharedPreferences中保存的登录状态的标记
        SharedPreferences sp = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        Log.e(TAG, "token================>" + (token.equals("") ? "" : "***"));
        if (token.equals("")) {
            name.setText("点击登录");
        } else {
            OkHttpUtils
                    .post()
                    .url(result)
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getActivity()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "获取用户信息错误" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "获取用户信息成功!" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString("error").equals("0")) {
                                    //扫码跳关联页面
                                    Intent intent = new Intent(getActivity(), AssociatedActivity.class);
                                    startActivity(intent);

                                } else {
                                    // On any other code, the server's "data" field is shown as the
                                    // message.
                                    Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Relies on the host activity being HomeActivity, whose showPup opens the side menu.
            case R.id.iv_left: {//显示弹出菜单
                HomeActivity activity = (HomeActivity) getActivity();
                activity.showPup();
                break;
            }
            case R.id.name: {//未登录去登录页面
                Intent intent = new Intent(getActivity(), SignActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.jiuyuan:
                this.intent = new Intent(getActivity(), RescueActivity.class);
                startActivity(this.intent);
                break;
            case R.id.order:
                this.intent = new Intent(getActivity(), OrderActivity.class);
                startActivity(this.intent);
                break;
            // getContext and getActivity both refer to the host activity while the fragment is
            // attached, so either works as the intent's context.
            case R.id.good_helper:    //申请成为车盟员
                startActivity(new Intent(getContext(), ApplyHelperActivity.class));
                break;
            case R.id.good_helper_modify:    //修改车盟员信息
                startActivity(new Intent(getContext(), ModifyHlperActivity.class));
                break;
            case R.id.setting:
                this.intent = new Intent(getActivity(), SettingActivity.class);//进入设置页面
                startActivity(this.intent);
                break;
            case R.id.about:
                this.intent = new Intent(getActivity(), AboutActivity.class);//进入关于我们
                startActivity(this.intent);
                break;
            case R.id.store:
                this.intent = new Intent(getActivity(), AssociatedActivity.class);//进入关联页面
                startActivity(this.intent);
                break;
            case R.id.saoma:
                this.intent = new Intent(getActivity(), CaptureActivity.class);//进入扫描二维码页面
                this.intent.putExtra("ScanIsShowHistory",true);

                // cameraIsCanUse actually opens the camera. If that fails (for example, no
                // permission yet or the camera is held elsewhere), permission is requested and the
                // flow resumes in onRequestPermissionsResult with the intent stored in the field
                // above.
                if (!cameraIsCanUse()) {
                    requestPermissions(new String[]{ Manifest.permission.CAMERA},10333);
                    return;
                }

                // Even after a successful probe, the runtime permission is checked when
                // HomeActivity.isAndroidSDK is set. Request code 1 ties the scanner's reply to
                // onActivityResult.
                if(HomeActivity.isAndroidSDK){
                    int isOpenCameraPermission = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA);
                    if (isOpenCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA},10333);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }else{
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.downloade:
                this.intent = new Intent(getActivity(), QRcodeActivity.class);//进入我的二维码
                startActivity(this.intent);
                break;
            case R.id.share: {//分享
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,"行车无界：http://download.example/index/site/download");
                startActivity(Intent.createChooser(intent, "行车无界"));
                break;
            }
            case R.id.message://消息中心
                this.intent = new Intent(getActivity(), MessageListActivity.class);
                startActivity(this.intent);
                break;
            case R.id.yuyue://我的预约
                this.intent = new Intent(getActivity(), SubscribeActivity.class);
                startActivity(this.intent);
                break;
            // This id belongs to the share popup built in shares, not to the fragment layout, so
            // window has been created whenever this case runs.
            case R.id.cancel_share:
                window.dismiss();
                break;
        }
    }

    private void ss() {
    }

    /**
     * Accepts a URL only when its scheme, host and port all match Content.BaseUrl. Scheme and host
     * are compared ignoring case, and the string is trimmed first. Uri.getPort returns -1 when no
     * port is written, so a value that adds an explicit port where the base has none fails. A
     * null, or a string with no scheme or host, returns false.
     */
    private static boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url.trim());
        Uri base = Uri.parse(Content.BaseUrl);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    /**
     * Builds a share popup from zhuan_pop and anchors it to the bottom of the screen. While it is
     * open, the activity window is dimmed to bgAlpha. Clicks on the popup's icons all go to
     * onClick, where only cancel_share has a case.
     */
    private void shares() {
        layout = (LinearLayout) View.inflate(getContext(), R.layout.zhuan_pop, null);
        window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(layout);
        // These calls replace the size given in the constructor, so the popup ends up full width
        // and only as tall as its content.
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is anchored on a separately inflated copy of the fragment layout rather than
        // on the fragment's own view.
        View v = View.inflate(getContext(), R.layout.activity_mine, null);
        // 产生背景变暗效果
        window.setTouchable(true);
        window.setAnimationStyle(R.style.CustomActivityDialogStyle);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Registered before the dimming below, so every way of closing the popup (outside touch,
        // back key or the cancel button) restores full opacity.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        iv_weixin = (RoundImageView) layout.findViewById(R.id.weixin);
        iv_qq = (RoundImageView) layout.findViewById(R.id.qq);
        qq_qzone = (RoundImageView) layout.findViewById(R.id.qq_qzone);
        weixin_friend = (RoundImageView) layout.findViewById(R.id.weixin_friend);
        cancel_share = (Button) layout.findViewById(R.id.cancel_share);
        iv_weixin.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        qq_qzone.setOnClickListener(this);
        weixin_friend.setOnClickListener(this);
        cancel_share.setOnClickListener(this);
    }

    // 判断相机是否可用
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10333://扫二维码权限回调
                // grantResults is empty when the request is cancelled, which is treated like a
                // denial. On a grant the camera is probed again before the stored scanner intent
                // is started, because the permission alone does not mean the camera can be opened.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (cameraIsCanUse()) {
                        startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(getContext(), "拍照权限被拒绝,请在应用管理中打开“相机”访问权限！", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), "拍照权限被拒绝,请在应用管理中打开“相机”访问权限！", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 根据用户选择结果进行相应操作
     *
     * @param requestCode  请求码
     * @param grantResults 允许权限
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // 权限被用户同意
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            } else { // 权限被用户拒绝
                Toast.makeText(getActivity(), "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored. The scanner reports success with 999 and a
        // "ScanResult" extra, and failure with 777; other result codes fall through without any
        // message.
        if (data != null) {

            if (resultCode == 999) {

                String result = data.getStringExtra("ScanResult");
                //扫码成功
                if (isServerUrl(result)) {
                    initDatass(result);
                } else {
                    Toast.makeText(getActivity(),"扫描失败",Toast.LENGTH_SHORT).show();
                }
            }else if (resultCode == 777) {
                //扫码失败
                Toast.makeText(getActivity(),"扫描失败",Toast.LENGTH_SHORT).show();

                // Logs the data URI of the failed-scan intent.
                Log.d("扫描失败","" + data.getDataString());
            }
        }

    }
}
