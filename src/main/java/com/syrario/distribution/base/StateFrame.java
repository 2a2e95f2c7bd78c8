/*
 * Stacks four children in one FrameLayout: the content frame first, then the empty text, the error
 * text and a centred progress bar. Every state change goes through show, which makes exactly one
 * child VISIBLE and sets the other three to GONE, so the states never overlap. The host passed to
 * the constructor receives the two tap callbacks. The content frame is package-visible so the base
 * screens can put their own layouts into it.
 */
package com.syrario.distribution.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The frame of a delivery screen (BaseActivity) or page (BaseFragment): a content frame beside an
 * empty, an error and a progress view, one shown at a time. Taps on the empty and error views go to
 * the host. Content is shown until the host asks for another state.
 */
class StateFrame extends FrameLayout {
    /**
     * BaseActivity and BaseFragment implement this; each reacts to a tap by showing its content
     * again.
     */
    interface Host {
        void onClickEmpty();

        void onClickRetry();
    }

    /**
     * It is added first, so the state views added after it draw above it.
     */
    final FrameLayout content;
    private final TextView emptyView;
    private final TextView errorView;
    private final ProgressBar progressView;

    /**
     * The listeners below keep host for the frame's whole life.
     */
    StateFrame(Context context, final Host host) {
        super(context);
        content = new FrameLayout(context);
        addView(content, matchParent());

        emptyView = stateText("暂无数据，点击刷新");
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onClickEmpty();
            }
        });
        addView(emptyView, matchParent());

        // Starts blank; showError writes its text each time the error state is shown.
        errorView = stateText("");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onClickRetry();
            }
        });
        addView(errorView, matchParent());

        progressView = new ProgressBar(context);
        // Only the progress bar is wrap-content and centred; the other three children fill the
        // frame.
        addView(progressView, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Every child starts VISIBLE, so without this call all four would draw on top of each
        // other.
        showContent();
    }

    void showContent() {
        show(content);
    }

    void showEmpty() {
        show(emptyView);
    }

    void showError(String message) {
        // A null message leaves only the retry line; for example, "timeout" shows "timeout" with
        // the retry prompt on the line below.
        errorView.setText((message == null ? "" : message) + "\n点击重试");
        show(errorView);
    }

    void showProgress() {
        show(progressView);
    }

    private void show(View visible) {
        // The match is by identity, so a view that is none of the four would hide all of them.
        content.setVisibility(visible == content ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(visible == errorView ? View.VISIBLE : View.GONE);
        progressView.setVisibility(visible == progressView ? View.VISIBLE : View.GONE);
    }

    private TextView stateText(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(16);
        view.setText(text);
        return view;
    }

    /**
     * Each call returns a new instance, because a LayoutParams object stays attached to the view
     * it was added with.
     */
    static LayoutParams matchParent() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
