// Stand-in for youth Banner 1.x (com.youth.banner.Banner): a looping support ViewPager over images filled by an
// ImageLoader, turned every few seconds (paused while touched), page dots at the bottom, taps to OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /**
     * The delay is fixed at 2000 ms and turning always runs here; the library's Banner defaults to
     * the same delay but lets setDelayTime change it and isAutoPlay(false) turn it off, and this
     * stub has neither setter.
     */
    private static final int DELAY = 2000;
    private static final int LOOPS = 200;

    private final ViewPager pager;
    private final Handler handler = new Handler();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int count; // number of images as of the last start()

    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // near either end of the repeated pages, jump back to the same page in the middle
                int item = pager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 1 && (item < count || item >= count * (LOOPS - 1))) {
                    pager.setCurrentItem(count * (LOOPS / 2) + item % count, false);
                }
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    // Builds the pages from the images set so far and starts turning them.
    public Banner start() {
        count = images.size();
        pager.setAdapter(new Pages());
        if (count > 1) {
            pager.setCurrentItem(count * (LOOPS / 2), false);
        }
        invalidate();
        handler.removeCallbacks(play);
        handler.postDelayed(play, DELAY);
        return this;
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return count <= 1 ? count : count * LOOPS;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % count;
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), images.get(real), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(real);
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    // Page dots centred at the bottom, over the pages.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Dots are painted straight onto the canvas here, in fixed white shades at the bottom
        // centre, while the library shows an indicator whose style and position its setBannerStyle
        // and setIndicatorGravity setters choose.
        if (count <= 1) {
            return;
        }
        float gap = radius * 4;
        float y = getHeight() - radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        int current = pager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == current ? Color.WHITE : 0x88ffffff);
            canvas.drawCircle(x + i * gap, y, radius, dotPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(play);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(play);
            handler.postDelayed(play, DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(play);
        handler.postDelayed(play, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(play);
        super.onDetachedFromWindow();
    }
}
