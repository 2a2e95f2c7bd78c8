/*
 * Shows the price list of the shop whose id Utils holds, one row view per service, added straight
 * into a LinearLayout. onViewCreated finds that layout and calls initData, which posts shop_id to
 * the tariff path. On success the callback reads the "data" array with org.json instead of a Gson
 * bean and inflates one tariff_item row per entry.
 */
package com.syrario.carcarhelp.fragment.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.service.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page 1 of StoreActivity (价格): the price list of the shop in Utils.getShop_id(), one row per
 * service (name, price, content).
 */
public class TariffFragment extends Fragment {
    private static String TAG = "TariffFragment";
    /**
     * Holds one inflated row per service. It is filled only in the response callback.
     */
    private LinearLayout ll_tariff;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tariff, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_tariff = (LinearLayout) view.findViewById(R.id.ll_tariff);
        // The shop id is read only at this point, when the request is built.
        initData();
    }

    private void initData() {
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Tariff)
                .addParams("shop_id", Utils.getShop_id())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, so the page stays empty.
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取数据成功!" + response);
                        // Returning when detached avoids inflating rows without an activity
                        // context.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString turns a numeric error into text, so 0 and "0" both mean
                            // success, and an absent field means failure.
                            if (jsonObject.optString("error").equals("0")) {
                                // The rows go straight into the page; it sits in a ScrollView.
                                JSONArray data = jsonObject.optJSONArray("data");
                                // Clearing first means a repeated reply replaces the rows instead
                                // of doubling them.
                                ll_tariff.removeAllViews();
                                LayoutInflater inflater = LayoutInflater.from(getActivity());
                                // optJSONArray gives null when "data" is missing or is not an
                                // array, so the loop is skipped and the page stays empty.
                                for (int i = 0; data != null && i < data.length(); i++) {
                                    // getJSONObject throws if an entry is not an object. The catch
                                    // below then stops the loop, and the rows added so far stay.
                                    JSONObject item = data.getJSONObject(i);
                                    // Passing the parent gives the row its layout params, and
                                    // attachToRoot false leaves the adding to addView. A price of
                                    // "30" shows as "￥30", and a missing price shows "￥" alone,
                                    // since optString gives "".
                                    View row = inflater.inflate(R.layout.tariff_item, ll_tariff, false);
                                    ((TextView) row.findViewById(R.id.tv_name)).setText(item.optString("name"));
                                    ((TextView) row.findViewById(R.id.price)).setText("￥" + item.optString("price"));
                                    ((TextView) row.findViewById(R.id.tv_content)).setText(item.optString("content"));
                                    // Rows appear in the order of the reply's array.
                                    ll_tariff.addView(row);
                                }
                            } else {
                                Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply, or an entry that is not an object, is only
                            // printed.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
