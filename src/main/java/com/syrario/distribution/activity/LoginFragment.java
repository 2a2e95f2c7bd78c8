/*
 * Shows a sign-up form that registers a user with a phone number, a password and a verification
 * code. initView wires three click handlers. The get-code view posts the number to the
 * verification endpoint and, on a code 200 reply, starts a countdown helper bound to that same
 * view. The login button posts the form to the register endpoint, but only once the terms checkbox
 * is ticked. The agreement link opens AgreementActivity. Any register reply that maps to a Messag
 * stores the phone and password locally and finishes the host activity.
 */
package com.syrario.distribution.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.Model.Messag;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.base.BaseFragment;
import com.syrario.distribution.tools.CountDownHelper;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.TimeToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
    String TAG="寄件用户注册";
    private Button login_btn;
    private EditText phone_num,phone_password,verify_code;//电话号码、密码、验证码
    private TextView get_code;//页面的获取验证码控件
    /**
     * Created in initView after the listeners are set; only the verification success callback
     * reads it, so it exists before any reply can arrive.
     */
    private CountDownHelper helper;  //等待时间帮助类
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_login,container,false);
    }

    @Override
    public void initView(View view) {
        showContentView();
        login_btn=view.findViewById(R.id.login_btn);
        phone_num=view.findViewById(R.id.phone_num);
        phone_password=view.findViewById(R.id.phone_password);
        // The verification-code field has the id password, while the password field is
        // phone_password; keep these two apart when editing the layout.
        verify_code=view.findViewById(R.id.password);
        final CheckBox checkBox = view.findViewById(R.id.re_check);
        // The get-code trigger is the view with id modifyPassword, and it is also the view the
        // countdown helper is built on.
        get_code = view.findViewById(R.id.modifyPassword);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: " );
                // Registration is blocked until the terms checkbox is ticked; the toast is the
                // only feedback and no request is sent.
                if (!checkBox.isChecked()){
                    Toast.makeText(getContext(), "请同意服务条款", Toast.LENGTH_SHORT).show();
                }else {
                    // Inside the anonymous listener, tag(this) tags the request with the listener
                    // object, not the fragment. The fixed params type=1 and rom_address=2 go with
                    // every registration.
                    OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_register))
                            .tag(this)
                            .params("username","" + phone_num.getText().toString())
                            .params("password","" + phone_password.getText().toString())
                            .params("type","1")
                            .params("rom_address","2")
                            .params("verifyCode","" + verify_code.getText().toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.e(TAG, "onSuccess: "+response.body() );
                                    if (getContext() == null) return; // the screen was left before the answer
                                    // Any reply that maps to a Messag counts as done: no code
                                    // field is checked, so the message is shown and the
                                    // credentials saved whatever the server answered.
                                    Messag baseModel = MapperUtil.JsonToT(response.body(), Messag.class);
                                    if (baseModel!=null){
                                        TimeToast.show(getContext(), baseModel.getMsg());
                                        // Phone and password are read from the fields again when
                                        // the reply arrives and stored under the keys TEL and
                                        // Password.
                                        LocalDataSp.putUserdata(getContext(),"TEL",phone_num.getText().toString());
                                        LocalDataSp.putUserdata(getContext(),"Password",phone_password.getText().toString());
                                        // The cast needs the fragment's context to be an Activity;
                                        // finishing it closes the whole host screen, not just this
                                        // fragment.
                                        Activity activity= (Activity) getContext();
                                        activity.finish();
                                    }
                                }
                            });
                }

            }
        });
        helper=new CountDownHelper(getContext(),get_code);
        // 获取验证码
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: " );
                OkGo.<String>post(PublicDatas.getUrlNoToken(PublicDatas.Url_verification))
                        .tag(this)
                        .params("username","" + phone_num.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.e(TAG, "onSuccess: " +response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    // msg is read before code, so a reply without msg throws,
                                    // skips the countdown and is only logged by the catch.
                                    TimeToast.show(getContext(), jsonObject.getString("msg"));
                                    // Only code 200 starts the countdown; any other code just
                                    // shows its message.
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
                                TimeToast.show(getContext(),response.getException().toString());
                            }
                        });

            }
        });
        // The agreement link only opens AgreementActivity; it does not tick the checkbox.
        view.findViewById(R.id.xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AgreementActivity.class));
            }
        });
    }

}
