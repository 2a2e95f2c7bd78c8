/*
 * Shows one shop's screen: a header filled from a shop request, plus four fragments in an
 * AutoHeightViewPager that four RelativeLayout tabs switch between. onCreate settles the shop id
 * from the launching intent, builds views, fragments and adapter, then runs initData (header
 * request) and initDatas (pager setup and first tab). The "shopsize" extra, "0" or "1", picks the
 * first tab and also decides what leaving does: "0" starts HomeActivity, "1" only finishes. The
 * header response supplies hx_username, which the message button passes to ChatActivity once a
 * token is saved in the "user_info" preferences.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.im.ChatActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.HomeFragmentAdapter;
import com.syrario.carcarhelp.bean.ShopBean;
import com.syrario.carcarhelp.fragment.store.CommodityFrangment;
import com.syrario.carcarhelp.fragment.store.EvaluateFragment;
import com.syrario.carcarhelp.fragment.store.SalesclerkFragment;
import com.syrario.carcarhelp.fragment.store.TariffFragment;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.service.Utils;
import com.syrario.carcarhelp.utils.AppUtils;
import com.syrario.carcarhelp.view.AutoHeightViewPager;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registered in initView, seven in all, is routed to the single onClick
 * below.
 */
public class StoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels: the selected tab's label is set to green and the other three to "bank".
     */
    private TextView rb_homepage;
    private TextView rb_nearby;
    private TextView rb_mine;
    private TextView rb_shop;
    //FragmentManager
    private FragmentManager manager;
    //viwpager
    private AutoHeightViewPager vp_store;
    //数据源
    private List<Fragment> fragmentList = new ArrayList<>();
    //fragment适配器
    private HomeFragmentAdapter fragmentAdapter;
    private ImageView iv_left;
    private TextView messege;
    private TextView titles;
    private  static  String TAG ="StoreActivity";
    /**
     * id is static, so it is shared by every StoreActivity instance and keeps its value after this
     * one finishes; it is only written when the intent has no "name" extra.
     */
    private ImageView store;public static String url = "";public static String id = "";
    /**
     * shopid is static and is overwritten by each header response whose data has a name.
     */
    private TextView tv_yuding; private static  String shopid ="";
    /**
     * Strips under the four tabs; the selected tab's strip is green, the rest white, in the same
     * order as the rb_ labels.
     */
    private View shangpin;private View jiage;private View dianyuan;private View pingjia;
    private RelativeLayout home;private RelativeLayout near;private RelativeLayout mine;private RelativeLayout shop;
    /**
     * Re-read from the "shopsize" extra wherever it is used, so this default is replaced on each
     * read.
     */
    public  String shopsize="0";
    /**
     * hx_username stays null until this shop's header has loaded.
     */
    private static String namess="ss";private String hx_username;
    private String token ="";
    Intent intent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = getSupportFragmentManager();
        setContentView(R.layout.store);
        // namess is static and is overwritten here, becoming null when the intent has no "name"
        // extra.
        namess = getIntent().getStringExtra("name");
        Log.e(TAG, "==========>" + namess);
        // With a "name" extra the shop id already passed to Utils is kept; otherwise the "shopid"
        // extra is stored. This must precede initData, which sends Utils.getShop_id() as shop_id.
        if (namess!=null){
            Log.e(TAG, "===========?" + Utils.getShop_id());
        }else if (namess == null){
            id = getIntent().getStringExtra("shopid");
            Log.e(TAG, "===========?" + id);
            Utils.setShop_id(id);
        }
        // Order matters: views must exist before initDatas styles them and before the header
        // callback writes to them, and the fragment list must be filled before the adapter is
        // built from it.
        initView();
        initFragmetList();
        fragmentAdapter = new HomeFragmentAdapter(manager,fragmentList);
        initData();initDatas();
    }
    /**
     * Attaches the page listener and adapter, then picks the opening tab from "shopsize": "0"
     * opens page 0 with the first tab styled, "1" opens page 2 with the third. Any other value
     * leaves the pager on page 0 with no tab styled.
     */
    private void initDatas() {
        //设置viewPage的滑动事件
        vp_store.addOnPageChangeListener(new ViewPagetOnPagerChangedLisenter());
        //设置适配器
        vp_store.setAdapter(fragmentAdapter);
        shopsize=getIntent().getStringExtra("shopsize");
        Log.e(TAG, "============>"+shopsize );
        if (shopsize.equals("0")){
            vp_store.setCurrentItem(0);
            //更新选项卡选中状态
            updateBottomLinearLayoutSelect(true,false,false,false);
            rb_homepage.setTextColor(getResources().getColor(R.color.green));
            rb_nearby.setTextColor(getResources().getColor(R.color.bank));
            rb_mine.setTextColor(getResources().getColor(R.color.bank));
            rb_shop.setTextColor(getResources().getColor(R.color.bank));
            shangpin.setBackgroundColor(getResources().getColor(R.color.green));
            jiage.setBackgroundColor(getResources().getColor(R.color.white));
            dianyuan.setBackgroundColor(getResources().getColor(R.color.white));
            pingjia.setBackgroundColor(getResources().getColor(R.color.white));
        }else if (shopsize.equals("1")){
            vp_store.setCurrentItem(2);
            //更新选项卡选中状态
            updateBottomLinearLayoutSelect(false,false,true,false);
            rb_homepage.setTextColor(getResources().getColor(R.color.bank));
            rb_nearby.setTextColor(getResources().getColor(R.color.bank));
            rb_mine.setTextColor(getResources().getColor(R.color.green));
            rb_shop.setTextColor(getResources().getColor(R.color.bank));
            shangpin.setBackgroundColor(getResources().getColor(R.color.white));
            jiage.setBackgroundColor(getResources().getColor(R.color.white));
            dianyuan.setBackgroundColor(getResources().getColor(R.color.green));
            pingjia.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
    /**
     * Fragments are created new on each onCreate and added in the order the tab indexes expect.
     */
    private void initFragmetList() {
        CommodityFrangment home = new CommodityFrangment();
        TariffFragment nearby = new TariffFragment();
        SalesclerkFragment mine = new SalesclerkFragment();
        EvaluateFragment shop = new EvaluateFragment();
        fragmentList.add(home);
        fragmentList.add(nearby);
        fragmentList.add(mine);
        fragmentList.add(shop);
    }
    /**
     * Marks the four tab layouts selected or not; every call in this class passes exactly one
     * true, matching the page just shown.
     */
    private void updateBottomLinearLayoutSelect(boolean homeSelected,boolean nearSelected,boolean mineSelected,boolean shopSelected){
        home.setSelected(homeSelected);
         near.setSelected(nearSelected);
        this.mine.setSelected(mineSelected);
         this.shop.setSelected(shopSelected);
    }

    /**
     * Has the public View-argument signature of a click handler. It posts the token and device to
     * linkshop with the shop id in the query string, then toasts the response's "data" field
     * whatever its error code; network failure shows a toast instead.
     */
    public void guanzhu(View v){
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // No login check here: an empty token is still sent.
        final String token = sp.getString("token","");
        OkHttpUtils
                .post()
                .url(Content.BaseUrl+"/api/user/linkshop?shop_id="+Utils.getShop_id()) //路径
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //请求失败
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                        Toast.makeText(getApplicationContext(),"网络异常!",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.trim());
                            Toast.makeText(getApplicationContext(),jsonObject.getString("data"),Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //请求成功
                        Log.e(TAG, "获取数据成功!" + response);
                    }
                });


    }
    /**
     * Requests the shop header with fixed nav_id "1" and page "1". On error "0" it maps the whole
     * response to ShopBean and fills the title, hx_username, shopid and avatar; any other error
     * code toasts the "data" field.
     */
    private void initData() {
        String key = "1";
        String page = "1";
        OkHttpUtils
                .post()
                .url(Content.BaseUrl + Content.Shop)
                .addParams("shop_id", Utils.getShop_id())
                .addParams("nav_id", key)
                .addParams("page", page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //请求失败
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //请求成功
                        Log.e(TAG, "获取数据成功!" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns "" for a missing field, so a response without
                            // "error" takes the toast branch.
                            if (jsonObject.optString("error").equals("0")) {
                                ShopBean info = new Gson().fromJson(response, ShopBean.class);

                                // hx_username and shopid are only taken when the name is present,
                                // so a nameless response leaves the message button with a null
                                // chat user.
                                if (info.getData().getName() != null) {
                                    titles.setText(info.getData().getName());
                                    hx_username = info.getData().getHx_username();
                                    shopid = info.getData().getShop_id();
                                }
                                if (info.getData().getAvatar() != null) {
                                    // The avatar URL is AppUtils.URL followed by the returned
                                    // path; Picasso loads it into the header image off the UI
                                    // thread.
                                    Picasso.with(getBaseContext()).load(AppUtils.URL + info.getData().getAvatar()).into(store);
                                    Log.e(TAG, AppUtils.URL + info.getData().getAvatar() + "!!!!!!!");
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
    private void initView() {

        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The message button reads the token again, so a login made from its prompt is seen.
        token = sp.getString("token", "");
        Log.e(TAG, "token=======>" + !token.equals("") + "!!!");
        vp_store = (AutoHeightViewPager) findViewById(R.id.vp_store);
        store = (ImageView) findViewById(R.id.store);
        tv_yuding =(TextView)findViewById(R.id. tv_yuding);
        iv_left =(ImageView)findViewById(R.id. iv_left);
        messege =(TextView)findViewById(R.id. messege);
        titles =(TextView)findViewById(R.id. titles);
        this.home =(RelativeLayout)findViewById(R.id. home);
        this.near =(RelativeLayout)findViewById(R.id. near);
        this.mine =(RelativeLayout)findViewById(R.id. mine);
        this.shop =(RelativeLayout)findViewById(R.id. shop);
        rb_homepage =(TextView)findViewById(R.id. rb_homepage);
        rb_nearby =(TextView)findViewById(R.id. rb_nearby);
        rb_mine =(TextView)findViewById(R.id. rb_mine);
        rb_shop =(TextView)findViewById(R.id. rb_shop);
        shangpin =findViewById(R.id. shangpin);
        jiage =findViewById(R.id. jiage);
        dianyuan =findViewById(R.id. dianyuan);
        pingjia =findViewById(R.id. pingjias);
        //设置按钮的点击事件
        iv_left.setOnClickListener(this);
        tv_yuding.setOnClickListener(this);
        messege.setOnClickListener(this);
        home.setOnClickListener(this);
        near.setOnClickListener(this);
        mine.setOnClickListener(this);
        shop.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each tab case runs the same three steps as initDatas: move the pager, set selected
        // states, recolor labels and strips. Keep the page index and the styled tab in step when
        // editing.
        switch (v.getId()){
            case R.id.home:
                vp_store.setCurrentItem(0);
                //更新选项卡选中状态
                updateBottomLinearLayoutSelect(true,false,false,false);
                rb_homepage.setTextColor(getResources().getColor(R.color.green));
                rb_nearby.setTextColor(getResources().getColor(R.color.bank));
                rb_mine.setTextColor(getResources().getColor(R.color.bank));
                rb_shop.setTextColor(getResources().getColor(R.color.bank));
                shangpin.setBackgroundColor(getResources().getColor(R.color.green));
                jiage.setBackgroundColor(getResources().getColor(R.color.white));
                dianyuan.setBackgroundColor(getResources().getColor(R.color.white));
                pingjia.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // For "shopsize" "0" it opens HomeActivity before finishing; for "1" it only finishes.
            // Both clear the shop id in Utils, and clear() runs after either branch; any other
            // value only runs clear() and stays on this screen.
            case R.id.iv_left:
                shopsize=getIntent().getStringExtra("shopsize");
                if (shopsize.equals("0")){
                    intent = new Intent(getBaseContext(), HomeActivity.class);
                    startActivity(intent);
                    finish();
                    Utils.setShop_id("");
                    clear();
                }else if (shopsize.equals("1")){
                    finish();
                    Utils.setShop_id("");
                }
                clear();
                break;
            case R.id.near:
                vp_store.setCurrentItem(1);
                //更新选项卡选中状态
                updateBottomLinearLayoutSelect(false,true,false,false);
                rb_homepage.setTextColor(getResources().getColor(R.color.bank));
                rb_nearby.setTextColor(getResources().getColor(R.color.green));
                rb_mine.setTextColor(getResources().getColor(R.color.bank));
                rb_shop.setTextColor(getResources().getColor(R.color.bank));
                shangpin.setBackgroundColor(getResources().getColor(R.color.white));
                jiage.setBackgroundColor(getResources().getColor(R.color.green));
                dianyuan.setBackgroundColor(getResources().getColor(R.color.white));
                pingjia.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.mine:
                vp_store.setCurrentItem(2);
                //更新选项卡选中状态
                updateBottomLinearLayoutSelect(false,false,true,false);
                rb_homepage.setTextColor(getResources().getColor(R.color.bank));
                rb_nearby.setTextColor(getResources().getColor(R.color.bank));
                rb_mine.setTextColor(getResources().getColor(R.color.green));
                rb_shop.setTextColor(getResources().getColor(R.color.bank));
                shangpin.setBackgroundColor(getResources().getColor(R.color.white));
                jiage.setBackgroundColor(getResources().getColor(R.color.white));
                dianyuan.setBackgroundColor(getResources().getColor(R.color.green));
                pingjia.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.shop:
                vp_store.setCurrentItem(3);
                //更新选项卡选中状态
                updateBottomLinearLayoutSelect(false,false,false,true);
                rb_homepage.setTextColor(getResources().getColor(R.color.bank));
                rb_nearby.setTextColor(getResources().getColor(R.color.bank));
                rb_mine.setTextColor(getResources().getColor(R.color.bank));
                rb_shop.setTextColor(getResources().getColor(R.color.green));
                shangpin.setBackgroundColor(getResources().getColor(R.color.white));
                jiage.setBackgroundColor(getResources().getColor(R.color.white));
                dianyuan.setBackgroundColor(getResources().getColor(R.color.white));
                pingjia.setBackgroundColor(getResources().getColor(R.color.green));
                break;
            // Only a null shop id is skipped; an empty one is still passed to ReserveActivity as
            // "shop_id".
            case R.id.tv_yuding://预订
                if (Utils.getShop_id() !=null){
                    intent =new Intent(getBaseContext(), ReserveActivity.class);
                    intent.putExtra("shop_id",Utils.getShop_id());
                    startActivity(intent);
                }
                break;
            // With no token the login dialog is shown; otherwise a one-to-one chat opens with
            // hx_username as "userId", which is null if the header has not loaded yet.
            case R.id.messege://消息
                token = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
                if (token.equals("")) {
                    denglu();
                }else {
                    intent = new Intent(getBaseContext(), ChatActivity.class);
                    intent.putExtra("userId", hx_username);
                    intent.putExtra("chatType", EMMessage.ChatType.Chat);
                    startActivity(intent);
                }

                break;
        }
    }
    /**
     * Non-cancelable dialog: confirm starts SignActivity without finishing this screen, so
     * returning here lets the message button find the new token; cancel only dismisses.
     */
    private void denglu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StoreActivity.this);
        builder.setTitle("你还没有登录");
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(getBaseContext(), SignActivity.class);
                startActivity(i);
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
     * Same split as the back arrow, but the shop id in Utils is not cleared here, and only the "0"
     * branch clears the category keys. super.onBackPressed() runs in every case.
     */
    @Override
    public void onBackPressed() {
        shopsize=getIntent().getStringExtra("shopsize");
        if (shopsize.equals("0")){
            intent = new Intent(getBaseContext(), HomeActivity.class);
            startActivity(intent);
            finish();
            clear();
        }else if (shopsize.equals("1")){
            finish();
        }
        super.onBackPressed();
    }
    /**
     * All callbacks are empty, so swiping the pager does not change tab selection or colors; only
     * taps do.
     */
    private class ViewPagetOnPagerChangedLisenter implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
    /**
     * Removes category_id and category_name from "user_info"; commit writes synchronously before
     * returning.
     */
    private void clear() {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove("category_id");
        edit.remove("category_name");
        edit.commit();
    }
}
