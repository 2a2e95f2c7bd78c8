// Stand-in for PullToRefreshView (com.song.refresh_view): a pull-down refresh layout, the support SwipeRefreshLayout
// under the library's names.
package com.song.refresh_view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullToRefreshView extends SwipeRefreshLayout {

    // Same single onRefresh() as the support listener, so setOnRefreshListener takes it as is.
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
