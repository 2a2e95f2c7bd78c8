/*
 * Builds a WeChat pay request from a WXBean and sends it through the WeChat open SDK. The
 * constructor does all the work: it stores the context and at once calls weChatPay. That method
 * registers the bean's app id, copies the bean's payment fields into a PayReq, and logs whether
 * sendReq reported the request as sent.
 */
package com.syrario.carcarhelp;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXpaydemo {
    private Context context;

    /**
     * The payment starts inside the constructor, so creating an instance is the whole call.
     */
    public WXpaydemo(Context context, WXBean data) {
        this.context = context;
        weChatPay(data);
    }

    private void weChatPay(WXBean data) {
        System.out.println("======================>进入支付" + (data != null ? data.getAppid() : null));
        // A null bean is only logged and no request is built.
        if (data != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(data.getAppid());
            System.out.println("===WXBaseResp===>" + data.getAppid() + " ; " + data.getPartnerid() + " ; " + data.getPrepayid() + " ; " + data.getPackageX() + " ; " + data.getNoncestr() + " ; " + data.getTimestamp() + " ; " + data.getSign());
            PayReq request = new PayReq();
            request.appId = data.getAppid();
            request.partnerId = data.getPartnerid();
            request.prepayId = data.getPrepayid();
            request.packageValue = data.getPackageX();
            request.nonceStr = data.getNoncestr();
            // PayReq takes the timestamp as a string, so the bean's value is converted first.
            request.timeStamp = String.valueOf(data.getTimestamp());
            request.sign = data.getSign();

             boolean sent = api.sendReq(request);
            System.out.println("===WXBaseResp===>" + sent);
        }
    }
}
