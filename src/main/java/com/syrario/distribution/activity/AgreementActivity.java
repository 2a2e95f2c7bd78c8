/*
 * Shows the user agreement: onCreate sets up a WebView and a TextView, then initdata posts to the
 * agreement endpoint. On a successful parse, the same HTML string from the response data goes to
 * both views: it is rendered as a page in the WebView and as styled text in the TextView. The
 * request is tagged with this activity. No error callback is overridden, so a failed request
 * leaves both views empty.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.BaseModel;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Description:这是协议的activity
 */
public class AgreementActivity extends BaseActivity {

    /**
     * Renders the agreement HTML as a web page; its settings must be in place before initdata can
     * deliver content.
     */
    private WebView mwebView;
    /**
     * Shows the same HTML through Html.fromHtml, so it gets only basic text styling.
     */
    private TextView text;
    private String TAG="用户协议";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_agreement);
        showNoStatusBarContentview();
        MytitleBar mytitleBar=new MytitleBar(this);
        mytitleBar.initTitlebar(findViewById(R.id.title_bar),"用户协议");
        mwebView = findViewById(R.id.web_view);
        WebSettings webSettings=mwebView.getSettings();
        //  对 适应手机屏幕 进行设置
        webSettings.setUseWideViewPort(true);
        //   true 使WEBVIEW 全屏 适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //设置默认编码
        webSettings.setDefaultTextEncodingName("UTF -8");
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //设置是否出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 是否支持缩放
        webSettings.setSupportZoom(true);

        // Loading each clicked URL in this view and returning true keeps navigation inside the
        // activity instead of handing it to an external browser.
        mwebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                //   加载页面
                view.loadUrl(url);
                //   返回true为不使用第三方浏览器显示网页
                return true;
            }


        });
        text = findViewById(R.id.text);
        initdata();
    }

    private void initdata() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_agreement)).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e(TAG, "onSuccess: " + response.body());
                // A null parse result skips both views, so neither is touched with partial data.
                BaseModel baseModel = MapperUtil.JsonToT(response.body(), BaseModel.class);
                if (baseModel != null) {
                    // The charset is given inside the MIME type, so the encoding argument is left
                    // null.
                    mwebView.loadData(baseModel.getData(),"text/html; charset=UTF-8", null);
                    text.setText(Html.fromHtml(baseModel.getData()));
                }
            }
        });
    }


}
