/*
 * Resets a password from a phone number, a new password entered twice and a verification code.
 * sendYZM posts the number to the verification endpoint and, on code 200, starts the countdown
 * helper bound to the myyzm view. modify_password posts all four fields to the modify-password
 * endpoint and shows the server's message. Both are public methods taking a View, which is the
 * form Android's android:onClick attribute calls, and both build their URL with getUrlNoToken.
 */
package com.syrario.distribution.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.Messag;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.CountDownHelper;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.TimeToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class ModifyActivity extends BaseActivity {
    private static final String TAG = "修改密码界面";
    private TextView myyzm;
    /**
     * Both password entries are sent to the server as password and password1; nothing here
     * compares them.
     */
    private EditText modify_ph_number,modify_password_1,modify_password_2,modify_yzm;
    private CountDownHelper helper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNoStatusBarContentview();
        setContentView(R.layout.act_modify);
        myyzm = findViewById(R.id.myyzm);
        // Bound to myyzm, the tappable get-code view; only sendYZM's success callback starts it.
        helper = new CountDownHelper(ModifyActivity.this, myyzm);
        MytitleBar mytitleBar = new MytitleBar(this);
        View view = findViewById(R.id.title_bar);
        mytitleBar.initTitlebar(view,"重置密码");
        modify_ph_number = findViewById(R.id.modify_ph_number);
        modify_password_1 = findViewById(R.id.modify_password_1);
        modify_password_2 = findViewById(R.id.modify_password_2);
        modify_yzm = findViewById(R.id.modify_yzm);

    }
    public void sendYZM(View view){
        Log.e(TAG, "onClick: ");
        OkGo.<String>post(PublicDatas.getUrlNoToken(PublicDatas.Url_verification))
                .tag(this)
                .params("username", "" + modify_ph_number.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try{
                            // msg is read before code, so a reply lacking msg skips the countdown
                            // and is only logged by the catch.
                            JSONObject jsonObject = new JSONObject(response.body());
                            TimeToast.show(getApplication(), jsonObject.getString("msg"));
                            // Only code 200 starts the countdown; other codes just show their
                            // message.
                            if (jsonObject.getInt("code")==200){
                                helper.toStart();
                            }
                        }catch (Exception e){
                            Log.e(TAG, "onSuccess: ");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " +response.getException());
                        // The toast shows the raw exception text from OkGo's response.
                        TimeToast.show(getApplicationContext(),response.getException().toString());
                    }
                });
    }
    public void modify_password(View view){
        Log.e(TAG, "modify_password: ," +modify_ph_number.getText().toString());
         OkGo.<String>post(PublicDatas.getUrlNoToken(PublicDatas.Url_ModifyPassword))
                .tag(this)
                .params("username","" + modify_ph_number.getText().toString() )
                 .params("password","" + modify_password_1.getText().toString())
                 .params("password1","" + modify_password_2.getText().toString())
                 .params("verifyCode","" + modify_yzm.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try{
                            Log.e(TAG, "onSuccess: "+response.body() );
                            // Any exception while mapping the body or showing its message falls to
                            // the catch, which logs without the exception. The screen stays open
                            // even after a success message.
                            Messag messag = MapperUtil.JsonToT(response.body(), Messag.class);
                            Toast.makeText(getApplicationContext(), messag.getMsg(), Toast.LENGTH_SHORT).show();


                        }catch (Exception e){
                            Log.e(TAG, "onSuccess: ");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " +response.getException());
                        // The toast shows the raw exception text from OkGo's response.
                        TimeToast.show(getApplicationContext(),response.getException().toString());
                    }
                });

    }
}
