package com.syrario.carcarhelp.wxapi;

import android.util.Log;

/**
 * Receives the WeChat pay result that WXPayEntryActivity gets. Nothing in the app waits on it, so
 * the result code is only logged.
 */
public class WXPay {

    private static WXPay mWXPay;

    public static WXPay getInstance() {
        if (mWXPay == null) {
            mWXPay = new WXPay();
        }
        return mWXPay;
    }

    /** errCode as WeChat gives it: 0 paid, -1 error, -2 cancelled. */
    public void onResp(int errCode) {
        Log.e("WXPay", "onResp: " + errCode);
    }
}
