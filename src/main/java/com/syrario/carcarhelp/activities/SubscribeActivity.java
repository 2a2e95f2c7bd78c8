/*
 * Lists the entries returned by Content.UserReslist with type "1" in a RecyclerView, one page per
 * request, with pull-to-refresh. initData needs a token from "user_info" and shows a login dialog
 * when it is empty. Each loaded page is appended to mdats and a new HomeRRRecyclerAdapter is set
 * over the whole list. A pull asks for the next page and, when a token existed at creation, also
 * redraws the adapter and stops the spinner after two seconds.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.HomeRRRecyclerAdapter;
import com.syrario.carcarhelp.bean.Hist;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.google.gson.Gson;
import com.song.refresh_view.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeActivity extends BaseActivity {
    private RecyclerView rcl_yuyue;private static  String TAG = "SubscribeActivity";private PullToRefreshView mRefreshView;
    /**
     * page is the next page to ask for; every screen starts at 1, and it moves on only when a page
     * has loaded.
     */
    private ImageView iv_left;List<Hist.DataBean> mdata;List<Hist.DataBean> mdats = new ArrayList<>();private int page=1;
    HomeRRRecyclerAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snbscribe);
        rcl_yuyue =(RecyclerView) findViewById(R.id.rcl_yuyue);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before mRefreshView is looked up; initData never touches the refresh view, so this
        // order is allowed.
        initData(page);

        mRefreshView = (PullToRefreshView) this.findViewById(R.id.refreshView);
        mRefreshView.setColorSchemeColors(Color.RED, Color.BLUE);
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Captured once in onCreate: logging in later does not change which branch a pull takes,
        // while initData re-reads the token on every call.
        final String token = sp.getString("token", "");
        mRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!token.equals("")) {
                    requestData();
                } else if (token.equals("")) {
                    mRefreshView.postDelayed(new Runnable() {
                        public void run() {
                            mRefreshView.setRefreshing(false);
                        }
                    }, 2000);
                }
                // Every pull asks for the next page not yet loaded, even with no token. In that
                // case initData shows the login prompt instead of loading.
                initData(page);
            }
        });
    }
    /**
     * Does no fetching itself; after 2000 ms it redraws the current adapter and stops the spinner,
     * whether or not the page requested alongside it has arrived.
     */
    private void requestData() {
        mRefreshView.postDelayed(new Runnable() {
            public void run() {
                // the adapter only exists after a successful load
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                mRefreshView.setRefreshing(false);
            }
        }, 2000);

    }

    /**
     * The page parameter shadows the field. Example: the first call asks for 1 and success sets
     * the field to 2, so the next pull asks for 2; if that fails the field stays 2 and the next
     * pull retries it.
     */
    private void initData(int page) {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        Log.e("token:", String.valueOf(!token.equals("")));
        if (token.equals("")) {
            show();
        } else {
            OkHttpUtils
                    .post()
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                    .addParams("page", page+"")
                    .addParams("type", "1")
                    .url(Content.BaseUrl + Content.UserReslist)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            //请求失败
                            Log.e(TAG, "获取数据失败" + e.getMessage());
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            //请求成功
                            Log.e(TAG, "获取数据成功" + response);
                            try {
                                JSONObject jsonObject =new JSONObject(response);
                                if (jsonObject.optString("error").equals("0")) {
                                    Hist info = new Gson().fromJson(response, Hist.class);
                                    mdata = info.getData();
                                    // Appends without checking for repeats, so the same page
                                    // answered twice appears twice.
                                    mdats.addAll(mdata);
                                    SubscribeActivity.this.page = page + 1;
                                    // A new adapter and layout manager are set after every page,
                                    // each built over the full accumulated list.
                                    adapter = new HomeRRRecyclerAdapter(mdats, getBaseContext());
                                    rcl_yuyue.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                                    rcl_yuyue.setAdapter(adapter);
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
    /**
     * Non-cancelable dialog: "登录" starts SignActivity without finishing this screen, and cancel
     * only dismisses it.
     */
    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(getBaseContext(), SignActivity.class);
                startActivity(i);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();
    }
}
