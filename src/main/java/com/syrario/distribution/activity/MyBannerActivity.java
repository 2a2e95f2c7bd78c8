/*
 * Shows two carousels: a Banner fed four image addresses through BannerImageLoader, and a
 * ViewPager whose pages all inflate the same banner_item layout. onStart launches a background
 * thread that increments postion every 2.5 seconds and sends it as a message. The main-thread
 * handler then turns that message's what into the current page. onStop clears autoScroll to end
 * the loop. A near-endless page count keeps each new index inside the page range, and touches on
 * the surrounding container are forwarded to the pager.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.R;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.BannerImageLoader;
import com.syrario.distribution.tools.MyPageTransform;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class MyBannerActivity extends BaseActivity implements OnBannerListener {

    private Banner banner;
    ArrayList<Integer> imgs = new ArrayList<>();
    private RelativeLayout viewpager_container;
    private ViewPager viewPager;
    /**
     * Page index written by the scroll thread and carried to the handler as each message's what.
     */
    int postion=0;
    boolean autoScroll=true;
    /**
     * Created during field setup on the main thread, so handleMessage runs there and
     * setCurrentItem is called on the UI thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(msg.what);
        }
    };
    String TAG="activity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_banner);
        Log.e(TAG, "onCreate: " );
        showNoStatusBarContentview();
        banner=findViewById(R.id.banner);
        banner.setImageLoader(new BannerImageLoader());
        ArrayList<Object> arrayList = new ArrayList<>();
        arrayList.add(Content.onServer("http://img0.imgtn.bdimg.com/it/u=799296502,1868528138&fm=27&gp=0.jpg"));
        arrayList.add(Content.onServer("http://img0.imgtn.bdimg.com/it/u=799296502,1868528138&fm=27&gp=0.jpg"));
        arrayList.add(Content.onServer("http://img0.imgtn.bdimg.com/it/u=799296502,1868528138&fm=27&gp=0.jpg"));
        arrayList.add(Content.onServer("http://img0.imgtn.bdimg.com/it/u=799296502,1868528138&fm=27&gp=0.jpg"));
        banner.setImages(arrayList);
        banner.setOnBannerListener(this);
        banner.start();

        //假数据
        imgs.add(R.drawable.appgg);
        imgs.add(R.drawable.appgg);
        imgs.add(R.drawable.appgg);
        imgs.add(R.drawable.appgg);
        imgs.add(R.drawable.appgg);
        imgs.add(R.drawable.appgg);


        viewpager_container=findViewById(R.id.viewpager_container);
        // Forwards touches on the container to the pager so that swipes outside the pager's own
        // bounds still turn it. viewPager is read only when a touch arrives, after onCreate has
        // assigned it below.
        viewpager_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.onTouchEvent(event);
            }
        });


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //设置ViewPager 缓存页面
        viewPager.setOffscreenPageLimit(3);
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        //设置ViewPager两个item间的距离(25dp)
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  25, display);
        // The margin is in pixels: on a screen with density 2.0 the 25dp above becomes 50 px.
        viewPager.setPageMargin(pageMargin);

        //设置切换动画
        viewPager.setPageTransformer(true, new MyPageTransform());
        MyViewpagerAdapter viewpagerAdapter = new MyViewpagerAdapter();
        viewPager.setAdapter(viewpagerAdapter);
        // Starts at page 0, the same value postion starts from, so the first tick moves to page 1.
        viewPager.setCurrentItem(0);


        //设置切换速度参数
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        // The 1200 value is set on the helper, which initViewPagerScroll then attaches to this
        // pager, so this must run after the pager is found.
        scroller.setScrollDuration(1200);
        scroller.initViewPagerScroll(viewPager);





    }



    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set back to true so the loop runs again when the screen returns after onStop.
        autoScroll=true;
        Log.e(TAG, "onStart: " );
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (autoScroll){
                    try {
                        // postion is raised before the sleep, so the first message, after 2.5
                        // seconds, asks for page 1, then page 2, and so on.
                        postion++;
                        Thread.sleep(2500);
                        // After onStop the flag is checked only once the current sleep ends, so
                        // one more message may still arrive.
                        handler.sendEmptyMessage(postion);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " );
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: " );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the scroll loop at its next check; the thread itself is not interrupted.
        autoScroll=false;
        Log.e(TAG, "onStop: " );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: " );
    }

    class MyViewpagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // A near-endless count lets postion keep growing and still name a valid page.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are never moved or removed when the data set changes.
            return POSITION_UNCHANGED;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page inflates the same banner_item layout with nothing bound, so position is
            // not used. The returned view is the key that isViewFromObject compares by identity.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.banner_item, null);
            container.addView(view);
            return view;
        }
    }



}
