// Stand-in for LFRecyclerView (me.leefeng.lfrecyclerview.LFRecyclerView): a RecyclerView inside the support
// SwipeRefreshLayout, with pull-down refresh, load-more at the bottom, item clicks and an empty-list text.
package me.leefeng.lfrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LFRecyclerView extends SwipeRefreshLayout {

    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface LFRecyclerViewScrollChange {
        void onRecyclerViewScrollChange(View view, int dx, int dy);
    }

    private final RecyclerView recyclerView;
    private LFRecyclerViewListener listener;
    private LFRecyclerViewScrollChange scrollChange;
    private OnItemClickListener itemClickListener;
    private boolean loadMore;
    private boolean autoLoadMore = true;
    private boolean loadingMore;
    private boolean noDataShow;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downY;

    public LFRecyclerView(Context context) {
        this(context, null);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (scrollChange != null) {
                    scrollChange.onRecyclerViewScrollChange(rv, dx, dy);
                }
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = positionAt(e);
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onClick(position);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int position = positionAt(e);
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onLongClick(position);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    private int positionAt(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                invalidate();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                invalidate();
            }
        });
        invalidate();
    }

    public void setRefresh(boolean refresh) {
        setEnabled(refresh);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    // Shows "暂无数据" while the list is empty.
    public void setNoDateShow() {
        noDataShow = true;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setScrollChangeListener(LFRecyclerViewScrollChange scrollChange) {
        this.scrollChange = scrollChange;
    }

    public void stopRefresh(boolean isSuccess) {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    // A pull up with the list at its bottom (or too short to scroll) asks for more.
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
        // With autoLoadMore false, onLoadMore is never called in this stub, unlike the library,
        // which then shows a footer the user taps to load more.
        if (loadMore && autoLoadMore && !loadingMore && !isRefreshing() && listener != null
                && !recyclerView.canScrollVertically(1)) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (noDataShow && (adapter == null || adapter.getItemCount() == 0)) {
            canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }
}
