/*
 * Lists a product's description images. onCreate reads the "nameID" extra and posts it as goods_id
 * to the same detail endpoint the detail screen uses. When the error value is "0", it copies the
 * reply's content paths into image. It then attaches a one-column grid over that list, plus a
 * click listener that opens ImageViewActivity with the tapped path under "img". The back arrow
 * only finishes the activity.
 */
package com.syrario.carcarhelp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.adapter.ImageRecyclerAdapter;
import com.syrario.carcarhelp.bean.Detail;
import com.syrario.carcarhelp.http.Content;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailImageActivity extends BaseActivity{
    private static String TAG= "DetailImageActivity";
    private RecyclerView recl_detail_image;
    /**
     * Holds paths in the order of the reply's content list; click positions from the adapter index
     * directly into it.
     */
    private List<String> image = new ArrayList<>();
    private ImageRecyclerAdapter adapter;
    private ImageView iv_left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_image);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recl_detail_image = (RecyclerView) findViewById(R.id.recl_detail_image);
        // Null if the caller left out the extra; it is posted unchanged.
        String ids = getIntent().getStringExtra("nameID");
        OkHttpUtils.post()
                .url(Content.BaseUrl+Content.Deatil)
                .addParams("goods_id", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG,"获取数据失败"+e.getMessage());
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG,"获取数据成功!"+response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a string "0" or a number 0 in "error" counts as success, since
                            // optString returns "" for a missing key.
                            if (jsonObject.optString("error").equals("0")){
                                Detail info = new Gson().fromJson(response, Detail.class);
                                // A null content list leaves image empty, and the grid is still
                                // attached, so the screen shows no items instead of failing.
                                if (info.getData().getContent()!=null) {
                                    for (int i = 0; i < info.getData().getContent().size(); i++) {
                                        image.add(info.getData().getContent().get(i));
                                        Log.e(TAG, info.getData().getContent().get(i) + "!!!");
                                    }
                                }

                                // A grid with a span count of 1 lays items out as a single
                                // vertical column.
                                recl_detail_image.setLayoutManager(new GridLayoutManager(getBaseContext(),1));
                                adapter = new ImageRecyclerAdapter(getBaseContext(),image);
                                recl_detail_image.setAdapter(adapter);

                                adapter.setItemClickListener(new ImageRecyclerAdapter.ViewClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent = new Intent(getBaseContext(),ImageViewActivity.class);
                                        // Passes the path without a host; ImageViewActivity adds
                                        // Content.BaseUrl in front of it.
                                        intent.putExtra("img",image.get(position));
                                        startActivity(intent);
                                    }


                                });

                            }else {
                                // On a non-"0" error, the server's "data" text is shown and no
                                // grid is attached.
                                Toast.makeText(getBaseContext(),jsonObject.optString("data"),Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only printed, which leaves the list empty.
                            e.printStackTrace();
                        }

                    }
                });


    }




}
