/*
 * Shows a user profile page, either the signed-in user's own page when no "to_uid" extra is passed
 * or another user's page. onStart and every pull-to-refresh or load-more call initDatas, which
 * posts to the all-user-info endpoint and fills in the avatar, name, sign, sex badge, rating,
 * order count, tag labels, money, follow count, verification state and comment list. On another
 * user's page, is_follow loads the follow state into following and the follow button. toFollow
 * follows at once or unfollows through the show_toast confirmation popup, and both paths then call
 * is_follow again. tocall dials the tel saved by initDatas only after the server's follow check
 * returns code 200.
 */
package com.syrario.distribution.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.UserAllInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.adapter.CommitRecyAdapter;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.TimeToast;
import com.donkingliang.labels.LabelsView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.widget.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the views wired in initview, so every view field is usable only
 * after initview has run in onCreate.
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by every Log.e call in this class.
     */
    private String TAG="个人信息";
    /**
     * Last successfully parsed info response; each initDatas success replaces it.
     */
    private UserAllInfo userAllInfo;
    private SmartRefreshLayout smart;
    private RecyclerView user_recy;
    private CommitRecyAdapter cmmadapter;
    private CircleImageView user_img;
    private ImageView sex_img;
    private TextView nickename, sign;
    private TextView money, number, order_number;

    private RatingBar ratingBar;

    private CheckBox comm, call;
    /**
     * Phone number taken from the latest info response; stays null until initDatas has succeeded
     * once, and tocall dials whatever it holds.
     */
    private String tel;
    private LabelsView labels;
    /**
     * Written only by is_follow's response handler; read by toFollow to choose follow or unfollow
     * and by tocall to choose its toast.
     */
    private boolean following;
    /**
     * Target user id from the launching intent; null means the page shows the signed-in user, and
     * that decides which sections are hidden and whether follow requests are made.
     */
    private String to_uid;

    private TextView is_auth;
    private TextView auth_t;
    private TextView comm_t;
    private ImageView comm_img;

    private boolean isshow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_user);
        // Called after setContentView, because it works on the content view that was just set.
        showNoStatusBarContentview();
        new MytitleBar(this).initTitlebar(findViewById(R.id.title_bar), "个人主页");
        // Must run before the refresh listener is attached below, since it assigns smart and the
        // other view fields.
        initview();
        // Read here in onCreate, so it is already set when onStart makes the first initDatas call.
        to_uid = getIntent().getStringExtra("to_uid");
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Ends the load-more animation after a fixed 2000 ms, whatever the request
                // returns; the reload below runs on its own.
                smart.finishLoadmore(2000);
                initDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smart.finishRefresh(2000);
                initDatas();
            }
        });
        // Another user's page: hide the own-account data block, load the follow state for the
        // follow button, and disable the header click.
        if (to_uid != null) {
            findViewById(R.id.user_data).setVisibility(View.GONE);
            is_follow(to_uid);
            findViewById(R.id.user_head).setEnabled(false);
        } else {
            // Own page: the bottom bar with the follow and call buttons is hidden because there is
            // no target user.
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initDatas only starts an asynchronous request whose success handler calls
        // cmmadapter.addData, so the adapter is created and attached in this same onStart pass,
        // before that handler runs. The null check keeps later starts from replacing it.
        initDatas();
        if (cmmadapter == null) {
            cmmadapter = new CommitRecyAdapter(this);
            user_recy.setAdapter(cmmadapter);
        }
    }

    private void initview() {
        labels = findViewById(R.id.labels);
        findViewById(R.id.user_head).setOnClickListener(this);
        findViewById(R.id.to_my_money).setOnClickListener(this);
        findViewById(R.id.to_my_gz).setOnClickListener(this);
        findViewById(R.id.authentication).setOnClickListener(this);

        smart = findViewById(R.id.smart);

        user_img = findViewById(R.id.user_img);
        user_img.setOnClickListener(this);
        nickename = findViewById(R.id.nickname);
        sign = findViewById(R.id.sign);
        sex_img = findViewById(R.id.sex_img);
        money = findViewById(R.id.money);
        number = findViewById(R.id.number);
        order_number = findViewById(R.id.order_number);

        ratingBar = findViewById(R.id.my_ratingbar);


        comm = findViewById(R.id.comm);
        comm.setOnClickListener(this);
        call = findViewById(R.id.call);
        call.setOnClickListener(this);

        is_auth = findViewById(R.id.is_auth);
        auth_t = findViewById(R.id.auth_t);
        comm_t = findViewById(R.id.comm_t);
        comm_img = findViewById(R.id.comm_img);

        user_recy = findViewById(R.id.user_recy);
        // Vertical scrolling is turned off in the layout manager, so the comment list leaves
        // vertical scrolling to the enclosing layout.
        user_recy.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    private void initDatas() {
        Log.e(TAG, "initDatas: "+to_uid );
        // An empty user_id is sent when no target id was passed; otherwise the target's id is
        // sent.
        String uid="";
        if (to_uid!=null){
            uid=to_uid;
        }
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_get_alluser_info))
                .tag(this)
                .params("user_id", uid + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        userAllInfo = MapperUtil.JsonToT(response.body(), UserAllInfo.class);
                        // If the body does not map to UserAllInfo, nothing on screen changes.
                        if (userAllInfo != null) {
                            // Without an info block, the avatar, name, sign and sex badge keep
                            // their previous contents, but the fields below are still filled in.
                            if (userAllInfo.getData().getInfo()!=null){
                                Picasso.with(context).load(PublicDatas.getImgUrl(userAllInfo.getData().getInfo().getHeader())).placeholder(R.drawable.tx).into(user_img);
                                // A null nickname or sign falls back to fixed default texts rather
                                // than showing empty.
                                nickename.setText(userAllInfo.getData().getInfo().getNickname() == null ? "闪送用户" : userAllInfo.getData().getInfo().getNickname());
                                sign.setText(userAllInfo.getData().getInfo().getSign() == null ? "同城闪送" : userAllInfo.getData().getInfo().getSign());
                                // Sex code mapping: 1 shows the boy badge, 2 shows the girl badge,
                                // and null or any other value hides the badge.
                                Integer sexi = userAllInfo.getData().getInfo().getSex();
                                if (sexi==null){
                                    sex_img.setVisibility(View.GONE);
                                }else if (sexi == null) {
                                    sex_img.setVisibility(View.GONE);
                                } else if (1 == sexi) {
                                    sex_img.setVisibility(View.VISIBLE);
                                    sex_img.setBackgroundResource(R.drawable.circular_boy);
                                    sex_img.setImageResource(R.drawable.boy);
                                } else if (2== sexi) {
                                    sex_img.setVisibility(View.VISIBLE);
                                    sex_img.setBackgroundResource(R.drawable.circular_girl);
                                    sex_img.setImageResource(R.drawable.gril);
                                }else {
                                    sex_img.setVisibility(View.GONE);
                                }
                            }
                            ratingBar.setRating(userAllInfo.getData().getStar());

                            // Order count is shown with a "(次)" suffix, for example 12 becomes
                            // "12(次)".
                            order_number.setText(userAllInfo.getData().getOrder_num() + "(次)");

                            // Each tag entry becomes one label made of its content, a space and
                            // its count; content "A" with num 3 gives "A 3".
                            List<UserAllInfo.DataBean.ComBean> com = userAllInfo.getData().getCom();
                            ArrayList<String> dates = new ArrayList<>();
                            dates.clear();
                            for (int i = 0; i < com.size(); i++) {
                                dates.add(com.get(i).getContent() + " " + com.get(i).getNum());
                            }
                            labels.setLabels(dates);

                            money.setText(userAllInfo.getData().getMoney() + "元");
                            number.setText(userAllInfo.getData().getFollow_count() + "位");

                            // Saved for tocall, which builds the dial URI from it.
                            tel = userAllInfo.getData().getTel();
                            // Verified and unverified states each set the badge background, both
                            // texts and both text colours together, so each branch fully
                            // overwrites the other's look.
                            if (userAllInfo.getData().isAuth()) {
                                is_auth.setBackgroundResource(R.drawable.is_auth_t);
                                is_auth.setText("已实名认证");
                                is_auth.setTextColor(Color.parseColor("#EDA431"));
                                auth_t.setTextColor(Color.parseColor("#EDA431"));
                                auth_t.setText("已完成实名认证");
                            } else {
                                is_auth.setBackgroundResource(R.drawable.is_auth_f);
                                is_auth.setTextColor(Color.parseColor("#4DD723"));
                                auth_t.setTextColor(Color.parseColor("#4DD723"));
                                is_auth.setText("未实名认证");
                                auth_t.setText("未完成实名认证");
                            }
                            List<UserAllInfo.DataBean.CommentBean> comment = userAllInfo.getData().getComment();
                            Log.e(TAG, "onSuccess: "+comment.size() );
                            // Hands the comment list to the adapter created in onStart.
                            cmmadapter.addData(comment);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_my_money:
                startActivity(new Intent(this, MyMoneyActivity.class));
                break;

            case R.id.comm:
                toFollow();
                break;
            case R.id.call:
                tocall();
                break;
            case R.id.authentication:
                // Opens the verification screen only on the user's own page; on another user's
                // page this click does nothing.
                if (to_uid==null){
                    startActivity(new Intent(this, AuthenticationActivity.class));
                }
                break;
        }
    }

    /**
     * The number is only dialled when the server answers code 200 to the mutual follow check. Any
     * other code shows a toast chosen by following. If this user already follows them, the toast says
     * the other side has not followed back.
     */
    private void tocall() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_info_check_follow))
                .tag(this)
                .params("to_uid",to_uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "判断是否双向关注: " + response.body());
                        try {
                            // The body is trimmed before parsing. A body that is not JSON or has
                            // no int "code" falls into the catch, which shows a generic error
                            // toast.
                            JSONObject jsonObject = new JSONObject(response.body().trim());
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                // ACTION_DIAL opens the dialer with the number filled in; the user
                                // still has to start the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                // The new-task flag is set on the dial intent before it is
                                // started.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                if (following) {
                                    android.widget.Toast.makeText(getApplication(), "对方还没有关注您哦，双向关注后可打电话哦", android.widget.Toast.LENGTH_SHORT).show();
                                } else {
                                    android.widget.Toast.makeText(getApplication(), "您还没有关注TA哦，双向关注后可打电话哦", android.widget.Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "onSuccess: "+e.toString() );
                            android.widget.Toast.makeText(getApplication(), "出错误了哦，请稍后重试哦", android.widget.Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * following is false, so follow at once. following is true, so ask for confirmation before unfollowing. In
     * both cases following is reloaded by is_follow after the request, not flipped here.
     */
    private void toFollow() {
        Log.e(TAG, "toFollow: "+following );
        // The branch depends on following as last loaded by is_follow; before that response
        // arrives it is false, so a tap sends a follow request.
        if (!following) {
            String path = PublicDatas.Url_follow;
            OkGo.<String>post(PublicDatas.getUrl(path))
                    .tag(this)
                    .params("to_uid", to_uid)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e(TAG, "onSuccess: " + response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // Shows the server's "msg" text, then reloads the follow state
                                // whatever that message says. A body without "msg" throws before
                                // is_follow runs, so the button is not refreshed.
                                TimeToast.show(getApplicationContext(), jsonObject.getString("msg"));
                                is_follow(to_uid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            String path = PublicDatas.Url_cancel_follow;
            // Passes the unfollow URL to the popup; the request is sent only if the user confirms
            // there.
            show_toast(path);
        }
    }

    /**
     * Sets following and the follow button from the server's "data" field. Only the value 2 counts as
     * followed; any other value, including 0, shows the unfollowed state.
     */
    public void is_follow(String to_uid) {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_is_follow))
                .tag(this)
                .params("to_uid", to_uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "是否关注"+response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A missing or non-integer "data" field throws JSONException, which
                            // leaves following and the button unchanged.
                            int followState = jsonObject.getInt("data");
                            if (followState == 2) {
                                following = true;
                                comm_t.setText("已关注");
                                comm_img.setImageResource(R.drawable.gaunzhu);
                                comm_t.setTextColor(getResources().getColor(R.color.colorAccent));
                            } else {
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
     * Takes a View and does the same as a click on the comm checkbox, so both paths share
     * toFollow's follow and unfollow logic.
     */
    public void comment(View view) {
        toFollow();
    }

    /**
     * Builds a full-screen confirmation popup asking whether to unfollow. The first button only
     * closes it. The second button closes it, posts to the given path with to_uid, shows the
     * server's "msg" and reloads the follow state through is_follow.
     */
    public void show_toast(final String path) {
        String tost = "是否取消关注";
        String b_name1 = "不取消";
        String b_name2 = "取消";
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_toast,null,false);
        final  TextView dialog_tost = view.findViewById(R.id.dialog_tost);
        final  TextView dialog_btn1 = view.findViewById(R.id.dialog_btn1);
        final  TextView dialog_btn2 = view.findViewById(R.id.dialog_btn2);
        dialog_tost.setText(tost);
        dialog_btn1.setText(b_name1);
        dialog_btn2.setText(b_name2);
        // Full width and height with the focusable flag set to true, so the popup covers the whole
        // activity and takes input while shown.
        final PopupWindow  popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        // The interceptor returns false, so touches are not consumed here and reach the popup's
        // own buttons.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The popup is given a background drawable in the white1 colour, which fills the
        // full-screen window behind the dialog layout.
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        // Anchored to the decor view and centred with no offset.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
        dialog_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        dialog_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the request starts, so a slow or failed response
                // leaves no dialog on screen.
                popWindow.dismiss();
                OkGo.<String>post(PublicDatas.getUrl(path))
                        .tag(this)
                        .params("to_uid",to_uid)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.e(TAG, "onSuccess: " + response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    TimeToast.show(getApplicationContext(), jsonObject.getString("msg"));
                                    // The follow button is reloaded from the server instead of
                                    // being flipped locally, so it shows the server's state after
                                    // the unfollow request.
                                    is_follow(to_uid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }
}
