// Stand-in for RollViewPager (com.jude.rollviewpager.RollPagerView): a support ViewPager in a FrameLayout that loops
// its LoopPagerAdapter, turns the page every few seconds (paused while touched) and shows a dot hint at the bottom.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Field;

public class RollPagerView extends FrameLayout {

    /**
     * The page turn delay is fixed at 3000 ms here and cannot be changed, unlike RollPagerView,
     * which lets the app set it with setPlayDelay or an XML attribute.
     */
    private static final int DELAY = 3000;

    private final ViewPager pager;
    private final Handler handler = new Handler();
    private LoopPagerAdapter adapter;
    private ColorPointHintView hintView;

    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getRealCount() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, DELAY);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null && adapter.getRealCount() > 0) {
                    hintView.setCurrent(position % adapter.getRealCount());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // near either end of the repeated pages, jump back to the same page in the middle
                if (state == ViewPager.SCROLL_STATE_IDLE && adapter != null) {
                    int real = adapter.getRealCount();
                    int item = pager.getCurrentItem();
                    if (real > 1 && (item < real || item >= adapter.getCount() - real)) {
                        pager.setCurrentItem(middle(real) + item % real, false);
                    }
                }
            }
        });
    }

    private static int middle(int real) {
        return real * (LoopPagerAdapter.LOOPS / 2);
    }

    // Duration of one page change, in ms.
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        int real = adapter.getRealCount();
        if (real > 1) {
            pager.setCurrentItem(middle(real), false);
        }
        if (hintView != null) {
            hintView.initView(real);
        }
        startPlay();
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (adapter != null && adapter.getRealCount() > 0) {
            hintView.initView(adapter.getRealCount());
            hintView.setCurrent(pager.getCurrentItem() % adapter.getRealCount());
        }
    }

    private void startPlay() {
        handler.removeCallbacks(play);
        handler.postDelayed(play, DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(play);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && adapter != null) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(play);
        super.onDetachedFromWindow();
    }
}
