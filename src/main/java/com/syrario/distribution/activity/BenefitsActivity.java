/*
 * Shows the user's deposit and lets them ask for it back. On creation it posts to the user-message
 * endpoint, parses the reply into UserInfo, and fills in the amount text, the title-bar marker and
 * the button state. be_onclick opens a full-window confirm popup. Confirming posts to the refund
 * endpoint, toasts the server's message, and calls initdata again so the screen is rebuilt from a
 * fresh user record.
 */
package com.syrario.distribution.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.Messag;
import com.syrario.distribution.Datas.Model.UserInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.TimeToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class BenefitsActivity extends BaseActivity {
    private static final String TAG = "我的保证金";
    /**
     * The three views below are written from the OkGo success callback, so they are kept as fields
     * rather than locals.
     */
    private TextView my_money;
    private Button be_btn;
    private MytitleBar mytitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_benefits);
        showNoStatusBarContentview();
         // Kept in a field because the success callback calls show_gougou on it once the deposit
         // is known to be paid.
         mytitleBar = new MytitleBar(this);
        mytitleBar.initTitlebar(findViewById(R.id.title_bar), "我的保证金");
        my_money = (TextView) findViewById(R.id.my_money);
        be_btn = (Button) findViewById(R.id.be_btn);
        // Runs last, after every view the callback touches has been looked up, so the reply never
        // finds a null field.
        initdata();
    }

    private void initdata() {
      OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_User_message))
              .tag(this)
              .execute(new StringCallback() {
                  @Override
                  public void onSuccess(Response<String> response) {
                      try {
                          Log.e(TAG, "onSuccess: "+response.body() );
                          // A null result is treated as "not logged in" and shows the error view
                          // with the login prompt string.
                          UserInfo userInfo = MapperUtil.JsonToT(response.body(), UserInfo.class);
                          if (userInfo != null) {
                              my_money.setText(userInfo.getData().getPa_money());
                              // When isAuth is true, the title bar gets the paid marker. When it
                              // is false, the button is disabled, so the refund popup cannot be
                              // opened from it.
                              if (userInfo.getData().isAuth()) {
                                  mytitleBar.show_gougou("已交保证金");
                                  be_btn.setText("退回保证金");
                              } else {
                                  //禁用按钮
                                  be_btn.setEnabled(false);
                              }
                              be_btn.setText("退回保证金");
                          } else {
                              showErrorView(getString(R.string.Login_t));
                              //提示登录
                          }
                      }catch (Exception e){
                          // Any exception from parsing or from getData() is caught and only
                          // logged, leaving the views as they were.
                          Log.e(TAG, "onSuccess: " );
                      }

                  }

                  @Override
                  public void onError(Response<String> response) {
                      super.onError(response);
                      Log.e(TAG, "onError: " + response.getException());
                      // On a network failure the empty view replaces the content, and the
                      // exception text is shown with TimeToast.
                      showEmptyView();
                      TimeToast.show(getApplicationContext(), response.getException().toString());
                  }
              });

    }

    public void be_onclick(View view) {
        show_toast();
    }

    public void show_toast() {
        // These are the popup's warning text and its two button labels: btn1 means stay, btn2
        // means confirm.
        String tost = "退还保证金之后将取消您的实名认证信息，将无法接快递哦，同时保证金将返回到您的余额";
        String b_name1 = "留下来";
        String b_name2 = "想好了";
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_toast, null, false);
        TextView dialog_tost = view.findViewById(R.id.dialog_tost);
        TextView dialog_btn1 = view.findViewById(R.id.dialog_btn1);
        TextView dialog_btn2 = view.findViewById(R.id.dialog_btn2);
        dialog_tost.setText(tost);
        dialog_btn1.setText(b_name1);
        dialog_btn2.setText(b_name2);
        // MATCH_PARENT makes the popup cover the whole window. true makes it focusable so it
        // takes input first.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置触摸事件
        popWindow.setTouchable(true);
        // Returning false means the interceptor consumes nothing, so touches go on to the popup's
        // normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置PopupWindow弹出窗体的背景
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        //显示PopupWindow 显示在窗口的正中心
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // btn1 only closes the popup; nothing is sent.
        dialog_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // btn2 sends the refund request and then closes the popup at once, without waiting for the
        // reply.
        dialog_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_bace_money))
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                Messag messag = MapperUtil.JsonToT(response.body(), Messag.class);
                                if (messag != null) {
                                    Toast.makeText(getApplicationContext(), messag.getMsg(), Toast.LENGTH_SHORT).show();
                                    // Reloads the user record so the amount and the button state
                                    // reflect the refund.
                                    initdata();

                                }

                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                TimeToast.show(getApplicationContext(), response.getException().toString());
                            }
                        });
                popWindow.dismiss();
            }
        });
        // The close control gives a third way to dismiss the popup, with no request sent.
        view.findViewById(com.hyphenate.easeui.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }
}
