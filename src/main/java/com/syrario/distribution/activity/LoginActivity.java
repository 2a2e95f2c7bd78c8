/*
 * Handles phone-number login and starts the WeChat sign-in request. onStart refills the inputs
 * from saved user data and closes the screen at once if a token is already stored. login checks
 * the inputs in a fixed order and posts them. On a parsed reply it saves number, password, token
 * and user type, then opens MainActivity. Other buttons open the registration, password recovery
 * and agreement screens. The Handler's message codes route only to cases that do nothing.
 */
package com.syrario.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Application.MyApplication;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.Model.LoginInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.StringTools;
import com.syrario.distribution.tools.TimeToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginActivity extends BaseActivity {
    private EditText login_number, login_password;
    private CheckBox login_check;
    private static final String TAG = "登录界面";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        showNoStatusBarContentview();
        login_number = (EditText) findViewById(R.id.login_number);
        login_password = (EditText) findViewById(R.id.login_password);
        login_check = (CheckBox) findViewById(R.id.login_check);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, not just on creation, so returning from registration or password
        // change reloads whatever number and password are saved.
        login_number.setText(LocalDataSp.getUserData(this, "TEL"));
        login_password.setText(LocalDataSp.getUserData(this, "Password"));
        // An empty stored token means not logged in. Any other value is treated as logged in and
        // ends this screen.
        if (!"".equals(LocalDataSp.getUserData(getApplicationContext(), "Token"))) {

            finish();
        }
    }

    public void toRegister(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void wangjimima(View view) {

        startActivity(new Intent(this, ModifyActivity.class));

    }

    public void finish_ac(View view) {
        finish();
    }

    public void login(View view) {

        // Checks run in order and stop at the first failure: empty number, empty password, phone
        // format via StringTools, then the terms checkbox. The request is sent only when all four
        // pass.
        if (login_number.getText().toString().isEmpty()) {

            Toast.makeText(this, "请输入手机号哦", Toast.LENGTH_SHORT).show();
        } else if (login_password.getText().toString().isEmpty()) {

            Toast.makeText(this, "你还没有输入密码哦", Toast.LENGTH_SHORT).show();
        } else if (!StringTools.isPhoneNumber(login_number.getText().toString())) {

            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (!login_check.isChecked()) {
            Toast.makeText(this, "请同意服务条款哦", Toast.LENGTH_SHORT).show();
        } else {
            OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_Login)).tag(this)
                    .params("username", "" + login_number.getText().toString())
                    .params("password", "" + login_password.getText().toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e(TAG, "onSuccess");
                            // Any non-null parse result is handled as success: the server msg is
                            // toasted, and the values below are saved before MainActivity opens.
                            LoginInfo userInfo = MapperUtil.JsonToT(response.body(), LoginInfo.class);
                            if (userInfo != null) {
                                TimeToast.show(getApplicationContext(), userInfo.getMsg());
                                LocalDataSp.putUserdata(getApplication(), "TEL", login_number.getText().toString());
                                // NickName is seeded with the phone number.
                                LocalDataSp.putUserdata(getApplication(), "NickName", login_number.getText().toString());
                                LocalDataSp.putUserdata(getApplication(), "Password", login_password.getText().toString());
                                LocalDataSp.putUserdata(getApplication(), "Token", userInfo.getData().getToken());
                                // The user type is stored as a string by concatenating it with "".
                                LocalDataSp.putUserdata(getApplication(),"U_type",""+userInfo.getData().getType());
                                // The token is also kept in memory in the static
                                // PublicDatas.TOKEN, as well as in stored user data.
                                PublicDatas.TOKEN=userInfo.getData().getToken();
                                startActivity(new Intent(getApplication(), MainActivity.class));
                                finish();
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // The exception text is logged and toasted, and inputs and stored data
                            // are left untouched.
                            Log.e(TAG, "onError: " + response.getException().toString());
                            TimeToast.show(getApplicationContext(), response.getException().toString());
                        }
                    });

        }
    }


    public void Agreement(View view) {

        startActivity(new Intent(getApplicationContext(), AgreementActivity.class));

    }


    public void QQ_login(View view) {

    }


    /**
     * Created lazily on the first WeChat tap and reused afterward, with scope and state set again
     * before each send.
     */
    SendAuth.Req req;


    public void weixin_login(View view) {
        // Returns early with a toast when the WeChat client is not installed, so sendReq runs only
        // when it is present.
        if (!MyApplication.mWxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还没有微信客户端哦", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (req == null) {
                req = new SendAuth.Req();
            }
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            MyApplication.mWxApi.sendReq(req);

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Message codes 11 to 15 for mHandler. Each matching case breaks without further action.
     */
    private static final int MSG_USERID_FOUND = 11;

    private static final int MSG_LOGIN = 12;

    private static final int MSG_AUTH_CANCEL = 13;

    private static final int MSG_AUTH_ERROR = 14;

    private static final int MSG_AUTH_COMPLETE = 15;
    // 建立Handle
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_USERID_FOUND:
                    break;
                case MSG_LOGIN:
                    break;
                case MSG_AUTH_CANCEL:
                    break;
                case MSG_AUTH_ERROR:
                    break;
                case MSG_AUTH_COMPLETE:

                    break;

            }
        }
    };

    String QQ_APP_ID = "YOUR_QQ_APP_ID";


}
