/*
 * Lists the user's orders page by page inside a pull-to-refresh layout: a refresh reloads page 1
 * and a load-more asks for the page after the last one stored. The field page is shared by the
 * listener and the request callback, because initDatas both fetches a page and, on success, writes
 * that page number back into the field. Each result goes to the adapter with a flag that is true
 * only for page 1, so the adapter can tell a fresh first page from a later one.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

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

import java.util.List;

public class MyOrderActivity extends BaseActivity {
    private static final String TAG = "我的订单列表";

    private RecyclerView my_order_recy;
    private TakeRecyAdapter adapter;

    /**
     * Pull-to-refresh container; both of its callbacks lead to initDatas.
     */
    private SmartRefreshLayout smart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_order);
        showNoStatusBarContentview();

        MytitleBar titleBar=new MytitleBar(this);
        titleBar.initTitlebar(findViewById(R.id.title_bar),"我的订单");

        smart=findViewById(R.id.smart);
        smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The indicator is closed after a fixed 2000 ms delay, whether or not the request
                // has answered by then.
                smart.finishLoadmore(2000);
                // The page counter is advanced only when the next page arrives, so a failed
                // request asks for the same page again.
                Log.e(TAG, "onLoadmore: "+(page+1) );
                initDatas(page+1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smart.finishRefresh(2000);
                // The counter is reset before the request, so a load-more right after a refresh
                // counts from page 1.
                page=1;
                initDatas(1);
            }
        });



        // Called before the adapter is assigned; the response callback runs later on the main
        // thread, by which time the adapter is in place.
        initDatas(1);
        adapter=new TakeRecyAdapter(this,0);
        my_order_recy=findViewById(R.id.my_order_recy);
        my_order_recy.setLayoutManager(new LinearLayoutManager(this));
        my_order_recy.setAdapter(adapter);






    }

    /**
     * Number of the last page that came back; starts at 1 to match the first request in onCreate.
     */
    int page=1;
    /**
     * The parameter shadows the field, so inside the callback page means the requested page and
     * the field must be reached through MyOrderActivity.this.
     */
    private void initDatas(int page) {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_get_all_list))
                .params("page",page)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        OrderListInfo baseModel = MapperUtil.JsonToT(response.body(), OrderListInfo.class);
                        if (baseModel != null) {

                            List<OrderListInfo.DataBean> datas = baseModel.getData();
                            // An empty page is stored too: if page 4 comes back empty after page
                            // 3, the field becomes 4 and the next load-more asks for page 5.
                            MyOrderActivity.this.page = page;
                            // Example: a refresh sends page 1 and the flag is true; a load-more
                            // after page 3 sends page 4 and the flag is false.
                            adapter.addDatas(datas,page==1);
                            if (datas.size()==0){
                                Toast.makeText(getApplicationContext(),"已经没有更多数据了哦",Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            // A reply that maps to null shows the Login_t error view instead of
                            // the list.
                            showErrorView(getString(R.string.Login_t));
                        }
                    }

                });
    }
}
