/*
 * Shows a two-page registration screen with tabs above a swipeable pager. onCreate inflates the
 * layout, builds the page titles, then wires a TabLayout and a ViewPager to each other so that
 * clicking a tab or swiping a page keeps both in step. The inner adapter creates its two fragments
 * once and hands them out by index, while page titles come from the activity's titles list, which
 * must be filled before the adapter is attached.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {
    private TabLayout login_tab;
    private ViewPager  login_viewpager;
    /**
     * Shared with ViewpagerAdapter.getPageTitle, so its order must match the adapter's fragment
     * order: index 0 titles RegisterFragment and index 1 titles LoginFragment.
     */
    private ArrayList<String> titles;
    String TAG = "注册";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_register);
        showNoStatusBarContentview();
        titles = new ArrayList<>();
        titles.add("快递员注册");
        titles.add("寄件用户注册");

        login_tab = (TabLayout)findViewById(R.id.login_tab);
        login_tab.addTab(login_tab.newTab().setText(titles.get(0)));
        login_tab.addTab(login_tab.newTab().setText(titles.get(1)));
        login_tab.setTabGravity(TabLayout.GRAVITY_FILL);
        login_viewpager = (ViewPager)findViewById(R.id.login_viewpager);
        FragmentPagerAdapter adapter = new ViewpagerAdapter(getSupportFragmentManager());
        login_viewpager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tab strip from the adapter's page titles, so the tabs
        // added above are replaced by tabs carrying the same two titles.
        login_tab.setupWithViewPager(login_viewpager);
        login_viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener
                (login_tab));
        // Makes a tab click move the pager to the matching page; reselecting or leaving a tab does
        // nothing.
        login_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {   //点击事件
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                login_viewpager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {        }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {        }
        });
    }

    /**
     * Takes a View so it fits the click-handler signature; it closes the screen.
     */
    public void finish_ac(View view){
        finish();
    }


    class ViewpagerAdapter extends FragmentPagerAdapter {

        private  List<Fragment> fragments = new ArrayList<Fragment>();

        public ViewpagerAdapter(FragmentManager fm){
            super(fm);




            // Both pages are built once when the adapter is created, and the add order sets each
            // page's position.
            fragments.add(new RegisterFragment());
            fragments.add(new LoginFragment());


        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Only positions 0 and 1 are mapped; any other position returns null, but getCount
            // limits the pager to these two.
            switch (position) {
                case 0:
                    fragment = fragments.get(0);
                    break;
                case 1:
                    fragment = fragments.get(1);
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
