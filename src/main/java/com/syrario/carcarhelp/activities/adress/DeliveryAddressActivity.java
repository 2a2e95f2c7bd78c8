/*
 * Shows the user's delivery addresses from the server and lets the user set one as default, edit
 * it or delete it. recyclerview posts token and device to the address-list endpoint, parses the
 * reply with Gson and installs a new adapter whose item clicks are dispatched by view type.
 * Setting a default reloads the whole list, deleting removes the row locally, and editing hands
 * the row's fields to EditorAdressActivity. When the stored token is empty, a login prompt appears
 * instead of the request.
 */
package com.syrario.carcarhelp.activities.adress;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.AdressRecyclerAdapter;
import com.syrario.carcarhelp.bean.Adress;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  地址管理
 */
public class DeliveryAddressActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Rows from the last list response, replaced on every reload. The delete handler removes from
     * this list before notifying the adapter.
     */
    private List<Adress.DataBean> mDatas;
    private TextView  dTv_xzdz ;
    private static String TAG = "DeliveryAddressActivity";
    private AdressRecyclerAdapter mAdressRecyclerAdapter;
    private ImageView iv_left;
   /**
    * Reused by onClick for both navigation targets.
    */
   Intent intent;
    private RecyclerView rc_adress ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliveryaddress);
        initView();

        recyclerview();
        dTv_xzdz.setOnClickListener(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        recyclerview();
    }

    /**
     * 给recyclerview 加载数据
     */
    private void recyclerview() {

        // An empty token means not logged in: the login prompt replaces the request. The list
        // loads from onCreate and again on return (onRestart), after a login from the prompt too.
        final String token = getSharedPreferences("user_info",
                MODE_PRIVATE).getString("token", "");

        if(token.equals("")){
            show();
        }else {

            // Each successful reply builds a new adapter and layout manager rather than updating
            // the existing ones.
            OkHttpUtils.post()
                    .url(Content.BaseUrl + Content.Addresslist)
                    .addParams("token", token)
                    .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure only a log line is written; the list keeps its previous
                            // adapter, or stays empty on the first load.
                            Log.e(TAG, "没有数据" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "有数据!!!!!!!!!!!" + response);

                            // mDatas is the very list that info returns, so item handlers reading
                            // info.getData() see the same rows that a delete removes from.
                            final Adress info = new Gson().fromJson(response, Adress.class);
                            mDatas = info.getData();
                            mAdressRecyclerAdapter = new AdressRecyclerAdapter(mDatas, getBaseContext());
                            // A one-column grid, which lays rows out like a vertical list.
                            rc_adress.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
                            rc_adress.setAdapter(mAdressRecyclerAdapter);
                            //点击条目事件点击事件

                            mAdressRecyclerAdapter.setItemClickListener(new AdressRecyclerAdapter.ViewClickListener() {
                                @Override
                                public void onItemClick(final int position, int viewtype) {
                                    switch (viewtype){
                                        case 1:


                                            OkHttpUtils.post()
                                                    .url(Content.BaseUrl+Content.Addressdefault)
                                                    .addParams("token",token)
                                                    .addParams("device",AppUtils.getImieStatus(getBaseContext()))
                                                    .addParams("id",info.getData().get(position).getId())
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {

                                                            Log.e(TAG,"设置默认异常"+e.getMessage());

                                                        }

                                                        @Override
                                                        public void onResponse(String response, int id) {
                                                            Log.e(TAG,"设置默认成功!!!!!!!!!!!"+response);

                                                            try {

                                                            JSONObject jsonObject=new JSONObject(response);

                                                        // Success is the string "0" in error. optString
                                                        // returns "" for a missing key, so that case counts
                                                        // as failure. Either way, the data text is shown as
                                                        // the toast.
                                                        if(jsonObject.optString("error").equals("0")){
                                                            Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();
                                                            // Reloads the full list from the server instead of
                                                            // patching this row.
                                                            recyclerview();
                                                        }else {
                                                            Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();
                                                        }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                            break;
                                        case 2:
                                            // Each field of the tapped row travels as an extra.
                                            // When the editor closes, onRestart reloads the list.
                                            Intent intent = new Intent(getBaseContext(), EditorAdressActivity.class);
                                            intent.putExtra("adid",info.getData().get(position).getId());
                                            intent.putExtra("adname",info.getData().get(position).getShip_name());
                                            intent.putExtra("adnum",info.getData().get(position).getShip_mobile());
                                            intent.putExtra("adaid",info.getData().get(position).getAid());
                                            intent.putExtra("adpre_name",info.getData().get(position).getPre_name());
                                            intent.putExtra("adaddress",info.getData().get(position).getAddress());
                                            intent.putExtra("addefault",info.getData().get(position).getIs_default());
                                            Log.e("sid","============>"+info.getData().get(position).getId());
                                            startActivity(intent);

                                            break;

                                        case 3:

                                            OkHttpUtils.post()
                                                    .url(Content.BaseUrl+Content.Addressdelete)
                                                    .addParams("token",token)
                                                    .addParams("device",AppUtils.getImieStatus(getBaseContext()))
                                                    .addParams("id",info.getData().get(position).getId())
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {

                                                            Log.e("删除地址","删除地址异常"+e.getMessage());

                                                        }

                                                        @Override
                                                        public void onResponse(String response, int id) {
                                                            Log.e("删除地址","删除成功!!!!!!!!!!!"+response);

                                                            try {
                                                                JSONObject jsonObject=new JSONObject(response);

                                                                if(jsonObject.optString("error").equals("0")){
                                                                    // On success the row is dropped locally without a
                                                                    // reload, and notifyDataSetChanged then redraws all
                                                                    // rows.
                                                                    mDatas.remove(position);
                                                                    Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();
                                                                    mAdressRecyclerAdapter.notifyDataSetChanged();
                                                                }else {
                                                                    Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                            break;
                                    }
                                }
                            });


                        }
                    });
        }


    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Views are looked up by id in activity_deliveryaddress and must exist there, or the click
        // registrations below fail.
        dTv_xzdz = (TextView) findViewById(R.id.xzdz);
        iv_left = (ImageView) findViewById(R.id.iv_left);

        rc_adress = (RecyclerView) findViewById(R.id.rc_adress);
        iv_left.setOnClickListener(this);
        dTv_xzdz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()){
          // The back arrow opens SelectAddressActivity and finishes this screen, instead of only
          // closing it.
          case R.id.iv_left:

              intent = new Intent(getBaseContext(), SelectAddressActivity.class);
              startActivity(intent);
              finish();
              break;
          case R.id.xzdz:
              // The token is read again at click time, so a login completed after the list loaded
              // is seen here.
              String token = getSharedPreferences("user_info", MODE_PRIVATE).getString("token", "");

              if(token.equals("")){
                  show();
              }else {
                  intent = new Intent(getBaseContext(), AddadressActivity.class);
                  startActivity(intent);
              }
              break;
          default:
              break;
      }



    }

    /**
     * The dialog is not cancelable, so the user must pick a button. Cancel only closes it and
     * leaves this screen as it was.
     */
    private void show(){
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setTitle("你还没有登录!" ) ;
        builder.setMessage("是否前往登录？" ) ;
        builder.setPositiveButton("登录" ,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // SignActivity opens on top of this activity without finishing it, so returning
                // here triggers onRestart.
                Intent intent = new Intent(getBaseContext(), SignActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消" ,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
