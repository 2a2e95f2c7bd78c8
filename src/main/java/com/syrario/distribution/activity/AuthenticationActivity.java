/*
 * Runs the courier identity-verification screen. onCreate first labels and locks the form from the
 * cached PublicDatas.userInfo. Two async requests then fill in the saved name, ID number and three
 * photos and refresh that cached user info. Each photo button opens ImagePicker with its own
 * request code, and onActivityResult passes the picked path to an ImgPaths setter. That setter
 * compresses the image with Luban and stores the compressed File. toplay checks the name, the ID
 * number and all three files, then postData uploads them as a multipart form and opens
 * PlayActivity when the server returns an info id.
 */
package com.syrario.distribution.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.AuthInfo;
import com.syrario.distribution.Datas.Model.Rzinfo;
import com.syrario.distribution.Datas.Model.UserInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.IDCardValidate;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.PicassoImageLoader;
import com.syrario.distribution.tools.StringTools;
import com.syrario.distribution.tools.TimeToast;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Description: 这是认证的主界面
 */
public class AuthenticationActivity extends BaseActivity {
    private final static String TAG = "我的认证";

    private MytitleBar mytitleBar;
    private EditText user_name;
    private EditText user_idcard;
    private Button rz_btn;
    private ImageView img_zm;
    private ImageView img_fm;
    private ImageView img_sc;

    /**
     * Request codes that onActivityResult compares to decide which of the three photo slots a
     * picker result fills.
     */
    private int IMAGE_PICKER_zm = 1;
    private int IMAGE_PICKER_fm = 2;
    private int IMAGE_PICKER_sc = 3;

    private SmartRefreshLayout smart;

    /**
     * Per-slot state: the raw picked path and the compressed File that postData uploads. Each
     * setter starts compression at once, and the *_f fields stay null until Luban's onSuccess
     * fills them.
     */
    class ImgPaths {
        String zm;
        String fm;
        String sc;
        File zm_f;
        File fm_f;
        File sc_f;

        public String getZm() {
            return zm;
        }

        public void setZm(String zm) {
            this.zm = zm;
            setluban(zm, zm_c);
        }

        public String getFm() {
            return fm;
        }

        public void setFm(String fm) {
            this.fm = fm;
            setluban(fm, fm_c);
        }

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
            setluban(sc, sc_c);
        }

