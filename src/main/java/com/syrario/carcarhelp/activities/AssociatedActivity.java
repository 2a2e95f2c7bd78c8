/*
 * Lists the shops linked to the signed-in user, lets the user open a shop or delete a link, and
 * reloads the list after changes. Each request reads the token saved under "user_info" and sends
 * it with the device string from AppUtils. If no token is stored when a load starts, a login
 * prompt is shown instead. Each successful load builds a new adapter over the returned list and
 * attaches both click listeners again, so taps resolve against the latest reply. A pull to refresh
 * resets page to 1, reloads, and stops the spinner after two seconds.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.AssociatedRecyclerAdapter;
import com.syrario.carcarhelp.bean.Liken;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.google.gson.Gson;
import com.song.refresh_view.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociatedActivity extends BaseActivity {
    private static String TAG = "AssociatedActivity";
    private RecyclerView rel_associated;
    private ImageView iv_left;
    private PullToRefreshView mRefreshView;
    private AssociatedRecyclerAdapter adapter;
    /**
     * Rows from the last successful load; the adapter is built over this list.
     */
    private List<Liken.DataBean> mata;
    /**
     * The page shown; a pull to refresh reloads page 1.
     */
    private int page = 1;
    public static final int REQUEST_CODE = 111;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associated);
        initView();
        initData(page);
    }

    /**
     * Loads page p of linked shops. With no saved token it only shows the login dialog. Otherwise
     * it posts token, device and page, and on error "0" replaces mata, the adapter and the layout
     * manager. A non-zero code shows the server's data text as a toast; network errors and bad
     * JSON are only logged.
     */
    private void initData(int p) {
        SharedPreferences mSharedPrefernces = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        final String token = mSharedPrefernces.getString("token", "");
        Log.e("token:", "" + token);
        if (token.equals("")) {
            show();
        } else {
            OkHttpUtils.post()
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                    .addParams("page", p + "")
                    .url(Content.BaseUrl + Content.linklist)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "获取数据失败" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "获取数据成功" + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optString("error").equals("0")) {
                                    final Liken info = new Gson().fromJson(response, Liken.class);
                                    // The list and adapter are replaced, not appended to, so
                                    // loading a page shows only that page's rows.
                                    mata = info.getData();
                                    adapter = new AssociatedRecyclerAdapter(mata, getBaseContext());
                                    // A one-column grid lays the rows out as a single vertical
                                    // list.
                                    rel_associated.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
                                    rel_associated.setAdapter(adapter);
                                   //门店
                                    adapter.setItemClickListener(new AssociatedRecyclerAdapter.ViewClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // This listener overload opens the store screen for
                                            // the tapped row, taking the shop id from the same
                                            // reply the adapter was built from.
                                            Intent intent = new Intent(getBaseContext(), StoreActivity.class);
                                            intent.putExtra("shopid", info.getData().get(position).getShop_id());
                                            intent.putExtra("shopsize", "0");
                                            startActivity(intent);
                                        }
                                    });
                                  //删除关联
                                    adapter.setItemClickListener(new AssociatedRecyclerAdapter.LinerClickListener() {
                                        @Override
                                        public void onItemClick(int position, int viewtype) {
                                            // Only view type 1 deletes a link, passing that row's
                                            // link id; other types are ignored.
                                            switch (viewtype){
                                                case 1:
                                                    String id1=info.getData().get(position).getId();
                                                    delet(id1);
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    Toast.makeText(getBaseContext(), object.optString("data"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
    //删除关联
    private void delet(String linkId) {
        // Posts a delete for one link id with the current token and device. On success it reloads
        // the current page and shows the server's message as a toast. A server error shows the
        // message as a toast as well, and a network failure shows a fixed notice.
        SharedPreferences mSharedPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        final String token = mSharedPref.getString("token", "");
        OkHttpUtils.post()
                .url(Content. BaseUrl + Content.linkdelete)
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("id", linkId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "获取数据失败" + e.getMessage());
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "获取数据成功!==============>" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("error").equals("0")) {
                                // Reloading builds a new adapter, so the deleted row disappears
                                // and the positions of later rows shift up.
                                initData(page);
                                Toast.makeText(getBaseContext(), object.optString("data"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getBaseContext(), object.optString("data"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Wires up the back arrow and the refresh listener. The token used by the refresh branch is
     * read once here, when the screen is created, while initData reads the stored token afresh on
     * every call.
     */
    private void initView() {
        rel_associated = (RecyclerView) findViewById(R.id.rel_associated);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setImageResource(R.drawable.zuoxh);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        //设置刷新动画的颜色
        mRefreshView.setColorSchemeColors(0xffff0000, 0xff0000ff);

        //SharedPreferences
        SharedPreferences mSharedPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        final String token = mSharedPref.getString("token", "");
        mRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both branches stop the spinner after 2000 ms; with a token, requestData also
                // redraws the current adapter before that.
                if (!token.equals("")) {
                    requestData();
                } else if(token.equals("") ){
                    mRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshView.setRefreshing(false);
                        }
                    }, 2000);
                }
                // Whichever branch ran, the list reloads from page 1; with no stored token this
                // opens the login dialog again.
                page = 1;
                initData(page);
            }
        });

    }

    /**
     * Waits 2000 ms, then redraws the current adapter if a load has created one and stops the
     * spinner; it fetches nothing itself.
     */
    private void requestData() {
        mRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) { // only a successful load makes it
                    adapter.notifyDataSetChanged();
                }
                mRefreshView.setRefreshing(false);
            }
        }, 2000);
    }
    /**
     * Asks whether to sign in: the positive button opens SignActivity and the negative one just
     * closes the dialog.
     */
    private void show() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(AssociatedActivity.this);
        normalDialog.setMessage("是否前往登录？");
        normalDialog.setPositiveButton("登录",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getBaseContext(), SignActivity.class);
                        startActivity(intent);

                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // 显示

        normalDialog.setCancelable(false);
        // Because the dialog is not cancelable, back or an outside tap cannot dismiss it; the user
        // must pick a button.
        normalDialog.show();
    }
}
