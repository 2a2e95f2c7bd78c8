/*
 * Shows the signed-in user's paid orders in a one-column list, with delete, confirm-receipt and
 * open-detail actions on each row. onViewCreated calls initView, which wires pull-to-refresh, and
 * then initData, which reads the "token" from the "user_info" preferences and either asks the user
 * to log in or posts an order-list request. Each successful response rebuilds the adapter over
 * mDatas and attaches the click listeners. delet and sign post the order number last stored in the
 * static orderSn and call initData again on success. Every callback drops its result once
 * getActivity() returns null.
 */
package com.syrario.carcarhelp.fragment.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.OrderDetailActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.OrderPaidRecyclerAdapter;
import com.syrario.carcarhelp.bean.Paid;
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

//已支付的订单
public class OrderPaidFragment extends Fragment {

    /**
     * Sent as the "pay_status" form field of every list request, as the string "2".
     */
    private static int pay_status = 2;
    private PullToRefreshView mRefreshView;
    private RecyclerView rel_paid;
    /**
     * Static, so it outlives the view and is shared by every instance. Pull-to-refresh sets it
     * back to 1.
     */
    private static int page = 1;
    /**
     * Static and written by a row's delete or confirm click just before delet or sign posts it, so
     * the order number sent is the one from the row clicked last.
     */
    private static String orderSn;
    /**
     * Every successful list response takes the place of the rows held here, and the adapter is
     * built on this same list.
     */
    private List<Paid.DataBean>mDatas = new ArrayList<>();
    private OrderPaidRecyclerAdapter adapter;
    private static String TAG = "OrderPaidFragment";
    /**
     * Holds the raw row list from the latest response; its rows are copied into mDatas, the list
     * the adapter shows.
     */
    private List<Paid.DataBean> mData;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // The layout must contain rel_paid and refreshView, which initView looks up through
       // getView().
       View view  = inflater.inflate(R.layout.paid_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData because the response callback uses rel_paid, which
        // initView assigns. getView() is only non-null after onCreateView has returned, which is
        // why both run here.
        initView();
        initData(page);
    }

