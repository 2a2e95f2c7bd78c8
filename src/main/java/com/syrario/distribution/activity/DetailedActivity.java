/*
 * Shows a list of spending detail records. onCreate builds the title bar, a pull-to-refresh
 * wrapper and a RecyclerView with its adapter, then calls initdata. initdata posts to the
 * money-detail URL and passes the parsed DataBean list to the adapter. Refresh and load-more
 * gestures rerun the same request, and the adapter is the only state the callbacks share.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.MoneyDeatilInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.adapter.DetailedRecyAdapter;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class DetailedActivity extends BaseActivity {
    private RecyclerView detailed_recy;
    private SmartRefreshLayout smart;
    private String TAG="消费明细";

    private DetailedRecyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_detailed);
        showNoStatusBarContentview();
        MytitleBar titleBar = new MytitleBar(this);
        titleBar.initTitlebar(findViewById(R.id.title_bar),"消费明细");
        smart=(SmartRefreshLayout)findViewById(R.id.smart);
        // Both gestures send the same request with no page or offset parameter. Each indicator
        // closes after a fixed 2000 ms delay, not when the response arrives.
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                initdata();
                smart.finishLoadmore(2000);
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initdata();
                smart.finishRefresh(2000);
            }
        });

        detailed_recy=(RecyclerView)findViewById(R.id.detailed_recy);
        // canScrollVertically returns false, so the RecyclerView does not scroll on its own and
        // vertical drags are left to the surrounding layout.
        detailed_recy.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter=new DetailedRecyAdapter(this);
        detailed_recy.setAdapter(adapter);

        // The adapter is set before this first load because the response callback writes straight
        // into it.
        initdata();

    }

    private void initdata(){


        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_money_deatil)).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e(TAG, "onSuccess: " +response.body());
                // A null parse result is skipped, so the list keeps what it already shows. Only
                // onSuccess is overridden, so a failed request changes nothing on screen.
                MoneyDeatilInfo deatilInfo=MapperUtil.JsonToT(response.body(),MoneyDeatilInfo.class);
                if (deatilInfo!=null){
                    List<MoneyDeatilInfo.DataBean> data=deatilInfo.getData();
                    adapter.adddatas(data);
                }
            }
        });
    }
}
