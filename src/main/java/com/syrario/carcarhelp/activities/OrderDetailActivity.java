/*
 * Fetches one order, given by the "order_sn" extra, from Content.Orderdetail, and fills the text
 * views and the goods list once. Gson maps the reply onto the nested OrderDetail classes, whose
 * field names must match the JSON keys. The goods reuse the item type of the unpaid list, so the
 * same row adapter can show them. Nothing is reloaded after the first reply.
 */
package com.syrario.carcarhelp.activities;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.syrario.carcarhelp.adapter.OrderNotPaidItemRecyclerAdapter;
import com.syrario.carcarhelp.bean.OderNotPaid;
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
 * One order (extra "order_sn"): status, number, time, receiver, address, goods and total.
 */
public class OrderDetailActivity extends BaseActivity {
    private static String TAG = "OrderDetailActivity";
    private TextView tv_status, tv_order_sn, tv_ctime, tv_ship, tv_address, tv_total;
    private RecyclerView rcl_goods;

    /** Reply of Content.Orderdetail: {"error":"0","data":{order_sn, ctime, total_amount, order_status, ship_name, ship_mobile, address, goods:[...]}}. */
    static class OrderDetail {
        /**
         * Field names are the JSON keys Gson binds to, so renaming one leaves it null without any
         * error. Every value is read as a string, so the total arrives as text.
         */
        DataBean data;

        static class DataBean {
            String order_sn;
            String ctime;
            String total_amount;
            String order_status;
            String ship_name;
            String ship_mobile;
            String address;
            /**
             * Reuses the unpaid list's goods type so that OrderNotPaidItemRecyclerAdapter can
             * display the rows.
             */
            List<OderNotPaid.DataBean.GoodsBean> goods;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_ctime = (TextView) findViewById(R.id.tv_ctime);
        tv_ship = (TextView) findViewById(R.id.tv_ship);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_total = (TextView) findViewById(R.id.tv_total);
        rcl_goods = (RecyclerView) findViewById(R.id.rcl_goods);
        // A one-column grid, which lays out as a plain vertical list.
        rcl_goods.setLayoutManager(new GridLayoutManager(this, 1));
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra is sent as an empty order_sn.
        initData(getIntent().getStringExtra("order_sn"));
    }

    private void initData(String order_sn) {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Orderdetail)
                .addParams("token", sp.getString("token", ""))
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("order_sn", order_sn == null ? "" : order_sn)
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
                                // The reply is parsed twice: org.json checks "error" first, and
                                // Gson builds the typed data only when it is "0".
                                OrderDetail.DataBean d = new Gson().fromJson(response, OrderDetail.class).data;
                                tv_status.setText(status(d.order_status));
                                tv_order_sn.setText("订单号：" + d.order_sn);
                                tv_ctime.setText("下单时间：" + d.ctime);
                                // Name and mobile are joined with two spaces.
                                tv_ship.setText("收货人：" + d.ship_name + "  " + d.ship_mobile);
                                tv_address.setText("收货地址：" + d.address);
                                tv_total.setText("总计：￥" + d.total_amount);
                                if (d.goods != null) {
                                    // The adapter is set only when goods are present; otherwise
                                    // the list stays empty.
                                    rcl_goods.setAdapter(new OrderNotPaidItemRecyclerAdapter(d.goods, OrderDetailActivity.this));
                                }
                            } else {
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // the same labels as the order lists
    private static String status(String s) {
        // Maps order_status codes "1" to "7" to labels; for example, "3" gives the
        // awaiting-shipment label. Null or any other code gives an empty string, which leaves
        // tv_status blank.
        if ("1".equals(s)) return "待支付";
        if ("2".equals(s)) return "已取消";
        if ("3".equals(s)) return "待发货";
        if ("4".equals(s)) return "待收货";
        if ("5".equals(s)) return "已完成";
        if ("6".equals(s)) return "申请退货中";
        if ("7".equals(s)) return "退货完成";
        return "";
    }
}
