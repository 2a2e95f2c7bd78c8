/*
 * Runs the registration page: the user enters a phone number, password and verification code, and
 * must tick the agreement box before the form is posted. A separate button asks the server for a
 * verification code and, on a code-200 reply, starts a countdown on that button. A reply to the
 * registration post is shown as a toast. If the reply maps to a Messag, the entered number and
 * password are saved locally and the host activity is finished. initView wires all listeners and
 * creates the countdown helper before any reply can arrive.
 */
package com.syrario.distribution.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG ="快员注册";
    private TextView get_message;

    private EditText reg_number;
    private EditText reg_name;
    private EditText reg_card_id;
    private EditText reg_password;
    private CountDownHelper helper;
    private EditText reg_yzm;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_register, container, false);
        return view;
    }

    @Override
    public void initView(View view) {
        showContentView();
        get_message = (TextView) view.findViewById(R.id.get_message);
        get_message.setOnClickListener(this);
        reg_number = (EditText) view.findViewById(R.id.reg_number);
        reg_name = (EditText) view.findViewById(R.id.reg_name);
        // The name and ID-card fields are hidden and never read, so registration sends neither.
        reg_name.setVisibility(View.GONE);
        reg_card_id = (EditText) view.findViewById(R.id.reg_card_id);
        reg_card_id.setVisibility(View.GONE);
        reg_password = (EditText)view.findViewById(R.id.reg_password);
        reg_yzm = (EditText)view.findViewById(R.id.reg_yzm);
        // Captured by the button listener below, so its state is read at click time, not at setup
        // time.
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.re_check);
        view.findViewById(R.id.reg_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: ");
                if (!checkBox.isChecked()) {
                    Toast.makeText(getContext(),"请同意服务条款",Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the typed values unchecked, so empty fields go out as empty strings.
                    // The type and rom_address parameters are fixed at "2".
                    OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_register)).tag(this)
                            .params("username", "" + reg_number.getText().toString())
                            .params("password", "" + reg_password.getText().toString())
                            .params("type", "2")
                            .params("rom_address", "2")
                            .params("verifyCode", "" + reg_yzm.getText().toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.e(TAG, "onSuccess: "+response.body());
                                    if (getContext() == null) return; // the screen was left before the answer
                                    try {
                                        // The body is trimmed before parsing. A reply that is not
                                        // JSON, or lacks "msg", throws JSONException, which skips
                                        // saving and finishing.
                                        JSONObject jsonObject = new JSONObject(response.body().trim());
                                        Toast.makeText(getContext(),jsonObject.getString("msg"),
                                                Toast.LENGTH_SHORT).show();
                                        // Maps the untrimmed body a second time. Saving and
                                        // closing happen only when this mapping returns a non-null
                                        // Messag, regardless of any code field in the reply.
                                        Messag baseModel = MapperUtil.JsonToT(response.body(), Messag.class);
                                        if (baseModel != null) {

                                            TimeToast.show(getContext(), baseModel.getMsg());
                                            // Stores the number and password exactly as typed,
                                            // under the keys "TEL" and "Password".
                                            LocalDataSp.putUserdata(getContext(), "TEL",
                                                    reg_number.getText().toString());
                                            LocalDataSp.putUserdata(getContext(), "Password",
                                                    reg_password.getText().toString());
                                            // Finishes the hosting activity, so inside
                                            // RegisterActivity a successful registration closes
                                            // the whole two-tab screen.
                                            Activity context = (Activity) getContext();
                                            context.finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });


        view.findViewById(R.id.xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(),AgreementActivity.class));
            }
        });

        // Bound to the get_message view so the countdown runs on the same button that requested
        // the code.
        helper =new CountDownHelper(getContext(),get_message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_message:
                Log.e(TAG, "onClick: ");
                // The verification request uses the URL builder without a token and sends only the
                // phone number.
                OkGo.<String>post(PublicDatas.getUrlNoToken(PublicDatas.Url_verification)).tag(this)
                        .params("username",""+reg_number.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    TimeToast.show(getContext(),jsonObject.getString("msg"));
                                    // The countdown starts only for code 200; other codes just
                                    // show the server's message and leave the button as it was.
                                    if(jsonObject.getInt("code")==200){
                                        helper.toStart();
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "onSuccess: ");
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.e(TAG, "onError: "+response.getException() );
                                // Shows the raw exception text to the user as the error message.
                                TimeToast.show(getContext(),response.getException().toString());

                            }
                        });
                break;
        }
    }
}
