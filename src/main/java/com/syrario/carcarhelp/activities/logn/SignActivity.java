/*
 * Logs in with phone and password. login() checks both for blank input, disables the login button,
 * and posts them with the device id. On an "error" of "0", it stores the returned token for the
 * shop screens and the delivery screens and closes. Both callbacks re-enable the button. The
 * register button opens the delivery part's RegisterActivity, whose accounts are shared with this
 * login.
 */
package com.syrario.carcarhelp.activities.logn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.activity.RegisterActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log in with phone and password. The token goes to "user_info"/"token" (shop screens) and to
 * LocalDataSp "Token" (delivery part); then the screen closes and the user is back where he was.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "SignActivity";
    private ImageView iv_left;
    private EditText edit_mobile, edit_password;
    private Button btn_login, btn_register;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_password = (EditText) findViewById(R.id.edit_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (Button) findViewById(R.id.btn_register);
        iv_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_register://注册（与同城闪送共用账号）
                startActivity(new Intent(getBaseContext(), RegisterActivity.class));
                break;
        }
    }

    private void login() {
        final String mobile = edit_mobile.getText().toString().trim();
        // Unlike the phone, the password is not trimmed, so spaces belong to it; only a truly
        // empty password is refused.
        String password = edit_password.getText().toString();
        if (mobile.equals("")) {
            Toast.makeText(getBaseContext(), "请输入手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.equals("")) {
            Toast.makeText(getBaseContext(), "请输入密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so a second tap cannot send another login while this one is in flight.
        btn_login.setEnabled(false);
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.login)
                .addParams("mobile", mobile)
                .addParams("password", password)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "登录失败" + e.getMessage());
                        btn_login.setEnabled(true);
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Re-enabled before parsing, so any reply, even a failed or malformed one,
                        // frees the button.
                        btn_login.setEnabled(true);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("error").equals("0")) {
                                // getJSONObject throws when "data" is missing or is not an object;
                                // the catch below then runs, so nothing is stored and the screen
                                // stays open.
                                JSONObject data = object.getJSONObject("data");
                                String token = data.optString("token");
                                // Falls back to the number the user typed when the reply has no
                                // "mobile".
                                String phone = data.optString("mobile", mobile);
                                SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                sp.edit().putString("token", token).commit();
                                // the delivery part reads these after its own login
                                LocalDataSp.putUserdata(getBaseContext(), LocalDataSp.Token, token);
                                LocalDataSp.putUserdata(getBaseContext(), LocalDataSp.TEL, phone);
                                // The phone number also serves as the nickname for the delivery
                                // part.
                                LocalDataSp.putUserdata(getBaseContext(), LocalDataSp.NickName, phone);
                                // U_type is written only when the reply carries "type"; otherwise
                                // any earlier stored value stays.
                                if (data.has("type")) {
                                    LocalDataSp.putUserdata(getBaseContext(), LocalDataSp.U_type, data.optString("type"));
                                }
                                // Also kept in this static field, so code reading it directly sees
                                // the new token.
                                PublicDatas.TOKEN = token;
                                Toast.makeText(getBaseContext(), "登录成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(getBaseContext(), object.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
