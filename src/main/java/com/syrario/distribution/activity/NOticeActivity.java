/*
 * Shows a piece of HTML in a WebView: either the string passed in the "value" extra or, when there
 * is no such extra, a value fetched from the server. The WebView is set up in onCreate before
 * initdata runs, so the first load already has JavaScript and zoom turned on and keeps link clicks
 * inside the same view.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.ZSXZ;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class NOticeActivity extends BaseActivity {
    /**
     * Log tag used by initdata.
     */
    private static final String TAG = "广告详情或者招商公告";

    /**
     * Looked up with an id from the lzy widget library's R.
     */
    private TextView content;



    private String titlename;

    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notice);
        showNoStatusBarContentview();

        MytitleBar titleBar=new MytitleBar(this);
        // The title is left empty.
        titleBar.initTitlebar(findViewById(R.id.title_bar),"");

        content=findViewById(com.lzy.widget.R.id.content);


        webView= (WebView) findViewById(R.id.web_view);

        // Turns on JavaScript and zoom, with the built-in zoom controls.
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("UTF -8");//设置默认文本字体编码
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);

        setting.setSupportZoom(true);
        //覆盖WebView默认通过第三方或者是系统浏览器打开网页的行为，使得网页可以使用WebView打开
        webView.setWebViewClient(
                new WebViewClient(){
                    // Loading the URL here and returning true keeps each clicked link in this
                    // WebView instead of handing it to another app.
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        //使用WebView加载显示Url
                        view.loadUrl(url);
                        //返回true
                        return true;
                    }
                }
        );


        initdata();
    }



    private void initdata() {
        // A null "value" extra is what selects the network path below.
        String value = getIntent().getStringExtra("value");
        if (value!=null){
            Log.e(TAG, "initdata: "+value );
            // Given as it is (no URL decoding), so '#' and '%' in the HTML stay.
            webView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
        }

        else {

            // A post with no parameters; the body is mapped to ZSXZ and its data value is shown as
            // HTML.
            OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_shop))
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            Log.e(TAG, "onSuccess: " + response.body());
                            ZSXZ baseModel = MapperUtil.JsonToT(response.body(), ZSXZ.class);
                            // A null mapping result leaves the WebView blank, with no error shown.
                            if (baseModel != null) {
                                // A null base URL, as on the extra path, so both sources load the
                                // HTML the same way.
                                webView.loadDataWithBaseURL(null, baseModel.getData().getValue(), "text/html", "UTF-8", null);
                            }
                        }
                    });

        }
    }

}
