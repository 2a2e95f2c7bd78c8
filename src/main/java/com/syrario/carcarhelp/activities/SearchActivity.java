/*
 * Searches shops by name. Both the search button and the keyboard's search action call search().
 * It posts the trimmed keyword, page 1 and the stored location, then refills the shared mDatas in
 * place and refreshes the adapter. An empty result or a server error is reported by toast. Tapping
 * a row opens StoreActivity with that shop's id.
 */
package com.syrario.carcarhelp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.adapter.SearchStoreAdapter;
import com.syrario.carcarhelp.bean.Shop;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.Global;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索店铺: shops whose name holds the keyword. A tap opens the shop.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "SearchActivity";
    private EditText serch_edit;
    private ListView lv_search;
    private SearchStoreAdapter adapter;
    /**
     * Shared with the adapter and the row-click listener. It is only cleared and refilled, never
     * reassigned, so both always index the same rows.
     */
    private List<Shop.DataBean.ListBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        findViewById(R.id.serch_btn).setOnClickListener(this);
        serch_edit = (EditText) findViewById(R.id.serch_edit);
        lv_search = (ListView) findViewById(R.id.lv_search);
        adapter = new SearchStoreAdapter(this, mDatas);
        lv_search.setAdapter(adapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getBaseContext(), StoreActivity.class);
                // position indexes mDatas directly, so it relies on the adapter showing this list
                // in the same order.
                intent.putExtra("shopid", mDatas.get(position).getId());
                intent.putExtra("shopsize", "0");
                startActivity(intent);
            }
        });
        //监听键盘搜索事件
        serch_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning true consumes it, and returning
                // false lets other actions take their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Trimming means a keyword of only spaces counts as empty, and no request is sent.
        String keyword = serch_edit.getText().toString().trim();
        if (keyword.equals("")) {
            Toast.makeText(getBaseContext(), "请输入店铺名称", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Searchshop)
                .addParams("keyword", keyword)
                .addParams("page", "1")
                .addParams("lat", Global.getLatitude(getBaseContext()))
                .addParams("lng", Global.getLongitude(getBaseContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取数据成功!" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("error").equals("0")) {
                                Shop info = new Gson().fromJson(response, Shop.class);
                                // Each search replaces the shown list.
                                mDatas.clear();
                                if (info.getData() != null && info.getData().getList() != null) {
                                    mDatas.addAll(info.getData().getList());
                                }
                                adapter.notifyDataSetChanged();
                                // Checked after the refresh, so the list is already empty on
                                // screen when the toast appears.
                                if (mDatas.size() == 0) {
                                    Toast.makeText(getBaseContext(), "未搜索到相关店铺", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // On a server error the previous results stay on screen, and only
                                // the message is shown.
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the back arrow and the search button.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.serch_btn:
                search();
                break;
        }
    }
}
