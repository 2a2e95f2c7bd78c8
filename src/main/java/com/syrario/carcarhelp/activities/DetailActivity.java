/*
 * Shows one product's detail screen. onCreate binds the views, then initData posts the "detailID"
 * extra as goods_id to the detail endpoint. When the reply's error value is "0", it fills the
 * name, sales, price, stock, image carousel and HTML description. The same reply sets the shop id,
 * goods id and chat user name fields that the click handlers read later, so the image-list and
 * shop buttons and the cart request do nothing until it has arrived. Chat and cart first check for
 * a saved login token and show a sign-in dialog when it is empty.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.im.ChatActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.bean.Detail;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: a single onClick switches on the view id for all six
 * clickable views that initView registers.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener{
    private static String TAG="DetailActivity";
    private RelativeLayout tv_details;
    RollPagerView shop_detail;
    private TextView tv_name,tv_num,shop_price,web,titles,kucun;
    private Button shop_kefu, shop_chakan, shop_collect;
    private ImageView iv_left,iv_tvdetail;
    private RelativeLayout iv_detail;
    /**
     * Image paths relative to Content.BaseUrl, read by the carousel adapter. The list starts
     * empty, so the carousel has no pages until the detail reply appends to it.
     */
    List<String> img = new ArrayList<>();
    /**
     * Both stay null until the detail reply sets them; the image-list and shop buttons check
     * shopId for null or empty before launching anything.
     */
    private String shopId,hx_username;
    private ImageView inmage;
    /**
     * Reused by onClick for each screen it launches; gouwuche builds its own local Intent instead.
     */
    Intent intent;
    /**
     * Product id taken from the reply rather than from the extra; gouwuche sends no cart request
     * while it is null.
     */
    private  String goods_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_detail);
        initView();
        // Must come after initView, because the response callback writes straight into the views
        // that initView binds.
        initData();
    }

    private void initData() {
        // If the caller left out the extra, this is null and is sent unchanged as goods_id.
        String ids = getIntent().getStringExtra("detailID");
        Log.e(TAG,"商品id=================>"+ids);
        OkHttpUtils.post()
                .url(Content.BaseUrl+Content.Deatil)
                .addParams("goods_id", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG,"获取数据失败"+e.getMessage());
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG,"获取数据成功!"+response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns "" when "error" is missing and turns a number into
                            // text, so only a string "0" or a number 0 counts as success.
                            if (jsonObject.optString("error").equals("0")){
                                Detail info = new Gson().fromJson(response, Detail.class);
                                titles.setText("商品详情");
                                tv_name.setText(info.getData().getName());
                                tv_num.setText("销量："+info.getData().getSale_amount());
                                shop_price.setText("促销价：" + info.getData().getPrice());
                                // Appends the reply's paths to img in order, before Banner
                                // attaches the adapter that reads them.
                                for (int i = 0; i < info.getData().getImg().size(); i++) {
                                    img.add(info.getData().getImg().get(i));
                                }
                                // Stock arrives as text and only the exact string "0" counts as
                                // empty. For example, "12" is shown as a normal stock line, while
                                // "0" shows the pre-order message in red.
                                if (!info.getData().getStock().equals("0")){
                                    kucun.setText("库存："+info.getData().getStock());
                                }else if (info.getData().getStock().equals("0")) {
                                    kucun.setText("库存：库存不足，请前往店铺预定");
                                    kucun.setTextColor(getResources().getColor(R.color.red));
                                }

                                // Runs only after img is filled, so the adapter's getRealCount
                                // already sees every image when the pager attaches it.
                                Banner();
                                // These three assignments are what enable the shop, image-list,
                                // cart and chat actions.
                                shopId = info.getData().getShop_id();
                                goods_id = info.getData().getId();
                                hx_username = info.getData().getHx_username();
                                // Html.fromHtml renders the description markup as styled text in a
                                // view that initView hid; it only shows once the user taps the
                                // description row.
                                if (info.getData().getDesc()!=null){
                                    web.setText(Html.fromHtml(info.getData().getDesc()));

                                }

                            }else {
                                // On any error value other than "0", the server's "data" text is
                                // shown as the toast.
                                Toast.makeText(getBaseContext(),jsonObject.optString("data"),Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and the screen keeps its empty
                            // fields.
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Looks up the pager again, sets a 500 ms page animation, attaches a looping adapter over img
     * and uses green and white dots as the page indicator.
     */
    public void Banner(){
        shop_detail = (RollPagerView) findViewById(R.id.shop_detail);
        //设置切换动画时长
        shop_detail.setAnimationDurtion(500);
        //设置适配器
        shop_detail.setAdapter(new TestLoopAdapter(shop_detail));

        //设置圆点指示器颜色
        shop_detail.setHintView(new ColorPointHintView(getBaseContext(), Color.GREEN, Color.WHITE));


    }

    /**
     * Binds views and click handlers. The description starts hidden with a right arrow, which
     * matches descriptionState == 1.
     */
    private void initView() {
        iv_detail = (RelativeLayout) findViewById(R.id.iv_detail);
        tv_details = (RelativeLayout) findViewById(R.id.tv_details);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setImageResource(R.drawable.zuoxh);
        iv_left.setVisibility(View.VISIBLE);
        shop_detail = (RollPagerView) findViewById(R.id.shop_detail);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        shop_price = (TextView) findViewById(R.id.shop_price);
        titles = (TextView) findViewById(R.id.tv_title);
        kucun = (TextView) findViewById(R.id.kucun);

        shop_kefu = (Button) findViewById(R.id.shop_kefu);
        shop_chakan = (Button) findViewById(R.id.shop_chakan);
        shop_collect = (Button) findViewById(R.id.shop_collect);
        web = (TextView) findViewById(R.id.web);
        iv_tvdetail = (ImageView) findViewById(R.id.iv_tvdetail);
        web.setVisibility(View.GONE);
        inmage = (ImageView) findViewById(R.id.inmage);

        shop_kefu.setOnClickListener(this);
        shop_chakan.setOnClickListener(this);
        shop_collect.setOnClickListener(this);
        iv_detail.setOnClickListener(this);
        tv_details.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_tvdetail.setImageResource(R.mipmap.right_arrow_gray);
        inmage.setImageResource(R.mipmap.right_arrow_gray);

    }

    /**
     * Description toggle state: 1 is collapsed, 2 is expanded.
     */
    private int descriptionState = 1;
    @Override
    public void onClick(View v) {
        // The token is read on every click, so a login finished while this screen was in the
        // background takes effect at once; the empty default means the user is not signed in.
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        String token=sp.getString("token", "");
        // Logs only whether a token exists, never its value.
        Log.e(TAG,"token=======>"+(token.equals("") ? "empty" : "set")+"!!!");
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_detail:
                // Requires the detail reply to have arrived with a non-empty shop id.
                if (shopId != null && !shopId.equals("")) {
                    intent = new Intent(getBaseContext(), DetailImageActivity.class);
                    // Passes the original detailID rather than shopId, so the image list fetches
                    // the same product again.
                    intent.putExtra("nameID", getIntent().getStringExtra("detailID"));
                    startActivity(intent);
                }
                break;
            case R.id.shop_kefu:
                // Without a token the sign-in dialog shows; otherwise a single chat opens with
                // hx_username from the detail reply as the peer.
                if (token.equals("")) {
                    denglu();
                }else {
                    intent=new Intent(getBaseContext(),ChatActivity.class);
                    intent.putExtra("userId",hx_username);
                    intent.putExtra("chatType", EMMessage.ChatType.Chat);

                    startActivity(intent);
                }


                break;
            case R.id.shop_chakan:
                if (shopId != null && !shopId.equals("")) {
                    intent = new Intent(getBaseContext(), StoreActivity.class);
                    intent.putExtra("shopid", shopId);
                    Log.e(TAG, "店铺=================>" + shopId);
                    // Sent as a fixed string beside the shop id.
                    intent.putExtra("shopsize","0");
                    startActivity(intent);
                    // Closes the detail screen, so going back from the shop does not return here.
                    finish();
                }
                break;
            case R.id.shop_collect:
                gouwuche();
                break;
            case R.id.tv_details:
                // The first tap turns the arrow down and shows the description; the next tap
                // restores the right arrow and hides it again.
                if (descriptionState==1){
                    descriptionState = 2;
                    iv_tvdetail.setImageResource(R.mipmap.down_arrow_gray_2);
                    web.setVisibility(View.VISIBLE);

                }else if (descriptionState==2){
                    descriptionState = 1;
                    iv_tvdetail.setImageResource(R.mipmap.right_arrow_gray);
                    web.setVisibility(View.GONE);
                }

                break;

        }

    }
        /**
         * Adds one unit of goods_id to the cart. Without a token it shows the sign-in prompt
         * instead of sending, and before the product has loaded nothing is sent. On success it
         * opens HomeActivity with "size" set to "1" and closes this screen. Any non-"0" error
         * shows a generic network toast.
         */
        private void gouwuche() {
            SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
            String token=sp.getString("token", "");
            Log.e(TAG,"token=======>"+(token.equals("") ? "empty" : "set")+"!!!");
            if (token.equals("")) {
                denglu();
            }else if (goods_id != null) {// 商品加载成功后才有 goods_id
                // Posts token, device id from AppUtils, goods_id and a fixed quantity of "1" to
                // the cart-add endpoint.
                OkHttpUtils.post()
                        .url(Content.BaseUrl+Content.Cartadd)
                        .addParams("token",token)
                        .addParams("device",AppUtils.getImieStatus(getBaseContext()))
                        .addParams("goods_id", goods_id)
                        .addParams("buy_num","1")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e(TAG,"获取数据失败"+e.getMessage());
                                // Network failures show the raw exception message, unlike the
                                // generic toast used for a non-"0" reply.
                                Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e(TAG,"获取数据成功!==============>"+response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.optString("error").equals("0")){
                                        Toast.makeText(getBaseContext(), "加入购物车成功！", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                                        intent.putExtra("size", "1");
                                        startActivity(intent);
                                        // Finishing here means going back from HomeActivity does
                                        // not return to this product.
                                        finish();

                                    }else {
                                        Toast.makeText(getBaseContext(), "网络异常！", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });
            }




    }
    /**
     * Builds a dialog that cannot be dismissed by back or outside taps, so the user must choose.
     * Confirm opens SignActivity and leaves this screen in the stack; cancel only closes the
     * dialog.
     */
    private void denglu(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("你还没有登录");
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Looping carousel adapter over img. getRealCount gives the page count, and getView builds a
     * new full-size ImageView for each position and loads BaseUrl plus that path. With three
     * images, the pager cycles 0, 1, 2, 0 and so on.
     */
    private class TestLoopAdapter extends LoopPagerAdapter {
        public TestLoopAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            ImageView view = new ImageView(container.getContext());

            // Loading is asynchronous, so the page appears blank until the image arrives.
            ImageLoader.getInstance().displayImage(Content.BaseUrl + img.get(position), view);
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);

            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return view;
        }

        @Override
        public int getRealCount() {
            return img.size();
        }
    }

}
