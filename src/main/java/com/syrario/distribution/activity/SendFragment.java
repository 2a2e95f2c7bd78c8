/*
 * Lists the user's shipped orders. Each onStart posts the page number to the ship list URL and
 * passes the parsed list to TakeRecyAdapter, with a flag that is true only for page 1.
 * Pull-to-refresh reloads page 1, while load-more only ends its spinner after 2 s without
 * fetching. A body that does not parse is treated as not logged in and shows an error view whose
 * retry opens LoginActivity; an empty list or a network error shows the empty view, whose click
 * reloads.
 */
package com.syrario.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.OrderListInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.adapter.TakeRecyAdapter;
import com.syrario.distribution.base.BaseFragment;
import com.syrario.distribution.tools.MapperUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class SendFragment extends BaseFragment {
    private static final String TAG = "已经寄出";

    private SmartRefreshLayout smart;

    /**
     * Nothing here changes this from 1, so onStart and the empty-view click always request page 1.
     */
    int page = 1;
    private TakeRecyAdapter adapter;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_send, container, false);
    }

    @Override
    public void initView(View view) {
        showContentView();
        smart = view.findViewById(R.id.smart);
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only closes the load-more indicator after 2000 ms; no further page is requested.
                smart.finishLoadmore(2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator closes after a fixed 2 s, independent of when the page 1 reload
                // below finishes.
                smart.finishRefresh(2000);
               initDatas(1);
            }
        });
        RecyclerView main_recy = view.findViewById(R.id.main_recy);
        main_recy.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TakeRecyAdapter(getContext(),0);
        main_recy.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, so returning to it refreshes the list.
        initDatas(page);
    }

    /**
     * The parameter shadows the field and is final so the callback can read it to decide whether
     * the data replaces or extends the list.
     */
    private void initDatas(final int page) {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_ship_list))
                .tag(this)
                .params("page",""+page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: "+response.body() );
                        OrderListInfo orderListInfo = MapperUtil.JsonToT(response.body(), OrderListInfo.class);
                        if (orderListInfo != null){
                            List<OrderListInfo.DataBean> data = orderListInfo.getData();
                            /**
                             * 添加更新数据
                             */
                            adapter.addDatas(data,page == 1);

                            // Assumes getData returns a non-null list whenever the body parsed.
                            if(data.size() == 0){
                                // 显示空数据
                                showEmptyView();

                            }else{
                                // 显示内容
                                showContentView();
                            }
                        }else {
                            /***
                             * 没有登录显示
                             */
                            showErrorView(getString(R.string.Login_t));

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: "+response.getException());
                        // A network failure shows the empty view rather than the error view, so
                        // tapping it retries the load instead of going to login.
                        showEmptyView();
                    }
                });
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        // The error view is shown only for an unparseable response, which this screen treats as
        // logged out, so retry goes to login.
        startActivity(new Intent(getContext(),LoginActivity.class));
    }

    @Override
    public void onClickEmpty() {
        super.onClickEmpty();
        // Starts the reload first, then switches to the progress view until the callback replaces
        // it.
        initDatas(page);
        showProgressView();
    }
}
