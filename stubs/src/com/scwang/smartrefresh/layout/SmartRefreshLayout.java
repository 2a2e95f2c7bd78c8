// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): pull-down refresh through
// the support SwipeRefreshLayout, load-more when the wrapped list is pulled up or scrolled at its bottom.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private OnRefreshLoadmoreListener listener;
    private boolean loadingMore;
    private View scrollTarget;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, delayed);
    }

    /**
     * Only the busy flag is cleared after the delay, because there is no footer in this stub;
     * SmartRefreshLayout shows a loading footer and closes it here.
     */
    public void finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
            }
        }, delayed);
    }

    // The scrolling view inside the content child (the child itself when it scrolls).
    private View scrollTarget() {
        if (scrollTarget == null && getChildCount() > 0) {
            // the SwipeRefreshLayout's own spinner is child 0, the content comes after it
            View content = getChildAt(getChildCount() - 1);
            scrollTarget = findScrollable(content);
            if (scrollTarget == null) {
                scrollTarget = content;
            }
            if (scrollTarget instanceof RecyclerView) {
                ((RecyclerView) scrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0) {
                            checkLoadMore();
                        }
                    }
                });
            }
        }
        return scrollTarget;
    }

    private static View findScrollable(View v) {
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                || v instanceof NestedScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean canChildScrollUp() {
        View target = scrollTarget();
        return target != null ? target.canScrollVertically(-1) : super.canChildScrollUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollTarget();
    }

    // Watches (without taking) the touches: a pull up with the list at its bottom asks for more.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY - ev.getY() > touchSlop) {
                    checkLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void checkLoadMore() {
        View target = scrollTarget();
        if (listener != null && !loadingMore && !isRefreshing() && target != null
                && !target.canScrollVertically(1)) {
            loadingMore = true;
            listener.onLoadmore(this);
        }
    }
}
