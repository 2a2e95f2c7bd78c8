/*
 * Handles the result of a WeChat pay request. onCreate shows the layout, builds an IWXAPI for
 * APP_ID and passes the launching intent to the SDK, which calls back onReq or onResp on this
 * object. onNewIntent repeats that hand-off for intents that reach an instance already running.
 * onResp passes the response code to the WXPay singleton and closes the screen, opening
 * HomeActivity first on success.
 */
package com.syrario.carcarhelp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/*用于微信支付结果回调*/
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String APP_ID = "YOUR_WX_APP_ID";  /*在微信开放平台创建应用的app_id*/

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("2====1============================>");
        setContentView(R.layout.activity_wxpay_call_back);

        // The api is created only here and reused by onNewIntent, so that method depends on
        // onCreate having run first.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest delivery instead of the
        // intent that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req)
    {
    	System.out.println("1====1============================>");
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
    	System.out.println("================================>"+resp.errCode);
    	// Every pay response's code is handed to WXPay and closes this screen. Code 0 also opens
    	// HomeActivity with "size" = "2"; -2 (cancelled) also shows a toast.
    	if (resp.errCode==BaseResp.ErrCode.ERR_OK) {
			WXPay.getInstance().onResp(resp.errCode);
			Intent intent = new Intent(WXPayEntryActivity.this,HomeActivity.class);
			intent.putExtra("size", "2");
			startActivity(intent);
			finish();
		}else if (resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL) {
			WXPay.getInstance().onResp(resp.errCode);
			Toast.makeText(getApplicationContext(), "再按一次返回App", Toast.LENGTH_LONG).show();
			System.out.println("================================>"+resp.errCode);
			finish();
		} else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Other codes (e.g. -1, failed) close here too, whether or not errStr is set.
			if(WXPay.getInstance() != null) {
			    // This branch is reached only when the code is neither 0 nor -2 and the response
			    // type is a pay command; if getInstance() returns null, nothing is forwarded and
			    // the activity stays open.
			    WXPay.getInstance().onResp(resp.errCode);
				finish();
			}
		}
    }
}
