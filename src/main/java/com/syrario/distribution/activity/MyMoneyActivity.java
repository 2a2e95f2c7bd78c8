/*
 * Shows the wallet screen: the user's balance, a non-scrolling list of income records, and two
 * popup forms, one for a transfer amount and one for a withdrawal request. Both network loads run
 * from onStart, so the balance and the records are fetched again each time the screen comes back
 * into view. The balance is also fetched again after the server answers a withdrawal. Each popup
 * is built on demand by the public handlers toplay and reflect, and keeps its views in final
 * locals, so no popup state lives in fields. The transfer popup hands the typed amount to
 * PlayActivity as the "money" extra.
 */
package com.syrario.distribution.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.Messag;
import com.syrario.distribution.Datas.Model.MoneyDeatilInfo;
import com.syrario.distribution.Datas.Model.UserInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.adapter.DetailedRecyAdapter;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.TimeToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

//我的钱包
public class MyMoneyActivity extends BaseActivity {
    /**
     * Log tag shared by every log call in this activity.
     */
    private static final String TAG = "我的钱包";

    /**
     * Balance text, filled from the money value of the UserInfo response in initdata.
     */
    private TextView my_money;

    /**
     * Record list; its layout manager refuses vertical scrolling, so the list never scrolls on its
     * own.
     */
    private RecyclerView my_money_recy;

    /**
     * Fed by initPaylist through adddatas on every onStart.
     */
    private DetailedRecyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_money);
        showNoStatusBarContentview();

        MytitleBar titleBar=new MytitleBar(this);
        titleBar.initTitlebar(findViewById(R.id.title_bar),"我的钱包");

        my_money=findViewById(R.id.my_money);

        my_money_recy=findViewById(R.id.my_money_recy);
        // Returning false from canScrollVertically turns off the list's own scrolling.
        my_money_recy.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                //禁止掉RecyclerView的滚动
                return false;
            }
        });

        // The adapter is set here in onCreate, before onStart starts the requests whose callbacks
        // use it.
        adapter=new DetailedRecyAdapter(this);
        my_money_recy.setAdapter(adapter);



    }

    /**
     * Public handler taking a View; it only opens the transfer popup.
     */
    public void toplay(View view) {
        show_edit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both requests sit in onStart rather than onCreate, so returning from PlayActivity or
        // DetailedActivity reloads the balance and the records.
        initdata();
        initPaylist();//初始化流水列表
    }

    //初始化收益流水
    private void initPaylist() {
        // A post with no parameters; the body is mapped to MoneyDeatilInfo and its data list is
        // handed to the adapter.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_money_deatil))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        MoneyDeatilInfo baseModel = MapperUtil.JsonToT(response.body(), MoneyDeatilInfo.class);
                        // When mapping returns null the list is left as it was and no error view
                        // is shown, unlike initdata.
                        if (baseModel != null) {

                            List<MoneyDeatilInfo.DataBean> temp = baseModel.getData();
                            adapter.adddatas(temp);
                        }
                    }

                });
    }


    /**
     * Loads the user record and shows its money value; failures on either path end in
     * showErrorView.
     */
    private void initdata() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_User_message))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The try covers a null mapping result or a null data object too: the
                        // resulting exception lands in the catch, which shows the Login_t string.
                        try {
                            Log.e(TAG, "onSuccess: " + response.body());
                            UserInfo baseModel = MapperUtil.JsonToT(response.body(), UserInfo.class);
                            my_money.setText(baseModel.getData().getMoney());
                        } catch (Exception e) {
                            Log.e(TAG, "onSuccess: ");

                            showErrorView(getString(R.string.Login_t));

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " + response.getException());
                        // On a network error the exception text is shown twice, in the error view
                        // and in a toast.
                        showErrorView(response.getException().toString());
                        TimeToast.show(getApplicationContext(), response.getException().toString());
                    }
                });
    }

    //转账金额
    public void show_edit() {
        // Inflated with a null parent, because the PopupWindow, not the activity layout, holds
        // this view.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_edtext, null, false);
        final EditText editText = inflate.findViewById(R.id.dialog_tost);
        final TextView btn1 = inflate.findViewById(R.id.dialog_btn1);
        final TextView btn2 = inflate.findViewById(R.id.dialog_btn2);
        // Full-screen and focusable (last argument true), so the EditText can take keyboard input.
        final PopupWindow popWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's own views.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        // Centred over the activity's decor view with zero offsets; since the popup fills the
        // screen, the position only matters for the layout's own gravity.
        popWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });


        // Confirm closes the popup and passes the raw text to PlayActivity; nothing checks it, so
        // an empty string can be sent as "money".
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

                Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
                intent.putExtra("money", editText.getText().toString());
                startActivity(intent);

            }
        });

        // The close button is looked up with an id from the easeui library's R, so dialog_edtext
        // has to contain a view with that id or the call fails.
        inflate.findViewById(com.hyphenate.easeui.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

    }

    //申请提现
    public void show_edit2() {
        // Builds the withdrawal form with four inputs: account, amount, name and password.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_edit_2, null, false);
        final EditText dialog_con = inflate.findViewById(R.id.dialog_con);
        final EditText dialog_num = inflate.findViewById(R.id.dialog_num);
        final EditText dialog_name = inflate.findViewById(R.id.dialog_name);
        final EditText dialog_password = inflate.findViewById(R.id.dialog_password);
        final TextView btn1 = inflate.findViewById(R.id.dialog_btn1);
        final TextView btn2 = inflate.findViewById(R.id.dialog_btn2);
        // Same full-screen, focusable setup as the transfer popup.
        final PopupWindow popWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        popWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });


        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the check below, so an incomplete form ends with
                // the toast and no popup; the user has to reopen it through reflect.
                popWindow.dismiss();

                String ts = dialog_con.getText().toString();
                // All four fields must be non-empty; text is not trimmed, so a field holding only
                // spaces passes.
                if (ts.isEmpty() || dialog_num.getText().toString().isEmpty() || dialog_name.getText().toString().isEmpty()
                        || dialog_password.getText().toString().isEmpty()) {
                    TimeToast.show(getApplicationContext(), "请完善资料后提交");
                    return;
                }


                // Field to parameter mapping: dialog_num to "money", dialog_con to "accout",
                // dialog_name to "name", dialog_password to "password".
                OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_withd))
                        .tag(this)
                        .params("money", dialog_num.getText().toString())
                        .params("accout", ts)
                        .params("name", dialog_name.getText().toString())
                        .params("password", dialog_password.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.e(TAG, "onSuccess: " + response.body());
                                // On a parsed reply the server message is toasted and initdata
                                // runs again to show the new balance; a null mapping does nothing.
                                Messag baseModel = MapperUtil.JsonToT(response.body(), Messag.class);
                                if (baseModel != null) {
                                    Toast.makeText(getApplication(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                    initdata();
                                }
                            }

                            // Network errors here are only logged, with no message to the user.
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.e(TAG, "onError: " + response.getException());
                            }
                        });


            }
        });

        inflate.findViewById(com.hyphenate.easeui.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    //提现
    public void reflect(View view) {
        // Public handler taking a View; it only opens the withdrawal popup.
        show_edit2();
    }

    //更多
    public void show_more(View view) {
        // Opens DetailedActivity with no extras.
        startActivity(new Intent(this, DetailedActivity.class));
    }
}
