/*
 * Lists a shop's goods in a two-column grid, with a sort popup, a category link and a keyword
 * search. onViewCreated binds the views, reads category_id and category_name from the "user_info"
 * preferences and calls initData. initData posts Utils.getShop_id(), nav_id "1", the category and
 * the current orderBy, then rebuilds the adapter over mData. Picking an option in the popup from
 * showrank sets orderBy and reloads. A search posts through getDatas and opens ShopSerchActivity
 * with the raw response when anything matches. Reply callbacks return early once getContext() is
 * null.
 */
package com.syrario.carcarhelp.fragment.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.ClassifyActivity1;
import com.syrario.carcarhelp.activities.DetailActivity;
import com.syrario.carcarhelp.activities.shop.ShopSerchActivity;
import com.syrario.carcarhelp.adapter.ShopRecyclerAdapter;
import com.syrario.carcarhelp.bean.ShopBean;
import com.syrario.carcarhelp.bean.ShopSerchInfo;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.service.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityFrangment extends Fragment implements View.OnClickListener {
    private static String id;
    private ShopRecyclerAdapter adapter;
    private static String TAG = "CommodityFrangment";
    private RecyclerView rcl_commodity,gorylist;
    private EditText serch_edit;
    private LinearLayout L_price,L_classfy,layout;
    private TextView T_price,T_classfy,tv_gory,tv_rank;
    /**
     * Holds the goods from the latest response, sorted by price when orderBy is empty. Item clicks
     * look up positions here, which match mData because mData is copied from this list in the same
     * order.
     */
    private List<ShopBean.DataBean.GoodsBean>mDatas;
    static int page = 1;
    
     /**
      * Backs the adapter. initData replaces it with each response.
      */
     private List<ShopBean.DataBean.GoodsBean> mData = new ArrayList<>();
     public String category_id="";
    public String category_name="";
     public String orderBy = "";
    SharedPreferences sharedPreferences;
      public static String L_name="";
    private static int nums=1;
    public PopupWindow window;
    /**
     * The window alpha applied when the popup opens. It stays 1f in this class, so the activity
     * window stays fully opaque.
     */
    private float bgAlpha=1f;
    private TextView titles,moren,pricegao,pricedi,numgao,numdi;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // A category saved in the preferences before this view opens filters the first load. A
        // missing key gives "", and T_classfy then keeps its text from the layout.
        category_id = sharedPreferences.getString("category_id","");
        category_name =sharedPreferences.getString("category_name","");
        initData(category_id);
        if(!category_name.equals("")){
            T_classfy.setText(category_name);
          }

    }



    /**
     * The parameter shadows the public category_id field; onClick passes that field in.
     */
    private void initData(String category_id) {
        Log.e(TAG, "商品id=================>" + Utils.getShop_id());
        Log.e(TAG, "orderby=================>" + orderBy);
        Log.e(TAG, "category_id=================>" + category_id);
        String nav_id = "1";
        OkHttpUtils.post().
                url(Content.BaseUrl + Content.Shop)
                .addParams("shop_id", Utils.getShop_id())
                .addParams("nav_id", nav_id)
                .addParams("category_id", category_id)
                .addParams("orderby", orderBy)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "获取数据失败" + e.getMessage());
                if (getContext() == null) return; // the fragment was left before the reply
                Toast.makeText(getContext(), "网络异常!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final String response, int id) {
                Log.e(TAG, "获取数据成功!=======>"+111111 + response);
                if (getContext() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("error").equals("0")) {
                        final ShopBean info = new Gson().fromJson(response, ShopBean.class);
                         mDatas = info.getData().getGoods();
                         // With the default order ("") the goods are sorted by price, highest
                         // first; a chosen "orderby" keeps the server's order.
                         if (orderBy.equals("")) Collections.sort(mDatas, new Comparator<ShopBean.DataBean.GoodsBean>() {
                            @Override
                            public int compare(ShopBean.DataBean.GoodsBean o1, ShopBean.DataBean.GoodsBean o2) {
                                // Comparing o2 against o1 gives descending order; for example,
                                // prices 5 and 12 put 12 first.
                                return Double.valueOf(o2.getPrice()).compareTo(Double.valueOf(o1.getPrice()));
                            }
                        });
                        // Copying element by element gives the adapter's list the same order as
                        // mDatas, which keeps click positions in line with the lookups below.
                        mData.clear();
                        for (ShopBean.DataBean.GoodsBean goods : mDatas) {
                            mData.add(goods);
                        }


                        adapter = new ShopRecyclerAdapter(getContext(),mData);
                        // Returning false stops the grid from scrolling vertically by itself.
                        rcl_commodity.setLayoutManager(new GridLayoutManager(getContext(), 2){

                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        rcl_commodity.setAdapter(adapter);
                        adapter.setItemClickListener(new ShopRecyclerAdapter.itemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                // The position indexes mDatas, which has the same order as the
                                // adapter's mData. The goods id goes to DetailActivity as the
                                // "detailID" extra.
                                intent.putExtra("detailID", mDatas.get(position).getId());

                                Log.e(TAG, "商品id=================>" + mDatas.get(position).getId());
                                Log.e(TAG, "店铺=================>" + info.getData().getShop_id());
                                startActivity(intent);
                            }
                        });
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-"0" error shows the server's "data" text, and the current grid
                        // stays as it is.
                        Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        rcl_commodity = (RecyclerView)getView().findViewById(R.id.rcl_commodity);
        L_classfy = (LinearLayout) getView().findViewById(R.id.L_classfy);
        L_price = (LinearLayout) getView().findViewById(R.id.L_price);
        T_classfy = (TextView)getView().findViewById(R.id.T_classfy);
        T_price = (TextView) getView().findViewById(R.id.T_price);
        L_price.setOnClickListener(this);
        L_classfy.setOnClickListener(this);
        serch_edit= (EditText) getView().findViewById(R.id.serch_edit);
        getView().findViewById(R.id.serch_btn).setOnClickListener(this);
        //监听键盘搜索事件
        serch_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean isHandled = false;
                // Only the keyboard's search action is handled. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) serch_edit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getDatas(5, serch_edit.getText().toString());
                    isHandled = true;
                }
                return isHandled;
            }
        });
    }
    //弹出popuwindow   选择排序方式
    private void showrank() {
        // A new layout and PopupWindow are built on every call. The window field points to the
        // latest one, which is the one the sort cases dismiss.
        layout = (LinearLayout) View.inflate(getContext(), R.layout.shop_rank, null);
        window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(layout);// 设置包含的内容
        window.setTouchable(true);// 设置能够触摸
        window.setFocusable(true);
        // A background drawable is set so that setOutsideTouchable lets taps outside the popup
        // close it.
        window.setBackgroundDrawable(new BitmapDrawable());// 设置背景图
        window.setOutsideTouchable(true);// 设置外部能够触摸
        // The popup is anchored directly below the sort bar, L_price, with no offset.
        window.showAsDropDown(L_price,0,0);
        // 1.监听popupwindow关闭事件,进行背景颜色亮度还原
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //还原背景亮度
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
                nums = 1;
            }
        });
        // 2.设置背景亮度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);

        // The sort options are looked up in the popup's layout, not the fragment's, and their
        // clicks go to this fragment's onClick.
        moren = (TextView)layout.findViewById(R.id.moren);
        pricegao= (TextView)layout.findViewById(R.id.pricegao);
        pricedi = (TextView)layout.findViewById(R.id.pricedi);
        numgao = (TextView)layout.findViewById(R.id.numgao);
        numdi = (TextView)layout.findViewById(R.id.numdi);
        numdi.setOnClickListener(this);
        numgao.setOnClickListener(this);
        pricedi.setOnClickListener(this);
        pricegao.setOnClickListener(this);
        moren.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // One handler serves both the fragment's views and the popup's views, chosen by view id.
        switch (view.getId()) {
            case R.id.serch_btn:
                Log.e(TAG, "serch_btn:");
                getDatas(5, serch_edit.getText().toString());
                break;
            case R.id.L_classfy:
                // The category is read from the preferences only in onViewCreated, so nothing here
                // reloads the grid when this activity returns.
                Intent i = new Intent(getContext(),ClassifyActivity1.class);
                startActivity(i);
                break;
            case R.id.L_price:
                showrank();
                break;
            case R.id.moren:
                // Each sort option sets orderBy before initData, because initData reads the
                // field when it builds the request. The window.dismiss() call then runs onDismiss.
                orderBy="";
                T_price.setText(moren.getText().toString().trim());
                initData(category_id);
                window.dismiss();
                break;
            case R.id.pricegao:
                // Each orderBy value goes to the server as the "orderby" field; for example,
                // "price desc" leaves the response in the server's order, because the local sort
                // runs only for "".
                orderBy="price desc";
                initData(category_id);
                T_price.setText(pricegao.getText().toString().trim());
                window.dismiss();
                break;
            case R.id.pricedi:
                orderBy = "price asc";
                T_price.setText(pricedi.getText().toString().trim());
                initData(category_id);
                window.dismiss();
                break;
            case R.id.numgao:
                orderBy="sale_amount desc";
                T_price.setText(numgao.getText().toString().trim());
                initData(category_id);
                window.dismiss();
                break;
            case R.id.numdi:
                orderBy = "sale_amount asc";
                T_price.setText(numdi.getText().toString().trim());
                initData(category_id);
                window.dismiss();
                break;
        }
    }
    /**
     * Posts the keyword with shop_id from Utils.getShop_id() and order "1". key is final so that
     * the callback can pass it on as the "key" extra.
     */
    public void getDatas(int shopid, final String key) {
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Searchgoods)
                .addParams("shop_id", Utils.getShop_id())
                .addParams("keyword", key)
                .addParams("order", 1 + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                        if (getContext() == null) return; // the fragment was left before the reply
                        Toast.makeText(getContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e(TAG, "获取数据成功!" + response);
                        if (getContext() == null) return;
                        try {
                            // The response is parsed only to count matches; ShopSerchActivity
                            // receives the raw response string as "data". A parse failure or a
                            // null data list lands in the catch below, which shows the retry
                            // toast.
                            ShopSerchInfo shopSerchInfo = new Gson().fromJson(response, ShopSerchInfo.class);
                            if (shopSerchInfo != null) {
                                if (shopSerchInfo.getData().size() > 0) {
                                    Intent intent = new Intent(getContext(), ShopSerchActivity.class);
                                    intent.putExtra("data", response);
                                    intent.putExtra("key", key);
                                    intent.putExtra("shop_id", "" + Utils.getShop_id());
                                    startActivity(intent);
                                } else {
                                    // When the search returns no matches, a "not found" toast is
                                    // shown and the fragment stays where it is.
                                    Toast.makeText(getContext(), "未搜索到相关宝贝哦", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "错问题了哦，请稍后重试哦", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
