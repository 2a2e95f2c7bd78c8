/*
 * Shows a list of delivery records in a RecyclerView. It loads them with one POST at start and
 * again on pull-to-refresh or on tapping the empty view. The reply is parsed into OrderListInfo
 * and pushed into TakeRecyAdapter. Empty data shows the empty view, and a failed parse shows the
 * error view.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.OrderListInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.adapter.TakeRecyAdapter;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class RecordActivity extends BaseActivity {
    private static final String TAG = "快递员配送记录";
    private SmartRefreshLayout smart;
    private TakeRecyAdapter adapter;
    private RecyclerView rec_recy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_record);
        showNoStatusBarContentview();
        new MytitleBar(this).initTitlebar(findViewById(R.id.title_bar), "配送记录");
        rec_recy = findViewById(R.id.rec_recy);
        rec_recy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TakeRecyAdapter(this, 5);
        rec_recy.setAdapter(adapter);
        smart = findViewById(R.id.smart);
        // Both gestures end their animation after a fixed 2000 ms delay, whatever the request
        // does. Load-more sends no request at all.
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                smart.finishLoadmore(2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smart.finishRefresh(2000);
                // Always page 1, so a refresh passes true to addDatas.
                initData(1);
            }
        });
        initData(1);
    }

    /**
     * page is not sent to the server; it only decides the second argument of addDatas. Every shown
     * caller passes 1, so that argument is always true.
     */
    private void initData(final int page) {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_ship_order_list))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        OrderListInfo orderListInfo = MapperUtil.JsonToT(response.body(), OrderListInfo.class);
                        if (orderListInfo != null) {
                            adapter.addDatas(orderListInfo.getData(), page == 1);
                            // The adapter is updated first, so an empty reply still clears any
                            // older rows, and then the empty view is shown.
                            if (orderListInfo.getData().size() == 0) {
                                showEmptyView();
                            }
                        } else {
                            // Null from the parser, such as for a malformed body, shows the error
                            // view with the Login_t string.
                            showErrorView(getString(R.string.Login_t));
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: ");
                    }
                });
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();

    }

    @Override
    public void onClickEmpty() {
        super.onClickEmpty();
        // Tapping the empty view reloads the first page, while onClickRetry only runs the base
        // behaviour.
        initData(1);
    }
}