    /**
     * The token is read again on each call, so a login made after the dialog is picked up by the
     * next load. With an empty token no request is sent and the login dialog opens instead. The
     * parameter shadows the static page field.
     */
    private void initData(int page) {
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        // Logs only whether a token was found, masking its value as "****".
        Log.e("token","接收到的"+(token.equals("") ? "" : "****"));
        if(token.equals("")){
            show();
        }else{

            // Sends the token, the device value from AppUtils.getImieStatus, pay_status and page
            // as string form fields, for example pay_status "2" and page "1".
            OkHttpUtils.post()
                    .url(Content.BaseUrl + Content.Orderlist)
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getActivity()))
                    .addParams("pay_status",""+pay_status)
                    .addParams("page",""+page)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "网络异常" + e.getMessage());
                            if (getActivity() == null) return;// 页面已不在，丢弃这次的结果
                            Toast.makeText(getActivity(), "网络异常!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            Log.e(TAG, "获取已支付支付订单!" + response);
                            if (getActivity() == null) return;// 页面已不在，丢弃这次的结果
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optString returns "0" for both a numeric 0 and the string "0",
                                // so either counts as success. Any other value, or a missing field
                                // (which gives ""), shows the server's "data" text as a toast and
                                // leaves the list unchanged.
                                if (jsonObject.optString("error").equals("0")) {
                                    // The same response is parsed a second time, with Gson into
                                    // Paid, to get typed rows.
                                    final Paid info = new Gson().fromJson(response, Paid.class);
                                    mData = info.getData();
                                    // Clearing before addAll makes each response replace the rows
                                    // instead of appending to them.
                                    mDatas.clear();
                                    mDatas.addAll(mData);
                                    // A new adapter and a one-column GridLayoutManager are set on
                                    // every successful load, so the listeners below are attached
                                    // again each time.
                                    adapter = new OrderPaidRecyclerAdapter(mDatas,getActivity());
                                    rel_paid.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                    rel_paid.setAdapter(adapter);
                                    adapter.setItemClickListener(new OrderPaidRecyclerAdapter.ViewClickListener() {
                                        @Override
                                        public void onItemClick(int position, int viewtype) {
                                            // orderSn must be set before delet or sign runs,
                                            // because both read the static field instead of taking
                                            // a parameter. Any viewtype other than 1 or 2 does
                                            // nothing.
                                            switch (viewtype){
                                                case 1: //删除订单
                                                    // The position is looked up in mDatas, the list the
                                                    // adapter shows.
                                                    orderSn = mDatas.get(position).getOrder_sn();
                                                delet();
                                                    break;
                                                case 2://确认订单 签收
                                                    orderSn = mDatas.get(position).getOrder_sn();
                                                    sign();
                                                    break;
                                                default:
                                                    break;


                                            }

                                            }

                                        });

                                    // A tap on the row itself opens OrderDetailActivity with that
                                    // row's order number in the "order_sn" extra.
                                    adapter.setItemClickListeners(new OrderPaidRecyclerAdapter.ItemClickListener() {
                                        @Override
                                        public void onItemClicks(int position) {
                                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                            intent.putExtra("order_sn", mDatas.get(position).getOrder_sn());
                                            startActivity(intent);


                                        }
                                    });
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A response that is not valid JSON is only logged, so the list
                                // stays as it was.
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * Posts only the order_sn held in orderSn.
     */
    private void delet() {
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Orderdelete)
                .addParams("order_sn",orderSn)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "网络异常" + e.getMessage());
                        if (getActivity() == null) return;// 页面已不在，丢弃这次的结果
                        Toast.makeText(getActivity(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取未支付订单!" + response);
                        if (getActivity() == null) return;// 页面已不在，丢弃这次的结果
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("error").equals("0")) {
                                Toast.makeText(getActivity(),"订单删除成功！",Toast.LENGTH_SHORT).show();
                                // The reload's callback runs later, so the clear on the next line
                                // still empties the list before the new page comes in.
                                initData(page);
                                 mDatas.clear();
                                adapter.notifyDataSetChanged();

                            } else {
                                // On a failed delete the server's "data" text is shown and the
                                // rows stay as they are.
                                Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Confirms receipt of the order in orderSn. On success it reloads the current page and shows
     * the server's "data" text; like delet, it posts only order_sn.
     */
    private void sign() {
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Orderreceive)
                .addParams("order_sn",orderSn)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "网络异常" + e.getMessage());
                        if (getActivity() == null) return;// 页面已不在，丢弃这次的结果
                        Toast.makeText(getActivity(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取未支付订单!" + response);
                        if (getActivity() == null) return;// 页面已不在，丢弃这次的结果
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("error").equals("0")) {
                                // initData's callback runs later, after the clear two lines below,
                                // and fills mDatas again.
                                initData(page);
                                adapter.notifyDataSetChanged();
                                mDatas.clear();
                                Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void initView() {
        // getView() is only non-null once onCreateView has returned, which is why this method is
        // called from onViewCreated.
        rel_paid = (RecyclerView)getView().findViewById(R.id.rel_paid);
        mRefreshView = (PullToRefreshView) getView().findViewById(R.id.refreshView);
        mRefreshView.setColorSchemeColors(Color.RED, Color.BLUE);
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The token is captured once here, so the refresh listener keeps the value read when the
        // view was created; initData still reads it again on each call.
        final String token = sharedPreferences.getString("token", "");
        mRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a token, requestData hides the spinner after 2000 ms. Without one, the
                // spinner is hidden after the same delay and the initData call below opens the
                // login dialog.
                if (!token.equals("")) {
                    requestData();
                }else if(token.equals("")){
                    mRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                        mRefreshView.setRefreshing(false);

                        }
                    }, 2000);
                }
                // Each pull reloads page 1 in place of the old rows.
                page = 1;
                // Emptying mDatas here drops the old rows from the adapter's list at once, before
                // the reload's callback arrives.
                mDatas.clear();
                initData(page);

            }
        });
    }

    /**
     * Delays 2000 ms, then redraws the list, if one has been loaded, and hides the refresh spinner.
     */
    private void requestData() {
        // Posting to the view runs the Runnable on the UI thread after the delay, whenever the
        // list request happens to return.
        mRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //更新列表
                if (adapter != null) adapter.notifyDataSetChanged();

                mRefreshView.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Because setCancelable(false) is set, the back key does not close the dialog, and one of its
     * two buttons must be chosen. The positive button opens SignActivity; the negative button only
     * closes the dialog.
     */
    private void show(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(getActivity(), SignActivity.class);
                startActivity(intent);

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
