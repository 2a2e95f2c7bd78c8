/*
 * Fills an about-us screen from two independent POST requests that onCreate starts. One reply
 * carries contact details, which Gson parses into an About bean; the other carries company text,
 * which is rendered as HTML. Both callbacks parse the body as JSON and act only when its error
 * field equals "0". Other codes, network failures and malformed JSON leave the views as they are
 * and at most log. The views are looked up before the requests start because the callbacks write
 * into them.
 */
package com.syrario.carcarhelp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.bean.About;
import com.syrario.carcarhelp.http.Content;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
    private ImageView iv_left;
      /**
       * Contact labels; each is given a fixed prefix followed by its value from the reply.
       */
      private TextView phone;
      private TextView phnoe2;
      private TextView weixin;
      private TextView email;
      /**
       * Receives the company text after it is rendered from HTML.
       */
      private TextView mmmmmm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The back arrow only closes this screen.
        iv_left= (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone= (TextView) findViewById(R.id.phone);
        phnoe2= (TextView) findViewById(R.id.phnoe2);
        weixin= (TextView) findViewById(R.id.weixin1);
        email= (TextView) findViewById(R.id.email);
        mmmmmm= (TextView) findViewById(R.id.mmmmmm);
        // The two requests are independent: neither callback reads anything the other writes.
        initData();
        initData1();
    }
    //客服电话
    private void initData() {
        // Fetches the contact details; the request carries no parameters.
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.gettel)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("关于我们","获取数据失败"+e.getMessage()); }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("关于我们","获取数据成功"+response);
                        try {
                            JSONObject object=new JSONObject(response);
                            // optString gives "" when error is absent, so such a reply is ignored
                            // like any non-zero code.
                            if (object.optString("error").equals("0")){
                                Gson gson=new Gson();
                                // Gson parses the full reply again into About, so typed getters
                                // can read the nested data object.
                                About info= gson.fromJson(response,About.class);
                                // Each label is set only when its field is non-null, so a missing
                                // field leaves that view's current text in place.
                                if (info.getData().getPhone()!=null){
                                    String phone2= info.getData().getPhone();
                                    phone.setText("客服电话:	"+ info.getData().getPhone());
                                }
                                if (info.getData().getTel()!=null){
                                    phnoe2.setText("电			话:	"+ info.getData().getTel());
                                }
                                if (info.getData().getWeixin()!=null ){
                                    weixin.setText("微			信:"+info.getData().getWeixin());
                                }
                                if (info.getData().getEmail()!=null){
                                    email.setText("邮			箱:	"+ info.getData().getEmail());
                                }

                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only printed and the labels keep their
                            // text.
                            e.printStackTrace();
                        }
                    }
                });
    }
      //公司信息
    private void initData1() {
        // Fetches the company text; the data field is read as a raw string rather than through a
        // bean.
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.company)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("关于我们","获取数据失败"+e.getMessage()); }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("关于我们","获取数据成功"+response);
                        try {
                            JSONObject object=new JSONObject(response);
                            if (object.optString("error").equals("0")){

                                // optString gives "" for a missing data field, so an absent or
                                // empty value leaves the view unchanged. Otherwise the string is
                                // parsed as HTML so that its tags render as styling.
                                if (!object.optString("data").equals("")){
                                    //接受html语法
                                    mmmmmm.setText(Html.fromHtml(object.optString("data")));

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    }
