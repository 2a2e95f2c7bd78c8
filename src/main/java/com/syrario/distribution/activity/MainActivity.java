/*
 * Runs the app's home screen: it signs the user in or out, shows their profile, lists orders for
 * the stored city, and sends them on to the other screens. onCreate finds the views and builds the
 * list, and each onStart then reloads the profile, the deposit value and page 1 of the order list,
 * and redraws the login state from the stored "Token". Every tap goes through the one onClick
 * switch, including rows inside the popups. The shared state is page, cityAsked, adev_img and
 * advdata, plus static PublicDatas fields written for other screens. initListViews must run in
 * onCreate before onStart uses adapter, rl_error and main_recy.
 */
package com.syrario.distribution.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.Model.AdvInfo;
import com.syrario.distribution.Datas.Model.BaseModel;
import com.syrario.distribution.Datas.Model.OrderId;
import com.syrario.distribution.Datas.Model.OrderListInfo;
import com.syrario.distribution.Datas.Model.UserInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.adapter.TakeRecyAdapter;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.TimeToast;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.widget.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * The class is its own click listener, so the screen's views and the rows of the drop-down menu
 * all pass `this` and are told apart by view id in onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "主页";
    private MytitleBar mytitleBar;
    private CircleImageView
            user_img;
    /**
     * The title-bar view returned by showMore; the drop-down menu is anchored below it.
     */
    private View more;
    private View home_send;
    private View home_take;
    /**
     * Both get the rotate_t_10 animation attached again on each onStart.
     */
    private View ji_anim, jie_anim;
    private Button btn_loginout;
    private View
            rz_view,
            bzj_view,
            login_view;
    private RecyclerView main_recy;
    /**
     * rl_empty shows after a parsed list load leaves the adapter with no rows; rl_error shows when
     * the list response can't be parsed, is hidden again by a parsed list or profile response, and
     * opens the login screen when tapped.
     */
    private View
            rl_empty,
            rl_error;
    private TextView main_tel;
    private TextView city;
    private TakeRecyAdapter adapter;
    private String u_type;
    private ImageView user_sex;
    private SmartRefreshLayout smart;
    /**
     * Last value read from the stored "show_pop" flag; show_Pop compares it to "show_true".
     */
    private String show_pop;
    private TextView dialog_tost;
    /**
     * Points to the image in whichever popup was inflated last (the drop-down menu or the notice
     * dialog); init_adv's callback loads the notice picture into whatever it points to when the
     * response arrives.
     */
    private ImageView adev_img;
    /**
     * Filled only by a parsed init_adv response and null before that; the notice image tap reads
     * its value.
     */
    private AdvInfo.DataBean advdata;
    private TextView tv_error;
    /**
     * 是否实名认证
     */
    private boolean auth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tcss_main);
        showNoStatusBarContentview();

        // Publishes this activity in a static field that other code can reach.
        PublicDatas.activity = this;
        mytitleBar = new MytitleBar(this);

        mytitleBar.initTitlebar(findViewById(R.id.title_bar), "同城闪送");
        //登录
        login_view = findViewById(R.id.main_login);
        login_view.setOnClickListener(this);
        findViewById(R.id.my_money).setOnClickListener(this);

        city = (TextView) findViewById(R.id.city);
        city.setOnClickListener(this);

        findViewById(R.id.to_home).setOnClickListener(this);

        rz_view = findViewById(R.id.my_rz);
        rz_view.setOnClickListener(this);

        bzj_view = findViewById(R.id.my_bxj);
        bzj_view.setOnClickListener(this);

        findViewById(R.id.gywm).setOnClickListener(this);
        findViewById(R.id.main_modify).setOnClickListener(this);
        findViewById(R.id.zsxz).setOnClickListener(this);
        user_img = (CircleImageView) findViewById(R.id.user_img);

        home_send = findViewById(R.id.home_send);
        home_send.setOnClickListener(this);
        home_take = findViewById(R.id.home_take);
        home_take.setOnClickListener(this);
        jie_anim = findViewById(R.id.jie_anim);
        ji_anim = findViewById(R.id.ji_anim);

        findViewById(R.id.share).setOnClickListener(this);
        btn_loginout = (Button) findViewById(R.id.btn_loginout);
        btn_loginout.setOnClickListener(this);
        findViewById(R.id.take_view).setOnClickListener(this);

        rl_empty = findViewById(R.id.rl_empty);
        main_tel = (TextView) findViewById(R.id.main_tel);
        rl_empty.setVisibility(View.GONE);
        // initListViews() must run before onStart, because initList and initdata use the adapter, rl_error
        // and main_recy it sets up.
        initListViews();

        // An empty stored token means signed out: the logout button is hidden, the login entry is
        // shown and the login screen opens on top; onStart repeats the visibility part on each
        // start but does not open the login screen again.
        if (LocalDataSp.getUserData(getApplication(), "Token").isEmpty()) {
            btn_loginout.setVisibility(View.GONE);
            login_view.setVisibility(View.VISIBLE);
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            btn_loginout.setVisibility(View.VISIBLE);
            login_view.setVisibility(View.GONE);
        }
        // The returned view is kept in more, because show_more_pop uses it as the drop-down
        // anchor.
        more = mytitleBar.showMore(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_more_pop();

            }
        });

    }


    /**
     * Inflates a new menu each time it is opened and shows the stored city in its label; its rows
     * pass `this`, so a tap runs the matching onClick case. Only tapping pop_view closes it.
     */
    private void show_more_pop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_list, null, false);
        TextView pop_city = (TextView) view.findViewById(R.id.pop_city);
        pop_city.setText("常用城市(" + LocalDataSp.getUserData(this, "City") + ")");
        // Repoints the shared adev_img field at this menu's image.
        adev_img = (ImageView) view.findViewById(R.id.adev_img);
        // The third argument makes the popup focusable, so it takes key and touch focus while
        // shown; with the background drawable set, it can also be closed from outside.
        final PopupWindow popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //注意这里如果返回true的话touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // 设置好参数之后再show
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.touming)));
        // Shows the menu just below the title-bar "more" view.
        popWindow.showAsDropDown(more);
        view.findViewById(R.id.wddd).setOnClickListener(this);
        view.findViewById(R.id.wdbzj).setOnClickListener(this);
        view.findViewById(R.id.psjl).setOnClickListener(this);
        view.findViewById(R.id.wdye).setOnClickListener(this);
        view.findViewById(R.id.wdrz).setOnClickListener(this);
        pop_city.setOnClickListener(this);
        // This listener is its own and does not go through onClick; tapping pop_view only closes
        // the menu.
        view.findViewById(R.id.pop_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

    }

    /**
     * Posts the page number plus the stored city code and city with a fixed orderby of "3". The
     * adapter's second argument is true only for page 1, so a refresh can be told apart from a
     * load-more page.
     */
    private void initList(final int page) {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_goods_list))
                .tag(this)
                .params("page", page + "")
                .params("city_code", LocalDataSp.getUserData(this, "CityCode"))
                .params("city", LocalDataSp.getUserData(this, "City"))
                .params("orderby", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());

                        // A null result means the body could not be mapped, and it is handled as a
                        // failed load by showing rl_error.
                        OrderListInfo orderListInfo = MapperUtil.JsonToT(response.body(), OrderListInfo.class);

                        if (orderListInfo != null) {
                            rl_error.setVisibility(View.GONE);
                            adapter.addDatas(orderListInfo.getData(), page == 1);
                            // Checks the adapter's total rows after adding, not the size of this
                            // response. For example, a page 1 that comes back with no orders shows
                            // rl_empty.
                            if (adapter.data.size() == 0) {
                                rl_empty.setVisibility(View.VISIBLE);
                            } else {
                                showContentView();
                                rl_empty.setVisibility(View.GONE);
                            }

                        } else {
                            rl_error.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * Builds the order list and its pull-to-refresh. The list itself never scrolls vertically;
     * pull-down and pull-up gestures come from the SmartRefreshLayout around it.
     */
    private void initListViews() {
        main_recy = (RecyclerView) findViewById(R.id.home_recy);
        user_sex = (ImageView) findViewById(R.id.user_sex);
        // The adapter is created with mode 2 and reused for every load, so initList only adds to
        // or resets its data.
        adapter = new TakeRecyAdapter(this, 2);

        main_recy.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止纵向滑动
                return false;
            }
        });

        main_recy.setAdapter(adapter);
        smart = (SmartRefreshLayout) findViewById(R.id.smart);
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The loading indicator is closed after a fixed 2000 ms delay, not when the
                // response arrives. page is increased before the request, so after a refresh (page
                // 1) the first load-more asks for page 2 and the next one for page 3.
                smart.finishLoadmore(2000);
                page++;
                initList(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes back to page 1, so the next load-more asks for page 2.
                smart.finishRefresh(2000);
                page = 1;
                initList(1);
            }

        });
        // rl_error passes `this`, so a tap on it opens the login screen through onClick.
        rl_error = findViewById(R.id.rl_error);
        rl_error.setVisibility(View.GONE);
        rl_error.setOnClickListener(this);
        tv_error = (TextView) findViewById(R.id.tv_error);


    }

    /**
     * Next page for load-more. It starts at 1, goes back to 1 on refresh and on each return to the
     * screen, and only load-more increases it.
     */
    int page = 1;

    /*
     * 公告通知
     */
    private void init_adv() {
        // Fetches the notice. If the response parses, it keeps the data in advdata, loads its
        // image into adev_img with banner_err as the fallback picture, and attaches the dialog_in
        // animation to that image.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_adv))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        AdvInfo advInfo = MapperUtil.JsonToT(response.body(), AdvInfo.class);
                        if (advInfo != null) {
                            advdata = advInfo.getData();
                            Picasso.with(getApplicationContext())
                                    .load(PublicDatas.getImgUrl(advdata.getImg())).error(R.drawable.banner_err).into(adev_img);
                            Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.dialog_in);
                            adev_img.setAnimation(animation);

                        }
                    }

                });

    }

    /**
     * check_only
     */
    private void initcheck_only() {

        // A server check run before the user may take orders. Code 200 opens TakeActivity, and any
        // other code is passed with the raw body to show_toast, which picks a dialog for it.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_check_only))
                .tag(this)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        // A body that is not JSON or has no int "code" throws here, and the catch
                        // only logs it, so the user sees nothing.
                        try {

                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                startActivity(new Intent(getApplicationContext(), TakeActivity.class));
                            } else {
                                //根据code 处理各种问题，
                                show_toast(code, response.body());
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onSuccess: " + e.toString());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " + response.getException());
                    }
                });
    }

    /**
     * user_message
     */
    private void initdata() {

        // Sends two requests that don't depend on each other: the user profile and the deposit
        // value. Either may answer first.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_User_message))
                .tag(this)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        UserInfo userInfo = MapperUtil.JsonToT(response.body(), UserInfo.class);
                        // A parsed profile hides the error view, shows the list, keeps the
                        // real-name flag in auth, publishes the profile in PublicDatas, and saves
                        // U_type and NickName for onClick and the next onStart.
                        if (userInfo != null) {
                            rl_error.setVisibility(View.GONE);
                            main_recy.setVisibility(View.VISIBLE);
                            auth = userInfo.getData().isAuth();
                            PublicDatas.userInfo = userInfo;
                            LocalDataSp.putUserdata(getApplication(), "U_type", userInfo.getData().getType() + "");
                            LocalDataSp.putUserdata(getApplication(), "NickName", userInfo.getData().getUsername());
                            // This replaces the stored NickName that onStart put in main_tel with
                            // the profile's nickname. If the profile has no nickname, a default
                            // label is shown instead.
                            main_tel.setText(userInfo.getData().getNickname() == null ? "闪送用户" : userInfo.getData().getNickname());
                            //头像
                            Picasso.with(getBaseContext())
                                    .load(PublicDatas.getImgUrl(userInfo.getData().getHeader()))
                                    .error(R.drawable.tx)
                                    .into(user_img);
                            // A sex value of 1 shows the boy badge and 2 the girl badge. Any other
                            // value hides the badge.
                            if (1 == userInfo.getData().getSex()) {
                                user_sex.setVisibility(View.VISIBLE);
                                user_sex.setBackgroundResource(R.drawable.circular_boy);
                                user_sex.setImageResource(R.drawable.boy);
                            } else if (2 == userInfo.getData().getSex()) {
                                user_sex.setVisibility(View.VISIBLE);
                                user_sex.setBackgroundResource(R.drawable.circular_girl);
                                user_sex.setImageResource(R.drawable.gril);
                            } else {
                                user_sex.setVisibility(View.GONE);
                            }


                        } else {
                            //重新登陆
                            show_toast(1, "");
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " + response.getException());
                        // Shows the exception text both in the error view and in a toast.
                        showErrorView(response.getException().toString());
                        TimeToast.show(getApplicationContext(), response.getException().toString());
                    }
                });

        // The deposit value goes into the static PublicDatas.BZJ field for other screens. An
        // unparsed response leaves the old value as it was.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_pmoney))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess:保证金 " + response.body());
                        BaseModel modle = MapperUtil.JsonToT(response.body(), BaseModel.class);
                        if (modle != null) {
                            PublicDatas.BZJ = modle.getData();
                        }
                    }
                });

    }

    /**
     * Runs each time the screen becomes visible, including on return from login or city choice.
     * That is why profile, page 1 and login state are reloaded here and not only in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();

        initdata();
        // Resets paging so that load-more goes on from page 1. cityAsked is cleared so the city
        // prompt can appear again for this start.
        page = 1;
        initList(1);
        cityAsked = false;
        // Copies the stored city into static PublicDatas fields and shows it in the header.
        PublicDatas.city = LocalDataSp.getUserData(this, "City");
        PublicDatas.citycode = LocalDataSp.getUserData(this, "CityCode");
        city.setText("当前定位城市：" + PublicDatas.city);
        // Shows the stored NickName right away; initdata's response then replaces it.
        main_tel.setText(LocalDataSp.getUserData(this, "NickName"));
        u_type = LocalDataSp.getUserData(getApplicationContext(), "U_type");
        ji_anim.setAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_t_10));
        jie_anim.setAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_t_10));

        // The login may have happened in another activity, so the buttons are set again from the
        // stored token each time.
        if (LocalDataSp.getUserData(getApplication(), "Token").isEmpty()) {
            btn_loginout.setVisibility(View.GONE);
            login_view.setVisibility(View.VISIBLE);
        } else {
            btn_loginout.setVisibility(View.VISIBLE);
            login_view.setVisibility(View.GONE);
        }
    }

    /**
     * The one dispatcher for screen views and drop-down menu rows. Cases that share a target fall
     * through to a single startActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                initSharedatas();
                break;
            case R.id.to_home:
                // Stops with a toast when the stored token is empty.
                if ("".equals(LocalDataSp.getUserData(this, "Token"))) {
                    TimeToast.show(this, "亲，您还没有登录哦");
                    return;
                }
                startActivity(new Intent(this, NewUserActivity.class));
                break;
            case R.id.main_login:
                startActivity(new Intent(this, LoginActivity.class));

                break;
            case R.id.my_bxj:
                // Only a stored U_type of exactly "2" opens the deposit screen, and initdata saves
                // that value. Any other value, including an empty one, only shows a toast.
                if (LocalDataSp.getUserData(getApplicationContext(), "U_type").equals("2")) {
                    startActivity(new Intent(this, BenefitsActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "您不是快递员用户哦，没有保证金哦", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.main_modify:
                startActivity(new Intent(this, ModifyActivity.class));
                break;
            case R.id.psjl:
                startActivity(new Intent(this, RecordActivity.class));
                break;
            case R.id.zsxz:
                startActivity(new Intent(getApplicationContext(), NOticeActivity.class));
                break;
            // Logging out clears the stored Token and NickName and PublicDatas.TOKEN, then puts
            // the views back into the signed-out state.
            case R.id.btn_loginout:
                LocalDataSp.putUserdata(getApplication(), "Token", "");
                LocalDataSp.putUserdata(getApplication(), "NickName", "");
                PublicDatas.TOKEN = "";
                btn_loginout.setVisibility(View.GONE);
                login_view.setVisibility(View.VISIBLE);
                main_tel.setText("");
                user_img.setImageResource(R.drawable.tx);
                user_sex.setVisibility(View.GONE);
                break;
            // Taking an order starts with the server check in initcheck_only, not with an
            // activity, so the server code decides what opens.
            case R.id.home_take:
                initcheck_only();

                break;
            case R.id.home_send:
                // Sending needs both City and CityCode to be non-empty; otherwise the city prompt
                // is shown.
                if (!"".equals(LocalDataSp.getUserData(this, "City")) && !"".equals(LocalDataSp.getUserData(this, "CityCode"))) {
                    startActivity(new Intent(getApplicationContext(), SendActivity.class));
                } else {
                    show_pop_c_city();
                }
                break;
            case R.id.take_view:
                initcheck_only();
                break;
            case R.id.wddd:
                startActivity(new Intent(this, MyOrderActivity.class));
                break;
            case R.id.wdbzj:
                startActivity(new Intent(this, BenefitsActivity.class));
                break;
            case R.id.my_money:
            case R.id.wdye:
                startActivity(new Intent(this, MyMoneyActivity.class));
                break;
            case R.id.my_rz:
            case R.id.wdrz:
                startActivity(new Intent(this, AuthenticationActivity.class));
                break;


            case R.id.pop_city:
                startActivity(new Intent(getApplicationContext(), ChoiceCityActivity.class));
                break;
            case R.id.rl_error:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for a share code. A parsed answer is shared as plain text through the system
     * chooser, with a fixed prefix before the code. A null result shows a "please log in" toast.
     */
    private void initSharedatas() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_greate_code))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        BaseModel modle = MapperUtil.JsonToT(response.body(), BaseModel.class);
                        if (modle != null) {
                            //分享出去
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, "同城闪送：" + modle.getData());
                            startActivity(Intent.createChooser(intent, "同城闪送"));

                        } else {
                            TimeToast.show(getApplicationContext(), "请先登录哦");
                        }
                    }
                });


    }

    /**
     * 请先选择城市
     */
    private void show_pop_c_city() {
        // A centred dialog: the first button only closes it, and the second opens city choice and
        // then closes it.
        String tost = "亲，您还没有选择常用城市哦";

        String b_name1 = "先等等";
        String b_name2 = "去选择吧";
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_toast, null, false);
        TextView dialog_tost = (TextView) view.findViewById(R.id.dialog_tost);
        TextView dialog_btn1 = (TextView) view.findViewById(R.id.dialog_btn1);
        TextView dialog_btn2 = (TextView) view.findViewById(R.id.dialog_btn2);
        dialog_tost.setText(tost);
        dialog_btn1.setText(b_name1);
        dialog_btn2.setText(b_name2);

        // Full-screen and focusable, like the other popups, so the dialog takes focus from the
        // window while it is shown.
        final PopupWindow popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popWindow.setTouchable(true);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //注意这里如果返回true的话touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

                return false;
            }
        });

        // 设置好参数之后再show
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        // Centred on the decor view with no offset.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        dialog_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        dialog_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //去选择城市
                startActivity(new Intent(getApplicationContext(), ChoiceCityActivity.class));
                popWindow.dismiss();
            }
        });
        // The close button id comes from another library's R class, so dialog_toast must contain a
        // view with that id. If it doesn't, findViewById returns null and setting the listener
        // throws.
        view.findViewById(com.hyphenate.easeui.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

    }

    /**
     * Picks a dialog from a server code. 1001 and 1003 give the real-name prompt, 1002 gives the
     * unfinished-order prompt, and any other code, such as initdata's 1, gives the log-in/register
     * prompt. data is the raw response body and is read only for 1002.
     */
    public void show_toast(final int code, final String data) {
        boolean toRegister = false;
        String tost, b_name1, b_name2;
        if (code == 1003 || code == 1001) {
            tost = "亲，你还没有实名认证哦，请打开抽屉在我的认证中认证哦";
            b_name1 = "哦，算了";
            b_name2 = "去实名认证";
        } else if (code == 1002) {//未完成的订单
            tost = "亲，您有未完成订单哦";
            b_name1 = "先等等";
            b_name2 = "去派送";

        } else {
            tost = "亲，您还没有登录哦，或者登录失效了哦";
            b_name1 = "走，注册";
            b_name2 = "走，登录";
            toRegister = true;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_toast, null, false);
        TextView dialog_tost = (TextView) view.findViewById(R.id.dialog_tost);
        TextView dialog_btn1 = (TextView) view.findViewById(R.id.dialog_btn1);
        TextView dialog_btn2 = (TextView) view.findViewById(R.id.dialog_btn2);
        dialog_tost.setText(tost);
        dialog_btn1.setText(b_name1);
        dialog_btn2.setText(b_name2);
        // A final copy is needed because toRegister is reassigned, and the anonymous listener
        // below can only capture a final or effectively final local.
        final boolean finalToRegister = toRegister;
        final PopupWindow popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popWindow.setTouchable(true);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //注意这里如果返回true的话touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

                return false;
            }
        });

        // 设置好参数之后再show
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The first button opens registration only in the log-in/register case. In every case it
        // then closes the dialog.
        dialog_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去注册
                if (finalToRegister) {
                    startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                }
                popWindow.dismiss();
            }
        });
        dialog_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //实名认证，，，登录
                if (code == 1003 || code == 1001) {
                    //去实名认证
                    startActivity(new Intent(getApplicationContext(), AuthenticationActivity.class));
                } else if (code == 1002) {//未完成的订单
                    // Parses the raw body again with Gson to get the order id. For example, a body
                    // whose data.order_id is 57 opens GoodsActivity with the extra "57" as a
                    // String and utype 4.
                    Gson g = new Gson();
                    OrderId entity = g.fromJson(data, OrderId.class);
                    int order_id = entity.getData().getOrder_id();
                    Log.e(TAG, "onClick: " + order_id);
                    Intent intent = new Intent(getApplicationContext(), GoodsActivity.class);
                    intent.putExtra("order_id", "" + order_id);
                    intent.putExtra("utype", 4);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                // Closes the dialog after whichever screen the second button opened.
                popWindow.dismiss();
            }
        });
        view.findViewById(com.hyphenate.easeui.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

    }

    /** Whether the city prompt was shown since the screen last started: closing it gives focus back. */
    private boolean cityAsked;

    /**
     * This runs on each focus gain. With no CityCode stored, the city prompt appears once each time
     * the screen starts (its "先等等" closes it until then).
     * Otherwise the notice dialog appears only while the stored "show_pop" flag is "show_true".
     */
    private void show_Pop() {
        // Trace with no stored CityCode: the first focus gain shows the prompt and sets cityAsked.
        // When the prompt closes, focus comes back, show_Pop runs again and shows nothing. After
        // city choice, onStart clears cityAsked; if CityCode is now stored, this branch is
        // skipped.
        if (LocalDataSp.getUserData(this, "CityCode").isEmpty()) {
            if (!cityAsked) show_pop_c_city();
            cityAsked = true;
        } else {
            //显示公告通知
            show_pop = LocalDataSp.getUserData(this, "show_pop");
            // Only a stored value of exactly "show_true" shows the notice. The flag is written as
            // "show_false" before the dialog appears, so later focus gains skip it until the
            // stored value is "show_true" again.
            if (show_pop.equals("show_true")) {
                // The request goes out first, but its callback runs later, after adev_img below
                // points at this dialog's image, so that image is where the picture is loaded.
                init_adv();
                LocalDataSp.putUserdata(getApplicationContext(), "show_pop", "show_false");
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_adev, null, false);
                adev_img = (ImageView) view.findViewById(R.id.adev_img);

                final PopupWindow popWindow = new PopupWindow(view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        true);

                popWindow.setTouchable(true);

                popWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //注意这里如果返回true的话touch事件将被拦截
                        //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

                        return false;
                    }
                });

                // 设置好参数之后再show
                popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
                popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                view.findViewById(R.id.close_pop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dismiss();

                    }
                });
                adev_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dismiss();
                        if (advdata == null) return; // tapped before the notice's answer came

                        Intent intent = new Intent(getApplicationContext(), NOticeActivity.class);
                        // The "id" extra has the literal value "id". The notice's value travels in
                        // the "value" extra.
                        intent.putExtra("id", "id");
                        intent.putExtra("value", advdata.getValue());
                        startActivity(intent);
                    }
                });


            }
        }
    }

    /**
     * Window focus comes back after each popup closes and after each return from another activity.
     * show_Pop runs here because the popups are shown over the decor view, and this is the point
     * where the window holds focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            show_Pop();
        }
    }


}
