/*
 * Lists the user's saved addresses so one can be picked. initData either shows a login prompt when
 * no token is stored or fetches the list, builds an adapter and routes taps to select(). select()
 * writes the chosen address into "user_info" and closes the screen. mDatas is assigned in the
 * response callback and read by the tap listener, so a tap indexes the list from the last
 * successful load. The manage button swaps this screen for the full address book.
 */
package com.syrario.carcarhelp.activities.adress;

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
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.SelectAdressRecyclerAdapter;
import com.syrario.carcarhelp.bean.Adress;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择收货地址: a tap stores the address in "user_info" (adressid, adress, Shipname, ShipMobile,
 * read by CounterAllsignActivity) and closes the screen.
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "SelectAddressActivity";
    private RecyclerView rc_selectadress;
    /**
     * Null until a list has loaded; taps cannot arrive before then, because the adapter is
     * attached only after this is assigned.
     */
    private List<Adress.DataBean> mDatas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectaddress);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        findViewById(R.id.gldz).setOnClickListener(this);
        rc_selectadress = (RecyclerView) findViewById(R.id.rc_selectadress);
        // A grid with one column lays the addresses out as a single vertical list.
        rc_selectadress.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        initData();
    }

    private void initData() {
        String token = getSharedPreferences("user_info", MODE_PRIVATE).getString("token", "");
        // Without a token, no request is made and the list stays empty. initData runs only from
        // onCreate, so logging in from the dialog does not refill this list.
        if (token.equals("")) {
            show();
            return;
        }
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Addresslist)
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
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
                            // Only an "error" of "0" is parsed into Adress with Gson; any other
                            // value shows the server's "data" text instead.
                            if (jsonObject.optString("error").equals("0")) {
                                Adress info = new Gson().fromJson(response, Adress.class);
                                mDatas = info.getData();
                                // A fresh adapter is built on each successful reply and replaces
                                // any earlier one.
                                SelectAdressRecyclerAdapter adapter = new SelectAdressRecyclerAdapter(mDatas, getBaseContext());
                                adapter.setItemClickListener(new SelectAdressRecyclerAdapter.onitemClickListener() {
                                    @Override
                                    public void onItemClick(int pos) {
                                        // pos is the row's position in the same list the adapter
                                        // was given.
                                        select(mDatas.get(pos));
                                    }
                                });
                                rc_selectadress.setAdapter(adapter);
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
     * "adress" is the full address as the address book shows it: region followed by the street.
     */
    private void select(Adress.DataBean data) {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("adressid", data.getId());
        // A null region becomes "" so the stored text is just the street; without this check, Java
        // would prefix the street with the text "null".
        edit.putString("adress", (data.getPre_name() == null ? "" : data.getPre_name()) + data.getAddress());
        edit.putString("Shipname", data.getShip_name());
        edit.putString("ShipMobile", data.getShip_mobile());
        // commit() writes before returning, so the selection is saved by the time this screen
        // finishes.
        edit.commit();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.gldz:
                // DeliveryAddressActivity's back arrow starts this screen again, so this one closes.
                Intent intent = new Intent(getBaseContext(), DeliveryAddressActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Offers to log in. The positive button opens SignActivity on top of this screen without
     * closing it, and the negative button only dismisses the dialog.
     */
    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("你还没有登录!");
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getBaseContext(), SignActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Back and outside touches cannot dismiss the dialog; only its two buttons do.
        builder.setCancelable(false);
        builder.show();
    }
}
