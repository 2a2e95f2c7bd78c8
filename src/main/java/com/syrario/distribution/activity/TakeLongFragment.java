/*
 * Loads the order list with orderby "1" for the first tab of the order pager. The city and city
 * code come from local user data that the hosting activity writes on its first location fix.
 * initView sets up the list and sends the first request at once. Pull-to-refresh reloads page 1,
 * load-more only closes its indicator, and tapping the empty view resends the request. A reply is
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

public class TakeLongFragment extends BaseFragment {
    private static final String TAG = "距离排序哦";
    private TakeRecyAdapter adapter;
    private RecyclerView take_recy;
    private SmartRefreshLayout smart;
    /**
     * Never changed in this class, so every request built from it asks for page 1.
     */
    int page=1;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_take_long, container, false);
    }

    @Override
    public void initView(View view) {
        showContentView();
        smart=view.findViewById(R.id.smart);
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Ends the load-more animation after 2000 ms; page is not advanced and no request
                // is sent.
                smart.finishLoadmore(2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smart.finishRefresh(2000);
                // Reloads the first page; the indicator closes after 2 s whatever the reply.
                initdata(1);

            }
        });
        take_recy = view.findViewById(R.id.take_recy);
        take_recy.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TakeRecyAdapter(getContext(),4);
        take_recy.setAdapter(adapter);
        // The request goes out when the view is built, not in onStart, so returning to the screen
        // does not reload this tab.
        initdata(page);

    }

    private void initdata(final int page) {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_goods_list))
        .tag(this)
                .params("page",""+page)
                .params("city", LocalDataSp.getUserData(getContext(),"city"))
                .params("city_code", LocalDataSp.getUserData(getContext(),"takeCode"))
                .params("orderby","1")
        .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e(TAG, "onSuccess: "+response.body());
                // A null result from MapperUtil is treated as an unreadable reply and shows the
                // error view.
                OrderListInfo orderListInfo = MapperUtil.JsonToT(response.body(), OrderListInfo.class);
                if (orderListInfo!=null){
                    // page here is the parameter, so page == 1 holds for every call made with the
                    // field's value of 1.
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
        // Retries with the field page, which is still 1.
        initdata(page);
        showProgressView();
    }
}
