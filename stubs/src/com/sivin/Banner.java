// Stand-in for sivin Banner (com.sivin.Banner): a looping support ViewPager over a BannerAdapter's items, turned every
// few seconds (paused while touched), with the item's tips text and page dots along the bottom.
package com.sivin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class Banner extends FrameLayout {

    private static final int DELAY = 3000;
    private static final int LOOPS = 200;

    private final ViewPager pager;
    private final TextView tips;
    private final Handler handler = new Handler();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private BannerAdapter adapter;
    private int count; // real item count as of the last notifiDataHasChanged()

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
        tips = new TextView(context);
        tips.setTextColor(Color.WHITE);
        tips.setShadowLayer(2, 1, 1, Color.BLACK);
        tips.setSingleLine();
        int pad = (int) (radius * 3);
        tips.setPadding(pad, pad, pad, pad);
        addView(tips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTips();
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

    public void setBannerAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    // Rebuilds the pages from the adapter's current data.
    public void notifiDataHasChanged() {
        count = adapter.getCount();
        pager.setAdapter(new Pages());
        if (count > 1) {
            pager.setCurrentItem(count * (LOOPS / 2), false);
        }
        showTips();
        invalidate();
        handler.removeCallbacks(play);
        handler.postDelayed(play, DELAY);
    }

    @SuppressWarnings("unchecked")
    private void showTips() {
        tips.setText("");
        if (count > 0) {
            adapter.bindTips(tips, adapter.getItem(pager.getCurrentItem() % count));
        }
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

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            adapter.bindImage(view, adapter.getItem(position % count));
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    // Page dots at the bottom right, over the pages.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (count <= 1) {
            return;
        }
        float gap = radius * 4;
        float y = getHeight() - radius * 4;
        float x = getWidth() - radius * 4 - gap * (count - 1);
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
