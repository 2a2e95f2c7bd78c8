/*
 * Shows the hobby list. onCreate sets up the title bar, a SmartRefreshLayout and a RecyclerView
 * with an IndustryRecyAdapter in LOVE mode. initdatas then fetches the list once with type 2 and
 * passes the returned DataBean list to the adapter. The refresh and load-more gestures only close
 * their indicators after a delay and fetch nothing, so the list changes only through that first
 * request.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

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

public class LoveListActivity extends BaseActivity {
  private   SmartRefreshLayout smart;
  private RecyclerView love_recy;
  private   IndustryRecyAdapter  adapter;
    private static  final String TAG="爱好列表";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_love_list);
        showNoStatusBarContentview();
        MytitleBar mytitleBar = new MytitleBar(this);
        View view = findViewById(R.id.title_bar);
        mytitleBar.initTitlebar(view,"爱好");
         smart=findViewById(R.id.smart);
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
               // 2000 is the delay in milliseconds before the refresh indicator closes; no data is
               // reloaded.
               smart.finishRefresh(2000);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
               // Load-more behaves the same way: its indicator closes after 2000 ms and no further
               // page is requested.
               smart.finishLoadmore(2000);
            }
        });
         love_recy=findViewById(R.id.love_recy);
         love_recy.setLayoutManager(new LinearLayoutManager(this));
         adapter=new IndustryRecyAdapter(this,IndustryRecyAdapter.LOVE);
         love_recy.setAdapter(adapter);
        // Called after the adapter is attached, so the reply can be handed to it straight away.
        initdatas();
    }

    private void initdatas() {
      OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_get_love))
              .tag(this)
              .params("type", "2" )
              .execute(new StringCallback() {
                  @Override
                  public void onSuccess(Response<String> response) {
                      Log.e(TAG, "onSuccess: "+response.body() );
                      LoveInfo loveInfo = MapperUtil.JsonToT(response.body(), LoveInfo.class);
                      // If the body does not map to a LoveInfo, the list stays empty and the user
                      // sees no message.
                      if (loveInfo!=null){
                         List<LoveInfo.DataBean> data = loveInfo.getData();
                          // The list goes to the adapter that onCreate set on the RecyclerView.
                          adapter.adddatas(data);
                      }
                  }
              });
    }
}
