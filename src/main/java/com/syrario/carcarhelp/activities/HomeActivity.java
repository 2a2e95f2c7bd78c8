/*
 * Hosts a four-page pager that cannot be swiped, with a bottom tab bar and a side drawer of
 * account actions, starting on the page picked by the "size" intent extra. onCreate wires things
 * in a fixed order: image loader first, then fragments and adapter, views, pager state, drawer
 * listener and finally the account refresh. Login state is the "token" string in the "user_info"
 * preferences: hintLogin copies it into the token field, and initDatas either shows the logged-out
 * look or fetches the profile, signs in to the chat client and loads the avatar. Tapping the
 * avatar leads either to a login prompt or to a popup that takes a new avatar from the camera or
 * album, uploads it as Base64 and fetches the profile again. The back key closes the drawer first,
 * and otherwise needs two presses within two seconds to exit.
 */
package com.syrario.carcarhelp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.HomeFragmentAdapter;
import com.syrario.carcarhelp.bean.UserBean;
import com.syrario.carcarhelp.fragment.HomePage;
import com.syrario.carcarhelp.fragment.MineFragment;
import com.syrario.carcarhelp.fragment.NearbyFragment;
import com.syrario.carcarhelp.fragment.ShoppingCar;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.syrario.carcarhelp.view.NonSwipeableViewPager;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.PublicDatas;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yanzhenjie.album.Album;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the tab bar, the drawer rows, the avatar and the popup
 * buttons, so onClick dispatches purely on view id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener{
    private FragmentManager manager;
    private RelativeLayout home;
    private RelativeLayout near;
    private RelativeLayout mine;
    private RelativeLayout shop;
    /**
     * Page order matters: index 0 home, 1 nearby, 2 mine, 3 shop, which must match the
     * setCurrentItem indices used in initData and onClick.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private ImageView iv_home;
    private ImageView iv_nearby;
    private ImageView iv_mine;
    private ImageView iv_shop;
    private TextView rb_homepage;
    private TextView rb_nearby;
    private TextView rb_mine;
    private TextView rb_shop;
    private HomeFragmentAdapter fragmentAdapter;
    /**
     * Start-page selector read from the "size" intent extra: "0" home, "1" shop, "2" mine.
     */
    private String size = "0";
    private NonSwipeableViewPager vp_main;
    private LinearLayout names;
    private LinearLayout setting;
    private LinearLayout yijian;
    private LinearLayout clean;
    private TextView tv_name;
    private ImageView iv_touxiang;
    private static String TAG = "HomeActivity";
    /**
     * Copy of the stored login token, refreshed only by hintLogin; an empty string means logged
     * out and decides which path an avatar tap takes.
     */
    private String token = "";
    private static boolean isLogin = false;
    Intent intent = null;
    private long exitTime = 0;
    /**
     * Request code for the camera capture activity, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 10;
    /**
     * Permission request codes checked in onRequestPermissionsResult; they must stay distinct so
     * each grant resumes the right action.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 2;
    private static final int TAKE_READ_PHONE_STATE_CODE = 3;
    // 6.0才用动态权限
    public static boolean isAndroidSDK = Build.VERSION.SDK_INT >= 23;
    private PopupWindow mPopupWindow;
    private Context mContext;
    private Bitmap bitmap;
    private ArrayList<String> mImageList = null;
    /**
     * Time in ms of the previous back press; starting at 0 puts the first press outside the
     * two-second window.
     */
    private long firstTime = 0;

    /**
     * Set by the generated injector during ButterKnife.inject, so both fields stay null until
     * onCreate has made that call; initEvent, showPup and the back handling depend on them.
     */
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @InjectView(R.id.ll_left)
    AutoLinearLayout llLeft;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = getSupportFragmentManager();
        // The layout must be set before ButterKnife.inject and the findViewById calls, or the
        // lookups find nothing.
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);
        mContext = this;
        // The ImageLoader singleton is configured before initDatas can call displayImage on it.
        initImageLoader();
        // The fragment list is filled before the adapter is built from it.
        initFragmetList();
        fragmentAdapter = new HomeFragmentAdapter(manager, fragmentList);
        // initView must come before initData, which uses the pager, icons and labels that initView
        // looks up.
        initView();
        initData();
        initEvent();
        initDatas();
    }

    /**
     * Picks the start page from the extra. A null extra counts as "0"; "1" opens the shop page at
     * index 3 and "2" the mine page at index 2; any other value leaves the pager on its default
     * page and skips all tab styling.
     */
    private void initData() {
        // This local hides the token field: the value from LocalDataSp's "Token" entry goes only
        // to PublicDatas.TOKEN, while the field is filled from SharedPreferences in hintLogin.
        String token = LocalDataSp.getUserData(this, "Token");
        PublicDatas.TOKEN = token;
        // The listener's callbacks are empty, so tab styling never follows page changes by itself;
        // this method and onClick set it by hand.
        vp_main.addOnPageChangeListener(new ViewPagetOnPagerChangedLisenter());
        vp_main.setAdapter(fragmentAdapter);
        size = getIntent().getStringExtra("size");
        if (size == null) {
            size = "0";
        }
        // Each branch sets the page, the selected flags, all four icons and all four label colors
        // together; green marks the current tab.
        if (size.equals("0")) {
            vp_main.setCurrentItem(0);
            updateBottomLinearLayoutSelect(true, false, false, false);
            iv_home.setImageResource(R.mipmap.icon_selected_home);
            iv_mine.setImageResource(R.mipmap.icon_wo);
            iv_nearby.setImageResource(R.mipmap.icon_unselected_near);
            iv_shop.setImageResource(R.mipmap.icon_unselectd_shopping);
            rb_homepage.setTextColor(getResources().getColor(R.color.green));
            rb_nearby.setTextColor(getResources().getColor( R.color.bank));
            rb_shop.setTextColor(getResources().getColor(R.color.bank));
            rb_mine.setTextColor(getResources().getColor(R.color.bank));
        } else if (size.equals("1")) {
            vp_main.setCurrentItem(3);
            updateBottomLinearLayoutSelect(false, false, false, true);
            iv_home.setImageResource(R.mipmap.icon_unselected_home);
            iv_mine.setImageResource(R.mipmap.icon_wo);
            iv_nearby.setImageResource(R.mipmap.icon_unselected_near);
            iv_shop.setImageResource(R.mipmap.icon_selected_shopping);

            rb_homepage.setTextColor(getResources().getColor(R.color.bank));
            rb_nearby.setTextColor(getResources().getColor(R.color.bank));
            rb_shop.setTextColor(getResources().getColor(R.color.green));
            rb_mine.setTextColor(getResources().getColor(R.color.bank));
        } else if (size.equals("2")) {
            vp_main.setCurrentItem(2);
            updateBottomLinearLayoutSelect(false, false, true, false);

            iv_home.setImageResource(R.mipmap.icon_unselected_home);
            iv_mine.setImageResource(R.mipmap.icon_wo_selected);
            iv_nearby.setImageResource(R.mipmap.icon_unselected_near);
            iv_shop.setImageResource(R.mipmap.icon_unselectd_shopping);

            rb_homepage.setTextColor(getResources().getColor(R.color.bank));
            rb_nearby.setTextColor(getResources().getColor(R.color.bank));
            rb_shop.setTextColor(getResources().getColor(R.color.bank));
            rb_mine.setTextColor(getResources().getColor( R.color.green));
        }
    }

    /**
     * Calls hintLogin first, so each call works from the currently stored token. With no token it
     * resets the name and avatar; otherwise it posts the token and device id to the profile
     * endpoint.
     */
    private void initDatas() {
        isLogin = hintLogin();
        if (token.equals("")) {
            Log.e(TAG, "=============>" + "未登录");
            tv_name.setText("未登录");//退出登录后回到本页时不再显示旧的资料
            iv_touxiang.setImageResource(R.mipmap.ustomer_service);
        }else {
            OkHttpUtils
                    .post()
                    .url(Content.BaseUrl + Content.Mine)
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "================>" + "获取用户信息错误" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "=============>" + "获取用户信息成功!");
                            try {
                                JSONObject object = new JSONObject(response);
                                // Only error "0" counts as success. Any other code leaves the name
                                // and avatar unchanged, and optString yields "" for a missing key,
                                // which also fails this test.
                                if (object.optString("error").equals("0")) {
                                    UserBean userBean = new Gson().fromJson(response, UserBean.class);
                                    tv_name.setText(userBean.getData().getMobile());
                                    // Signs in to the chat client with the hx credentials from the
                                    // profile; its callbacks only log, so a failed chat login does
                                    // not change the screen.
                                    EMClient.getInstance().login(userBean.getData().getHx_username(), userBean.getData().getHx_password(), new EMCallBack() {//回调
                                        @Override
                                        public void onSuccess() {
                                            Log.e(TAG, "环信登录成功");
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {
                                            Log.e(TAG, "环信" + progress + "," + status);
                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                            Log.e(TAG, "环信登录失败" + code + "," + message);
                                        }
                                    });
                                    // A null avatar path falls back to the default image; a
                                    // non-null path is appended to BaseUrl and loaded with the
                                    // defaults from initImageLoader.
                                    if ((userBean.getData().getAvatar() != null)){

                                    ImageLoader.getInstance().displayImage(Content.BaseUrl+ userBean.getData().getAvatar(), iv_touxiang);
                                }else{
                                        iv_touxiang.setImageResource(R.mipmap.ustomer_service);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onRestart() {//从登录页等页面返回时，登录状态变了就重新读取
        super.onRestart();
        if (!token.equals(getSharedPreferences("user_info", MODE_PRIVATE).getString("token", ""))) {
            initDatas();
        }
    }

    /**
     * 初始化进来ui
     */
    private void initView() {
        // Every field found here is used later by initData, onClick or initDatas, so this has to
        // run before them.
        vp_main = (NonSwipeableViewPager) findViewById(R.id.vp_home);
        home = (RelativeLayout) findViewById(R.id.home);
        near = (RelativeLayout) findViewById(R.id.near);
        mine = (RelativeLayout) findViewById(R.id.mine);
        shop = (RelativeLayout) findViewById(R.id.shop);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_nearby = (ImageView) findViewById(R.id.iv_nearby);
        iv_mine = (ImageView) findViewById(R.id.iv_mine);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        rb_homepage = (TextView) findViewById(R.id.rb_homepage);
        rb_nearby = (TextView) findViewById(R.id.rb_nearby);
        rb_mine = (TextView) findViewById(R.id.rb_mine);
        rb_shop = (TextView) findViewById(R.id.rb_shop);
        names = (LinearLayout) findViewById(R.id.names);
        setting = (LinearLayout) findViewById(R.id.setting);
        yijian = (LinearLayout) findViewById(R.id.yijian);
        clean = (LinearLayout) findViewById(R.id.clean);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        // Default avatar until initDatas loads the profile image.
        iv_touxiang.setImageResource(R.mipmap.ustomer_service);
        setting.setOnClickListener(this);
        yijian.setOnClickListener(this);
        clean.setOnClickListener(this);
        home.setOnClickListener(this);
        near.setOnClickListener(this);
        mine.setOnClickListener(this);
        shop.setOnClickListener(this);

        // The avatar shares this onClick; its branch depends on whether token is empty.
        iv_touxiang.setOnClickListener(this);
    }

    /**
     * 集合各种碎片
     */
    private void initFragmetList() {
        // Creation order fixes the page indices the tab handlers rely on.
        HomePage home=new HomePage();
        NearbyFragment nearby=new NearbyFragment();
        MineFragment mine=new MineFragment();
        ShoppingCar shop=new ShoppingCar();
        fragmentList.add(home);
        fragmentList.add(nearby);
        fragmentList.add(mine);
        fragmentList.add(shop);
    }

    @Override
    public void onClick(View v) {
        // Handles both activity views and the popup buttons, which register this same listener in
        // shwoPopupWindow.
        switch (v.getId()) {
            case R.id.home:
                vp_main.setCurrentItem(0);//参数为viewpager中碎片的索引位置
                // Each tab case sets the page, the selected flags, all four icons and all four
                // label colors together, so the tab bar does not show a mix of old and new states.
                updateBottomLinearLayoutSelect(true, false, false, false);
                iv_home.setImageResource(R.mipmap.icon_selected_home);
                iv_mine.setImageResource(R.mipmap.icon_wo);
                iv_nearby.setImageResource(R.mipmap.icon_unselected_near);
                iv_shop.setImageResource(R.mipmap.icon_unselectd_shopping);

                rb_homepage.setTextColor(getResources().getColor(R.color.green));
                rb_nearby.setTextColor(getResources().getColor( R.color.bank));
                rb_shop.setTextColor(getResources().getColor(R.color.bank));
                rb_mine.setTextColor(getResources().getColor(R.color.bank));

                break;
            case R.id.near:
                vp_main.setCurrentItem(1);
                updateBottomLinearLayoutSelect(false, true, false, false);
                iv_home.setImageResource(R.mipmap.icon_unselected_home);
                iv_mine.setImageResource(R.mipmap.icon_wo);
                iv_nearby.setImageResource(R.mipmap.icon_selected_near);
                iv_shop.setImageResource(R.mipmap.icon_unselectd_shopping);

                rb_homepage.setTextColor(getResources().getColor(R.color.bank));
                rb_nearby.setTextColor(getResources().getColor(R.color.green));
                rb_shop.setTextColor(getResources().getColor(R.color.bank));
                rb_mine.setTextColor(getResources().getColor(R.color.bank));

                break;
            case R.id.mine:
                vp_main.setCurrentItem(2);
                updateBottomLinearLayoutSelect(false, false, true, false);
                iv_home.setImageResource(R.mipmap.icon_unselected_home);
                iv_mine.setImageResource(R.mipmap.icon_wo_selected);
                iv_nearby.setImageResource(R.mipmap.icon_unselected_near);
                iv_shop.setImageResource(R.mipmap.icon_unselectd_shopping);

                rb_homepage.setTextColor(getResources().getColor(R.color.bank));
                rb_nearby.setTextColor(getResources().getColor(R.color.bank));
                rb_shop.setTextColor(getResources().getColor(R.color.bank));
                rb_mine.setTextColor(getResources().getColor( R.color.green));


                break;
            case R.id.shop:
                vp_main.setCurrentItem(3);
                updateBottomLinearLayoutSelect(false, false, false, true);

                iv_home.setImageResource(R.mipmap.icon_unselected_home);
                iv_mine.setImageResource(R.mipmap.icon_wo);
                iv_nearby.setImageResource(R.mipmap.icon_unselected_near);
                iv_shop.setImageResource(R.mipmap.icon_selected_shopping);

                rb_homepage.setTextColor(getResources().getColor(R.color.bank));
                rb_nearby.setTextColor(getResources().getColor(R.color.bank));
                rb_shop.setTextColor(getResources().getColor(R.color.green));
                rb_mine.setTextColor(getResources().getColor(R.color.bank));

                break;
            case R.id.setting:
                intent = new Intent(getBaseContext(),SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.yijian:
                intent = new Intent(getBaseContext(),OpinionActivity.class);
                startActivity(intent);
                break;
                case R.id.bt_cancel://取消
                    // mPopupWindow is set at this point because bt_cancel only exists inside the
                    // popup built by shwoPopupWindow.
                    mPopupWindow.dismiss();
                    break;
                case R.id.iv_touxiang:
                    // When not logged in on API 23+, a missing READ_PHONE_STATE grant is requested
                    // first; onRequestPermissionsResult opens the login dialog once it is granted.
                    if(token.equals("")){
                        if(isAndroidSDK){
                            // 6.0才用动态权限
                            int checkPhoneStatePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                            if (checkPhoneStatePermission != PackageManager.PERMISSION_GRANTED) { //先判断有没有读取手机状态授权。
                                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},TAKE_READ_PHONE_STATE_CODE);
                            }else{
                                denglu();
                            }
                        }else{
                            denglu();
                        }
                    }else{
                        // A logged-in user gets the camera/album chooser instead of the login
                        // prompt.
                        shwoPopupWindow();
                    }
                    break;
                    case R.id.bt_camera://相机
                        openCamera();
                        break;
                    case R.id.bt_photo://相册
                        openPhoto();
                        break;
            case R.id.clean:
                // Logout checks the stored token, not the field, so it follows the preferences
                // even when the field still holds an old value.
                SharedPreferences user_info1 = getSharedPreferences("user_info", MODE_PRIVATE);
                if(user_info1.getString("token","").equals("")){
                    Toast.makeText(getBaseContext(),"您还没有登录!", Toast.LENGTH_SHORT).show();
                }else{
                    SharedPreferences.Editor edit = user_info1.edit();
                    edit.remove("token");
                    // commit writes synchronously, so the token is already gone before
                    // SignActivity starts and before onRestart compares it.
                    edit.commit();//提交
                    // Logs only an empty string or a mask, not the token itself.
                    Log.e(TAG, "token=============>" + (token.equals("") ? "" : "***"));
                    LocalDataSp.clearUserData(this);
                    Toast.makeText(getBaseContext(),"成功退出！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(getBaseContext(),SignActivity.class);
                    startActivity(intent);
                    AppUtils.Logout();
                }
                break;

        }
    }
    /**
     * 初始化imageloader
     */

    private void initImageLoader() {
        // Configures the app-wide ImageLoader singleton, which must be initialized before any
        // displayImage call; onCreate runs this first for that reason.
        ImageLoaderConfiguration config=new ImageLoaderConfiguration
                .Builder(this)
                .threadPriority(Thread.NORM_PRIORITY-2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50*1024*1024)
        .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .defaultDisplayImageOptions(initImageOptions(R.drawable.youxh))
                .build();
        ImageLoader.getInstance().init(config);
    }
    /**
     * Uses one drawable for all three states by delegating; initImageOptions(r) ends up as
     * initImageOptions(r, r, r).
     */
    protected DisplayImageOptions initImageOptions(int loadingPicRes) {
        return initImageOptions(loadingPicRes, loadingPicRes);
    }
    /**
     * The error drawable covers both the empty-URI and decode-failure states.
     */
    protected DisplayImageOptions initImageOptions(int loadingPicRes, int loadErrorPicRes) {
        return initImageOptions(loadingPicRes, loadErrorPicRes, loadErrorPicRes);
    }

    /**
     * Images are cached in memory and on disk, rotated by EXIF data, sampled down by whole-number
     * factors and held as RGB_565 at 2 bytes per pixel instead of 4; resetViewBeforeLoading clears
     * the previous image so a reused view does not show old content while loading.
     */
    protected DisplayImageOptions initImageOptions(int loadingPicRes, int loadErrorPicRes, int decodePicRes) {
        DisplayImageOptions imageoptions =
                new DisplayImageOptions
                        .Builder()
                        .showImageOnLoading(loadingPicRes)
                        .showImageForEmptyUri(loadErrorPicRes)
                        .showImageOnFail(decodePicRes)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .delayBeforeLoading(0)
                        .resetViewBeforeLoading(true)
                        .build();
        return imageoptions;
    }
    /**
     * Relies on drawerLayout having been set by ButterKnife.inject; the listener only logs open
     * and close.
     */
    private void initEvent() {

        DrawerLayout.DrawerListener drawerbar = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View v, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View v) {
                Log.d("gaolei","onDrawerOpened-------------");
            }

            @Override
            public void onDrawerClosed(View v) {
                Log.d("gaolei","onDrawerClosed-------------");

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };

        drawerLayout.addDrawerListener(drawerbar);

    }
    @Override
    public void onBackPressed() {
        // An open start drawer is closed instead of leaving the screen; the default back handling
        // runs only when it is already closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * viewpager监听事件
     */
    private class ViewPagetOnPagerChangedLisenter implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * 底部按钮更新选中方法
     */
    private void updateBottomLinearLayoutSelect(
            boolean homeSelected, boolean nearSelected, boolean mineSelected, boolean shopSelected) {
        // Every caller in this class passes exactly one true, so exactly one tab container is
        // selected at a time.
        home.setSelected(homeSelected);
        near.setSelected(nearSelected);
        mine.setSelected(mineSelected);
        shop.setSelected(shopSelected);
    }


    /**
     * Opens the left drawer only when it is closed; a call while it is open does nothing.
     */
    public void showPup() {
        if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    private void shwoPopupWindow() {
        // Builds a new popup on each call and replaces mPopupWindow; the camera, album and cancel
        // buttons route back to onClick.
        View mView = View.inflate(this, R.layout.pw_camera_photo, null);
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button bt_camera = (Button) mView.findViewById(R.id.bt_camera);
        Button bt_photo = (Button) mView.findViewById(R.id.bt_photo);
        Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);

        bt_camera.setOnClickListener(this);
        bt_photo.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        mPopupWindow.setContentView(mView);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);//点击其他地方隐藏pop
        // The popup gets a fully transparent background drawable, used together with the
        // outside-touchable setting above.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(cd);

        mPopupWindow.setAnimationStyle(R.style.pw_camera_photo_animation_up);//设置动画
        View rootview= LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_home, null);
        mPopupWindow.showAtLocation(rootview,Gravity.BOTTOM, 0, 0);
    }
        /**
         * 打开相册
         */
        private void openPhoto() {
            // Starts the album picker with request code 998: one image, three columns and no
            // camera tile. mImageList is new and empty, so nothing is pre-checked, and the result
            // comes back in onActivityResult under 998.
            mImageList = new ArrayList<String>();
            Album.album(this)
                    .title("图库")
                    .selectCount(1)
                    .columnCount(3)
                    .camera(false)
                    .checkedList(mImageList)
                    .start(998);
        }

        /**
         * 打开相机
         */
        private void openCamera() {
            // 版本判断。
            if (isAndroidSDK) {
                // On API 23+ without the grant it only asks, and onRequestPermissionsResult then
                // launches the capture; with the grant, or below API 23, capture starts at once
                // under REQUEST_CODE_CAMERA.
                int checkCameraPermission = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA);
                if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) { //先判断有没有相机授权。
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
                } else {
                    Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
                }
            } else {
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
            }
        }
        @Override
        public void onRequestPermissionsResult ( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
            // Empty grantResults, as from a cancelled request, counts as denied in both cases. A
            // camera grant launches capture; a phone-state grant opens the login dialog.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case TAKE_PHOTO_REQUEST_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
                    } else {
                        Toast.makeText(this, "获取相机权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case TAKE_READ_PHONE_STATE_CODE:
                    if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "获取手机状态权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                    } else {
                        denglu();
                    }
                default:
                    break;
            }
        }

        @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            // Without an output URI the capture activity returns only a small thumbnail Bitmap in
            // the "data" extra, which is what the camera branch reads.
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    // Cancel, a null intent or a missing thumbnail all show the same toast and
                    // leave the popup open.
                    if(resultCode != RESULT_OK || data == null || data.getParcelableExtra("data") == null){//取消拍照或没有照片
                        Toast.makeText(this, "数据为空", Toast.LENGTH_SHORT).show();
                    }else{
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        // The avatar view shows the new image before the upload, whatever the
                        // server replies.
                        iv_touxiang.setImageBitmap(bitmap);
                        try {
                            UploadingImage(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // mPopupWindow is set here because the camera is only reached from the
                        // popup's camera button.
                        mPopupWindow.dismiss();
                    }
                    break;
                case 998:
                    // The album path runs only on RESULT_OK. It uses the first path, since
                    // selectCount(1) allows one image, decoded scaled down: its longest side to at
                    // most 800 px (whole halvings), not at full size.
                    if (resultCode == RESULT_OK) {
                        ArrayList<String> pathList = Album.parseResult(data);
                        Bitmap bitmap = AppUtils.decodeScaled(new File(pathList.get(0)).getAbsolutePath());
                        iv_touxiang.setImageBitmap(bitmap);
                        try {
                            UploadingImage(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mPopupWindow.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    /**
     * Sends the image inline as a Base64 PNG form field alongside the token and device id. On
     * error "0" it shows a toast and calls initDatas, which fetches the profile again and reloads
     * the avatar from the server.
     */
    private void UploadingImage(Bitmap bitmap) throws IOException {
        OkHttpUtils
                .post()
                .url(Content.BaseUrl + Content.avataredit)
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("avatar",convertIconToString(bitmap))
                //以字符串的形式上传图片
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.v(TAG, response.toString());
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("error").equals("0")) {
                                Toast.makeText(getBaseContext(), "更换头像成功！",Toast.LENGTH_SHORT).show();
                                initDatas();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * PNG is lossless, so the quality 100 argument has no effect. Base64 turns every 3 bytes into
     * 4 characters, and DEFAULT also inserts line breaks; for example, a 30,000-byte PNG becomes
     * 40,000 characters plus the line breaks.
     */
    public String convertIconToString(Bitmap bitmap) throws IOException {
        //创建一个字节数组输出流
        ByteArrayOutputStream baos= new ByteArrayOutputStream();
        //设置位图的压缩格式，质量为100%，并放入字节数组输出流中
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        //将字节数组输出流转化为字节数组byte[]
        byte[] byteArray = baos.toByteArray();
        baos.close();
        String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return imageString;
    }
    /**
     * 获取token
     */
    private boolean hintLogin() {
        // Reads "token" from "user_info" into the field and returns true only when it is
        // non-empty; the log shows "***" instead of the value.
        SharedPreferences user_info = getSharedPreferences("user_info", MODE_PRIVATE);
        token = user_info.getString("token","");
        Log.e(TAG, "token=======>" + (token.equals("") ? "" : "***")+"!!!");
        boolean login = token.equals("") ? false : true;
        return login;
    }

    private void denglu() {
        // setCancelable(false) blocks back and outside taps, so the user must choose: confirm
        // opens SignActivity, cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("你还没有登录");
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getBaseContext(),SignActivity.class);
                startActivity(intent);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);

        builder.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit=false;
        long secondTime=System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(Gravity.START)) {
            onBackPressed();//抽屉打开时返回键先关闭抽屉
            return true;
        }
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (secondTime-firstTime<2000){
                System.exit(0);
            }else{
                Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                // Records a fresh clock reading rather than secondTime, so the two-second window
                // starts after the toast call.
                firstTime=System.currentTimeMillis();
            }
            isExit=true;
        }
        return  isExit;
    }
}
