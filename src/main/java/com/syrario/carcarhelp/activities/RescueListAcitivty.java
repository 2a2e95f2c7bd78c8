/*
 * Shows the rescue services fetched from the server in a grid and opens RescueBusiness for the
 * tapped entry. onCreate binds the views, then init sets up the title bar and the pull-to-refresh
 * view, then initData posts the list request. The response callback parses the list and installs a
 * new adapter plus the item click listener, so the adapter field stays null until the first
 * successful reply. A pull-to-refresh sends the request again and, independently, stops the
 * refresh spinner two seconds later.
 */
package com.syrario.carcarhelp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.adapter.RescueListAdapter;
import com.syrario.carcarhelp.bean.RescueList;
import com.syrario.carcarhelp.http.Content;
import com.google.gson.Gson;
import com.song.refresh_view.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//选择救援厂商页面
public class RescueListAcitivty extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.iv_left)
    ImageView ivLeft;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.gv_rescue)
    GridView gvRescue;
    private static String TAG = "RescueListAcitivty";
    private RescueListAdapter adapter;
    private PullToRefreshView mRefreshView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_list);
        // inject must run before init, because init dereferences ivLeft and tvTitle, which stay
        // null until they are bound here.
        ButterKnife.inject(this);
        init();
        initData();
    }

    /**
     * Posts with no parameters and handles the reply on the callback. Each call builds a fresh
     * adapter rather than updating the existing one, so a refresh replaces the whole grid
     * contents.
     */
    private void initData() {
        //获取救援商家列表
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Getservice)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only logs and toasts; the grid keeps whatever adapter
                        // it already had, or stays empty on the first load.
                        Log.e(TAG, "网络异常" + e.getMessage());
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取救援列表!" + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string when "error" is missing, so such a
                            // reply falls to the else branch and toasts the "data" text.
                            if (jsonObject.optString("error").equals("0")) {
                                Gson gson = new Gson();
                                // info is final so that the click listener below reads the same
                                // list the adapter was built from; the clicked position indexes
                                // that list directly.
                                final RescueList info = gson.fromJson(response, RescueList.class);
                                adapter = new RescueListAdapter(getBaseContext(), info.getData());
                                gvRescue.setAdapter(adapter);
                                gvRescue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        //跳转页面
                                        Intent intent = new Intent(getBaseContext(), RescueBusiness.class);
                                        // The id and name of the tapped entry travel as extras
                                        // under the keys "rescue_id" and "name".
                                        intent.putExtra("rescue_id", info.getData().get(position).getId());
                                        intent.putExtra("name",info.getData().get(position).getName());
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed, with no toast, and
                            // the grid is left unchanged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void init() {
        ivLeft.setOnClickListener(this);
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.zuoxh);
        tvTitle.setText("请选择救援项目");

        // The refresh view is not one of the injected fields, so it is looked up by id here; it
        // must exist in activity_rescue_list or the next line throws.
        mRefreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setColorSchemeColors(Color.RED, Color.BLUE);
        mRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // requestData only schedules the spinner to stop after 2000 ms, and initData's
                // reply may arrive before or after that, so the spinner's end is not tied to the
                // data arriving.
                requestData();
                initData();
            }
        });
    }

    private void requestData() {
        // After the 2000 ms delay the runnable refreshes the current adapter, if any, and always
        // clears the refreshing state.
        mRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 首次加载失败时还没有适配器
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // 刷新完成必须调用此方法停止加载
                mRefreshView.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; it closes the activity.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
