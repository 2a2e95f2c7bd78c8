package com.syrario.distribution.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the delivery fragments. The view made by createView sits in a StateFrame beside an empty,
 * an error and a progress view, one shown at a time. initView runs once the view is built.
 */
public abstract class BaseFragment extends Fragment implements StateFrame.Host {
    private StateFrame root;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new StateFrame(inflater.getContext(), this);
        View content = createView(inflater, root.content, savedInstanceState);
        root.content.addView(content);
        initView(content);
        return root;
    }

    public void showContentView() {
        root.showContent();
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
}
