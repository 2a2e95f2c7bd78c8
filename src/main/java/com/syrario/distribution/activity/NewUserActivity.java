/*
 * Shows a user's profile screen, with a follow button and a call button when the profile is
 * someone else's. onCreate reads the optional "to_uid" extra. When it is absent the screen is the
 * viewer's own profile and the bottom bar is hidden; otherwise the current follow state is fetched
 * first. initDatas posts the user id, parses the reply into UserAllInfo, keeps the phone number in
 * tel and hands the data to a new UserRecyAdapter. The follow and call handlers share the
 * following field, which only is_follow writes, and every follow change ends by calling is_follow
 * again to resync it with the server.
 */
package com.syrario.distribution.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.UserAllInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.adapter.UserRecyAdapter;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.TimeToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserActivity extends BaseActivity {

    private SmartRefreshLayout smart;
private RecyclerView recyclerView;
    /**
     * Null means the viewer's own profile. Otherwise it is sent as the user_id or to_uid parameter
     * of every request.
     */
    private String to_uid;
    private static final String TAG = "个人主页";
/**
 * Passed to UserRecyAdapter so the list can render differently for the viewer's own profile.
 */
private boolean ismy;

    /**
     * Written only by the is_follow callback, and false until its first answer arrives. A tap on
     * the follow button before then therefore takes the follow path, not the unfollow path.
     */
    private boolean following;
    private ImageView comm_img;
    private TextView comm_t;
    private View bottom;

    /**
     * Filled only when a profile response parses successfully, so it stays null until then.
     */
    private String tel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_user);
        showNoStatusBarContentview();
        bottom =findViewById(R.id.bottom);
       to_uid = getIntent().getStringExtra("to_uid");
       comm_img =  findViewById(R.id.comm_img);
      comm_t = findViewById(R.id.comm_t);
        // For the own profile the follow and call bar is hidden and no follow state is fetched, so
        // "following" stays false.
        if(to_uid==null){
            ismy=true;
            bottom.setVisibility(View.GONE);
        }else {
            ismy=false;
            is_follow(to_uid);
            bottom.setVisibility(View.VISIBLE);
        }
        new MytitleBar(this).initTitlebar(findViewById(R.id.title_bar), "个人主页");
        smart = (SmartRefreshLayout)findViewById(R.id.smart);
        // Load-more reloads the whole profile and replaces the adapter instead of appending a
        // page. The 2000 ms delay closes the footer whatever the request does. Refresh only closes
        // its indicator and fetches nothing.
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                smart.finishLoadmore(2000);
                initDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smart.finishRefresh();
            }
        });
        recyclerView = findViewById(R.id.user_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initDatas();
    }

    private void initDatas() {
        Log.e(TAG, "initDatas: "+to_uid);
        // An own profile sends an empty user_id instead of leaving the parameter out.
        String uid = "";
      if(to_uid!=null){
          uid =to_uid;
      }
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_get_alluser_info))
                    .tag(this)
                .params("user_id",uid+"")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                       Log.e(TAG, "onSuccess: " + response.body());
                            // The null check covers a body that MapperUtil cannot map.
                            UserAllInfo userAllInfo = MapperUtil.JsonToT(response.body(), UserAllInfo.class);
                            if (userAllInfo != null) {
                           tel =userAllInfo.getData().getTel();
                                // A new adapter is built on every success, so each reload replaces
                                // the list shown before.
                                UserRecyAdapter adapter = new UserRecyAdapter(NewUserActivity.this, ismy,userAllInfo);
                                recyclerView.setAdapter(adapter);
                       }
                        }
                    });
       }

    /**
     * Asks the server whether the two users follow each other before dialing. tel is read only
     * after the server answers code 200. ACTION_DIAL opens the dialer with the number filled in,
     * so the user still has to press call.
     */
    private void tocall() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_info_check_follow)).tag(this).params("to_uid", to_uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Log.e(TAG, "判断是否双向关注: " + response.body());
                        try {
                            // The body is trimmed before parsing. A body that is not JSON, or has
                            // no integer "code", lands in the catch and shows the generic error
                            // toast.
                            JSONObject jsonObject = new JSONObject(response.body().trim());
                            if (jsonObject.getInt("code") == 200) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }else {
                               // If we already follow them (following true), the missing half of the
                               // mutual follow is theirs.
                               if(following){
                                Toast.makeText(getApplication(), "对方还没有关注您哦，双向关注后可打电话哦", Toast.LENGTH_SHORT).show();
                            }else {
                                   Toast.makeText(getApplication(), "您还没有关注TA哦，双向关注后可打电话哦", Toast.LENGTH_SHORT).show();

                               }
                    }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "onSuccess: "+e.toString() );
                            Toast.makeText(getApplication(), "出错误了哦，请稍后重试哦", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

    }

    /**
     * Called from the follow button. Each branch posts to a different endpoint with the same
     * to_uid parameter.
     */
    private void toFollow() {

        String path;

        Log.e(TAG, "toFollow: "+following);
        // "following" holds the last server answer from is_follow(). Following happens at once, while
        // unfollowing first asks for confirmation.
        if(!following){
            path = PublicDatas.Url_follow;
            // The server's "msg" field is shown to the user whether the follow succeeded or not.
            OkGo.<String>post(PublicDatas.getUrl(path)).tag(this).params("to_uid", to_uid)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            Log.e(TAG, "onSuccess: " + response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                TimeToast.show(getApplicationContext(),jsonObject.getString("msg"));
                                // The state is queried again instead of flipping "following" locally, so
                                // the button matches the server even when the call was refused.
                                is_follow(to_uid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }else {
            // The unfollow endpoint is only hit from the confirm button inside show_toast.
            path = PublicDatas.Url_cancel_follow;
          show_toast(path);
        }



    }
    /**
     * Also called from onCreate, and it updates both the following field and the button's text,
     * icon and colour. Any "data" value other than 2, such as 0 or 1, counts as not following. A
     * reply without an integer "data" is only logged, which leaves the previous state and button
     * unchanged.
     */
    public void is_follow(String to_uid){
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_is_follow)).tag(this).params("to_uid", to_uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Log.e(TAG, "是否关注" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // data 为 2 表示已关注
                            if (jsonObject.getInt("data")==2) {
                                following = true;
                                comm_t.setText("已关注");
                                comm_img.setImageResource(R.drawable.gaunzhu);
                                comm_t.setTextColor(getResources().getColor(R.color.colorAccent));

                            }else {
                                following = false;
                               comm_t.setText("关注");

                                comm_img.setImageResource(R.drawable.weigaunzhu);
                                comm_t.setTextColor(getResources().getColor(R.color.c999999));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Takes a View so it can act as a click handler; the view itself is ignored.
     */
    public void comment(View view){
        toFollow();
    }
    /**
     * Builds a confirmation popup from dialog_toast. path is used only by the confirm button,
     * which posts to it and then refreshes the follow state. The cancel button just closes the
     * popup.
     */
    public void  show_toast(String path){
        String tost = "是否取消关注";
        String b_name1 = "不取消";
        String b_name2 = "取消";
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_toast, null, false);
        TextView dialog_tost = view.findViewById(R.id.dialog_tost);
        TextView dialog_btn1 = view.findViewById(R.id.dialog_btn1);
        TextView dialog_btn2 = view.findViewById(R.id.dialog_btn2);
        dialog_tost.setText(tost);
        dialog_btn1.setText(b_name1);
        dialog_btn2.setText(b_name2);
        // The popup fills the screen, and the fourth argument makes it focusable, so it takes
        // input until dismissed.
        PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {


                // Returning false lets PopupWindow handle touches itself.
                return false;

                // 这里如果返回true的话，touch事件将被拦截

                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }
        });
        // This drawable colours the popup's full-screen backdrop behind the dialog layout.
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        // Anchored to the decor view and centred, with no offset.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        dialog_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Dismisses the popup first and then sends the request, so the popup is already gone when
        // the reply arrives.
        dialog_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Inside the click listener, "this" is the anonymous listener, so this request is
                // tagged with the listener rather than the activity.
                OkGo.<String>post(PublicDatas.getUrl(path)).tag(this).params("to_uid", to_uid)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                Log.e(TAG, "onSuccess: " + response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    TimeToast.show(getApplicationContext(),jsonObject.getString("msg"));
                                    // Re-queries the follow state so the button and the following
                                    // field match the server after an unfollow, successful or not.
                                    is_follow(to_uid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }
    /**
     * Click-handler form of tocall; the view argument is not used.
     */
    public void tocall(View view){
        tocall();
    }
}
