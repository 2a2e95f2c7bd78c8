/*
 * Shows a paged, one-column goods list that can be filtered by category and sorted, with
 * pull-to-refresh and load-more. iniView binds a single ShopsRecyclerAdapter to the growing list
 * mata. initData posts category_id, order, page and type to the goods-list endpoint and appends
 * each successful page to mata. initGory fetches the categories into mData, which the category
 * popup later shows. Picking a category or a sort order sets page back to 1, clears mata and
 * requests again, while load-more raises page by one; num and nums track whether each dropdown is
 * open and drive its arrow icon.
 */
package com.syrario.carcarhelp.activities.shop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.DetailActivity;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.adapter.ShopgoryRecyclerAdapter;
import com.syrario.carcarhelp.adapter.ShopsRecyclerAdapter;
import com.syrario.carcarhelp.bean.Food;
import com.syrario.carcarhelp.bean.Shops;
import com.syrario.carcarhelp.http.Content;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for view clicks, list item taps, refresh/load-more and scroll
 * events, so all of them call back into the methods below on this one instance.
 */
public class ShopFoodActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, LFRecyclerView.LFRecyclerViewListener, LFRecyclerView.LFRecyclerViewScrollChange {
    private static String TAG = "ShopFoodActivity";
    private RelativeLayout gory;
    private RelativeLayout rank;
    private TextView tv_gory;
    private ImageView iv_groy;
    private ImageView iv_rank;
    private TextView tv_rank;
    private TextView titles;
    /**
     * Holds whichever popup was shown last; showpop and showrank each replace it, and datas, data
     * and the sort handlers all dismiss through it.
     */
    private PopupWindow window;
    private LinearLayout layout;
    private ImageView iv_left;
    //定义商品列表
    private LFRecyclerView shop;
    /**
     * Category popup state: 1 means closed (down arrow), 2 means open (up arrow). Each instance
     * starts closed, as its popups do.
     */
    private int num=1;
    /**
     * Sort popup state, kept the same way as num: 1 is closed with a down arrow, 2 is open with an
     * up arrow. The rank popup's dismiss listener sets it back to 1.
     */
    private int nums=1;
    //商品数据集合
    private List<Shops.DataBean> mDatas;
    /**
     * Categories stored by initGory; the field stays null until that request succeeds, and showpop
     * passes it to the category adapter as it stands.
     */
    private List<Food.DataBean> mData;
    //适配器
    private ShopsRecyclerAdapter mShopsRecyclerAdapter;
    private ShopgoryRecyclerAdapter adapter;
    //分类集合
    private RecyclerView gorylist;
    //排序方式
    private TextView moren,pricegao,pricedi,numgao,numdi;
    /**
     * Flipped on every refresh before it is passed to stopRefresh, so starting from false it goes
     * true, false, true across successive refreshes.
     */
    private boolean refreshSuccess;
    //申明一个集合，用于接收网络请求的数据
    private List<Shops.DataBean> mata = new ArrayList<Shops.DataBean>();
    /**
     * Alpha applied to the window while a popup is open; at 1f the window stays fully opaque, the
     * same value onDismiss restores.
     */
    private float bgAlpha = 1f;
    /**
     * Static, so all instances share it; it is sent as the type parameter on each goods-list
     * request.
     */
    private static int type = 2; //默认type参数为2

