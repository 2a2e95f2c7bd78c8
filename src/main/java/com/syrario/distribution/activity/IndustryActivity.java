/*
 * Shows the industry list. onCreate sets up the title bar, a refresh layout and a vertical
 * RecyclerView with an adapter built in IndustryRecyAdapter.HY mode. It then calls initDatas,
 * which posts to the love URL with type "1" and passes the parsed DataBean list to the adapter.
 * The list is loaded once per onCreate.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.LoveInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.adapter.IndustryRecyAdapter;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class IndustryActivity extends BaseActivity {
    private RecyclerView industry_recy;
    private SmartRefreshLayout smart;
    private String TAG="行业列表哦";

    private IndustryRecyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_industry);
        showNoStatusBarContentview();
        MytitleBar titleBar = new MytitleBar(this);
        titleBar.initTitlebar(findViewById(R.id.title_bar), "行业");
        smart=(SmartRefreshLayout)findViewById(R.id.smart);
        // Neither gesture reloads data. Each one only closes its indicator after 2000 ms, so
        // pulling shows the animation without new content.
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                smart.finishLoadmore(2000);
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smart.finishRefresh(2000);
            }
        });
        industry_recy=(RecyclerView)findViewById(R.id.industry_recy);
        industry_recy.setLayoutManager(new LinearLayoutManager(this));
        // The second argument selects the adapter's HY mode for this screen.
        adapter=new IndustryRecyAdapter(this,IndustryRecyAdapter.HY);
        industry_recy.setAdapter(adapter);

        initDatas();
    }


    private void initDatas(){


        // The request carries only the fixed type parameter, so every call asks for the same data.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_get_love)).tag(this)
                .params("type","1")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e(TAG, "onSuccess: "+response.body() );
                LoveInfo loveInfo = MapperUtil.JsonToT(response.body(), LoveInfo.class);
                // A null parse result is ignored. With no onError override, a failed request
                // leaves the list as it was.
                if (loveInfo!=null){
                    List<LoveInfo.DataBean> data=loveInfo.getData();
                    adapter.adddatas(data);

                }
            }
        });

    }
}
