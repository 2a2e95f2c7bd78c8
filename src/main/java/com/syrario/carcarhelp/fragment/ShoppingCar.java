/*
 * Shows the signed-in user's cart as a checkable list, keeps the checked line ids and totals in
 * step with the checks, and sends quantity edits, deletions and checkout to the server. Loads go
 * through initData, which runs on each onResume and pull-to-refresh; a successful reply replaces
 * mDatas, resets the selection and re-attaches the adapter listeners. Check changes from the
 * adapter callback or the title-bar toggle reach allSelect, which rebuilds cartIds, the labels and
 * the stored totals. Edits, deletions and checkout read cartIds or the static cartId and buyNum,
 * and on success reload and clear cartIds.
 */
package com.syrario.carcarhelp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.ClassifyActivity;
import com.syrario.carcarhelp.activities.CounterAllsignActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.ShoppingCarRecyclerAdapter;
import com.syrario.carcarhelp.bean.ShopCar;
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

/**
 * 购物车
 *
 */

public class ShoppingCar extends Fragment implements View.OnClickListener {


    /**
     * ButterKnife.inject in onCreateView fills these seven fields and ButterKnife.reset in
     * onDestroyView nulls them, so they hold views only while the fragment's view exists.
     */
    @InjectView(R.id.iv_left)
    ImageView ivLeft;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.tv_commodity_num)
    TextView tvCommodityNum;
    @InjectView(R.id.tv_settlement_price)
    TextView tvSettlementPrice;
    @InjectView(R.id.bt_settlement)
    Button btSettlement;
    @InjectView(R.id.bt_continue_shopping)
    Button btContinueShopping;
    /**
     * Not injected; onViewCreated looks this up, and mRefreshView too.
     */
    RecyclerView mlvShoppingcar;
    private ShoppingCarRecyclerAdapter madapter;
    /**
     * Lines from the last successful cart reply. It stays null until then, which is why data() and
     * allSelect check for null before looping.
     */
    private List<ShopCar.DataBean> mDatas;
    private PullToRefreshView mRefreshView;
    /**
     * Toggle state of the title-bar button: 1 means every line is checked and the label reads 取消,
     * 2 means not all are and it reads 全选. Being static, it is shared by all instances and
     * outlives view recreation; each successful load sets it to 2.
     */
    private static int num = 1;
    private static String TAG = "ShoppingCar";
    /**
     * totalPrice and totalCount are written and read only by calculateAll, which zeroes both
     * first, so the 0.01 start value never reaches a label.
     */
    private double totalPrice = 0.01;
    private int totalCount = 0;
    /**
     * buyNum and cartId are the quantity and cart id for the next news() call and must be set just
     * before it runs.
     */
    private static int buyNum = 0;
    private static String cartId;
    /**
     * cartIds as text, e.g. [12, 15]; allSelect rebuilds it together with cartIds.
     */
    private static String cartIdsText;
    /**
     * Ids of the checked lines. allSelect swaps in a new list each time, while the request
     * callbacks clear the current list in place; tijiao and delet send nothing while it is empty.
     */
    private List<String> cartIds = new ArrayList<>();
    private int page = 1;
    Intent intent;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, then binds the annotated fields. Each new view also gets a
        // fresh adapter instance.
        View view = inflater.inflate(R.layout.fragment_shoppingcar, null);
        ButterKnife.inject(this, view);
        madapter = new ShoppingCarRecyclerAdapter(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These two views are not among the injected fields, so they are looked up here, once the
        // view exists.
        mlvShoppingcar = (RecyclerView) getView().findViewById(R.id.mlv_shoppingcar111);
        mRefreshView = (PullToRefreshView) getView().findViewById(R.id.refreshView);
        //下拉刷新相关的mRefreshView

        mRefreshView.setColorSchemeColors(Color.RED, Color.BLUE);

        // Read once per view. The refresh listener below keeps using this value, so it sees a
        // later sign-in only after the view is recreated, while initData rereads the preference on
        // every call.
        final String token = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
        // 设置下拉刷新监听事件
        mRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Signed in: requestData ends the spinner after three seconds. Signed out: the
                // spinner ends after two. initData runs in both cases, and with no token it shows
                // the login prompt.
                if (!token.equals("")) {
                    requestData();
                } else if (token.equals("")) {
                    mRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshView.setRefreshing(false);
                        }
                    }, 2000);
                }
                initData();
            }
        });

        // init() uses the injected views, which exist by now because onCreateView ran first.
        init();
    }

    @Override
    public void onResume() {//每次回到本页都重新加载（登录之后）
        super.onResume();
        initData();
    }

    /**
     * Only ends the refresh animation after a delay and empties the selected ids. The reload
     * itself comes from the initData call in the refresh listener.
     */
    private void requestData() {
        //延时三秒后关闭刷新
        mRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cartIds.clear();
                madapter.notifyDataSetChanged();
                mRefreshView.setRefreshing(false);
            }
        }, 3000);
    }

    private void initData() {
        String token = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
        // Only whether the token is empty is logged, never the token itself.
        Log.e(TAG, "token=======>" + (token.equals("") ? "empty" : "set") + "!!!");
        // With no token, the login prompt is shown and no request is sent.
        if (!token.equals("")) {
            OkHttpUtils
                    .post()
                    .url(Content.BaseUrl + Content.Cartlist)
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getContext())).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "获取数据失败" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "获取数据成功!==============>" + response);
                            if (getView() == null) return;// 页面已不在，丢弃这次的结果

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The server signals success with error equal to "0". Any other
                                // value shows the reply's data field as a message.
                                if (jsonObject.optString("error").equals("0")) {
                                    ShopCar info = new Gson().fromJson(response, ShopCar.class);
                                    mDatas = info.getData();
                                    madapter.AddDatas(mDatas);
                                    // The reloaded rows come unticked, so the selected ids, the totals
                                    // and the 全选 toggle start over too.
                                    cartIds.clear();
                                    num = 2;
                                    tvRight.setText("全选");
                                    tvSettlementPrice.setText("￥0.00");
                                    tvCommodityNum.setText("0" + "件");
                                    // The layout manager, adapter, animator and item listener are
                                    // set again on every successful load, replacing those from the
                                    // previous load.
                                    mlvShoppingcar.setLayoutManager(new GridLayoutManager(getContext(), 1));
                                    mlvShoppingcar.setAdapter(madapter);
                                    mlvShoppingcar.setItemAnimator(new DefaultItemAnimator());
                                    madapter.setItemClickListener(new ShoppingCarRecyclerAdapter.itemClickListener() {
                                        @Override
                                        public void onItemClick(int position, int viewtype) {
                                            // viewtype 1 lowers and 2 raises the line's quantity;
                                            // other values do nothing. The listener reads the
                                            // mDatas field at click time, so it indexes the latest
                                            // list.
                                            switch (viewtype){
                                                case 1:
                                                    //减
                                                    cartId = mDatas.get(position).getId();
                                                    buyNum = mDatas.get(position).getBuy_num();
                                                    buyNum--;
                                                    // Example: buy_num 1 gives 0, which is raised back
                                                    // to 1 with a warning, and news() still saves 1.
                                                    // buy_num 3 gives 2.
                                                    if (buyNum <= 0) {
                                                        buyNum = 1;
                                                        Toast.makeText(getContext(), "选购数量不能小于1！", Toast.LENGTH_LONG).show();
                                                    }
                                                    news();
                                                    break;
                                                case 2:
                                                    //加
                                                    cartId = mDatas.get(position).getId();
                                                    buyNum = mDatas.get(position).getBuy_num();
                                                    // No upper limit is checked here: buy_num 5 is sent
                                                    // as 6.
                                                    buyNum++;
                                                    news();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    // The check callback is attached only after mDatas is set,
                                    // because it indexes into that list.
                                    intit();
                                } else {
                                    Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        } else {
            show();
        }


    }

    /**
     * Saves one line's quantity using cartId and buyNum. On success it reloads the cart and drops the
     * selected ids.
     */
    private void news() {

        // Sends only the line id and the new quantity as text, e.g. buy_num 4 goes as "4"; no
        // token or device goes with this request.
        OkHttpUtils
                .post()
                .url(Content.BaseUrl + Content.Cartedit)
                .addParams("cart_id", cartId)
                .addParams("buy_num", buyNum + "").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                        if (getView() == null) return;// 页面已不在，丢弃这次的结果
                        Toast.makeText(getContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取数据成功!==============>" + response);
                        if (getView() == null) return;// 页面已不在，丢弃这次的结果
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("error").equals("0")) {
                                // initData is asynchronous, so the notify below redraws the old
                                // rows. The new rows and a reset selection arrive with that
                                // reload's reply.
                                initData();
                                madapter.notifyDataSetChanged();
                                cartIds.clear();
                            } else {
                                Toast.makeText(getContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });
    }

    private void intit() {


        //全选反选
        madapter.setCallBack(new ShoppingCarRecyclerAdapter.allCheck() {
            @Override
            public void OnCheckListener(boolean isSelected, int position) {
                // Example: three lines with two checked; ticking the third makes allSelect return
                // 3, which equals the size, so num becomes 1 and the label 取消.
                mDatas.get(position).setIscheck(isSelected);
                // allSelect also refreshes the totals, cartIds and stored prefs, using the flags as
                // they stand before the loops below.
                if (allSelect() == mDatas.size()) {//对号
                    num = 1;
                    tvRight.setText("取消");
                } else {
                    num = 2;//没选中的对号
                    tvRight.setText("全选");
                }

                //点击list item 选中
                if (isSelected) {
                    for ( int i = 0; i < mDatas.size(); i++) {
                        if (!mDatas.get(position).ischeck()) {
                            mDatas.get(position).setIscheck(true);
                        }
                    }
                }
                //点击list取消item选中
                else if (allChildSelect(position) == mDatas.size()) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).ischeck()) {
                            mDatas.get(i).setIscheck(false);
                        }
                    }

                }
                // The redraw goes through UpdateRecyclerView because this runs inside an adapter
                // callback.
                UpdateRecyclerView();
            }

            @Override
            public void OnItemCheckListener(boolean isSelected, int parentposition, int chaildposition) {

            }
        });
    }

    //点击刷新
    private void UpdateRecyclerView() {
        // The Handler uses the calling thread's Looper, which is the main thread for these click
        // and check callbacks. Posting defers notifyDataSetChanged until the current callback has
        // returned, so the adapter is not asked to rebind while it is still handling that event.
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                //更新界面
                madapter.notifyDataSetChanged();
            }
        };
        handler.post(r);
    }

    /**
     * Returns how many items are checked. It also rewrites the totals, cartIds, the field cartIdsText and
     * the prefs "price" and "buy_num". All of these are written inside the loop, so an empty list
     * leaves the labels and cartIds as they were.
     */
    private int allSelect() {
        // sum counts checked lines, m adds up their quantities and price1 adds price times
        // quantity.
        int sum = 0;
        int m = 0;
        double price1 = 0;
        List<String> ids = new ArrayList<>();
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).ischeck()) {
                    sum++;
                    // Example: lines (price 12, qty 2, checked) and (price 5, qty 1, unchecked)
                    // give sum 1, m 2 and price1 24.0, shown as "24.0" and "2件", with cartIds
                    // holding only the first line's id.
                    price1 += (mDatas.get(i).getGoods_price() * mDatas.get(i).getBuy_num());
                    m += mDatas.get(i).getBuy_num();
                    String s = mDatas.get(i).getId();
                    Log.e("goodsId", "" + mDatas.get(i).getId());
                    ids.add(s);
                } else if (!mDatas.get(i).ischeck()) {
                }
                cartIdsText = ids.toString();
                cartIds = ids;
                // The price is written as the raw double, e.g. 24.0, without the ￥ prefix that the
                // reset labels use.
                tvSettlementPrice.setText("" + price1);
                tvCommodityNum.setText(m + "件");
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("price", "" + price1);
                editor.putString("buy_num", "" + m);
                // commit writes synchronously, so the stored price and buy_num match the labels
                // once allSelect returns.
                editor.commit();
            }
        } else {
            // The toast shows only when no load has succeeded yet; a loaded but empty list returns
            // 0 without a message.
            Toast.makeText(getActivity(), "b购物车还是空空的，赶紧去购物吧！", Toast.LENGTH_LONG).show();
        }
        return sum;
    }

    private void init() {

        // Sets up the title bar with a delete icon on the left, the cart title, and the 全选 toggle
        // on the right. All four controls are routed to onClick.
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.mipmap.delete);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("购物车");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("全选");
        tvRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        btContinueShopping.setOnClickListener(this);
        btSettlement.setOnClickListener(this);

    }

    //单选
    private int allChildSelect(int position) {
        // Counts checked lines like allSelect but changes no labels, ids or preferences. The
        // position argument does not affect the count.
        int sum = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).ischeck()) {
                sum++;
            }
        }
        return sum;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields. Network replies can arrive after this point, so each callback
        // returns early when getView() is null, before it touches these fields.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                showdelet();
                break;
            case R.id.tv_right:
                //全选
                if (num == 1) {
                    tvRight.setText("全选");
                    num = 2;
                } else if (num == 2) {
                    tvRight.setText("取消");
                    num = 1;
                }
                data();
                break;
            case R.id.bt_settlement:
                //跳转到确认订单界面
                tijiao();

                break;
            case R.id.bt_continue_shopping:
                //跳转到分类页面
                intent = new Intent(getActivity(), ClassifyActivity.class);
                startActivity(intent);

                break;

            default:
                break;
        }
    }

    private void tijiao() {
        String token = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
        Log.e(TAG, "token=======>" + (token.equals("") ? "empty" : "set") + "!!!");
        Log.e(TAG, "device=======>" + AppUtils.getImieStatus(getActivity()) + "!!!");
        Log.e(TAG, "cart_array=======>" + cartIds + "!!!");
        // Checks run in this order: signed out shows the login dialog, an empty selection shows a
        // message, and only then is the settlement request sent.
        if (token.equals("")) {
            denglu();
        } else if (cartIds.size() < 1) {
            Toast.makeText(getContext(), "选择要购买的商品！", Toast.LENGTH_LONG).show();
        } else {
            OkHttpUtils
                    .post()
                    .url(Content.BaseUrl + Content.Cartsettlement)
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getActivity()))
                    .addParams("android_cart", cartIds + "").build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "获取数据失败" + e.getMessage());
                            if (getView() == null) return;// 页面已不在，丢弃这次的结果
                            Toast.makeText(getContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "获取数据成功!==============>" + response);
                            if (getView() == null) return;// 页面已不在，丢弃这次的结果
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString("error").equals("0")) {

                                    // This reload is asynchronous. The steps below must run in
                                    // this order: cartIds is read for the stored goodid and the
                                    // carid extra before it is cleared at the end, otherwise both
                                    // would be "[]".
                                    initData();
                                    Intent intent = new Intent(getActivity(), CounterAllsignActivity.class);

                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("goodid", "" + cartIds.toString());
                                    editor.commit();

                                    intent.putExtra("carid", "" + String.valueOf(cartIds));

                                    startActivity(intent);

                                    // The labels are reset here directly because the selection is
                                    // being dropped.
                                    tvSettlementPrice.setText("￥0.00");
                                    tvCommodityNum.setText("0" + "件");
                                    cartIds.clear();

                                } else {
                                    Toast.makeText(getContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    });
        }
    }

    /**
     * Deletes the selected ids with one request per id. Example: cartIds [12, 15] sends ids[0]=12,
     * then ids[1]=15 in a separate request. Each success reloads the cart and clears cartIds.
     */
    private void delet() {
        String token = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
        Log.e(TAG, "token=======>" + (token.equals("") ? "empty" : "set") + "!!!");
        if (!token.equals("")) {
            // When signed out this method does nothing, unlike tijiao, which shows the login
            // dialog. An empty selection only shows a message.
            if (cartIds.size() < 1) {
                Toast.makeText(getContext(), "选择要删除的商品！", Toast.LENGTH_SHORT).show();
            } else {

                for (int i = 0; i < cartIds.size(); i++) {
                    OkHttpUtils
                            .post()
                            .url(Content.BaseUrl + Content.Cartdel)
                            .addParams("token", token)
                            .addParams("device", AppUtils.getImieStatus(getActivity()))
                            .addParams("ids[" + i + "]", cartIds.get(i) + "").build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.e(TAG, "获取数据失败" + e.getMessage());
                                    if (getView() == null) return;// 页面已不在，丢弃这次的结果
                                    Toast.makeText(getContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e(TAG, "获取数据成功!==============>" + response);
                                    if (getView() == null) return;// 页面已不在，丢弃这次的结果

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.optString("error").equals("0")) {
                                            initData();
                                            madapter.notifyDataSetChanged();
                                            tvSettlementPrice.setText("￥0.00");
                                            tvCommodityNum.setText("0" + "件");
                                            cartIds.clear();

                                        } else {
                                            // Any error value other than "0" shows a network
                                            // message here instead of the server's data text.
                                            Toast.makeText(getContext(), "网络异常！", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            });
                }
            }

        }

    }

    private void data() {
        // mDatas is null until the first successful load.
        if (mDatas == null) {
            Toast.makeText(getContext(), "亲，出问题了哦，请稍后再试哦", Toast.LENGTH_SHORT).show();
        } else {
            // allSelect below rebuilds cartIds and the totals from the new checks.
            if (num == 1) {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (!mDatas.get(i).ischeck()) {
                        mDatas.get(i).setIscheck(true);
                    }
                }

            } else if (mDatas != null) {
                // Clears the checks only when every item is already checked.
                if (allSelect() == mDatas.size()) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).ischeck()) {
                            mDatas.get(i).setIscheck(false);
                        }
                    }
                }
            }
            allSelect();
            UpdateRecyclerView();
        }
    }

    /**
     * totalCount counts checked lines, not quantities. The labels are written only while cartIds is
     * empty.
     */
    private void calculateAll() {
        totalCount = 0;
        totalPrice = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).ischeck()) {
                totalCount += 1;
                // Example: checked lines with quantities 3 and 1 at prices 10 and 4 give
                // totalCount 2 and totalPrice 34.0.
                totalPrice += mDatas.get(i).getBuy_num() * mDatas.get(i).getGoods_price();
            }
        }
        //没有选中的商品时
        if (cartIds.size() < 1) {
            tvSettlementPrice.setText("￥" + totalPrice);
            tvCommodityNum.setText(totalCount + "件");
        }
    }

    private void doCheckAll() {
        // Each flag is written back with its own value, so the checks stay as they are. The method
        // then redraws and recomputes through calculateAll.
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setIscheck(mDatas.get(i).ischeck());
        }
        madapter.notifyDataSetChanged();
        calculateAll();
    }

    private void denglu() {
        // Not cancelable, so only its buttons close it; confirming opens SignActivity. show() is
        // the same prompt without the title and with a different confirm label.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("你还没有登录");
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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

    /**
     * Asks for confirmation before delet() runs; cancelling does nothing.
     */
    private void showdelet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否删除所选商品？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delet();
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

    private void show() {
        // initData shows this prompt whenever no token is stored, so it appears on each resume or
        // refresh while signed out.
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
