package com.syrario.distribution.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of the delivery screens. setContentView puts the layout into the content frame of a
 * StateFrame, which shares the window with an empty view, an error view and a progress view; the
 * show*View methods show one of the four at a time.
 */
public class BaseActivity extends AppCompatActivity implements StateFrame.Host {
    protected Context context;

    private StateFrame root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        root = new StateFrame(this, this);
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResID) {
        root.content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, root.content, true);
    }

    @Override
    public void setContentView(View view) {
        root.content.removeAllViews();
        root.content.addView(view, StateFrame.matchParent());
    }

    public void showContentView() {
        root.showContent();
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
        root.showEmpty();
    }

    public void showErrorView(String message) {
        root.showError(message);
    }

    public void showProgressView() {
        root.showProgress();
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
}
