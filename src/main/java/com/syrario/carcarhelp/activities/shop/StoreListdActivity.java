/*
 * Fetches the first page of shops for the stored latitude and longitude and lists them. A tap
 * opens StoreActivity with the shop's id and a "shopsize" of "0". mDatas is set in the response
 * callback and read by the tap listener, so a tapped position indexes the list that was given to
 * the adapter. Only page "1" is ever requested.
 */
package com.syrario.carcarhelp.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.StoreActivity;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.adapter.StoreListRecyclerAdapter;
import com.syrario.carcarhelp.bean.Shop;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.Global;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部店铺: every shop; a tap opens the shop.
 */
public class StoreListdActivity extends BaseActivity {
    private static String TAG = "StoreListdActivity";
    private RecyclerView rcl_storelist;
    /**
     * Starts empty, so a reply without a list still yields an adapter with no rows rather than a
     * null list.
     */
    private List<Shop.DataBean.ListBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storelist);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rcl_storelist = (RecyclerView) findViewById(R.id.rcl_storelist);
        rcl_storelist.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        initData();
    }

    private void initData() {
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Shoplist)
                .addParams("page", "1")
                .addParams("lat", Global.getLatitude(getBaseContext()))
                .addParams("lng", Global.getLongitude(getBaseContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取数据成功!" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("error").equals("0")) {
                                Shop info = new Gson().fromJson(response, Shop.class);
                                // A null "data" or null list keeps the previous (at first empty)
                                // list, and the adapter is still attached.
                                if (info.getData() != null && info.getData().getList() != null) {
                                    mDatas = info.getData().getList();
                                }
                                StoreListRecyclerAdapter adapter = new StoreListRecyclerAdapter(getBaseContext(), mDatas);
                                adapter.setItemClickListener(new StoreListRecyclerAdapter.ViewClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent = new Intent(getBaseContext(), StoreActivity.class);
                                        // position indexes mDatas, the same list the adapter
                                        // displays.
                                        intent.putExtra("shopid", mDatas.get(position).getId());
                                        intent.putExtra("shopsize", "0");
                                        startActivity(intent);
                                    }
                                });
                                rcl_storelist.setAdapter(adapter);
                            } else {
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
