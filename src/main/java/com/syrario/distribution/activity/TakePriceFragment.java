/*
 * Loads the order list with orderby "3" for the third tab of the order pager. The city and city
 * code come from local user data that the hosting activity writes on its first location fix.
 * initView wires the refresh layout and list and sends the first request. Pull-to-refresh and taps
 * on the empty view resend the same request, and load-more only closes its indicator. Unlike the
 * other tab fragments, initdata takes no argument and always reads the page field.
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

public class TakePriceFragment extends BaseFragment {
    private static final String TAG = "价格排序" ;
    private TakeRecyAdapter adapter;
    private RecyclerView take_recy;
    private SmartRefreshLayout smart;
    /**
     * Stays 1, so every request sends page "1" and the adapter flag below is always true.
     */
    int page=1;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_take_price, container, false);
    }

    @Override
    public void initView(View view) {
        showContentView();
        smart=view.findViewById(R.id.smart);
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Closes the load-more indicator after 2000 ms; no further page is requested.
                smart.finishLoadmore(2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator closes on a fixed 2000 ms delay, independent of when the reload
                // below answers.
                smart.finishRefresh(2000);
                initdata();

            }
        });
        take_recy = view.findViewById(R.id.take_recy);
        take_recy.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TakeRecyAdapter(getContext(),4);
        take_recy.setAdapter(adapter);
        // The first load happens when the view is built, so a restart of the screen does not
        // trigger a reload of this tab.
        initdata();
    }

    private void initdata() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_goods_list))
                .tag(this)
                .params("page",""+page)
                .params("city_code", LocalDataSp.getUserData(getContext(),"takeCode"))
                .params("city", LocalDataSp.getUserData(getContext(),"city"))
                .params("orderby","3")
        .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e(TAG, "onSuccess: "+response.body());
                // The reply body is mapped to OrderListInfo; null means the mapping failed and
                // leads to the error view.
                OrderListInfo orderListInfo = MapperUtil.JsonToT(response.body(), OrderListInfo.class);
                if (orderListInfo!=null){
                    // page here is the field, still 1, so the adapter call is always made with
                    // true.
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
        initdata();
        // Progress is shown after the async request is queued; the reply then replaces it with
        // content, empty or error.
        showProgressView();
    }
}
