/*
 * Lists the user's rescue orders and deletes the one whose row is clicked. A single list, mDatas,
 * is cleared and refilled in place by the load callback, followed by notifyDataSetChanged. A
 * delete posts the order id, toasts the server's message and, on success, calls initData again so
 * the list matches the server. Without a token, loading is replaced by a login dialog.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.RescueRecyclerAdapter;
import com.syrario.carcarhelp.bean.Rescue;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My rescue orders; an unpaid one can be deleted.
 */
public class RescueActivity extends BaseActivity {
    private static String TAG = "RescueActivity";
    private RecyclerView rcl_rescue;
    private RescueRecyclerAdapter adapter;
    /**
     * The same list object is passed to the adapter at construction. The code only clears and
     * refills it and never assigns a new list.
     */
    private List<Rescue.DataBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue);
        rcl_rescue = (RecyclerView) findViewById(R.id.rcl_rescue);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new RescueRecyclerAdapter(mDatas, this);
        // A GridLayoutManager with a span count of 1 places one item per row, which behaves like a
        // vertical list.
        rcl_rescue.setLayoutManager(new GridLayoutManager(this, 1));
        rcl_rescue.setAdapter(adapter);
        // Every click from the adapter leads to a delete, whatever its type. pos indexes mDatas,
        // so it must match the list the adapter is showing.
        adapter.setItemClickListener(new RescueRecyclerAdapter.ViewClickListener() {
            @Override
            public void onItemClick(int pos, int type) {
                delet(mDatas.get(pos).getId());
            }
        });
        initData();
    }

    /**
     * Read fresh on each call rather than cached, so a login made after the screen opened is used
     * by later requests.
     */
    private String token() {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }

    private void initData() {
        String token = token();
        if (token.equals("")) {
            show();
            return;
        }
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Rescuelist)
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "网络异常" + e.getMessage());
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("error").equals("0")) {
                                // The reply is parsed again with Gson for the typed rows. A null
                                // data field leaves the list empty rather than failing.
                                Rescue info = new Gson().fromJson(response, Rescue.class);
                                mDatas.clear();
                                if (info.getData() != null) {
                                    mDatas.addAll(info.getData());
                                }
                                // Runs even when the result is empty, so rows from an earlier load
                                // disappear.
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the current token without checking it. A null id is sent as an empty string.
     */
    private void delet(String rescueId) {
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Rescuedelete)
                .addParams("token", token())
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("id", rescueId == null ? "" : rescueId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server's "data" text is toasted whatever the outcome. On
                            // success, the list is reloaded from the server instead of removing
                            // the row locally.
                            Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.optString("error").equals("0")) {
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Non-cancellable login prompt. "Login" starts SignActivity but keeps this screen open
     * underneath.
     */
    private void show() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(RescueActivity.this);
        normalDialog.setMessage("是否前往登录？");
        normalDialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getBaseContext(), SignActivity.class));
            }
        });
        normalDialog.setNegativeButton("取消", null);
        normalDialog.setCancelable(false);
        normalDialog.show();
    }
}
