/*
 * Shows the same category list from Content.Getcategory as ClassifyActivity, in the same layout,
 * but builds its rows with HomeClassfyRecyclerAdapter. The screen adds itself to the shared
 * CloseActivityClass.activityList on creation, and its back arrow just finishes. A reply whose
 * error is "0" fills the list, any other code shows the server's data text as a toast, and network
 * or JSON failures are only logged.
 */
package com.syrario.carcarhelp.activities;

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
import com.syrario.carcarhelp.adapter.HomeClassfyRecyclerAdapter;
import com.syrario.carcarhelp.bean.Gory;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.CloseActivityClass;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyActivity1 extends BaseActivity {
    /**
     * This tag equals ClassifyActivity's, so log lines from the two screens share one tag.
     */
    private static String TAG = "ClassifyActivity";
    private RecyclerView rcl_classfiy;
    private ImageView iv_left;
    private HomeClassfyRecyclerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is added before its layout is set, so code that walks this shared list can
        // reach it from creation on.
        CloseActivityClass.activityList.add(this);
        setContentView(R.layout.activity_classfiy);
        //返回
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike ClassifyActivity, back returns to whatever screen is underneath rather
                // than opening the home screen.
                finish();
            }
        });

        rcl_classfiy = (RecyclerView) findViewById(R.id.rcl_yuyue);
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Getcategory)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "==============>网路错误！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "===============>获取数据成功" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString gives "" when error is absent, so such a reply takes the
                            // toast branch.
                            if (jsonObject.optString("error").equals("0")) {
                                Gson gson = new Gson();
                                final Gory info = gson.fromJson(response, Gory.class);
                                // Rows are bound only after a successful reply; until then the
                                // list stays empty.
                                adapter = new HomeClassfyRecyclerAdapter(info.getData(),getBaseContext());
                                rcl_classfiy.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                                rcl_classfiy.setAdapter(adapter);

                            }else {
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
