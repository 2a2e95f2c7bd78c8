/*
 * Searches goods within a shop and lists the results. onCreate reads shop_id, an initial JSON
 * result string (data) and the search text (key) from the Intent, puts the text in the search box,
 * parses data with Gson and hands its items to ShopSerchRecyAdapter. The keyboard's search action
 * and the search button both call getDatas with the box's current text; it posts the text to the
 * search endpoint and passes any non-empty result to the same adapter.
 */
package com.syrario.carcarhelp.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.adapter.ShopSerchRecyAdapter;
import com.syrario.carcarhelp.bean.ShopSerchInfo;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.service.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSerchActivity extends AppCompatActivity {
    String TAG = "店铺内检索";
    private EditText serch_edit;
    private RecyclerView shop_serch_recy;
    private ShopSerchRecyAdapter adapter;
    /**
     * Raw JSON of the initial results, supplied by the caller and parsed once in onCreate.
     */
    private String data;
    private String key;
    private String shop_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shop_serch);
        Intent intent = getIntent();
        shop_id = intent.getStringExtra("shop_id");
        data = intent.getStringExtra("data");
        key = intent.getStringExtra("key");
        serch_edit = (EditText) findViewById(R.id.serch_edit);
        serch_edit.setText(key);
        serch_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)(serch_edit.getContext().getSystemService(INPUT_METHOD_SERVICE));
                    // Hides the soft keyboard before searching.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getDatas(shop_id,serch_edit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.serch_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas(shop_id,serch_edit.getText().toString());
            }
        });

        shop_serch_recy = (RecyclerView) findViewById(R.id.shop_serch_recy);
        shop_serch_recy.setLayoutManager(new LinearLayoutManager(this));
        // Callers are expected to supply the data extra, since the result of fromJson is used here
        // without a null check.
        ShopSerchInfo shopSerchInfo = new Gson().fromJson(data, ShopSerchInfo.class);
        // This local list shadows the data field that holds the raw string.
        List<ShopSerchInfo.DataBean> data = shopSerchInfo.getData();
        adapter = new ShopSerchRecyAdapter(this);
        shop_serch_recy.setAdapter(adapter);
        adapter.adddata(data);
    }

    /**
     * Public and taking a single View, the signature a layout's onClick attribute calls.
     */
    public void f_ac(View view){
        finish();
    }
    public void getDatas(String shopid,String key) {
        // Sends the keyword with a fixed order of "1" and the shop id read from
        // Utils.getShop_id().
        OkHttpUtils.post().url(Content.BaseUrl + Content.Searchgoods)
                .addParams("shop_id", Utils.getShop_id())
                .addParams("keyword", key)
                .addParams("order", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "获取数据失败"+e.getMessage());
                        Toast.makeText(getApplicationContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取数据成功!"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // error is read with getInt here, so a missing or non-numeric field
                            // throws JSONException and shows the retry toast; a nonzero error
                            // shows nothing at all.
                            if (jsonObject.getInt("error")==0){
                                ShopSerchInfo shopSerchInfo = new Gson().fromJson(response, ShopSerchInfo.class);
                                if (shopSerchInfo!=null){
                                    // Results reach the adapter only when the list is non-empty;
                                    // otherwise the current list stays as it is and a no-results
                                    // toast appears.
                                    if (shopSerchInfo.getData().size()>0){
                                        adapter.adddata(shopSerchInfo.getData());
                                    }else {
                                        Toast.makeText(getApplicationContext(), "未搜索到相关宝贝哦", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(getApplicationContext(), "未搜索到相关宝贝哦", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "错问题了哦，请稍后重试哦", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
