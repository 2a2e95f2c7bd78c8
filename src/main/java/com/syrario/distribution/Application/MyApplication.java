package com.syrario.distribution.Application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.syrario.distribution.tools.LocationService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Application state of the courier part. The manifest's application class
 * (com.syrario.carcarhelp.utils.MyApplication) extends this one.
 */
public class MyApplication extends Application {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /** Visibility of the status-bar spacer of the title bars: shown where the status bar can be translucent (API 19+). */
    public static int havaSt = View.GONE;
    public static IWXAPI mWxApi;
    /** For the messages of code that has no screen at hand (MapperUtil's refusals). */
    public static Context context;

    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        havaSt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.VISIBLE : View.GONE;
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWxApi.registerApp(WX_APP_ID);
        locationService = new LocationService(getApplicationContext());
    }
}
