/*
 * Shows the news items under one category and opens a detail screen for the tapped item. The
 * category id arrives in the "pid" intent extra and is posted to the child-list endpoint. A reply
 * whose "error" value is "0" is parsed with Gson into News.DataBean rows, stored in mDatas and
 * shown through a fresh adapter. The click listener reads the same mDatas field and copies the
 * item's thumbnail path, time, title and content into extras for NewsDetailActvity. The back image
 * finishes the activity.
 */
package com.syrario.carcarhelp.activities.news;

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
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.adapter.NewsRecyclerAdapter1;
import com.syrario.carcarhelp.bean.News;
import com.syrario.carcarhelp.http.Content;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "NewsActivity";
    private RecyclerView news;
    private List<News.DataBean> matas = new ArrayList<>();
    /**
     * Rows from the latest successful reply; the click handler indexes into this list, so
     * positions match the adapter built from it.
     */
    private List<News.DataBean> mDatas;
    private ImageView iv_left;
    /**
     * Category id sent as the "pid" request parameter; it is filled from the intent in initView
     * before a request is built.
     */
    private String pid = "";
    private NewsRecyclerAdapter1 adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news1);
        initView();
        initData();
    }

    private void initData() {
        OkHttpUtils.post().url(Content.BaseUrl + Content.newslistchilder)
                .addParams("pid", pid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "获取数据异常=====》" + e.getMessage());
                Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "获取数据成功======》" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("error").equals("0")) {
                        final News info = new Gson().fromJson(response, News.class);
                        mDatas = info.getData();

                        // A new adapter is created for each successful reply, so the shown list is
                        // replaced, not extended.
                        adapter = new NewsRecyclerAdapter1(mDatas, getBaseContext());
                        // A span count of one makes the grid a single-column list.
                        news.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
                        news.setAdapter(adapter);
                        adapter.setItemClickListeners(new NewsRecyclerAdapter1.ItemClickListener() {
                            @Override
                            public void onItemClicks(int position) {
                                Log.e(TAG,"数组位置=============》"+position);
                                Log.e(TAG,"newdata=============》"+mDatas.get(position).getCtime());
                                Log.e(TAG,"newurl=============》"+mDatas.get(position).getThumb());
                                Log.e(TAG,"newtitle=============》"+mDatas.get(position).getTitle());
                                Log.e(TAG,"newcontent=============》"+mDatas.get(position).getContent());
                                // The four extra keys must match the ones NewsDetailActvity reads:
                                // thumb goes out as "newurl" and ctime as "newdata".
                                Intent intent = new Intent(getBaseContext(), NewsDetailActvity.class);
                                intent.putExtra("newurl", mDatas.get(position).getThumb());
                                intent.putExtra("newdata",mDatas.get(position).getCtime());
                                intent.putExtra("newtitle", mDatas.get(position).getTitle());
                                intent.putExtra("newcontent",mDatas.get(position).getContent());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // On a non-zero error the server's "data" field becomes the toast text.
                        Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        // Has to run before the request is built, because pid is read when the parameters are
        // added.
        pid = getIntent().getStringExtra("pid");
        Log.e(TAG, "pid=================>" + pid);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        news = (RecyclerView) findViewById(R.id.news);

        initData();
        iv_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }


}
