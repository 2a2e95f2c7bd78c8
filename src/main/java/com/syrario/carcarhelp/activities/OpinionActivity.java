/*
 * Sends one feedback text to Content.opinion as the logged-in user. The token is read again on
 * each submit rather than at start, so logging in through the dialog and coming back works without
 * reopening the screen. The button is disabled while a request is in flight and is enabled again
 * when either callback fires.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback: the text goes to Content.opinion; on success the server's message is shown and the
 * screen closes.
 */
public class OpinionActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "OpinionActivity";
    private EditText ed_opinion;
    private Button btn_submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        ed_opinion = (EditText) findViewById(R.id.ed_opinion);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        findViewById(R.id.iv_left).setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // The token is checked before the content, so a logged-out user is asked to log in before
        // being asked for text. With an empty token nothing is sent.
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // The text is trimmed, so input made only of spaces counts as empty.
        String content = ed_opinion.getText().toString().trim();
        if (token.equals("")) {
            show();
            return;
        }
        if (content.equals("")) {
            Toast.makeText(getBaseContext(), "请输入您的意见！", Toast.LENGTH_SHORT).show();
            return;
        }
        btn_submit.setEnabled(false);
        // The URL is built by joining BaseUrl and the path directly.
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.opinion)
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "提交失败" + e.getMessage());
                        btn_submit.setEnabled(true);
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        btn_submit.setEnabled(true);
                        try {
                            JSONObject object = new JSONObject(response);
                            Toast.makeText(getBaseContext(), object.optString("data"), Toast.LENGTH_SHORT).show();
                            // Only error "0" closes the screen. Otherwise the server's message is
                            // shown and the typed text is kept for another try.
                            if (object.optString("error").equals("0")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void show() {
        // The prompt cannot be dismissed by touching outside it. Login opens SignActivity on top
        // of this screen, so pressing back returns here.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(OpinionActivity.this);
        normalDialog.setMessage("是否前往登录？");
        normalDialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getBaseContext(), SignActivity.class));
            }
        });
        normalDialog.setNegativeButton("取消", null);
        normalDialog.setCancelable(false);
        normalDialog.show();
    }
}
