/*
 * Shows the clerks of the shop whose id Utils holds and handles the three buttons on each clerk
 * row. onViewCreated sets up a non-scrolling one-column list and calls initData, which posts
 * shop_id to the clerks path. A successful reply fills mDatas and sets an adapter whose clicks
 * report a row position and an action type. onAction maps that type to booking, dialing, or chat.
 * Chat needs a saved token, and without one denglu asks the user to sign in.
 */
package com.syrario.carcarhelp.fragment.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.syrario.carcarhelp.activities.ReserveActivity;
import com.syrario.carcarhelp.activities.im.ChatActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.SaleskRecyclerAdapter;
import com.syrario.carcarhelp.bean.Salesclerk;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.service.Utils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page 2 of StoreActivity (店员): the clerks of the shop in Utils.getShop_id(). Row actions:
 * 救援 books the shop, 呼叫 dials the clerk, 客服 chats with the clerk.
 */
public class SalesclerkFragment extends Fragment {
    private static String TAG = "SalesclerkFragment";
    private RecyclerView rcl_salesclerk;
    /**
     * Null until a successful reply. The click listener only exists after it is set, so clicks
     * always find a list.
     */
    private List<Salesclerk.DataBean.UserBean> mDatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_salesclerk, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list's layout manager below reports no vertical scrolling, so the surrounding
        // ScrollView does all the scrolling.
        rcl_salesclerk = (RecyclerView) view.findViewById(R.id.rcl_salesclerk);
        // The page sits in a ScrollView, so the list does not scroll by itself.
        rcl_salesclerk.setLayoutManager(new GridLayoutManager(getContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The shop id is read only when the request is built. A later change in Utils does not
        // reload this page.
        initData();
    }

    private void initData() {
        // Unlike the review and nearby requests, no page parameter is sent.
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.Clerks)
                .addParams("shop_id", Utils.getShop_id())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the list stays blank.
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取数据成功!" + response);
                        // Returning when the fragment is detached avoids building an adapter or
                        // toast without an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString turns a numeric error into text, so 0 and "0" both mean
                            // success. An absent field gives "" and leads to the toast branch.
                            if (jsonObject.optString("error").equals("0")) {
                                Salesclerk info = new Gson().fromJson(response, Salesclerk.class);
                                // A success reply without data or a user list leaves the list
                                // without an adapter and shows no message.
                                if (info.getData() == null || info.getData().getUser() == null) {
                                    return;
                                }
                                mDatas = info.getData().getUser();
                                // The adapter gets both the clerk list and the whole data bean, so
                                // rows can draw on shop-level fields as well as the clerk's own.
                                SaleskRecyclerAdapter adapter = new SaleskRecyclerAdapter(getActivity(), mDatas, info.getData());
                                adapter.setItemClickListener(new SaleskRecyclerAdapter.ViewClickListener() {
                                    @Override
                                    public void onItemClick(int pos, int type) {
                                        // pos indexes mDatas, the same list given to the adapter.
                                        // type tells which row button was pressed.
                                        onAction(mDatas.get(pos), type);
                                    }
                                });
                                rcl_salesclerk.setAdapter(adapter);
                            } else {
                                Toast.makeText(getActivity(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * type 1 books the current shop, 2 dials the clerk, and 3 opens a chat. Any other value does
     * nothing.
     */
    private void onAction(Salesclerk.DataBean.UserBean clerk, int type) {
        Intent intent;
        switch (type) {
            case 1://救援: book this shop
                intent = new Intent(getActivity(), ReserveActivity.class);
                // The booking screen gets the shop id under the key "shop_id". It comes from
                // Utils, not from the clerk.
                intent.putExtra("shop_id", Utils.getShop_id());
                startActivity(intent);
                break;
            case 2://呼叫
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clerk.getMobile()));
                startActivity(intent);
                break;
            case 3://客服
                // Sign-in is judged only by a non-empty "token" in the "user_info" preferences. An
                // absent key reads as "".
                String token = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
                if (token.equals("")) {
                    // Without a token, no chat screen is opened and the sign-in prompt is shown
                    // instead.
                    denglu();
                } else {
                    intent = new Intent(getActivity(), ChatActivity.class);
                    // The clerk's hx_username is the chat peer id, and the chat type is
                    // one-to-one.
                    intent.putExtra("userId", clerk.getHx_username());
                    intent.putExtra("chatType", EMMessage.ChatType.Chat);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Asks whether to go to sign-in. Only the confirm button starts SignActivity.
     */
    private void denglu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("你还没有登录");
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After signing in, the user has to press the chat button again. Nothing resumes
                // the chat on its own.
                startActivity(new Intent(getActivity(), SignActivity.class));
            }
        });
        // Cancel only closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // With cancel disabled, back and outside taps do not dismiss the dialog, so the user must
        // choose a button.
        builder.setCancelable(false);
        builder.show();
    }
}
