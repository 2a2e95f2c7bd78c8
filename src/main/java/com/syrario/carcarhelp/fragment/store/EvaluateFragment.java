/*
 * Shows the reviews of the shop whose id Utils holds when the view is created. onViewCreated sets
 * up a one-column list that does not scroll by itself and calls initData. initData posts shop_id
 * with page 1 to the evaluate path. The callback turns a successful reply into an Evaluate bean
 * and gives its data straight to a new adapter.
 */
package com.syrario.carcarhelp.fragment.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.adapter.EvluateRecyclerAdapter;
import com.syrario.carcarhelp.bean.Evaluate;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.service.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page 3 of StoreActivity (评价): the reviews of the shop in Utils.getShop_id().
 */
public class EvaluateFragment extends Fragment {
    private static String TAG = "EvaluateFragment";
    private RecyclerView rcl_evaluate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list sits inside the page's ScrollView, so its layout manager reports no vertical
        // scrolling (see below).
        rcl_evaluate = (RecyclerView) view.findViewById(R.id.rcl_evaluate);
        // The page sits in a ScrollView, so the list does not scroll by itself.
        rcl_evaluate.setLayoutManager(new GridLayoutManager(getContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The shop id is read only now. A later change in Utils does not reload this page.
        initData();
    }

    private void initData() {
        // Only page "1" is requested, so the page shows only the first page of reviews.
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Evaluate)
                .addParams("shop_id", Utils.getShop_id())
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged. The page stays empty and no toast is shown.
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取数据成功!" + response);
                        // The reply may arrive after the fragment has left its activity. Returning
                        // here keeps the adapter and toast code from running without a context.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString turns a numeric error into text, so 0 and "0" both mean
                            // success, and an absent field means failure.
                            if (jsonObject.optString("error").equals("0")) {
                                Evaluate info = new Gson().fromJson(response, Evaluate.class);
                                // If data is null, no adapter is set and the list stays blank.
                                if (info.getData() != null) {
                                    rcl_evaluate.setAdapter(new EvluateRecyclerAdapter(getActivity(), info.getData()));
                                }
                            } else {
                                // The server's "data" field is shown as the error text.
                                Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