    //  （默认）order参数为空，price为1表示价格高到低，2表示价格低到高，number为3表示销量高到低，4表示销量低到高
    private String order = "";
    private String category_id = "";
    /**
     * Page sent by initData; onLoadMore adds one, while a refresh and each popup selection set it
     * back to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop1);
        // iniView has to run first, because the callback of initData notifies
        // mShopsRecyclerAdapter, which iniView creates.
        iniView();
        initData(page);
        // The category request runs alongside the first page request, and mData stays null until
        // it answers.
        initGory();
    }
    //获取分类的数据
    private void initGory() {

        OkHttpUtils
                .post()
                .url(Content.BaseUrl + Content.Foodcategory)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG,"==============>网路错误！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "===============>获取数据成功" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only an error field equal to "0" counts as success; optString gives
                            // "" for a missing field, so a missing field, like any other value,
                            // leaves mData unchanged.
                            if( jsonObject.optString("error").equals("0") ){
                                Food info = new Gson().fromJson(response, Food.class);

                                mData = info.getData();
                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    //获取商品列表的数据
    private void initData(int page) {
        Log.e(TAG, "category_id<<<<<<<<<<<<<<<"+category_id);
        Log.e(TAG, "order<<<<<<<<<<<<<<<"+order);

        OkHttpUtils
                .post()
                .url(Content.BaseUrl + Content.Goodslist)
                .addParams("category_id", "" + category_id)
                .addParams("order", "" + order)
                .addParams("page", "" + page)
                .addParams("type", "" + type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG,"==============>网路错误！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "===============>获取数据成功" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Same success rule as the category request; any other error value
                            // leaves mata and the list on screen untouched.
                            if( jsonObject.optString("error").equals("0") ){
                                Shops info = new Gson().fromJson(response, Shops.class);
                                // mDatas keeps only the latest page, while mata collects every
                                // page since the last reset.
                                mDatas = info.getData();

                                //把每次网络请求的数据，添加到存储的集合中
                                mata.addAll(mDatas);

                                // The adapter made in iniView shows mata, so the list keeps its place.
                                mShopsRecyclerAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        }

                });

    }
    //初始化视图
    private void iniView() {
        //返回按钮
        iv_left = (ImageView) findViewById(R.id.iv_left);

        shop = (LFRecyclerView) findViewById(R.id.shop);
        gory = (RelativeLayout) findViewById(R.id.gory);

        rank = (RelativeLayout) findViewById(R.id.rank);
        tv_gory = (TextView) findViewById(R.id.tv_gory);
        iv_groy = (ImageView) findViewById(R.id.iv_groy);
        iv_rank = (ImageView) findViewById(R.id.iv_rank);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        titles = (TextView) findViewById(R.id.titles);
        titles.setText("商品列表");
        tv_gory.setText("分类");
        tv_rank.setText("分类排序");
        iv_rank.setImageResource(R.mipmap.down_arrow_gray_2);
        iv_groy.setImageResource(R.mipmap.down_arrow_gray_2);
        //上拉加载、下拉刷新
        shop.setLoadMore(true);
        shop.setRefresh(true);
        shop.setNoDateShow();
        shop.setAutoLoadMore(true);
        // Item taps, refresh/load-more and scroll changes all go to this activity's own callbacks.
        shop.setOnItemClickListener(this);
        shop.setLFRecyclerViewListener(this);
        shop.setScrollChangeListener(this);
        shop.setItemAnimator(new DefaultItemAnimator());
        // One adapter and layout manager over mata for the screen's life; each response notifies it.
        mShopsRecyclerAdapter = new ShopsRecyclerAdapter(getBaseContext(), mata);
        // A grid with a span count of 1 lays items out like a vertical list.
        shop.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        shop.setAdapter(mShopsRecyclerAdapter);
        iv_left.setOnClickListener(this);
        gory.setOnClickListener(this);
        rank.setOnClickListener(this);

    }

    @Override
    public void onClick(int position) {
        Intent intent =new Intent(getBaseContext(),DetailActivity.class);
        // position indexes mata, the same list the adapter shows, so the tapped item's id is what
        // goes out as detailID.
        intent.putExtra("detailID",mata.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onLongClick(int position) {
        Toast.makeText(this, "Long:" + position, Toast.LENGTH_SHORT).show();
    }

    /**
     *
     * 描述：下拉刷新
     *
     */
    @Override
    public void onRefresh() {
        // The reload runs 2000 ms later, on a Handler tied to the looper of the thread that called
        // onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSuccess=!refreshSuccess;
                // The request starts before mata.clear(); its callback arrives later, so page 1 is
                // appended to the emptied list instead of being wiped.
                initData(page = 1);
                mata.clear();
                shop.stopRefresh(refreshSuccess);
                mShopsRecyclerAdapter.notifyDataSetChanged();
            }
        }, 2000);
    }

    /**
     *
     * 描述：上拉加载更多刷新
     *
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shop.stopLoadMore();
                // The page number grows here; refreshing and changing the filter start again at 1.
                page = page + 1;
                // Example: after the first load page is 1, so the first load-more asks for page 2
                // and appends it to mata below page 1.
                initData(page);
                mShopsRecyclerAdapter.notifyDataSetChanged();
            }
        }, 2000);

    }

    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {

    }
//弹出框的视图
    private void showpop() {
        layout = (LinearLayout) View.inflate(getBaseContext(),R.layout.shop_gory,null);

        // Created as MATCH_PARENT both ways, then the height is changed to WRAP_CONTENT so the
        // dropdown is only as tall as the category list.
        window = new PopupWindow(layout,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        window.setContentView(layout);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // close it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        // Anchored directly under the category bar with no offset.
        window.showAsDropDown(gory, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes, by a selection or by an outside touch, so full
                // alpha is restored and num and the arrow are reset, ready for the next tap to
                // open it again.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                num = 1;
                iv_groy.setImageResource(R.mipmap.down_arrow_gray_2);
            }
        });
        // Applied after showing; with bgAlpha at 1f this leaves the window at full alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        gorylist = (RecyclerView) layout.findViewById(R.id.gory);
        // The popup lists whatever initGory has stored in mData at the moment it opens.
        adapter = new ShopgoryRecyclerAdapter(mData, getBaseContext());
        gorylist.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        gorylist.setAdapter(adapter);
        adapter.setItemClickListener(new ShopgoryRecyclerAdapter.ViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // Example: tapping the third category stores its id in category_id, shows its name
                // in the bar and reloads from page 1, keeping the current order.
                category_id = mData.get(position).getId();
                tv_gory.setText(mData.get(position).getName());
                initData(page = 1);
                mata.clear();
                mShopsRecyclerAdapter.notifyDataSetChanged();
                // Dismissing fires the listener set above, which resets num and the arrow.
                window.dismiss();
            }
        });

    }
//另一个弹出框的视图
    private void showrank() {
        // Same popup setup as showpop, but for the sort choices, anchored under the sort bar and
        // without the WRAP_CONTENT height.
        layout = (LinearLayout) View.inflate(getBaseContext(),R.layout.shop_rank,null);

        window = new PopupWindow(layout,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        window.setContentView(layout);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.showAsDropDown(rank, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                nums=1;
                iv_rank.setImageResource(R.mipmap.down_arrow_gray_2);            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        moren = (TextView) layout.findViewById(R.id.moren);
        pricegao = (TextView) layout.findViewById(R.id.pricegao);
        pricedi= (TextView) layout.findViewById(R.id.pricedi);
        numgao = (TextView) layout.findViewById(R.id.numgao);
        numdi = (TextView) layout.findViewById(R.id.numdi);
        // The five sort choices are routed to onClick(View), which maps each one to an order
        // value.
        numdi.setOnClickListener(this);
        numgao.setOnClickListener(this);
        pricedi.setOnClickListener(this);
        pricegao.setOnClickListener(this);
        moren.setOnClickListener(this);

    }
    //点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            //分类排序的点击事件
            case R.id.rank:
                // Flips the sort dropdown between closed (1) and open (2), and datas then opens or
                // closes the popup to match.
                if(nums==1){
                    nums = 2;
                    iv_rank.setImageResource(R.mipmap.up_arrow_gray_1);
                }else if(nums==2){
                    nums=1;
                    iv_rank.setImageResource(R.mipmap.down_arrow_gray_2);
                }
                datas();
                break;
            //商品分类
            case R.id.gory:
                // Same toggle for the category dropdown, with data opening or closing it.
                if(num==1){
                    num = 2;
                    iv_groy.setImageResource(R.mipmap.up_arrow_gray_1);
                }else if(num==2){
                    num=1;
                    iv_groy.setImageResource(R.mipmap.down_arrow_gray_2);
                }
                data();
                break;
            //默认分类的点击事件
            case R.id.moren:
                // The default sort sends an empty order; the bar's label is copied from the tapped
                // option's text.
                order = "";
                tv_rank.setText(moren.getText().toString().trim());
                initData(page = 1);
                mata.clear();
                mShopsRecyclerAdapter.notifyDataSetChanged();
                window.dismiss();
                break;
            //价格由高到低
            case R.id.pricegao:
                // Every sort option follows the same steps: set order, restart at page 1, clear
                // the shown list, close the popup. category_id is kept as it is.
                order = "1";
                initData(page = 1);
                tv_rank.setText(pricegao.getText().toString().trim());
                mata.clear();
                mShopsRecyclerAdapter.notifyDataSetChanged();
                window.dismiss();
                break;
            //价格由低到高
            case R.id.pricedi:
                order = "2";
                tv_rank.setText(pricedi.getText().toString().trim());
                initData(page = 1);
                mata.clear();
                mShopsRecyclerAdapter.notifyDataSetChanged();
                window.dismiss();
                break;
            //销量由高到低
            case R.id.numgao:
                order = "3";
                tv_rank.setText(numgao.getText().toString().trim());
                initData(page = 1);
                mata.clear();
                mShopsRecyclerAdapter.notifyDataSetChanged();
                window.dismiss();
                break;
            //销量由低到高
            case R.id.numdi:
                order = "4";
                tv_rank.setText(numdi.getText().toString().trim());
                initData(page = 1);
                mata.clear();
                mShopsRecyclerAdapter.notifyDataSetChanged();
                window.dismiss();
                break;
            default:
                break;

        }
    }
    //调用show函数
    private void datas() {
        // A close tap dismisses whichever popup window currently holds.
        if(nums==1){
            window.dismiss();
        }else if(nums==2){
            showrank();
        }
    }

    private void data() {
        // Closing the category dropdown this way also clears category_id but makes no request, so
        // the cleared filter only takes effect with the next load.
        if(num==1){
            category_id = "";
            window.dismiss();
        }else if(num==2){
            showpop();
        }

    }

}
