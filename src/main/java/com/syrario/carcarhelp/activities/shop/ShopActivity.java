/*
 * Shows a two-column grid of goods for the category id passed in the launching intent, loading it
 * page by page from the server with a chosen sort order. initData posts the category, page, order
 * and type, then parses a successful answer with Gson into Shops. Page 1 replaces the shared mData
 * list and later pages are appended to it, and a new adapter over that list is installed after
 * each answer. Pull-to-refresh and each sort choice restart at page 1, while load-more asks for
 * the next page. Tapping the rank header opens or closes a popup of five sort choices, and the num
 * field is kept in step by onClick, datas and the popup's dismiss listener.
 */
package com.syrario.carcarhelp.activities.shop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.ClassifyActivity;
import com.syrario.carcarhelp.activities.DetailActivity;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.adapter.ShopspRecyclerAdapter;
import com.syrario.carcarhelp.bean.Shops;
import com.syrario.carcarhelp.http.Content;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.OnItemClickListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

    public class ShopActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
       private static String TAG="ShopActivity";
       private int num=1;
        private SmartRefreshLayout smart;
        private RecyclerView shop;
        private ImageView iv_left;
        private ImageView iv_rank;
        private TextView tv_gory;
        private TextView tv_rank;
        private RelativeLayout rank;
        private TextView moren;
        private TextView pricedi;
        private TextView pricegao;
        private TextView numdi;
        private TextView numgao;
        private TextView titles;
        private LinearLayout layout;
        private PopupWindow window;
        /**
         * Items from the latest answer only, before they are appended to mData.
         */
        private List<Shops.DataBean> mDatas;
        /**
         * Accumulated list across pages; every adapter built here wraps this same list, so
         * clearing it empties whichever adapter is shown.
         */
        private List<Shops.DataBean> mData=new ArrayList<>();
        /**
         * Page to request next, reset to 1 by refresh and by every sort choice.
         */
        private int page=1;
        /**
         * Window alpha applied while the sort popup is open; at 1f the activity keeps full
         * opacity.
         */
        private float bgAlpha = 1f;
        private boolean b;
        private String category_id;
        /**
         * Sent as the order parameter: "" for the default choice, "1" to "4" for the other four
         * choices in onClick.
         */
        private String order="";
        private ShopspRecyclerAdapter mShopsRecyclerAdapter;
        /**
         * mData size before the latest page was appended, used to scroll back to where the user
         * was.
         */
        private int last_time_size;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shop);
            iniView();
        }

        /**
         * Re-reads the category id from the intent on every call, so an empty id skips the request
         * and nothing changes.
         */
        private void initData(final int page) {
            category_id = getIntent().getStringExtra("id");
            if (!category_id.equals("")) {
                OkHttpUtils.post()
                        .url(Content.BaseUrl + Content.Goodslist)
                        .addParams("child_id", category_id + "")
                        .addParams("page", page + "")
                        .addParams("order", order)
                        .addParams("type", "1")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e(TAG, "==============>网路错误！");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e(TAG, "===============>获取数据成功" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // optString yields "" when there is no error field, so such an
                                    // answer falls to the toast branch like any nonzero error.
                                    if (jsonObject.optString("error").equals("0")) {
                                        Shops info = new Gson().fromJson(response, Shops.class);
                                        mDatas=info.getData();
                                        // Uses the page argument captured for this request, not
                                        // the field, so a refresh answer clears the list even if
                                        // page has moved on since.
                                        if(page==1){
                                            mData.clear();
                                        }
                                        // Example: 20 items already shown and page 2 brings 10
                                        // more, so last_time_size is 20 and mData grows to 30.
                                        last_time_size = mData.size();
                                        mData.addAll(mDatas);
                                        // Replacing the field makes later notifyDataSetChanged
                                        // calls reach the adapter now attached to the grid.
                                        mShopsRecyclerAdapter = new ShopspRecyclerAdapter(getBaseContext(),mData);
                                        shop.setLayoutManager(new GridLayoutManager(getBaseContext(), 2));
                                        shop.setAdapter(mShopsRecyclerAdapter);
                                        // Items tapped through the adapter open the detail screen
                                        // with request code 1, unlike onClick(int), which starts
                                        // it without a result.
                                        mShopsRecyclerAdapter.setOnClickItem(new ShopspRecyclerAdapter.OnClickItem() {
                                            @Override
                                            public void onClickItem(Shops.DataBean dataBean) {
                                                Intent intent = new Intent(ShopActivity.this,DetailActivity.class);
                                                intent.putExtra("detailID",dataBean.getId());
                                                startActivityForResult(intent,1);
                                            }
                                        });
                                        setlodingmore(page == 1);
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

        private void setlodingmore(boolean firstPage) {
            if (!firstPage) {
                Log.e(TAG, "last_time_size=" + last_time_size);
                // Continuing the example, this scrolls to position 19, the last item of the
                // earlier pages, because the grid was rebuilt with a new adapter.
                shop.scrollToPosition(last_time_size-1);
            }
        }

        private void iniView() {
            iv_left = (ImageView) findViewById(R.id.iv_left);
            iv_rank = (ImageView) findViewById(R.id.iv_rank);
            tv_rank = (TextView) findViewById(R.id.tv_rank);
            rank = (RelativeLayout) findViewById(R.id.rank);
            tv_rank.setText("分类排序");
            iv_rank.setImageResource(R.mipmap.down_arrow_gray_2);
            shop = (RecyclerView) findViewById(R.id.shop1op);
            // Over the same mData, so a sort picked before the first answer has an adapter to notify.
            mShopsRecyclerAdapter = new ShopspRecyclerAdapter(getBaseContext(),mData);
            initData(page);
            shop.setItemAnimator(new DefaultItemAnimator());
            rank.setOnClickListener(this);
            iv_left.setOnClickListener(this);
            smart = (SmartRefreshLayout) findViewById(R.id.smart);
             smart.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
                 @Override
                 public void onLoadmore(RefreshLayout refreshlayout) {
                     // Closes the load-more indicator after 2000 ms whether or not the request has
                     // answered by then.
                     smart.finishLoadmore(2000);
                     // Example: after the first screen page is 1, so the first load-more asks for
                     // page 2.
                     page++;
                     initData(page);
                 }
                 @Override
                 public void onRefresh(RefreshLayout refreshlayout) {
                     smart.finishRefresh(2000);
                     // The assignment resets the field and passes 1, so the answer clears mData
                     // before filling it.
                     initData(page = 1);
                 }
             });
        }
        @Override
        public void onClick(int position) {
            Intent intent=new Intent(getBaseContext(),DetailActivity.class);
            intent.putExtra("detailID",mData.get(position).getId());
            startActivity(intent);
        }

        @Override
        public void onLongClick(int po) {
            // Only shows the long-pressed position in a toast.
            Toast.makeText(this, "Long:" + po,
                    Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
               case R.id.iv_left:
                    Intent intent=new Intent(getBaseContext(),ClassifyActivity.class);
                    startActivity(intent);
                    // Closing this screen means back from the category screen does not return to
                    // this list.
                    finish();
                    break;
                case R.id.rank:
                    // toggles the sort popup: 1 = closed, 2 = open
                    if(num==1){
                        num=2;
                        iv_rank.setImageResource(R.mipmap.up_arrow_gray_1);
                    }else if(num==2){
                        num=1;
                        iv_rank.setImageResource(R.mipmap.down_arrow_gray_2);
                    }
                    // Called after num has been flipped, so datas sees the new state.
                    datas();
                    break;
                // Each sort choice starts the page-1 request first, then empties the list at once
                // so old results vanish before the reordered ones arrive.
                case R.id.moren:
                    order="";
                    tv_rank.setText(moren.getText().toString().trim());
                    initData(page = 1);
                    mData.clear();
                    mShopsRecyclerAdapter.notifyDataSetChanged();
                    // Dismissing runs the popup's dismiss listener, which resets num and the
                    // arrow.
                    window.dismiss();
                    break;
                case R.id.pricegao:
                    order="1";
                    initData(page = 1);
                    tv_rank.setText(pricegao.getText().toString().trim());
                    mData.clear();
                    mShopsRecyclerAdapter.notifyDataSetChanged();
                    window.dismiss();
                    break;
                case R.id.pricedi:
                    order="2";
                    tv_rank.setText(pricedi.getText().toString().trim());
                    initData(page = 1);
                    mData.clear();
                    mShopsRecyclerAdapter.notifyDataSetChanged();
                    window.dismiss();
                    break;
                case R.id.numgao:
                    order="3";
                    tv_rank.setText(numgao.getText().toString().trim());
                    initData(page = 1);
                    mData.clear();
                    mShopsRecyclerAdapter.notifyDataSetChanged();
                    window.dismiss();
                    break;
                case R.id.numdi:
                    order="4";
                    tv_rank.setText(numdi.getText().toString().trim());
                    initData(page = 1);
                    mData.clear();
                    mShopsRecyclerAdapter.notifyDataSetChanged();
                    window.dismiss();
                    break;
                default:
                    break;
            }
        }
        private void datas(){
          if(num==1){
              // initData reads the id from the intent again, so this empty value is replaced on
              // the next fetch.
              category_id="";
              window.dismiss();
          }else if(num==2) {
              showrank();
          }
         }
        private void showrank(){
            // A new popup and new option views are built on every opening, which is why the
            // listeners are bound again at the end.
            layout= (LinearLayout) View.inflate(getBaseContext(),R.layout.shop_rank,null);
            window=new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setContentView(layout);
            window.setTouchable(true);
            window.setFocusable(true);
            // A background drawable together with outside touch lets a tap outside the popup
            // dismiss it.
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setOutsideTouchable(true);
            // Anchored under the rank header with no offset.
            window.showAsDropDown(rank,0,0);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full opacity after the value set when the popup opened.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                    num=1;
                    iv_rank.setImageResource(R.mipmap.down_arrow_gray_2);
                }
            });
            // Applies bgAlpha to the activity window while the popup is open.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha =bgAlpha;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            // The options are looked up in the popup's layout rather than the activity, and
            // onClick tells them apart by view id.
            moren= (TextView) layout.findViewById(R.id.moren);
            pricegao= (TextView) layout.findViewById(R.id.pricegao);
            pricedi= (TextView) layout.findViewById(R.id.pricedi);
            numgao= (TextView) layout.findViewById(R.id.numgao);
            numdi= (TextView) layout.findViewById(R.id.numdi);
            numdi.setOnClickListener(this);
            numgao.setOnClickListener(this);
            pricedi.setOnClickListener(this);
            pricegao.setOnClickListener(this);
            moren.setOnClickListener(this);
        }
    }
