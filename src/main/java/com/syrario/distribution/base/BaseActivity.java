package com.syrario.distribution.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Base of the delivery screens. setContentView puts the layout into a content frame that shares
 * the window with an empty view, an error view and a progress view; the show*View methods show one
 * of the four at a time. Content is shown until a subclass asks for another state.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;

    private FrameLayout root;
    private FrameLayout contentFrame;
    private TextView emptyView;
    private TextView errorView;
    private ProgressBar progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        root = new FrameLayout(this);
        contentFrame = new FrameLayout(this);
        root.addView(contentFrame, matchParent());

        emptyView = stateText("暂无数据，点击刷新");
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEmpty();
            }
        });
        root.addView(emptyView, matchParent());

        errorView = stateText("");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRetry();
            }
        });
        root.addView(errorView, matchParent());

        progressView = new ProgressBar(this);
        root.addView(progressView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        super.setContentView(root);
        showContentView();
    }

    @Override
    public void setContentView(int layoutResID) {
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, matchParent());
    }

    public void showContentView() {
        show(contentFrame);
    }

    /**
     * Content under a translucent status bar; the root keeps its content clear of the bar.
     */
    public void showNoStatusBarContentview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            root.setFitsSystemWindows(true);
            ViewCompat.requestApplyInsets(root);
        }
        showContentView();
    }

    public void showEmptyView() {
        show(emptyView);
    }

    public void showErrorView(String message) {
        errorView.setText((message == null ? "" : message) + "\n点击重试");
        show(errorView);
    }

    public void showProgressView() {
        show(progressView);
    }

    /**
     * Tap on the empty view. Subclasses reload and call super first, which brings the content back
     * so that a reload that finds data is visible.
     */
    public void onClickEmpty() {
        showContentView();
    }

    /**
     * Tap on the error view; see onClickEmpty.
     */
    public void onClickRetry() {
        showContentView();
    }

    private void show(View visible) {
        contentFrame.setVisibility(visible == contentFrame ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(visible == errorView ? View.VISIBLE : View.GONE);
        progressView.setVisibility(visible == progressView ? View.VISIBLE : View.GONE);
    }

    private TextView stateText(String text) {
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(16);
        view.setText(text);
        return view;
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
