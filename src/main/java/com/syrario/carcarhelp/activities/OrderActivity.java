/*
 * Shows two tabs: unpaid orders, loaded here into a RecyclerView, and paid orders, handled by
 * OrderPaidFragment inside a FrameLayout. Switching tabs only swaps visibility, so the fragment is
 * created once and keeps its state. A successful delete, cancel or Alipay payment reloads the
 * unpaid list. onResume also reloads it whenever that tab is showing.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.WXBean;
import com.syrario.carcarhelp.WXpaydemo;
import com.syrario.carcarhelp.activities.alipay.PayResult;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.OrderNotPaidRecyclerAdapter;
import com.syrario.carcarhelp.bean.OderNotPaid;
import com.syrario.carcarhelp.fragment.order.OrderPaidFragment;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My orders: the unpaid list (delete, pay now, cancel; a tap opens the detail) and the paid list
 * (OrderPaidFragment, added the first time its tab is chosen).
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "OrderActivity";
    private TextView tv_notpaid, tv_paid;
    private RecyclerView rel_notpaid;
    private FrameLayout fl_paid;
    private OrderNotPaidRecyclerAdapter adapter;
    /**
     * Owned here and shared by reference with the adapter. It is always refilled in place (clear,
     * then addAll) so the adapter sees the change, and positions reported by the adapter index
     * into it.
     */
    private List<OderNotPaid.DataBean> mDatas = new ArrayList<>();
    /**
     * Ensures the paid fragment is added only once, on the first tap on the paid tab.
     */
    private boolean paidAdded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        tv_notpaid = (TextView) findViewById(R.id.tv_notpaid);
        tv_paid = (TextView) findViewById(R.id.tv_paid);
        rel_notpaid = (RecyclerView) findViewById(R.id.rel_notpaid);
        fl_paid = (FrameLayout) findViewById(R.id.fl_paid);
        findViewById(R.id.iv_left).setOnClickListener(this);
        tv_notpaid.setOnClickListener(this);
        tv_paid.setOnClickListener(this);

        adapter = new OrderNotPaidRecyclerAdapter(mDatas, this);
        // A one-column grid, which lays out as a plain vertical list.
        rel_notpaid.setLayoutManager(new GridLayoutManager(this, 1));
        rel_notpaid.setAdapter(adapter);
        adapter.setItemClickListener(new OrderNotPaidRecyclerAdapter.ViewClickListener() {
            @Override
            public void onItemClick(int position, int cat) {
                // cat is the button the adapter reports: 1 delete, 2 pay, 3 cancel. Any other
                // value does nothing.
                String order_sn = mDatas.get(position).getOrder_sn();
                switch (cat) {
                    case 1://删除订单
                        orderAction(Content.Orderdelete, order_sn, "订单删除成功！");
                        break;
                    case 2://立即支付
                        choosePay(order_sn);
                        break;
                    case 3://取消订单
                        orderAction(Content.Ordercancel, order_sn, "订单已取消！");
                        break;
                }
            }
        });
        adapter.setItemClickListeners(new OrderNotPaidRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClicks(int position) {
                Intent intent = new Intent(getBaseContext(), OrderDetailActivity.class);
                intent.putExtra("order_sn", mDatas.get(position).getOrder_sn());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reloaded on every return, e.g. after logging in, paying or the detail screen
        if (rel_notpaid.getVisibility() == View.VISIBLE) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_notpaid:
                select(true);
                // Reloads on every tap, even when this tab is already showing.
                initData();
                break;
            case R.id.tv_paid:
                select(false);
                if (!paidAdded) {
                    paidAdded = true;
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_paid, new OrderPaidFragment()).commit();
                }
                break;
        }
    }

    private void select(boolean notPaid) {
        // The chosen tab gets 0xFF2E9E4F and the other gets 0xFF333333. The list and the frame
        // always have opposite visibility.
        tv_notpaid.setTextColor(notPaid ? 0xFF2E9E4F : 0xFF333333);
        tv_paid.setTextColor(notPaid ? 0xFF333333 : 0xFF2E9E4F);
        rel_notpaid.setVisibility(notPaid ? View.VISIBLE : View.GONE);
        fl_paid.setVisibility(notPaid ? View.GONE : View.VISIBLE);
    }

    private String token() {
        // Read on each call, so a login completed in the meantime is picked up.
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }

    //未支付订单
    private void initData() {
        String token = token();
        if (token.equals("")) {
            show();
            return;
        }
        // pay_status "1" with page "1", so only the first page of unpaid orders is fetched.
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Orderlist)
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("pay_status", "1")
                .addParams("page", "1")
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
                                OderNotPaid info = new Gson().fromJson(response, OderNotPaid.class);
                                // The list is replaced only on success. After an error reply or a
                                // network failure, the previous rows stay.
                                mDatas.clear();
                                if (info.getData() != null) {
                                    mDatas.addAll(info.getData());
                                }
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
     * Delete or cancel one order; on success the list is reloaded.
     */
    private void orderAction(String path, String order_sn, final String done) {
        // On an error reply the server's "data" text is shown instead of the done message, and the
        // list is not reloaded.
        OkHttpUtils.post()
                .url(Content.BaseUrl + path)
                .addParams("token", token())
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("order_sn", order_sn)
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
                            if (jsonObject.optString("error").equals("0")) {
                                Toast.makeText(getBaseContext(), done, Toast.LENGTH_SHORT).show();
                                initData();
                            } else {
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void choosePay(final String order_sn) {
        new AlertDialog.Builder(this)
                .setTitle("选择支付方式")
                .setItems(new String[]{"支付宝", "微信"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item index maps to pay_type: tapping Alipay (index 0) gives 1, and
                        // WeChat (index 1) gives 2.
                        pay(order_sn, which + 1);
                    }
                })
                .show();
    }

    /**
     * pay_type 1 Alipay, 2 WeChat, as in CounterAllsignActivity: the server answers the payment
     * data of the order, which goes to the payment SDK.
     */
    private void pay(String order_sn, final int pay_type) {
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Orderpay)
                .addParams("token", token())
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("order_sn", order_sn)
                .addParams("pay_type", pay_type + "")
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
                            if (!jsonObject.optString("error").equals("0")) {
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            } else if (pay_type == 1) {
                                // For Alipay, data is the order string that PayTask.payV2 takes as
                                // it is.
                                alipay(jsonObject.optString("data"));
                            } else {
                                // optString turns a nested "data" object into its JSON text, so
                                // Gson can read it into WXBean whether the server sent an object
                                // or a string.
                                new WXpaydemo(getBaseContext(), new Gson().fromJson(jsonObject.optString("data"), WXBean.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void alipay(final String orderInfo) {
        // Runs on a new thread. The result is posted back with runOnUiThread because toasts and
        // the adapter must be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until Alipay returns
                final Map<String, String> result = new PayTask(OrderActivity.this).payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only result status "9000" counts as success and reloads the list. Any
                        // other status, a cancel included, shows the not-finished toast.
                        if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
                            Toast.makeText(getBaseContext(), "支付成功", Toast.LENGTH_SHORT).show();
                            initData();
                        } else {
                            Toast.makeText(getBaseContext(), "支付未完成", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void show() {
        // Login opens SignActivity on top of this screen; on return, onResume reloads the list.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(OrderActivity.this);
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
