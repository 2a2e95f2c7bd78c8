/*
 * Shows a tabbed pager of three order lists whose adapter is attached only after the shared
 * location service delivers a usable fix. onStart takes the location service from the application,
 * registers the listener, picks an option from the "from" extra and starts it. The first fix that
 * is not an exception swaps the progress view for content, attaches the adapter, links tabs and
 * pager, and stores the city and city code in local user data, where the fragments read them for
 * their requests. onStop unregisters and stops the service and re-arms the first-fix flag, so each
 * new start repeats that setup.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syrario.carcarhelp.R;
import com.syrario.distribution.Application.MyApplication;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.LocationService;

import java.util.ArrayList;
import java.util.List;

public class TakeActivity extends BaseActivity {
    private TabLayout take_tab;
    private ViewPager take_viewpager;
    private String[] titles;
    private List<Fragment> fragments;
    /**
     * True until the first usable fix of the current start has been handled; reset in onStop.
     */
    private boolean isfrist=true;
    private LocationService locationService;
    /**
     * Overwritten on every accepted fix and kept from the previous fix when a fix is ignored; also
     * read through the getters.
     */
    public double latitude;
    public double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_take);
        // The progress view stays up until a first fix replaces it with content or an error view.
        showProgressView();
        if (fragments==null){
            fragments = new ArrayList<>();
        }
        // List order fixes each fragment's tab position: index 0, 1 and 2 match titles[0],
        // titles[1] and titles[2].
        fragments.add(new TakeLongFragment());
        fragments.add(new TakeTimeFragment());
        fragments.add(new TakePriceFragment());
        new MytitleBar(this).initTitlebar(findViewById(R.id.title_bar),"接件中心");
        take_tab = findViewById(R.id.take_tab);
        take_viewpager = findViewById(R.id.take_viewpager);
        titles = new String[]{
                "距离排序",
                "时间排序",
                "价格排序"}
                ;
        // The tabs are added while the pager still has no adapter; the adapter is set later,
        // inside the location listener.
        take_tab.addTab(take_tab.newTab().setText(titles[0]));
        take_tab.addTab(take_tab.newTab().setText(titles[1]));
        take_tab.addTab(take_tab.newTab().setText(titles[2]));
        // Links the tab layout to the pager; at this point the pager is empty.
        take_tab.setupWithViewPager(take_viewpager);
    }



    /**
     * Serves the fragments list and the titles array by the same index, so getCount of 3 must keep
     * matching both.
     */
    class ViewpagerAdapter extends FragmentPagerAdapter {
        public ViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private BDLocationListener mListener=new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a server-error fix is dropped here, so latitude and longitude
            // keep their last values.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                latitude = location.getLatitude();
                longitude=location.getLongitude();
                // Runs once per start, on the first fix that is not a network or criteria
                // exception. It attaches the adapter and stores the city and city code that the
                // fragments send as "city" and "city_code" on their first request.
                if (isfrist && location.getLocType() != BDLocation.TypeNetWorkException && location.getLocType() != BDLocation.TypeCriteriaException){
                    showNoStatusBarContentview();
                    take_viewpager.setAdapter(new ViewpagerAdapter(getSupportFragmentManager()));
                    isfrist=false;
                    LocalDataSp.putUserdata(getApplication(),"city",location.getCity());
                    // The city code is stored under the key "takeCode", and the fragments read
                    // that key when sending it as "city_code".
                    LocalDataSp.putUserdata(getApplication(),"takeCode",location.getCityCode());
                    // These two listeners keep tabs and pager in step both ways: a swipe selects
                    // the tab, and a tab tap moves the pager.
                    take_viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(take_tab));
                    take_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            take_viewpager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }
                // GPS, network and offline fixes need nothing more; the two exception types show
                // an error view with a message instead.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    if (location.hasAltitude()) {
                    }
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                } else if (location.getLocType() == BDLocation.TypeServerError){
                    showErrorView("定位失败哦");
                }else if (location.getLocType() == BDLocation.TypeNetWorkException){
                    showErrorView("定位失败哦，请检查网络是否通畅哦");
                }else if (location.getLocType() == BDLocation.TypeCriteriaException){
                    showErrorView("定位失败哦，请重启手机试试哦");
                }
            }
        }
    };



    @Override
    protected void onStart() {
        super.onStart();
        // The service instance belongs to the application object, so registration and start must
        // be undone in onStop.
        locationService = ((MyApplication) getApplication()).locationService;
        locationService.registerListener(mListener);
        // A missing extra reads as 0, which selects the default option; any value other than 0 or
        // 1 leaves the service's current option unchanged.
        int type=getIntent().getIntExtra("from",0);
        if (type==0){
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        }else if (type==1){
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
    }

    @Override
    protected void onStop() {
        // The listener is removed before stopping, so no further fixes reach this activity once it
        // is stopped.
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
        // Re-arming the flag makes the next start attach a new adapter and rewrite the stored city
        // and code.
        isfrist=true;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
