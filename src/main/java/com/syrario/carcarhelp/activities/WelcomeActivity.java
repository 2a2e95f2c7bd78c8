/*
 * Splash and first-run guide screen. onCreate checks the permission list: if all are granted it
 * calls initview at once, otherwise the permission callbacks call it after the request. initview
 * reads a launch counter from preferences. On the first launch it stores 1 and, after 3 seconds,
 * builds the image pager and its dots; on later launches it opens HomeActivity after 3 seconds and
 * finishes. Both paths start a location request whose listener saves the first usable coordinates
 * through Global and then stops the location service.
 */
package com.syrario.carcarhelp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.service.LocationService;
import com.syrario.carcarhelp.utils.DensityUtil;
import com.syrario.carcarhelp.utils.Global;
import com.syrario.carcarhelp.utils.MyApplication;
import com.syrario.carcarhelp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends Activity implements EasyPermissions.PermissionCallbacks {
    private ActivityOptionsCompat compat;
    private Intent intent;
    private AlertDialog dialog;
    /**
     * Guide images. The array length sets both the number of pager pages in initImage and the
     * number of dots in initPoint, so the two stay index-aligned.
     */
    private int [] Images = {R.mipmap.car,R.mipmap.car1};
    private ArrayList<ImageView>  al_img;
    /**
     * Index of the dot that is currently enabled; onPageSelected moves it to each newly selected
     * page.
     */
    private int current_position=0;
    /**
     * Posts the delayed jump on later launches; the first-launch branch posts through a separate
     * new Handler.
     */
    Handler handler = new Handler();

    private static final String FILE_NAME ="StartUpTimes";//启动次数存储文件名
    private LocationService locationService;

    // 地理编码
    private GeoCoder mSearch  ;
    /**
     * Last accepted coordinates from mListener, which also stores them as strings through Global.
     */
    private double L_lon;
    private double l_lat;

    private static final int REQUEST_CODE_PERMISSION_CONTACTS = 0;

    @InjectView(R.id.rl_guidance)
    RelativeLayout rl_guidance;
    @InjectView(R.id.vp_guidance)
    ViewPager vp_guidance;
    @InjectView(R.id.llPoint)
    LinearLayout llPoint;
    @InjectView(R.id.iv_guidance)
    ImageView iv_guidance;

    private Context mContext;
    /**
     * onCreate skips the request only when every entry here is granted. onPermissionsGranted
     * compares its list against this array's length.
     */
    String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_CONTACTS
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidance_view);
        // Must follow setContentView so the injector can find the four annotated views in
        // guidance_view.
        ButterKnife.inject(this);
        mContext=this;

        // hasPermissions is true only if every entry is granted. A single missing one sends the
        // whole array to the request with code 1, and initview then waits for the callbacks.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // Already have permission, do the thing
            initview();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "App正常运行需要一些权限",
                    1, permissions);

        }

    }

    /**
     * Both branches set the same background and differ only in what runs after 3 seconds. 0 is
     * passed as the default value, so a launch that finds no stored count is treated as the first.
     */
    private void initview( ){
        compat = ActivityOptionsCompat.makeCustomAnimation(this,R.anim.alpha_in, R.anim.alpha_out);
        intent = new Intent(WelcomeActivity.this,HomeActivity.class);

        int Startup_times = (int) SharedPreferencesUtils.getParam(this, "Startup_times", 0, FILE_NAME);
        if(Startup_times==0){
            rl_guidance.setBackgroundResource(R.drawable.carhelp11);

            // The count is written before the guide is shown, so the next launch takes the direct
            // path even if this guide is left unfinished.
            SharedPreferencesUtils.setParam(WelcomeActivity.this,"Startup_times", 1,FILE_NAME);
            // initImage must run before PageChange, because the page listener reads al_img.
            // initPoint adds the dots that onPageSelected enables and disables.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initImage();
                    initPoint();
                    PageChange();
                }
            },3000);
        }else {
            rl_guidance.setBackgroundResource(R.drawable.carhelp11);
            // Opens HomeActivity with the fade built above, then finishes so that Back does not
            // return to the splash.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.startActivity(WelcomeActivity.this,
                            intent, compat.toBundle());
                    finish();
                }
            },3000);
        }

        // Reached on both branches while the timers are still pending, so location starts without
        // the 3-second wait.
        startBaiDu();
    }

    //开启百度定位
    private void startBaiDu() {
        // 百度定位
        locationService = MyApplication.locationService;
        locationService.registerListener(mListener);
        // The from extra picks the option set. 0, which is also the value when the extra is
        // absent, uses the default client option; 1 uses getOption; any other value makes no
        // setLocationOption call.
        int type = getIntent().getIntExtra("from", 0);

        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }


        //百度地理查询
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);

        // Fixes arrive in mListener, which stops the service after the first accepted one.
        locationService.start();

    }

    /**
     * Only onPageSelected does work; the scroll callbacks are left empty.
     */
    private void PageChange() {
        vp_guidance.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // True on the last page. With two images, selecting position 1 gives size 2 == 1 +
                // 1, so the enter image appears and a tap opens HomeActivity and finishes.
                if(al_img.size()==position+1){
                    iv_guidance.setVisibility(View.VISIBLE);
                    iv_guidance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.startActivity(WelcomeActivity.this,
                                    intent, compat.toBundle());
                            finish();
                        }
                    });
                }
                    //把当前的点设置为false
                llPoint.getChildAt(current_position).setEnabled(false);
                //把下一个设置为true
                llPoint.getChildAt(position).setEnabled(true);

                // Remembered so the next selection can disable this dot. Dot and page order match
                // because both loops walk Images from index 0.
                current_position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initPoint() {
        // Each dot is an 8 dp square, converted to pixels.
        int widthHeight = DensityUtil.Dip2px(this, 8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthHeight, widthHeight);
        for (int i = 0; i < Images.length; i++) {
            ImageView Iv_point = new ImageView(this);
            //给点设置背景
            Iv_point.setBackgroundResource(R.drawable.select_bot);

            // Only the first dot starts enabled, matching the pager's first page and
            // current_position 0.
            if (i == 0) {
                //设置点的状态
                Iv_point.setEnabled(true);
            } else {
                Iv_point.setEnabled(false);
                // This margin is a raw pixel count; unlike the dot size, it does not go through
                // Dip2px.
                params.leftMargin = 8;
            }
            //将创建好的iv_point设置布局
            Iv_point.setLayoutParams(params);
            //将点添加到llPoint中
            llPoint.addView(Iv_point);
        }
    }

    private void initImage() {
        //创建ImageView集合
        al_img = new ArrayList<ImageView>();
        // Each page fills the pager, and FIT_XY stretches the image to those bounds.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < Images.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(Images[i]);
            al_img.add(iv);
        }
        // The adapter gets this same list, which is also what onPageSelected measures to find the
        // last page.
        MyAdapter ma = new MyAdapter(al_img);
        vp_guidance.setAdapter(ma);
    }

    //百度定位
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or a server-error fix is ignored without calling stop, so the service
            // keeps delivering results.
            if (null == location || location.getLocType() == BDLocation.TypeServerError) {
                return;
            }

            l_lat = location.getLatitude();
            L_lon = location.getLongitude();

            Log.e("地理位置----->",l_lat+"-----"+L_lon);

            // Coordinates are saved as text by string concatenation; a latitude of 39.9 is stored
            // as "39.9".
            Global.putLongitude(mContext,L_lon+"");
            Global.putLatitude(mContext,l_lat+"");

            // Stopped after the first accepted fix, so each initview call records a single
            // position.
            locationService.stop();
        }
    };

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址有误或不存在
            }
            double l_Lat = result.getLocation().latitude;
            double l_Lon = result.getLocation().longitude;
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {

            }

        }
    };

    /**
     * Pages are the prebuilt ImageViews. instantiateItem adds the view at position to the
     * container and returns it as the page key, and isViewFromObject matches that key by identity.
     */
    private class MyAdapter extends PagerAdapter {
        ArrayList<ImageView> iv = null;

        public MyAdapter(ArrayList<ImageView> iv) {
            this.iv = iv;
        }

        @Override
        public int getCount() {
            return iv.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //将View添加到容器中
            container.addView(iv.get(position));
            //返回View
            return iv.get(position);
        }
    }


    /// 执行成功一个或者多个权限被授予
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
       // perms holds only the granted entries. With seven requested, initview runs here only when
       // all seven were granted.
       if (perms.size() == permissions.length) initview();// 有被拒绝的，由onPermissionsDenied继续
    }

    /// 执行一个或多个权限被拒绝
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial still proceeds to initview, so the splash never stalls on the permission
        // request.
        initview();
    }
    /// 获取授予结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the results and calls onPermissionsGranted and/or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
