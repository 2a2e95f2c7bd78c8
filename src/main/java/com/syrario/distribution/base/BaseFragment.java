package com.syrario.distribution.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Base of the delivery fragments. The view made by createView sits in a frame beside an empty, an
 * error and a progress view, one shown at a time. initView runs once the view is built.
 */
public abstract class BaseFragment extends Fragment {
    private FrameLayout contentFrame;
    private TextView emptyView;
    private TextView errorView;
    private ProgressBar progressView;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        contentFrame = new FrameLayout(inflater.getContext());
        root.addView(contentFrame, matchParent());
        View content = createView(inflater, contentFrame, savedInstanceState);
        contentFrame.addView(content);

        emptyView = stateText(inflater, "暂无数据，点击刷新");
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEmpty();
            }
        });
        root.addView(emptyView, matchParent());

        errorView = stateText(inflater, "");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRetry();
            }
        });
        root.addView(errorView, matchParent());

        progressView = new ProgressBar(inflater.getContext());
        root.addView(progressView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        showContentView();
        initView(content);
        return root;
    }

    public void showContentView() {
        show(contentFrame);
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
     * Tap on the empty view. Subclasses call super and then reload.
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

    private static TextView stateText(LayoutInflater inflater, String text) {
        TextView view = new TextView(inflater.getContext());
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
