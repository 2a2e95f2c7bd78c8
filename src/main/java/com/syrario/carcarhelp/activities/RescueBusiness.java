/*
 * Lists the businesses that offer one rescue item near the stored location, using the "rescue_id"
 * and "name" extras. Loading needs no login. Each successful reply replaces mDatas and installs a
 * new adapter whose button callback dispatches on a type code: 1 requests rescue, 2 opens the
 * dialer, 3 opens a map, 4 opens chat. Rescue and chat need a saved token and otherwise show the
 * login dialog, while calling and navigating work without one.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.im.ChatActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.BusinessRecyclerAdapter;
import com.syrario.carcarhelp.bean.Business;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.syrario.carcarhelp.utils.Global;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Businesses offering one rescue item (extras "rescue_id", "name"). Row actions: ask for rescue,
 * call, navigate, chat with the business.
 */
public class RescueBusiness extends BaseActivity {
    private static String TAG = "RescueBusiness";
    private RecyclerView rcl_business;
    private String rescue_id;
    /**
     * Null until the first successful load, and replaced as a whole on each one. The button
     * callback reads positions from whichever list was set last.
     */
    private List<Business.DataBean> mDatas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_business);
        // May be absent; requests then send an empty string for rescue_id.
        rescue_id = getIntent().getStringExtra("rescue_id");
        String name = getIntent().getStringExtra("name");
        // Without a "name" extra, the layout's own title stays.
        if (name != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(name);
        }
        rcl_business = (RecyclerView) findViewById(R.id.rcl_business);
        rcl_business.setLayoutManager(new GridLayoutManager(this, 1));
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        // Latitude and longitude come from Global, so results depend on the last location stored
        // there.
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Rescuebusiness)
                .addParams("rescue_id", rescue_id == null ? "" : rescue_id)
                .addParams("lat", Global.getLatitude(this))
                .addParams("lng", Global.getLongitude(this))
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
                                // The adapter is built here rather than in onCreate because the
                                // list only exists once a reply arrives. Each load sets a new
                                // adapter.
                                mDatas = new Gson().fromJson(response, Business.class).getData();
                                BusinessRecyclerAdapter adapter = new BusinessRecyclerAdapter(getBaseContext(), mDatas);
                                rcl_business.setAdapter(adapter);
                                adapter.setItemClickListener(new BusinessRecyclerAdapter.ViewClickListener() {
                                    @Override
                                    public void onItemClick(int position, int type) {
                                        Business.DataBean business = mDatas.get(position);
                                        // Any type other than 1 to 4 is ignored.
                                        switch (type) {
                                            case 1://救援
                                                rescue(business.getId());
                                                break;
                                            case 2://呼叫
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in, and the user still has to press call.
                                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + business.getMobile())));
                                                break;
                                            case 3://导航
                                                navigate(business);
                                                break;
                                            case 4://在线客服
                                                chat(business.getHx_username());
                                                break;
                                        }
                                    }
                                });
                                // the adapter needs a row listener; a row tap has nothing more to show
                                adapter.setItemClickListener(new BusinessRecyclerAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                    }
                                });
                            } else {
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private String token() {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }

    //发起救援：当前位置发给所选商家
    private void rescue(String business_id) {
        String token = token();
        if (token.equals("")) {
            show();
            return;
        }
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.rescueadd)
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("rescue_id", rescue_id == null ? "" : rescue_id)
                .addParams("business_id", business_id == null ? "" : business_id)
                .addParams("lat", Global.getLatitude(this))
                .addParams("lng", Global.getLongitude(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Toast.makeText(getBaseContext(), new JSONObject(response).optString("data"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a geo URI that centres on the business and labels it. For example, lat 31.2, lng
     * 121.5 and the name "A B" give geo:31.2,121.5?q=31.2,121.5(A%20B). The resolveActivity check
     * shows a toast instead of starting an intent no app can handle.
     */
    private void navigate(Business.DataBean business) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + business.getLat() + "," + business.getLng() + "?q=" + business.getLat() + "," + business.getLng() + "(" + Uri.encode(business.getName()) + ")"));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(getBaseContext(), "未找到地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a token like rescue. It opens ChatActivity with the business's chat user name as
     * "userId" and the single-chat type.
     */
    private void chat(String hx_username) {
        if (token().equals("")) {
            show();
            return;
        }
        Intent intent = new Intent(getBaseContext(), ChatActivity.class);
        intent.putExtra("userId", hx_username);
        intent.putExtra("chatType", EMMessage.ChatType.Chat);
        startActivity(intent);
    }

    /**
     * Non-cancellable login prompt. "Login" opens SignActivity without closing this screen, so the
     * user comes back to the same list.
     */
    private void show() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(RescueBusiness.this);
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
