/*
 * Shows a pull-to-refresh list of waiting orders fetched by page from the wait-list endpoint.
 * onStart requests page 1 each time the fragment starts, and a pull-to-refresh asks for page 1
 * again. The reply JSON is mapped to an order-list model and handed to the adapter; a null mapping
 * shows an error view, a failed request shows the empty view, and tapping the empty view retries.
 * Load-more closes its indicator without sending any request.
 */
package com.syrario.distribution.activity;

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

public class TakeFragment extends BaseFragment {
    private static final String TAG = "等待接件" ;
    private View view;
    private RecyclerView main_recy;
    private TakeRecyAdapter adapter;
    private SmartRefreshLayout smart;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fr_take, container, false);
        return view;
    }

    @Override
    public void initView(View view) {
        showContentView();
        smart=view.findViewById(R.id.smart);
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Closes the load-more indicator after a 2000 ms delay; no next page is fetched.
                smart.finishLoadmore(2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator closes after 2000 ms whether or not the reload below has finished.
                smart.finishRefresh(2000);
                initdata(1);

            }
        });
        main_recy = view.findViewById(R.id.main_recy);
        main_recy.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TakeRecyAdapter(getContext(),2);
        main_recy.setAdapter(adapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 on every start, including returns from other screens, on top of any
        // refresh.
        initdata(1);
    }

    private void initdata(final int page) {
        // The request is tagged with this fragment so OkGo can find or cancel it by that tag.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_wait_list))
                .tag(this)
                .params("page",page)
        .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e(TAG, "onSuccess: "+response.body());
                OrderListInfo orderListInfo = MapperUtil.JsonToT(response.body(), OrderListInfo.class);
                if (orderListInfo!=null){
                    List<OrderListInfo.DataBean> data = orderListInfo.getData();
                    // The flag is true only for page 1; every call in this class passes page 1, so
                    // it is always true here.
                    adapter.addDatas(data,page==1);
                    // An empty data list shows the empty view, and its tap handler calls initdata
                    // again.
                    if (data.size()==0)showEmptyView();else showContentView();
                }else showErrorView(getString(R.string.Login_t)  );

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
               // A network or HTTP failure reuses the empty view, so its tap becomes the retry.
               showEmptyView();
            }
        });
    }

    @Override
    public void onClickEmpty() {
        super.onClickEmpty();
        initdata(1);
        // The request runs asynchronously, so the progress view is shown before any reply can
        // replace it.
        showProgressView();
    }
}
