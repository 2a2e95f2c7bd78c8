/*
 * Lets the user pick a payment method and pay one of three things: a balance top-up, a deposit, or
 * an order's shipping fee. onCreate reads the Intent extras to choose the mode, parses the order
 * JSON into the static info, and registers with WeChat. The radio group sets PlayType, and toplay
 * sends the matching POST. The server reply is parsed by PlayType: a balance payment is settled at
 * once, an Alipay order string goes to PayTask on a worker thread whose result comes back through
 * mHandler, and WeChat fields become a PayReq. When sendgoods is set, a settled payment opens
 * GoodsActivity for the order before the activity finishes.
 */
package com.syrario.distribution.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.Messag;
import com.syrario.distribution.Datas.Model.OrderInfo;
import com.syrario.distribution.Datas.Model.WXOrderInfo;
import com.syrario.distribution.Datas.Model.ZFBOrderInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.AuthResult;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.PayResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PlayActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "支付界面选择模式界面";
    /**
     * PlayType:
     * 1 ：余额支付
     * 2 : 微信支付
     * 3 : 支付宝支付
     */
    private int PlayType = -1;
    private Button play_btn;
    /**
     * Only filled when the Intent has no "type" extra. Which of money and bzj is non-null decides
     * the mode; when both are null, the shipping-fee path runs.
     */
    private String money, bzj,info_id,name,idcard,data;
    /**
     * Static, so it keeps the last parsed order after this instance is gone. It is null if the
     * "data" extra is missing or fails to parse.
     */
    public static OrderInfo info;
    /**
     * Static and only ever set to true here, so once a shipping-fee screen has opened, the flag
     * stays set for later instances in the same process.
     */
    public static boolean sendgoods=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_play);
        showNoStatusBarContentview();
        Intent intent=getIntent();
        play_btn = findViewById(R.id.play_btn);
        // Without a "type" extra the screen is in top-up or deposit mode. The balance row and the
        // paly_r_3 radio are hidden there, so PlayType can only become 2 or 3 in those modes.
        if(intent.getStringExtra("type")==null){
            findViewById(R.id.balance).setVisibility(View.GONE);
            findViewById(R.id.paly_r_3).setVisibility(View.GONE);
            name=intent.getStringExtra("name");
            idcard=intent.getStringExtra("idcard");
            bzj = intent.getStringExtra("bzj");
            money = intent.getStringExtra("money");
            info_id=intent.getStringExtra("info_id");

        }
        // Parsed in every mode, even when a top-up or deposit does not use the order.
        data = getIntent().getStringExtra("data");
        Log.e(TAG, "onCreate: "+data );
        info = MapperUtil.JsonToT(data, OrderInfo.class);
        // money is tested before bzj, so a top-up wins when both are set. Example: no "type" extra
        // and money "50" gives the label " 确定充值￥(50元)" and the top-up title.
        if (money != null) {
            play_btn.setText(" 确定充值￥" + "(" + money + "元)");
            new MytitleBar(this).initTitlebar(findViewById(R.id.title_bar), "余额充值");
        } else if (bzj != null) {
            play_btn.setText(" 确定支付 ￥ " + PublicDatas.BZJ + "元保证金");
            new MytitleBar(this).initTitlebar(findViewById(R.id.title_bar), "支付保证金");
        } else {
            // Reached whenever "type" is present, because money and bzj are then never read. info
            // must have parsed, or getData() fails here.
            play_btn.setText(" 确定支付 ￥ :" + info.getData().getShip_fee());
            sendgoods=true;
            new MytitleBar(this).initTitlebar(findViewById(R.id.title_bar), "支付");

        }

        ((RadioGroup) findViewById(R.id.paly_r_g)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // If nothing is checked, PlayType stays -1, and toplay refuses to send any
                // request.
                switch (checkedId) {
                    case R.id.paly_r_1:
                        PlayType = 2;
                        Log.e(TAG, "onCheckedChanged: 微信");
                        break;
                    case R.id.paly_r_2:
                        PlayType = 3;
                        Log.e(TAG, "onCheckedChanged: 支付宝");
                        break;
                    case R.id.paly_r_3:
                        PlayType = 1;
                        Log.e(TAG, "onCheckedChanged: 余额");
                        break;
                }
            }
        });
        // msgApi is created only here, so weixinplay and isWXAppInstalledAndSupported depend on
        // onCreate having run.
        regtowx();


    }

    private IWXAPI msgApi;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Creates the WeChat API without signature checking, then registers APP_ID so that later
     * sendReq calls are attributed to this app.
     */
    private void regtowx() {
        msgApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        msgApi.registerApp(APP_ID);
    }

    /**
     * Guards on a chosen method, then dispatches by mode. Example: money "50" with the Alipay
     * radio checked calls playCZ, which posts pay_type 3 and money 50 and then hands the returned
     * payment string to payV2.
     */
    public void toplay(View view) {
        if (PlayType == -1) {
            Toast.makeText(getApplicationContext(), "请选择支付方式哦", Toast.LENGTH_SHORT).show();
        } else {
            // bzj is checked before money here, while onCreate checks money first for the label.
            // With both set, the label shows a top-up but a deposit is paid.
            if (bzj != null) {
                playBZJ();
            } else if (money != null) {
                playCZ();
            } else {
                play();
            }
        }
    }

    /**
     * Posts pay_type as an int together with the amount. Because balance cannot be selected in
     * this mode, the reply is handled as either Alipay or WeChat.
     */
    private void playCZ() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_play_recharge))
                .tag(this)
                .params("pay_type", PlayType)
                .params("money", money)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        // Any PlayType other than 3 is parsed as a WeChat order, and a parse
                        // failure does nothing visible.
                        if (PlayType == 3) {
                            ZFBOrderInfo zfbOrderInfo = MapperUtil.JsonToT(response.body(), ZFBOrderInfo.class);
                            if (zfbOrderInfo != null) {
                                Log.e(TAG, "onSuccess: "+zfbOrderInfo.getData().getPayment() );
                                payV2(zfbOrderInfo.getData().getPayment());
                            }

                        } else {
                            WXOrderInfo wxOrderInfo = MapperUtil.JsonToT(response.body(), WXOrderInfo.class);
                            if (wxOrderInfo != null) {
                                weixinplay(wxOrderInfo);
                            }
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " + response.body());
                    }
                });
    }

    /**
     * Pays the deposit for info_id. pay_type is sent as a string here, and the reply is split
     * between Alipay and WeChat in the same way as playCZ.
     */
    private void playBZJ() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_auth_pay))
                .tag(this)
                .params("info_id",info_id)
                .params("pay_type", "" + PlayType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        if (PlayType == 3) {

                            ZFBOrderInfo zfbOrderInfo = MapperUtil.JsonToT(response.body(), ZFBOrderInfo.class);
                            if (zfbOrderInfo != null) {
                                Log.e(TAG, "onSuccess: "+zfbOrderInfo.getData().getPayment() );
                                payV2(zfbOrderInfo.getData().getPayment());
                            }
                        } else {
                            WXOrderInfo wxOrderInfo = MapperUtil.JsonToT(response.body(), WXOrderInfo.class);
                            if (wxOrderInfo != null) {
                                Log.e(TAG, "onSuccess: "+wxOrderInfo.getData());
                                weixinplay(wxOrderInfo);
                            }
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " + response.getException());
                    }
                });
    }

    /**
     * Pays for info's order. This is the only path where balance (PlayType 1) is possible, and its
     * server message ends the flow at once, without a third-party SDK.
     */
    private void play() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_pay))
                .tag(this)
                .params("order_id", info.getData().getOrder_id())
                .params("pay_type", "" + PlayType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        if (PlayType == 1) {
                            Messag messag = MapperUtil.JsonToT(response.body(), Messag.class);
                            if (messag != null) {
                                Toast.makeText(getApplicationContext(), messag.getMsg(), Toast.LENGTH_SHORT).show();
                                // Same follow-up as the Alipay success branch in mHandler, which
                                // opens the goods screen for this order with utype "0".
                                if (sendgoods) {
                                    Intent intent = new Intent(getApplicationContext(), GoodsActivity.class);
                                    intent.putExtra("order_id", "" + info.getData().getOrder_id());
                                    intent.putExtra("utype", "0");
                                    startActivity(intent);
                                }
                                finish();
                            }
                        } else if (PlayType == 3) {
                            ZFBOrderInfo zfbOrderInfo = MapperUtil.JsonToT(response.body(), ZFBOrderInfo.class);
                            if (zfbOrderInfo != null) {
                                Log.e(TAG, "onSuccess: "+zfbOrderInfo.getData().getPayment() );
                                payV2(zfbOrderInfo.getData().getPayment());
                            }
                        } else {
                            WXOrderInfo wxOrderInfo = MapperUtil.JsonToT(response.body(), WXOrderInfo.class);
                            if (wxOrderInfo != null) {

                                weixinplay(wxOrderInfo);

                            }
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " + response.getException());
                        // Only this request path shows its failure to the user; the other two only
                        // log the error.
                        Toast.makeText(getApplicationContext(), response.getException().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Copies the server-signed fields into a PayReq. The appId comes from APP_ID rather than from
     * the server reply.
     */
    private void weixinplay(WXOrderInfo wxOrderInfo) {
        WXOrderInfo.DataBean.PaymentBean payment = wxOrderInfo.getData().getPayment();
        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = payment.getPartnerid();
        request.prepayId = payment.getPrepayid();
        // Fixed package value that goes with the signed fields.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payment.getNoncestr();
        request.timeStamp = payment.getTimestamp();
        request.sign = payment.getSign();
        // The boolean only tells whether the request was handed to WeChat, not whether payment
        // succeeded, so it is only logged.
        boolean iswechat = msgApi.sendReq(request);
        Log.e(TAG, "weixinplay: " + iswechat);

    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    Log.e(TAG, "resultInfo: " + resultInfo);
                    Log.e(TAG, "resultStatus: " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PlayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a success status finishes the screen; any other status leaves the
                        // user here to retry.
                        if (sendgoods) {
                            Intent intent = new Intent(getApplicationContext(), GoodsActivity.class);
                            intent.putExtra("order_id", "" + info.getData().getOrder_id());
                            intent.putExtra("utype", "0");
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        Toast.makeText(PlayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Authorisation succeeds only when both the status and the result code match. The
                // auth code is shown in either case.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PlayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PlayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.payV2 returns its result map directly, so it blocks until the payment UI closes.
     * That is why it runs on a new thread instead of the UI thread.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PlayActivity.this);
                Map<String, String> stringMap = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = stringMap;
                // Hands the map back through mHandler, because the UI must not be touched from
                // this thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Reacts only to pay responses and logs their errCode; every other response type is
        // ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.e(TAG, "onPayFinish,errCode=" + baseResp.errCode);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_tip);
        }
    }

    private boolean isWXAppInstalledAndSupported() {
        // True only when WeChat is installed and its supported API level is at least the level
        // that supports payment.
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        return sIsWXAppInstalledAndSupported;
    }


    /**
     * 弹出是否取消关注的确认框
     */
    public void show_toast(String path) {
        String b_name1 = "不取消", b_name2 = "取消", tost = "是否取消关注";
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_toast, null, false);
        TextView dialog_tost = v.findViewById(R.id.dialog_tost);
        TextView dialog_btn1 = v.findViewById(R.id.dialog_btn1);
        TextView dialog_btn2 = v.findViewById(R.id.dialog_btn2);
        dialog_tost.setText(tost);
        dialog_btn1.setText(b_name1);
        dialog_btn2.setText(b_name2);
        // Passing true for focusable lets the popup take focus and touches while it fills the
        // whole window.
        PopupWindow popWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Setting a background drawable is what lets touches outside the content reach the popup's
        // own handling.
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        // 设置好参数之后再show
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Both buttons only dismiss the popup; neither changes any other state.
        dialog_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        dialog_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }
}
