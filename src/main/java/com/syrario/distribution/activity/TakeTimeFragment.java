/*
 * Loads the order list with orderby "2" for the second tab of the order pager. The city and city
 * code come from local user data that the hosting activity writes on its first location fix.
 * initView sets up the refresh layout and list, then requests page 1. Pull-to-refresh and taps on
 * the empty view both call initdata(1), and load-more only closes its indicator. Each reply is
 * mapped to an order-list model, and the view then switches to content, empty or error.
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
import com.syrario.distribution.Datas.LocalDataSp;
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

public class TakeTimeFragment extends BaseFragment {
    private static final String TAG ="时间排序" ;
    private TakeRecyAdapter adapter;
    private RecyclerView take_recy;
    private SmartRefreshLayout smart;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_take_time, container, false);
    }

    @Override
    public void initView(View view) {
        // Shows content first, so the list area is visible while the first request is pending.
        showContentView();
        showContentView();
        smart=view.findViewById(R.id.smart);
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Ends the load-more animation after 2000 ms; no request follows, so only the
                // first page is ever shown.
                smart.finishLoadmore(2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the indicator after 2 s on a timer, whether or not the page 1 reload has
                // answered.
                smart.finishRefresh(2000);
                initdata(1);

            }
        });
        take_recy = view.findViewById(R.id.take_recy);
        take_recy.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TakeRecyAdapter(getContext(),4);
        take_recy.setAdapter(adapter);
        // The initial load runs once per view creation, not on every start.
        initdata(1);
    }

    private void initdata(final int page) {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_goods_list))
                .tag(this)
                .params("city", LocalDataSp.getUserData(getContext(),"city"))
                .params("page",page)
                .params("city_code", LocalDataSp.getUserData(getContext(),"takeCode"))
                .params("orderby","2")
        .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e(TAG, "onSuccess: "+response.body());
                // MapperUtil returns null when the body cannot be mapped, which shows the error
                // view instead of the list.
                OrderListInfo orderListInfo = MapperUtil.JsonToT(response.body(), OrderListInfo.class);
                if (orderListInfo!=null){
                    // Each call in this class passes 1, so page == 1 is always true for this
                    // adapter call.
                    adapter.addDatas(orderListInfo.getData(),page==1);
                    if (orderListInfo.getData().size()==0)showEmptyView();else showContentView();
                }else showErrorView(getString(R.string.Login_t));
            }

            @Override
            public void onError(Response<String> response) {
                // Failure shows the empty view, whose tap retries.
                super.onError(response);
                showEmptyView();
            }
        });
    }

    @Override
    public void onClickEmpty() {
        super.onClickEmpty();
        // Retries page 1, then shows progress until the async reply picks the next view.
        initdata(1);
        showProgressView();
    }
}
