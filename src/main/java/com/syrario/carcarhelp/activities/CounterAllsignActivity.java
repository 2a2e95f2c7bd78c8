/*
 * Shows an order confirmation screen: contact, address, quantity and price come from the
 * "user_info" preferences, the user picks one of three payment rows, and confirming posts the
 * order to Content.Orderpayment. A successful reply stores the server's data payload in data and
 * hands it to initData. For Alipay, initData starts a PayTask on a worker thread; for WeChat it
 * builds a WXpaydemo from a WXBean; for cash on delivery it goes straight to OrderActivity. Alipay
 * results return to the main thread through mHandler, which on status 9000 opens OrderActivity and
 * sends the addBalance broadcast. payType is the shared state: clicks set it, and it is read both
 * when the request is built and again when the reply arrives.
 */
package com.syrario.carcarhelp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.WXBean;
import com.syrario.carcarhelp.WXpaydemo;
import com.syrario.carcarhelp.activities.adress.SelectAddressActivity;
import com.syrario.carcarhelp.activities.alipay.AuthResult;
import com.syrario.carcarhelp.activities.alipay.PayResult;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterAllsignActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Selected payment option: 1 is Alipay, 2 is WeChat and 3 is cash on delivery, matching the
     * zhifubao, weixin and huodao rows.
     */
    public int payType = 1;

    private TextView tv_ordercountersign_name,iv_ordercountersign_number,tv_ordercountersign_adress,buy_num,buy_price,tv_ordercounter_ljgm,title;
    private LinearLayout adress1;
    private ImageView iv_left;
    Intent intent;
    private static String TAG = "CounterAllsignActivity";

    /**
     * Values for Message.what. The pay thread in initData posts SDK_PAY_FLAG, and mHandler
     * branches on both values.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private RelativeLayout zhifubao, weixin, huodao;
    /**
     * Shipname, ShipMobile, adress, nums and numPrice are refreshed by initDatas. token, goodId
     * and adressid are read again from user_info on every submit.
     */
    private String token,goodId,adressid,adress,Shipname,ShipMobile,nums,numPrice;
    /**
     * Holds the string form of the last Alipay result map; it is written on the pay thread.
     */
    private String msp = "";
    /**
     * Static, so the last successful server payload is kept across instances of this activity
     * until the next successful submit overwrites it.
     */
    private static String data;
    /**
     * Sends an implicit broadcast with action "addBalance" through the base context. It is called
     * only from mHandler after an Alipay status of 9000.
     */
    private void setAddMoney() {
        Intent intent = new Intent();
        intent.setAction("addBalance");
        getBaseContext().sendBroadcast(intent);
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, which is the main thread. That lets the pay thread hand results to code that shows
     * toasts and starts activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in initData.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only status 9000 leads anywhere; any other status is dropped with no
                        // message to the user.
                        Intent intent = new Intent(getBaseContext(), OrderActivity.class);
                        startActivity(intent);
                        Toast.makeText(getBaseContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        setAddMoney();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getBaseContext(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getBaseContext(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * initView must run before initDatas, because initDatas writes into the TextViews that
     * initView looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countersign);
        initView();
        initDatas();
    }

    /**
     * Fills the contact, address, quantity and price fields from "user_info". A missing key shows
     * as an empty string. This runs in onCreate and again in onRestart, so the address chosen in
     * SelectAddressActivity shows on return.
     */
    private void initDatas() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        adress = sharedPreferences.getString("adress", "");
        Log.e(TAG, "===========>" + adress);
        tv_ordercountersign_adress.setText(adress);
        Shipname = sharedPreferences.getString("Shipname", "");
        Log.e(TAG, "===========>" + Shipname);
        tv_ordercountersign_name.setText(Shipname);
        ShipMobile = sharedPreferences.getString("ShipMobile", "");
        Log.e(TAG, "===========>" + ShipMobile);
        iv_ordercountersign_number.setText(ShipMobile);
        nums = sharedPreferences.getString("buy_num", "");
        Log.e(TAG, "===========>" + nums);
        buy_num.setText(nums);
        numPrice = sharedPreferences.getString("price", "");
        Log.e(TAG, "===========>" + numPrice);
        buy_price.setText(numPrice);
    }
    private void initView() {
        tv_ordercountersign_name = (TextView) findViewById(R.id.tv_ordercountersign_name);//联系人
        iv_ordercountersign_number = (TextView) findViewById(R.id.iv_ordercountersign_number);//联系人电话
        tv_ordercountersign_adress = (TextView) findViewById(R.id.tv_ordercountersign_adress);//地址
        buy_num = (TextView) findViewById(R.id.buy_num);//购买数量
        buy_price = (TextView) findViewById(R.id.buy_price);//支付金额
        tv_ordercounter_ljgm = (TextView) findViewById(R.id.tv_ordercounter_ljgm);//确认购买

        iv_left = (ImageView) findViewById(R.id.iv_left);

            adress1 = (LinearLayout) findViewById(R.id.adress);

            zhifubao = (RelativeLayout) findViewById(R.id.zhifubao);
            weixin = (RelativeLayout) findViewById(R.id.weixin);
            huodao = (RelativeLayout) findViewById(R.id.huodao);

        iv_left.setImageResource(R.drawable.zuoxh);
        iv_left.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("确认订单");
        title.setVisibility(View.VISIBLE);
        // payType starts at 1, so Alipay is the option highlighted by default.
        if (payType == 1){
            zhifubao.setBackgroundColor(getResources().getColor(R.color.green));
            weixin.setBackgroundColor(getResources().getColor(R.color.white));
            huodao.setBackgroundColor(getResources().getColor(R.color.white));
        }else if (payType == 2){
            zhifubao.setBackgroundColor(getResources().getColor(R.color.white));
            weixin.setBackgroundColor(getResources().getColor(R.color.green));
            huodao.setBackgroundColor(getResources().getColor(R.color.white));
        }else if (payType == 3){
            zhifubao.setBackgroundColor(getResources().getColor(R.color.white));
            weixin.setBackgroundColor(getResources().getColor(R.color.white));
            huodao.setBackgroundColor(getResources().getColor(R.color.green));
        }

        // All six clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        iv_left.setOnClickListener(this);
        adress1.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        weixin.setOnClickListener(this);
        huodao.setOnClickListener(this);
        tv_ordercounter_ljgm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left://返回
                // The back icon and the hardware back key both open HomeActivity with the extra
                // "size" set to "1", then finish this screen.
                intent = new Intent(getBaseContext(), HomeActivity.class);
                intent.putExtra("size","1");
                startActivity(intent);
                finish();
                break;
            case R.id.adress://修改地址
                // The chosen address is read back in onRestart.
                intent = new Intent(getBaseContext(), SelectAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.zhifubao://支付宝
                // Each payment row sets payType and recolors the three rows so that only the
                // chosen one is green. The confirm button reads the value later, and so does
                // initData.
                payType = 1;
                zhifubao.setBackgroundColor(getResources().getColor(R.color.green));
                weixin.setBackgroundColor(getResources().getColor(R.color.white));
                huodao.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.weixin://微信
                payType = 2;
                zhifubao.setBackgroundColor(getResources().getColor(R.color.white));
                weixin.setBackgroundColor(getResources().getColor(R.color.green));
                huodao.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.huodao://货到付款
                payType = 3;
                zhifubao.setBackgroundColor(getResources().getColor(R.color.white));
                weixin.setBackgroundColor(getResources().getColor(R.color.white));
                huodao.setBackgroundColor(getResources().getColor(R.color.green));
                break;
            case R.id.tv_ordercounter_ljgm://确认购买
                // Alipay (1) and cash on delivery (3) go through submitorder, and WeChat (2) goes
                // through submitorder1. Both send the same request with payType as the pay_type
                // string, for example "3" for cash on delivery.
                if (payType == 1){
                    submitorder();
                }else if (payType == 2){
                    submitorder1();

                }else {
                    submitorder();
                }
                    break;

        }
    }

    private void submitorder1() {
        // token, goodid and adressid are read fresh from user_info on each press, so changes made
        // by other screens are picked up.
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        adressid = sharedPreferences.getString("adressid", "");
        Log.e(TAG, "adressid===========>" + adressid);
        token = sharedPreferences.getString("token", "");
        goodId = sharedPreferences.getString("goodid", "");
        Log.e("goodId:", goodId);
        // With an empty token it shows a login prompt and disables the confirm button, and nothing
        // in this class enables it again.
        if (token.equals("")){
            Toast.makeText(getBaseContext(), "你还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
            tv_ordercounter_ljgm.setEnabled(false);
        }else {
            // The non-short-circuit & evaluates all three comparisons. The prompt appears only
            // when name, mobile and address are all empty; if any one of them is set, the request
            // is sent.
            if (Shipname.equals("")&ShipMobile.equals("")&adress.equals("")) {
                Toast.makeText(getBaseContext(), "请选择地址！", Toast.LENGTH_SHORT).show();
            } else {
            // The post carries the token, a device id from AppUtils, the cart id from "goodid",
            // the address id and pay_type. The reply is handled asynchronously in onResponse.
            OkHttpUtils.post()
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                    .addParams("android_cart", goodId)
                    .addParams("address_id", adressid)
                    .addParams("pay_type", payType + "")
                    .url(Content.BaseUrl + Content.Orderpayment)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network failures are only logged, and the user sees no message.
                    Log.e(TAG, "提交订单失败" + e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e(TAG, "提交订单成功" + response);
                    // 去掉响应开头的 BOM
                    if (response != null && response.startsWith("\ufeff")) {
                        response = response.substring(1);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply is a JSON object with "error" and "data". optString yields ""
                        // for a missing key, so a reply with no "error" field falls to the last
                        // branch and toasts its data.
                        if (jsonObject.optString("error").equals("0")) {
                            data = jsonObject.optString("data");
                            // initData reads payType now, when the reply arrives, not when the
                            // request was sent.
                            initData();
                        } else if (jsonObject.optString("error").equals("1006")){
                            // Code 1006 gets fixed text telling the user the order was already
                            // submitted and can be paid from the unpaid orders page.
                            Toast.makeText(getBaseContext(), "您已经提交过订单了，请不要重复提交！\n如果您未付款成功，可到可前往未支付订单页面支付！", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON ends here with only a stack trace and nothing
                        // shown to the user.
                        e.printStackTrace();
                    }
                }
            });}
        }
    }

    /**
     * Used for payType 1 and 3. It matches submitorder1 except that the response body reaches
     * JSONObject as received, with no leading BOM removed.
     */
    private void submitorder() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        adressid = sharedPreferences.getString("adressid", "");
        Log.e(TAG, "adressid===========>" + adressid);
        token = sharedPreferences.getString("token", "");
        goodId = sharedPreferences.getString("goodid", "");
        Log.e("goodId:", goodId);
        if (token.equals("")){
            Toast.makeText(getBaseContext(), "你还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
            tv_ordercounter_ljgm.setEnabled(false);
        }else {
            if (Shipname.equals("")&ShipMobile.equals("")&adress.equals("")) {
                Toast.makeText(getBaseContext(), "请选择地址！", Toast.LENGTH_SHORT).show();
            } else {
                OkHttpUtils.post()
                        .addParams("token", token)
                        .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                        .addParams("android_cart", goodId)
                        .addParams("address_id", adressid)
                        .addParams("pay_type", payType + "")
                        .url(Content.BaseUrl + Content.Orderpayment)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "提交订单失败" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "提交订单成功" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("error").equals("0")) {
                                data = jsonObject.optString("data");
                                initData();
                            } else if (jsonObject.optString("error").equals("1006")){
                                Toast.makeText(getBaseContext(), "您已经提交过订单了，请不要重复提交！\n如果您未付款成功，可到可前往未支付订单页面支付！", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });}
        }
    }

    /**
     * Starts payment from the order payload in data, according to payType.
     */
    private void initData() {
        // payV2 blocks until the Alipay flow finishes, so it runs on a new thread instead of the
        // main thread.
        if (payType == 1){
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(CounterAllsignActivity.this);
                    Map<String, String> result = alipay.payV2(data, true);
                    Log.e("orderInfo", ""+ data);
                    Log.i("msp", result.toString());
                    // The trade_no lookup only logs. If parsing fails, a stack trace is printed
                    // and the message is still sent below.
                    msp = result.toString();
                    Log.i("msp", "msp:" +result.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(msp);
                        String trade_no = jsonObject.optString("trade_no");
                        Log.i("trade_no", "trade_no:" +trade_no);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The result map goes to mHandler under SDK_PAY_FLAG, so the success handling
                    // runs on the main thread.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 在子线程中发起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }else if (payType == 2){
            // data is "" when the server reply had no "data" key, because optString fills in "".
            // In that case the user only gets a retry toast.
            if (data.equals("")) {
                Toast.makeText(getBaseContext(), "请稍后再试！", Toast.LENGTH_SHORT).show();
            }else {
                // Gson maps the JSON in data onto WXBean, and WXpaydemo receives it with the base
                // context. The instance is not kept.
                new WXpaydemo(getBaseContext(), new Gson().fromJson(data, WXBean.class));

            }
        }else if (payType == 3){
            // Cash on delivery has no payment step. The server's data string is shown as a toast,
            // then OrderActivity opens and this screen finishes.
            Toast.makeText(getBaseContext(), data, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getBaseContext(), OrderActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reading user_info here picks up the address chosen in SelectAddressActivity when the
        // user comes back.
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Takes the same route as the back icon. super.onBackPressed runs after finish() has
        // already been called.
        intent = new Intent(getBaseContext(), HomeActivity.class);
        intent.putExtra("size","1");
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
