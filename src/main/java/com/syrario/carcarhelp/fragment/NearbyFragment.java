/*
 * Lists the shops around the position last saved through Global and opens StoreActivity for the
 * shop that is tapped. onViewCreated finds the list, gives it a one-column layout and calls
 * initData. initData posts the stored coordinates with page 1 to the nearby path, and the string
 * callback parses the reply and sets a new adapter. mDatas is shared by that callback and the
 * adapter's click listener, so a tap is resolved against the list from the latest successful
 * reply.
 */
package com.syrario.carcarhelp.fragment;

import android.content.Intent;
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
import com.syrario.carcarhelp.activities.StoreActivity;
import com.syrario.carcarhelp.adapter.StoreListRecyclerAdapter;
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
 * Home tab 1 (附近): shops near the last stored location. A tap opens the shop.
 */
public class NearbyFragment extends Fragment {
    /**
     * Tag for both callbacks' log lines.
     */
    private static String TAG = "NearbyFragment";
    private RecyclerView rcl_nearby;
    /**
     * Starts as an empty list, so the adapter gets a non-null list even when the reply has no
     * data.list. A reply replaces the whole list and never appends to it.
     */
    private List<Shop.DataBean.ListBean> mDatas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_nearby, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcl_nearby = (RecyclerView) view.findViewById(R.id.rcl_nearby);
        // A grid with span count 1 puts one shop on each row, so it acts as a vertical list.
        rcl_nearby.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The request is sent each time the view is created, so a recreated view loads page 1
        // again.
        initData();
    }

    private void initData() {
        // Only page "1" is requested. The coordinates are the strings in the preferences, which
        // are "" if no position has been stored.
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Nearby)
                .addParams("lat", Global.getLatitude(getContext()))
                .addParams("lng", Global.getLongitude(getContext()))
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failure is logged with the exception message. The user only sees a
                        // generic toast.
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                        // getActivity() is null once the fragment is detached, and a toast needs a
                        // context, so the toast is skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络异常!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取数据成功!" + response);
                        // The answer may come after the tab's view is gone.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString turns a numeric field into text, so both {"error":0} and
                            // {"error":"0"} count as success. If the field is absent it yields "",
                            // and the reply goes to the else branch.
                            if (jsonObject.optString("error").equals("0")) {
                                // The same reply text is parsed a second time, this time by Gson
                                // into the Shop bean.
                                Shop info = new Gson().fromJson(response, Shop.class);
                                // If data or its list is null, mDatas keeps its previous value,
                                // which is the empty list on a first load.
                                if (info.getData() != null && info.getData().getList() != null) {
                                    mDatas = info.getData().getList();
                                }
                                // A new adapter is built for each successful reply and replaces
                                // any earlier one.
                                StoreListRecyclerAdapter adapter = new StoreListRecyclerAdapter(getActivity(), mDatas);
                                adapter.setItemClickListener(new StoreListRecyclerAdapter.ViewClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent = new Intent(getActivity(), StoreActivity.class);
                                        // position indexes mDatas, the same list object handed to
                                        // the adapter, so rows and ids line up.
                                        intent.putExtra("shopid", mDatas.get(position).getId());
                                        // From this screen "shopsize" is always sent as "0".
                                        intent.putExtra("shopsize", "0");
                                        startActivity(intent);
                                    }
                                });
                                rcl_nearby.setAdapter(adapter);
                            } else {
                                // On a non-success code, the server's "data" text is shown as the
                                // message.
                                Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed. The list keeps whatever adapter
                            // it had.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
