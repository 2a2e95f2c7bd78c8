/*
 * Hosts the main screen: a non-swipeable pager of four fragments switched by a bottom tab bar, a
 * left drawer menu, and an avatar that drives login and avatar upload. onCreate sets up the image
 * loader, fragment list, views, pager state and drawer listener in that order. Then initDatas
 * reads the saved token and, when one is present, fetches the profile, fills the drawer and logs
 * into the chat client. Tapping the avatar either prompts for login or opens a camera/album popup.
 * The chosen picture comes back through onActivityResult, is shown, uploaded as Base64 by
 * UploadingImage, and on success initDatas runs again; all these paths share the token field,
 * which hintLogin refreshes.
 */
package com.syrario.carcarhelp;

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
import android.support.v4.view.GravityCompat;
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

import com.syrario.carcarhelp.activities.OpinionActivity;
import com.syrario.carcarhelp.activities.SettingActivity;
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
import com.yanzhenjie.album.AlbumWrapper;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view, including the popup's buttons, is routed by view id to the single onClick
 * below.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 横厂下面的四个布局
     */
    private RelativeLayout home, near, mine, shop;
    /**
     * Created afresh by shwoPopupWindow on each avatar tap while logged in; the cancel button and
     * both picture results dismiss this reference, so they rely on the popup having been shown.
     */
    private PopupWindow mPopupWindow;
    /**
     * 滑动菜单相关
     */
    private LinearLayout names, setting, yijian, clean;
    private TextView tv_name;
    private ImageView iv_touxiang;
    /**
     * Saved login token loaded by hintLogin; an empty string means logged out. It stays null until
     * initDatas first runs, so every equals check on it depends on onCreate having called
     * initDatas.
     */
    private String token;
    /**
     * 四个图标
     */
    private ImageView iv_home, iv_nearby, iv_mine, iv_shop;
    /**
     * 四个图标下面的文字
     */
    private TextView rb_homepage, rb_nearby, rb_shop, rb_mine;
    /**
     * Fragment相关
     */
    private NonSwipeableViewPager vp_main;
    private FragmentManager manager;
    /**
     * Filled once by initFragmetList and handed to the adapter; its order defines the page
     * indexes.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private HomeFragmentAdapter fragmentAdapter;
    private static String TAG = "HomeActivity";
    private long exitTime = 0;
    private ArrayList<String> mImageList = null;
    /**
     * Shared by the onClick branches that launch other screens; each branch overwrites it before
     * use.
     */
    Intent intent;
    /**
     * Permission request codes (2 and 3) are matched in onRequestPermissionsResult; the activity
     * result codes (10 here and 998 for the album) are matched in onActivityResult.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 2;
    private static final int TAKE_READ_PHONE_STATE_CODE = 3;
    private static final int REQUEST_CODE_CAMERA = 10;
    private Bitmap bitmap;
    private static boolean isLogin=false;
    /**
     * Evaluated once at class load: true on API 23 and later, where dangerous permissions are
     * granted at run time, so the camera and avatar paths check permissions only then.
     */
    public static boolean isAndroidSDK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /**
     * 侧拉菜单布局
     */
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Both injected fields are package-visible so the generated injector can assign them directly;
     * they are null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.ll_left)
    AutoLinearLayout llLeft;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the adapter is built, since HomeFragmentAdapter takes this manager.
        manager = getSupportFragmentManager();
        setContentView(R.layout.activity_home);
        // Must follow setContentView, because injection looks the drawer views up in the inflated
        // layout.
        ButterKnife.inject(this);
        // The loader has to be configured before initDatas' profile callback calls displayImage;
        // Universal Image Loader rejects use of an uninitialised instance.
        initImageLoader();
        initFragmetList();
        // The fragment list is complete at this point, so the adapter receives all four pages.
        fragmentAdapter = new HomeFragmentAdapter(manager, fragmentList);
        //初始化组件
        initView();
        // initData needs vp_main and the tab views found by initView; initEvent needs the injected
        // drawerLayout.
        initData();
        initEvent();
        // Runs last because it loads the token that onClick and the upload depend on, and it may
        // start a network request.
        initDatas();
    }

    /**
     * Shows page 0 with the home tab highlighted, the same state the home branch of onClick
     * produces.
     */
    private void initData() {
        vp_main.addOnPageChangeListener(new ViewPagetOnPagerChangedLisenter());
        // 显示默认的fragment
        vp_main.setAdapter(fragmentAdapter);
        vp_main.setCurrentItem(0);
        updateBottomLinearLayoutSelect(true, false, false, false);
        iv_home.setImageResource(R.mipmap.icon_selected_home);
        iv_mine.setImageResource(R.mipmap.icon_wo);
        iv_nearby.setImageResource(R.mipmap.icon_unselected_near);
        iv_shop.setImageResource(R.mipmap.icon_unselectd_shopping);

        rb_homepage.setTextColor(getResources().getColor(R.color.green));
        rb_nearby.setTextColor(getResources().getColor(R.color.bank));
        rb_shop.setTextColor(getResources().getColor(R.color.bank));
        rb_mine.setTextColor(getResources().getColor(R.color.bank));

    }

    private void initDatas() {
      // hintLogin refreshes the token field; its boolean result is kept in isLogin.
      isLogin= hintLogin();
        // An empty token means no saved login, so nothing is fetched and the drawer keeps its
        // default avatar.
        if (token.equals("")) {
            Log.e(TAG,"=============>未登录");
        }else {
            // Posts the token and a device value to the profile endpoint; the callback fills the
            // drawer.
            OkHttpUtils.post().url(Content.BaseUrl + Content.Mine)
                    .addParams("token",token)
                    .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG,"================>获取用户信息错误"+e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e(TAG,"=============>获取用户信息成功!");
                    try {
                        JSONObject o=new JSONObject(response);
                        // optString returns an empty string when the key is absent, so only an
                        // explicit error of "0" counts as success; any other response is ignored.
                        if (o.optString("error").equals("0")){
                            //登录成功
                            UserBean info=new Gson().fromJson(response,UserBean.class);
                            tv_name.setText(info.getData().getMobile());
                            // Logs into the chat client with the credentials carried in the
                            // profile. Every call of initDatas repeats this login, including the
                            // one after an avatar upload.
                            EMClient.getInstance().login(info.getData().getHx_username(),
                                    info.getData().getHx_password(), new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            Log.e(TAG,"环信登录成功");
                                        }

                                        @Override
                                        public void onError(int code, String error) {
                                            Log.e(TAG,"环信登录失败"+code+","+error);
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {
                                            Log.e(TAG,"环信"+progress+","+status);
                                        }
                                    });
                            // A null avatar path falls back to the default icon; otherwise the
                            // path is appended to BaseUrl and loaded into the drawer avatar.
                            if(info.getData().getAvatar()!=null){
                                ImageLoader.getInstance().displayImage(Content.BaseUrl+info.getData().getAvatar(),iv_touxiang);
                            }else {
                                iv_touxiang.setImageResource(R.mipmap.ustomer_service);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only printed, and the drawer stays as it was.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Looks up the pager, bottom tabs and drawer entries and registers this activity as their
     * click listener; the names row gets no listener.
     */
    private void initView() {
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
        // Default avatar, shown until a profile with an avatar arrives.
        iv_touxiang.setImageResource(R.mipmap.ustomer_service);


        setting.setOnClickListener(this);
        yijian.setOnClickListener(this);
        clean.setOnClickListener(this);


        home.setOnClickListener(this);
        near.setOnClickListener(this);
        mine.setOnClickListener(this);
        shop.setOnClickListener(this);

        iv_touxiang.setOnClickListener(this);
    }

    /**
     * Adds the four pages in the order that fixes pager indexes 0 to 3: home, nearby, mine, shop.
     * onClick and onActivityResult pass these numbers to setCurrentItem.
     */
    private void initFragmetList() {
        HomePage home = new HomePage();
        NearbyFragment nearby = new NearbyFragment();
        MineFragment mine = new MineFragment();
        ShoppingCar shop = new ShoppingCar();
        fragmentList.add(home);
        fragmentList.add(nearby);
        fragmentList.add(mine);
        fragmentList.add(shop);
    }

    /**
     * Every caller passes exactly one true flag, so exactly one tab is marked selected; the
     * callers set icons and text colours separately.
     */
    private void updateBottomLinearLayoutSelect(boolean homeSelected, boolean nearSelected, boolean mineSelected, boolean shopSelected) {
        home.setSelected(homeSelected);
        near.setSelected(nearSelected);
        mine.setSelected(mineSelected);
        shop.setSelected(shopSelected);
    }

    /**
     * Opens the left drawer only if it is not already open.
     */
    public void showPup() {
        if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Registered on the pager in initData. All three callbacks are empty, so tab highlighting is
     * driven only by onClick and onActivityResult.
     */
    private class ViewPagetOnPagerChangedLisenter implements ViewPager.OnPageChangeListener {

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

    @Override
    public void onClick(View v) {
        // Dispatches on view id across the bottom tabs, the drawer entries, the avatar and the
        // popup's three buttons.
        switch (v.getId()) {
            // Each tab branch moves the pager to its index, then sets the selected state, icon and
            // text colour of all four tabs: green for the chosen tab and bank for the rest.
            case R.id.home:
                vp_main.setCurrentItem(0);
                updateBottomLinearLayoutSelect(true, false, false, false);
                iv_home.setImageResource(R.mipmap.icon_selected_home);
                iv_mine.setImageResource(R.mipmap.icon_wo);
                iv_nearby.setImageResource(R.mipmap.icon_unselected_near);
                iv_shop.setImageResource(R.mipmap.icon_unselectd_shopping);
                rb_homepage.setTextColor(getResources().getColor(R.color.green));
                rb_nearby.setTextColor(getResources().getColor(R.color.bank));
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
                rb_mine.setTextColor(getResources().getColor(R.color.green));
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
                intent = new Intent(getBaseContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.yijian:
                intent = new Intent(getBaseContext(), OpinionActivity.class);
                startActivity(intent);
                break;
            // Reachable only after shwoPopupWindow has built the popup, because this button lives
            // in the popup's layout.
            case R.id.bt_cancel:
                mPopupWindow.dismiss();
                break;
            // When logged out on API 23+, READ_PHONE_STATE is requested first if it is missing;
            // otherwise the login dialog shows. When logged in, the camera/album popup opens
            // instead.
            case R.id.iv_touxiang:
                if (token.equals("")){
                    if (HomeActivity.isAndroidSDK) {
                        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_PHONE_STATE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // The permission result only reports a denial. After a grant, the user
                            // taps again and reaches denglu through the else branch.
                            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},TAKE_READ_PHONE_STATE_CODE);
                        } else {
                            denglu();
                        }
                    } else {
                        denglu();
                    }
                }else {
                    shwoPopupWindow();
                }
                break;
            // bt_camera and bt_photo come from the popup; their pictures arrive in
            // onActivityResult under codes 10 and 998.
            case R.id.bt_camera:
                openCamera();
                break;
            case R.id.bt_photo:
                openPhoto();

                break;
            // Logs out by removing the token with a synchronous commit before hintLogin reads it
            // back. It then reads as an empty string, so the sign-in screen is always started.
            case R.id.clean:
                SharedPreferences sharedPreferences=getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("token");
                editor.commit();
                hintLogin(); // the field follows the removed token
                Toast.makeText(getBaseContext(),"成功退出！",Toast.LENGTH_SHORT).show();
                if (token.equals("")){
                    intent=new Intent(getBaseContext(),SignActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Global loader setup: thread priority NORM_PRIORITY - 2 = 3, and a 50 MB
        // (52,428,800-byte) disk cache with MD5-hashed file names. Memory keeps one cached size
        // per image, and LIFO order loads the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .defaultDisplayImageOptions(initImageOptions(R.drawable.youxh)).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Uses one resource for the loading, empty-URI and failure images; initImageLoader passes
     * youxh this way.
     */
    protected DisplayImageOptions initImageOptions(int loadingPicRes) {
        return initImageOptions(loadingPicRes, loadingPicRes);
    }

    /**
     * The error image also serves as the decode-failure image, so (a, b) becomes (a, b, b).
     */
    protected DisplayImageOptions initImageOptions(int loadingPicRes, int loadErrorPicRes) {
        return initImageOptions(loadingPicRes, loadErrorPicRes, loadErrorPicRes);
    }

    /**
     * Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel) and
     * subsampled by an integer factor toward the view size.
     */
    protected DisplayImageOptions initImageOptions(int loadingPicRes, int loadErrorPicRes, int decodePicRes) {
        DisplayImageOptions imageoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingPicRes) //设置正在加载时的头图
                .showImageForEmptyUri(loadErrorPicRes) //设置无地址时的头图
                .showImageOnFail(decodePicRes) //解码错误或加载错误时的头图
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .delayBeforeLoading(0)//int delayInMillis为你设置的下载前的延迟时间
                .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
                .build();//构建完成
        return imageoptions;
    }


    /**
     * Adds a drawer listener that only logs openings and closings; slide and state changes are
     * ignored.
     */
    private void initEvent() {
        //抽屉开关状态监听，这个方法用来判断你滑动打开抽屉的状态
        DrawerLayout.DrawerListener drawerbar = new DrawerLayout.DrawerListener() {
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }
            public void onDrawerOpened(View drawerView) {
                Log.d("gaolei", "onDrawerOpened-------------");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Log.d("gaolei", "onDrawerClosed-------------");
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        drawerLayout.addDrawerListener(drawerbar);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer; only when the drawer is closed does the activity
        // handle back normally.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a new bottom popup with camera, album and cancel buttons on every call, all wired to
     * onClick; the previous instance in mPopupWindow is simply replaced.
     */
    private void shwoPopupWindow() {
        View mView = View.inflate(this, R.layout.pw_camera_photo, null);
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        Button bt_camera = (Button) mView.findViewById(R.id.bt_camera);
        Button bt_photo = (Button) mView.findViewById(R.id.bt_photo);
        Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);

        bt_camera.setOnClickListener(this);
        bt_photo.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);

        mPopupWindow.setContentView(mView);

        // Outside touches are allowed and focus is taken, so a tap outside the popup can dismiss
        // it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x0000);
        mPopupWindow.setBackgroundDrawable(cd);
        mPopupWindow.setAnimationStyle(R.style.pw_camera_photo_animation_up);

        View rootview = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_home, null);
        mPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 打开相册
     */
    private void openPhoto() {
        // A new empty list each time, so the album opens with nothing pre-checked. The chosen path
        // comes back through onActivityResult under request code 998.
        mImageList = new ArrayList<>();
        AlbumWrapper wrapper = Album.album(this)
                .title("图库")
                .selectCount(1)//设置单选;
                .columnCount(4)
                .camera(false);
        wrapper.checkedList(mImageList).start(998);

    }

    /*
    打开相机
     */
    private void openCamera() {

        // On API 23+ the camera permission is checked first. If it is missing, the capture starts
        // from onRequestPermissionsResult after a grant; otherwise it starts here, and older
        // versions start it directly.
        if (HomeActivity.isAndroidSDK) {
            //检查权限
            if (ContextCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
            } else {
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // No output URI is supplied, so the camera returns only a small bitmap in the
                // "data" extra, which onActivityResult reads.
                startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
            }
        } else {
            Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 starts the capture once the permission is granted, and toasts on a denial or on
        // an empty result array from an interrupted request. Code 3 only toasts on denial.
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
                } else {
                    Toast.makeText(this, "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case TAKE_READ_PHONE_STATE_CODE:
               if (grantResults.length == 0 || grantResults[0]!=PackageManager.PERMISSION_GRANTED){
                   Toast.makeText(this, "获取手机状态权限失败，请手动开启", Toast.LENGTH_SHORT).show();
               }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Used only by the album branch; the camera branch declares its own bitmap.
        Bitmap photo = null;
        switch (requestCode) {
            //返回相机数据
            case REQUEST_CODE_CAMERA:
                // A cancelled capture, or one without a picture, ends here before anything is
                // uploaded.
                if (resultCode != RESULT_OK || data == null || data.getParcelableExtra("data") == null) {
                    Toast.makeText(this, "数据为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Bundle extras = data.getExtras();
                    // Non-null here, because the check above already read the same extra through
                    // getParcelableExtra.
                    Bitmap bitmap = (Bitmap) extras.get("data");
                    iv_touxiang.setImageBitmap(bitmap);
                    // The picture is shown immediately and then uploaded; the popup that led here
                    // is dismissed last.
                    UploadingImage(bitmap);
                    mPopupWindow.dismiss();
                }

                break;
            //返回相册数据
            case 998:

                // Only a confirmed pick is handled. The first path is decoded scaled down, its
                // longest side to at most 800 px (whole halvings), not at full size.
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pathList = Album.parseResult(data);
                    // openPhoto allows a single selection, so index 0 holds the picked file.
                    File file = new File(pathList.get(0));
                    photo = AppUtils.decodeScaled(file.getAbsolutePath());
                    iv_touxiang.setImageBitmap(photo);
                    UploadingImage(photo);
                    mPopupWindow.dismiss();
                }
                break;

            // Whatever its result code, which is only logged, request code 1 switches to page 3
            // and highlights the shop tab exactly as the shop branch of onClick does.
            case 1:
                Log.e(TAG, "===================>"+resultCode );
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
        }

    }
    /**
     * Sends the token, a device value and the picture as Base64 PNG to the avatar endpoint. On
     * error "0" it toasts and calls initDatas, which re-reads the token, refetches the profile and
     * shows the server's avatar.
     */
    private void UploadingImage(Bitmap bitmap) {
        OkHttpUtils.post().url(Content.BaseUrl + Content.avataredit)
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("avatar", convertIconToString(bitmap))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.v(TAG, response.toString());
                try {
                    JSONObject o=new JSONObject(response);
                    if (o.optString("error").equals("0")){
                        Toast.makeText(HomeActivity.this.getBaseContext(),"更换头像成功！",Toast.LENGTH_SHORT).show();
                        initDatas();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Encodes losslessly as PNG, where the quality value 100 has no effect, then as Base64 with
     * DEFAULT flags, which wrap lines every 76 characters. For example, a 1,000-byte PNG becomes
     * 1,336 Base64 characters plus line breaks.
     */
    public static String convertIconToString(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);

    }
    /**
     * Reloads the token from the private user_info preferences (an empty string when absent) and
     * returns true only when it is non-empty.
     */
    private boolean hintLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // The token value itself never reaches the log; a set token appears as ***.
        Log.e(TAG,"token=======>"+(token.equals("") ? "" : "***")+"!!!");
        return !token.equals("");
    }
    /**
     * Confirm starts SignActivity, cancel only closes the dialog, and the back key cannot dismiss
     * it.
     */
    private void denglu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("你还没有登录");
        builder.setMessage("是否前往登录？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getBaseContext(), SignActivity.class);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        //设置对话框不能取消
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long firstTime = 0;
    /*
    双击退出APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        long secondTime = System.currentTimeMillis();
        // Back with the drawer open only closes the drawer and does not count toward exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            onBackPressed();//抽屉打开时返回键先关闭抽屉
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses less than 2000 ms apart exit. Presses at 10,000 and 11,500 ms
            // differ by 1,500, so CLoseActivity starts; a second press at 12,500 ms would give a
            // gap of 2,500, showing the hint again and resetting firstTime.
            if ((secondTime - firstTime) < 2000) {
                isConsumed = true;
                Intent intent = new Intent(this, CLoseActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the current task, this activity
                // included, before CLoseActivity starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
                isConsumed = true;
            }
        }
        // Back presses are always consumed; other keys return false without calling super.
        return isConsumed;
    }
}
