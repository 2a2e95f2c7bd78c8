/*
 * Shows the signed-in user's message list. initData reads the saved token and either shows a
 * sign-in dialog or posts the token and device id to the message-list endpoint. It then binds the
 * reply's list to a vertical RecyclerView. initData runs on create and again on every restart, so
 * each return to this screen refetches the list.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.MessageRecyclerAdapter;
import com.syrario.carcarhelp.bean.Message;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity {
    private static String TAG = "MessageListActivity";
    private ImageView iv_left;
    private RecyclerView message;
    private MessageRecyclerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagelist_activity);
        initView();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    /**
     * Without a saved token no request is sent, the sign-in prompt shows, and the list stays
     * empty. It runs again on return (onRestart), so a login made from the prompt fills the list.
     */
    private void initData() {

        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        String token = sp.getString("token", "");
        // Logs only whether a token is saved, never its value.
        Log.e("token:", token.equals("") ? "empty" : "set");
        if (token.equals("")) {
            show();
        } else {
            // The builder takes the parameters before the url; the request is the same as if url
            // came first.
            OkHttpUtils.post()
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                    .url(Content.BaseUrl + Content.JpushList)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Failures are only logged, with no toast, and any list from an
                            // earlier reply stays on screen.
                            Log.e(TAG, "获取数据失败" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "获取数据成功" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only a string "0" or a number 0 in "error" counts as success,
                                // since optString returns "" for a missing key.
                                if (jsonObject.optString("error").equals("0")) {
                                    Message info = new Gson().fromJson(response, Message.class);
                                    message.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                                    // A new adapter over the reply's list replaces the previous
                                    // one.
                                    adapter = new MessageRecyclerAdapter(info.getData().getList(), getBaseContext());
                                    message.setAdapter(adapter);
                                } else {
                                    // On a non-"0" error, the server's "data" text is shown and
                                    // the current list is left unchanged.
                                    Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }


    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        message = (RecyclerView) findViewById(R.id.message);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. "登录" opens SignActivity and keeps
     * this activity in the stack, so coming back later goes through onRestart; cancel only closes
     * the dialog.
     */
    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getBaseContext(), SignActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();
    }
}
