/*
 * Shows the category list from Content.Getcategory in a vertical RecyclerView, using a single POST
 * that onCreate starts. A reply whose error is "0" is parsed by Gson into Gory, and its data goes
 * to a new HomeRecyclerAdapter. Any other code shows the server's data text as a toast, and
 * network or JSON failures are only logged. The back arrow does not just finish: it first starts
 * HomeActivity and then closes this screen.
 */
package com.syrario.carcarhelp.activities;

import android.content.Intent;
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
import com.syrario.carcarhelp.adapter.HomeRecyclerAdapter;
import com.syrario.carcarhelp.bean.Gory;
import com.syrario.carcarhelp.http.Content;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyActivity extends BaseActivity {
    private static String TAG = "ClassifyActivity";
    private RecyclerView rcl_classfiy;
    private ImageView iv_left;
    private HomeRecyclerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classfiy);
        //返回首页
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Starting HomeActivity before finish makes the back arrow land on the home screen,
               // whichever screen opened this one.
               Intent intent=new Intent(getBaseContext(),HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The list uses the view with id rcl_yuyue inside the activity_classfiy layout.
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
                                // The adapter and layout manager are set only after a successful
                                // reply, so until then the list stays empty.
                                adapter = new HomeRecyclerAdapter(info.getData(),getBaseContext());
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