        /**
         * Slot numbers that setluban's onSuccess branches on: 0 fills zm_f, 1 fills fm_f, and any
         * other value fills sc_f. Field initializers run at construction, so the values are set
         * before any setter can use them.
         */
        int zm_c = 0;
        int fm_c = 1;
        int sc_c = 2;
    }

    /**
     * Created in onCreate, before any picker can return a result.
     */
    private ImgPaths imgPaths;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_authentication);
        showNoStatusBarContentview();

        mytitleBar = new MytitleBar(this);
        mytitleBar.initTitlebar(findViewById(R.id.title_bar), "快递员认证");


        user_name = findViewById(R.id.user_name);
        user_idcard = findViewById(R.id.user_idcard);
        rz_btn = findViewById(R.id.rz_btn);
        img_zm = findViewById(R.id.img_zm);
        img_fm = findViewById(R.id.img_fm);
        img_sc = findViewById(R.id.img_sc);
        // Configures the shared ImagePicker singleton before any picker intent is started: one
        // image per pick, camera allowed, no cropping.
        initImgPic();
        imgPaths = new ImgPaths();
        // getIs_auth() indexes into authTexts, so it must be 0..4; 0 gives an empty label. This uses
        // the cached user info until initUserDatas refreshes it.
        rz_btn.setText(authTexts[PublicDatas.userInfo.getData().getIs_auth()]);
        // When the cached user is already verified, the form becomes read-only: the inputs lose
        // focus, the submit button is hidden and the three image pickers are disabled.
        if (PublicDatas.userInfo.getData().isAuth()) {
            rz_btn.setEnabled(false);
            user_name.setFocusable(false);
            user_idcard.setFocusable(false);
            mytitleBar.show_gougou("快递员认证已通过");
            rz_btn.setVisibility(View.GONE);
            img_sc.setEnabled(false);
            img_zm.setEnabled(false);
            img_fm.setEnabled(false);

        }
        // Both requests are asynchronous, and their callbacks may arrive in either order.
        initDatas();
        initUserDatas();

    }

    /**
     * Fetches the current user, replaces the global PublicDatas.userInfo and relabels the button
     * from authTexts. States 2 and 3 lock the text inputs and the button. The image views and the
     * button's visibility are left as they are.
     */
    private void initUserDatas() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_User_message)).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e(TAG, "initUserDatas: " + response.body());
                UserInfo userInfo = MapperUtil.JsonToT(response.body(), UserInfo.class);
                if (userInfo != null) {
                    PublicDatas.userInfo = userInfo;
                    int is_auth = PublicDatas.userInfo.getData().getIs_auth();
                    rz_btn.setText(authTexts[is_auth]);
                    if(is_auth==2||is_auth==3){
                        rz_btn.setEnabled(false);
                        user_name.setFocusable(false);
                        user_idcard.setFocusable(false);
                    }
                }
            }
        });
    }


    /**
     * Settings apply to every later picker launch in the app, because the instance is a singleton.
     */
    private void initImgPic() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                        //显示拍照按钮
        imagePicker.setCrop(false);                              //是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false);                     //是否按矩形区域保存
        imagePicker.setSelectLimit(1);                          //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);          //裁剪框的形状
        imagePicker.setFocusWidth(800);                                //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                               //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                             //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                            //保存文件的高度。单位像素
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 0 不显示、 1 提交审核、  2 审核中 、3已认证、4 未通过，修改后提交
     */
    String[] authTexts = {"", "提交审核",
            "审核中",
            "已认证",
            "未通过，修改后提交"};

    /**
     * Loads the saved verification record into the form. Each photo loads through Picasso with
     * banner_err as the fallback. On a network error the error view and a toast show the exception
     * text.
     */
    private void initDatas() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_my_auth_info)).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e(TAG, "onSuccess: " + response.body());
                AuthInfo authInfo = MapperUtil.JsonToT(response.body(), AuthInfo.class);
                if (authInfo != null) {
                    user_name.setText(authInfo.getData().getName());
                    user_idcard.setText(authInfo.getData().getId_card());
                    Picasso.with(getApplicationContext()).load(PublicDatas.getImgUrl(authInfo.getData().getIdentity_hand())).error(R.drawable.banner_err).into(img_sc);
                    Picasso.with(getApplicationContext()).load(PublicDatas.getImgUrl(authInfo.getData().getIdentity_back())).error(R.drawable.banner_err).into(img_fm);
                    Picasso.with(getApplicationContext()).load(PublicDatas.getImgUrl(authInfo.getData().getIdentity_front())).error(R.drawable.banner_err).into(img_zm);

                    // Reads the global userInfo, which initUserDatas may or may not have replaced
                    // yet, so masking depends on whichever response arrived first.
                    if (PublicDatas.userInfo.getData().isAuth()) {
                        Log.e(TAG, "sfz: " + authInfo.getData().getId_card());
                        Log.e(TAG, "sfz: " + authInfo.getData().getId_card().length());
                        String id_card = authInfo.getData().getId_card();
                        String s = StringTools.stringConcealment(id_card);
                        user_idcard.setText(s);
                    }

                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError: " + response.getException());
                showErrorView(response.getException().toString());
                TimeToast.show(getApplicationContext(), response.getException().toString());

            }
        });
    }


    /**
     * Submit handler. It takes a View so it can be bound as a click listener. It stops at the
     * first failed check: an empty field, a non-empty validator message, a validator exception
     * (only logged), or a missing compressed file.
     */
    public void toplay(View v) {
        String name = user_name.getText().toString();
        String idcard = user_idcard.getText().toString();
        if (name.isEmpty() || idcard.isEmpty()) {
            TimeToast.show(getApplicationContext(), "请填写姓名或者身份证号哦");
            return;
        }

        try {
            //身份证检测
            String resul = IDCardValidate.IDCardValidate(idcard);
            // An empty result string means the ID number passed validation, and any other string
            // is the message to show.
            if (!resul.isEmpty()) {
                TimeToast.show(getApplicationContext(), resul);
                Log.e(TAG, "toplay: 身份证验证失败:" + resul);
                return;
            } else {
                Log.e(TAG, "toplay: 身份证验证成功");
            }

        } catch (Exception e) {
            //有异常了哦
            Log.e(TAG, "toplay: 抛异常了哦：" + e.toString());
            return;
        }

        //检测文件
        if (imgPaths.fm_f != null
                && imgPaths.zm_f != null
                && imgPaths.sc_f != null) {
            //提交数据

            postData();
        } else {
            //提示选择图片检测
            TimeToast.show(getApplicationContext(), "请选择完成后提交,或稍后在试");
        }


    }

    /**
     * Shows the blocking loading popup, then posts the two text fields and the three compressed
     * files as a multipart request. Both callbacks dismiss the popup.
     */
    private void postData() {
        Log.e(TAG, "postData: " + imgPaths.getSc());
        Log.e(TAG, "postData: " + imgPaths.getZm());
        Log.e(TAG, "postData: " + imgPaths.getFm());
        show_Pop();
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_auth_user)).tag(this)
                .params("id_card", user_idcard.getText().toString())
                .params("name", user_name.getText().toString())
                .params("identity_hand", imgPaths.sc_f)//手持身份证
                .params("identity_front", imgPaths.zm_f)//身份证正
                .params("identity_back", imgPaths.fm_f) //身份证反
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        popWindow.dismiss();
                        Log.e(TAG, "onSuccess: " + response.body());
                        Rzinfo rzinfo = MapperUtil.JsonToT(response.body(), Rzinfo.class);
                        // Only when the body parses as JSON is its msg shown and the form and user
                        // state reloaded. A parse failure just prints the stack trace.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            TimeToast.show(getApplication(), jsonObject.getString("msg"));
                            initDatas();
                            initUserDatas();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (rzinfo != null) {
                            TimeToast.show(getApplication(), rzinfo.getMsg());
                            // A response carrying data starts payment: info_id is passed as a
                            // string (57 becomes "57") along with the "bzj" marker extra.
                            if (rzinfo.getData() != null) {
                                int info_id = rzinfo.getData().getInfo_id();
                                Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
                                intent.putExtra("bzj", "bzj");
                                intent.putExtra("info_id", "" + info_id);
                                startActivity(intent);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        popWindow.dismiss();
                        Log.e(TAG, "onError: "+response.message() );
                        Toast.makeText(getApplicationContext(),""+response.message(),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void check_img_zm(View v) {
//点击选中照片
        Intent intent = new Intent(this, ImageGridActivity.class);
        // Each picker button differs only in its request code, which routes the result to the
        // matching slot.
        startActivityForResult(intent, IMAGE_PICKER_zm);
    }

    public void check_img_fm(View v) {
//点击选中照片
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER_fm);
    }

    public void check_img_sc(View v) {
//点击选中照片
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER_sc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ImagePicker's item result code is handled, so a cancelled picker changes nothing.
        // get(0) is enough because the select limit is 1.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {

            if (data != null && requestCode == IMAGE_PICKER_zm) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                imgPaths.setZm(images.get(0).path);
            } else if (data != null && requestCode == IMAGE_PICKER_fm) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                imgPaths.setFm(images.get(0).path);
            } else if (data != null && requestCode == IMAGE_PICKER_sc) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                imgPaths.setSc(images.get(0).path);
            } else {
                // Reached when the intent is null or the request code matches no slot.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Compresses the picked image, skipping files below the ignoreBy threshold of 100. On success
     * it stores the file in that slot and previews the compressed file. onError does nothing, so the
     * slot keeps its earlier file, or null.
     */
    private void setluban(String path, final int slot) {
        Luban.with(getApplicationContext())
                .load(path)                                   //传人要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {

                        if (slot == 0) {
                            imgPaths.zm_f = file;
                            // Previews the compressed file, not the original, so the image shown
                            // is the one that will be uploaded.
                            img_zm.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                        } else if (slot == 1) {
                            imgPaths.fm_f = file;
                            img_fm.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                        } else {
                            imgPaths.sc_f = file;
                            img_sc.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                    }
                }).launch();
    }


    /**
     * 等待loading
     */
    private PopupWindow popWindow;

    /**
     * Builds a new full-screen, focusable popup on each call and stores it in popWindow so the
     * upload callbacks can dismiss it.
     */
    private void show_Pop() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_file_post_loading, null, false);
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦击pop有效区域模态窗口外的touch事件
            }
        });

        // A background drawable is set on the popup together with the touch settings above.
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));

        //设置pop弹出效果
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }


}
