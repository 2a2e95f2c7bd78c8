/*
 * Shows the details of one delivery order, in one of two modes chosen by the "type" intent extra.
 * With no type, initDatas loads the order by order_id from the server and fills the addresses,
 * fee, status, contact rows and title-bar button. With a type, the "data" extra JSON is parsed and
 * shown together with the logged-in user's avatar and sex, and toplay can hand the same JSON back
 * to PlayActivity. initDatas's callback fills the shared fields bean, orderInfoAll, order_status,
 * ismy and ship_uid, which show_toast, getOrdereValuate and call_tel later read. postdata and
 * modifyMyOrder push status changes and then call initDatas again, so the screen shows the status
 * the server now holds.
 */
package com.syrario.distribution.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.CommentInfo;
import com.syrario.distribution.Datas.Model.Messag;
import com.syrario.distribution.Datas.Model.OrderInfo;
import com.syrario.distribution.Datas.Model.OrderInfoAll;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.StringTools;
import com.syrario.distribution.tools.TimeToast;
import com.syrario.distribution.tools.TimeTools;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物品详情 或者支付订单详情
 */
public class GoodsActivity extends BaseActivity {
    private static final String TAG = "物品详情 或者支付订单详情";
    private TextView category;
    private String order_id;
    private View play, callview;
    private TextView get_address;
    private TextView ship_address;
    private TextView weight;
    private TextView ship_fee;
    private TextView tel_t;
    private ImageView img;
    private CircleImageView user_img;
    private ImageView user_sex;
    /**
     * Copied from the server's isIsmy flag. It decides which contact rows and which label array
     * are shown, and which party of the order getOrdereValuate rates.
     */
    private boolean ismy;
    private TextView title;
    private View money_view, dd_view, goods_num_view, goods_tiem_view;
    private TextView money, ddzt, goods_num, goods_tiem;
    private MytitleBar mytitleBar;
    private OrderInfoAll orderInfoAll;
    private Button modify_type;
    /**
     * Shortcut to orderInfoAll.getData().getList(). It is replaced on every reload and read by the
     * popup and comment handlers.
     */
    private OrderInfoAll.DataBean.ListBean bean;
    private OrderInfo orderInfo;
    /**
     * Raw JSON from the "data" extra, used only in item mode. It is parsed into orderInfo and
     * forwarded unchanged to PlayActivity by toplay.
     */
    private String data;
    /**
     * Status labels indexed directly by order_status, which runs from 1 to 6; index 0 is empty.
     * For example, status 4 shows "配送中". Used for ddzt, and for modify_type when the order is not
     * ismy.
     */
    private String[] names = {"", "未支付", "待抢件", "已抢件", "配送中", "确认收货", "已完成"};
    /**
     * Labels for the same status index, shown on modify_type only when ismy is true. For example,
     * status 3 shows "开始配送".
     */
    private String[] names_type = {"", "待支付", "抢件", "开始配送", "确认送达", "等待用户确认收货", "订单已完成"};
    //６颗星的状态
    String[] starts = {"非常不满意，各方面都很差", "非常不满意，各方面都很差", "不满意，比较差", "一般，还需要改善", "比较满意，仍可改善", "非常满意，无可挑剔"};
    /**
     * Read from the "utype" extra, default 0. The value 4 changes the screen: the courier fee
     * replaces ship_fee, the cancel button is hidden and show_toast follows its own branches.
     */
    private int utype;
    private View call_fhr;
    private View call_kdy;
    private View call_shr;
    private TextView tel_num_kdy;
    private TextView tel_num_sjr;
    private TextView tel_num_fhs;
    private TextView note;
    /**
     * Set from the server on each initDatas success. It drives the ddzt text, the title-bar button
     * and the show_toast branches, and postdata sends this value plus one.
     */
    private int order_status;
    /**
     * Filled by initDatas, so it stays 0 in item mode and until the first load returns.
     */
    private int ship_uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_goods);

        //设置全透状态栏
        showNoStatusBarContentview();
        mytitleBar = new MytitleBar(this);
        mytitleBar.initTitlebar(findViewById(R.id.title_bar), "快递详情");

        play = findViewById(R.id.play);
        // Every optional section starts hidden; the branch on "type" below shows again only the
        // sections the chosen mode uses.
        play.setVisibility(View.GONE);
        callview = findViewById(R.id.callview);
        callview.setVisibility(View.GONE);

        category = (TextView) findViewById(R.id.category);
        get_address = (TextView) findViewById(R.id.get_address);
        ship_address = (TextView) findViewById(R.id.ship_address);
        weight = (TextView) findViewById(R.id.weight);
        ship_fee = (TextView) findViewById(R.id.ship_fee);
        tel_t = (TextView) findViewById(R.id.tel_t);

        img = (ImageView) findViewById(R.id.img);

        user_img = (CircleImageView) findViewById(R.id.user_img);
        user_sex = (ImageView) findViewById(R.id.user_sex);
        title = (TextView) findViewById(com.lzy.widget.R.id.title);

        money_view = findViewById(R.id.money_view);
        money_view.setVisibility(View.GONE);
        money = (TextView) findViewById(R.id.money);
        dd_view = findViewById(R.id.DD_view);
        dd_view.setVisibility(View.GONE);
        ddzt = (TextView) findViewById(R.id.ddzt);
        goods_tiem_view = findViewById(R.id.goods_tiem_view);
        goods_num_view = findViewById(R.id.goods_num_view);
        goods_num_view.setVisibility(View.GONE);
        goods_tiem_view.setVisibility(View.GONE);
        goods_num = (TextView) findViewById(R.id.goods_num);
        goods_tiem = (TextView) findViewById(R.id.goods_tiem);

        call_fhr = findViewById(R.id.call_fhr);
        call_kdy = findViewById(R.id.call_kdy);
        call_shr = findViewById(R.id.call_shr);
        tel_num_kdy = (TextView) findViewById(R.id.tel_num_kdy);
        tel_num_sjr = (TextView) findViewById(R.id.tel_num_sjr);
        tel_num_fhs = (TextView) findViewById(R.id.tel_num_fhs);
        modify_type = (Button) findViewById(R.id.modify_type);
        note = (TextView) findViewById(R.id.note);

        findViewById(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NewUserActivity.class);
                // Compares the string form of the int with the logged-in user's id. to_uid is
                // added only when the order belongs to someone else, so for your own order
                // NewUserActivity opens without to_uid.
                if (!PublicDatas.userInfo.getData().getUser_id().equals(ship_uid + "")) {
                    intent.putExtra("to_uid", ship_uid + "");
                    Log.e(TAG, "onClick: ");
                }
                startActivity(intent);
            }
        });

        //1、从通知进入的先判断 type！=null
        String type = getIntent().getStringExtra("type");
        // The three call rows stay hidden until the initDatas callback picks which of them to show
        // based on ismy. Item mode never shows them.
        call_fhr.setVisibility(View.GONE);
        call_kdy.setVisibility(View.GONE);
        call_shr.setVisibility(View.GONE);
        // A missing "type" extra means order mode.
        if (type == null) {
            //订单详情
            callview.setVisibility(View.VISIBLE);
            order_id = getIntent().getStringExtra("order_id");

            Log.e(TAG, "onCreate: " + order_id);
            // The request is asynchronous, and its callback runs later on the main thread, after
            // onCreate returns. So utype, read just below, is already set when the callback checks
            // utype == 4.
            initDatas(order_id);

            //如果是 配送员看到的页面  预估快递费特殊显示[utype==4]
            money_view.setVisibility(View.VISIBLE);
            utype = getIntent().getIntExtra("utype", 0);
            dd_view.setVisibility(View.GONE);
            goods_num_view.setVisibility(View.VISIBLE);
            goods_tiem_view.setVisibility(View.VISIBLE);

        } else {
            //物品详情
            data = getIntent().getStringExtra("data");
            play.setVisibility(View.VISIBLE);
            // Item mode: everything shown comes from the parsed extra. The avatar and sex below
            // come from PublicDatas.userInfo, not from the order.
            orderInfo = MapperUtil.JsonToT(data, OrderInfo.class);
            category.setText(orderInfo.getData().getCategory());
            get_address.setText(orderInfo.getData().getGet_address());
            ship_address.setText(orderInfo.getData().getShip_address());
            weight.setText(orderInfo.getData().getWeight() + "(kg)");
            ship_fee.setText(orderInfo.getData().getShip_fee() + "(元)");
            title.setText(orderInfo.getData().getCategory());

            // Turns off the profile click, since ship_uid is never filled in this mode.
            findViewById(R.id.relativeLayout).setEnabled(false);

            // 设置图片
            Picasso.with(context)
                    .load(PublicDatas.getImgUrl(PublicDatas.userInfo.getData().getHeader()))
                    .placeholder(R.drawable.tx)
                    .into(user_img);

            //设置性别
            int sex = PublicDatas.userInfo.getData().getSex();
            // Sex 1 gets the boy badge, 2 gets the girl badge, and any other value hides the
            // badge. initDatas uses the same mapping for ship_sex.
            if (1 == sex) {
                user_sex.setVisibility(View.VISIBLE);
                user_sex.setBackgroundResource(R.drawable.circular_boy);
                user_sex.setImageResource(R.drawable.boy);
            } else if (2 == sex) {
                user_sex.setVisibility(View.VISIBLE);
                user_sex.setBackgroundResource(R.drawable.circular_girl);
                user_sex.setImageResource(R.drawable.gril);
            } else {
                user_sex.setVisibility(View.GONE);
            }
        }

    }

    //取消订单
    private void modifyOrder() {
        // Cancel confirmation, reached only from the title button shown for status 2 when utype is
        // not 4. The first button and the close icon just dismiss; the second dismisses and posts
        // order_id to the refund endpoint.
        View view = LayoutInflater.from(GoodsActivity.this).inflate(R.layout.dialog_modify, null, false);
        TextView dialog_tost = (TextView) view.findViewById(R.id.dialog_tost);
        TextView dialog_btn1 = (TextView) view.findViewById(R.id.dialog_btn1);
        TextView dialog_btn2 = (TextView) view.findViewById(R.id.dialog_btn2);
        // The last argument makes the popup focusable. The interceptor returns false, so touches
        // still reach the popup's own views.
        PopupWindow popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        //不操作
        dialog_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Log.e(TAG, "onClick: dialog_btn1");

            }
        });
        //关闭pop
        view.findViewById(com.hyphenate.easeui.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        dialog_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Log.e(TAG, "onClick: dialog_btn2");
                //退款
                OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_refund))
                        .tag(this)
                        .params("order_id", order_id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.e(TAG, "onSuccess: " + response.body());
                                Messag messag = MapperUtil.JsonToT(response.body(), Messag.class);
                                if (messag != null) {
                                    Toast.makeText(getApplicationContext(), messag.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.e(TAG, "onError: " + response.getException());
                            }
                        });
            }
        });
    }

    //初始化数据
    private void initDatas(String order_id) {
        Log.e(TAG, "initDatas: " + order_id);
        // Posts order_id. If the body cannot be mapped to OrderInfoAll, the result is null and
        // every view keeps its old content. Errors are only logged.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_order_detail))
                .tag(this)
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        orderInfoAll = MapperUtil.JsonToT(response.body(), OrderInfoAll.class);
                        if (orderInfoAll != null) {
                            bean = orderInfoAll.getData().getList();
                            ship_uid = orderInfoAll.getData().getList().getShip_uid();
                            category.setText(bean.getCategory());
                            get_address.setText(bean.getGet_address());
                            ship_address.setText(bean.getShip_address());
                            weight.setText(bean.getWeight() + "(kg)");
                            // money shows ship_fee by default. Further down, the utype 4 branch
                            // overwrites it with courier_fee.
                            money.setText(bean.getShip_fee() + "(元)");

                            Picasso.with(context)
                                    .load(PublicDatas.getImgUrl(bean.getShip_header()))
                                    .placeholder(R.drawable.tx)
                                    .into(user_img);

                            //订单用什么性别
                            Log.e(TAG, "onSuccess: sex" + bean.getShip_sex());
                            int ship_sex = bean.getShip_sex();
                            if (ship_sex == 1) {
                                user_sex.setVisibility(View.VISIBLE);
                                user_sex.setBackgroundResource(R.drawable.circular_boy);
                                user_sex.setImageResource(R.drawable.boy);
                            } else if (ship_sex == 2) {
                                user_sex.setVisibility(View.VISIBLE);
                                user_sex.setBackgroundResource(R.drawable.circular_girl);
                                user_sex.setImageResource(R.drawable.gril);
                            } else {
                                user_sex.setVisibility(View.GONE);
                            }

                            //快递费（预计配送员能得到的钱）
                            if (utype == 4) {
                                money.setText(bean.getCourier_fee()+ "(元)");
                            }


                            order_status = bean.getOrder_status();
                            // The status code is used as the array index; for example, 6 shows
                            // "已完成".
                            ddzt.setText(names[order_status]);
                            //如果是已完成就显示评价，如果是待抢件状态就显示取消订单
                            if (order_status == 6) {
                                mytitleBar.ShowR_btn("星级\n评价", 0, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //进入评价
                                        getOrdereValuate();
                                    }
                                });
                            } else if (order_status == 2) {
                                //配送员不显示取消订单
                                if (utype != 4) {
                                    mytitleBar.ShowR_btn("取消\n订单", 0, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (utype != 4) {
                                                modifyOrder();//取消订单
                                            } else {
                                                Toast.makeText(getApplicationContext(), "亲，您没有操作权限哦", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                }
                            }

                            //判断是不是我发布的订单
                            ismy = orderInfoAll.getData().isIsmy();
                            title.setText(bean.getCategory());

                            goods_num.setText(bean.getOrder_sn());
                            goods_tiem.setText(TimeTools.getPHPFetureDate(bean.getCtime()) + "");

                            // Own order: modify_type shows the next-action label, and the sender
                            // and receiver rows show ship_mobile and get_mobile. Otherwise
                            // modify_type shows the status label, and the courier (tel) and
                            // receiver rows are shown. The numbers are masked only for display;
                            // call_tel dials the unmasked values.
                            if (ismy) {
                                //类型
                                modify_type.setText(names_type[order_status]);

                                call_kdy.setVisibility(View.GONE);
                                call_fhr.setVisibility(View.VISIBLE);
                                call_shr.setVisibility(View.VISIBLE);

                                tel_num_fhs.setText(StringTools.stringConcealment(orderInfoAll.getData().getList().getShip_mobile()));
                                tel_num_sjr.setText(StringTools.stringConcealment(orderInfoAll.getData().getList().getGet_mobile()));
                            } else {
                                //类型
                                modify_type.setText(names[order_status]);

                                call_kdy.setVisibility(View.VISIBLE);
                                call_fhr.setVisibility(View.GONE);
                                call_shr.setVisibility(View.VISIBLE);

                                tel_num_kdy.setText(StringTools.stringConcealment(orderInfoAll.getData().getList().getTel()));
                                tel_num_sjr.setText(StringTools.stringConcealment(orderInfoAll.getData().getList().getGet_mobile()));

                            }

                            String note = orderInfoAll.getData().getList().getNote();
                            // The local variable note shadows the field, hence the qualified name.
                            // A null note shows just the prefix.
                            GoodsActivity.this.note.setText("备注：" + (note == null ? "" : note));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " + response.getException());
                    }
                });

    }

    //拨打电话
    public void call(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
        // number is whatever text tel_t currently holds.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel_t.getText().toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //==》回到简述页面
    public void toplay(View view) {
        // Hands the original JSON back with an empty type. finish() removes this screen, so going
        // back from PlayActivity skips it.
        Intent intent = new Intent(this, PlayActivity.class);
        //从这里进入发布页。不用管type
        intent.putExtra("type", "");
        intent.putExtra("data", data);
        startActivity(intent);
        finish();
    }

    //展示发送地址
    public void send(View view) {
        // Uses the address text currently on screen as the map query.
        showListDialog(ship_address.getText().toString());
    }

    //展示揽件地址
    public void take(View view) {
        showListDialog(get_address.getText().toString());
    }


    //选择地图应用打开地址
    private void showListDialog(final String address) {
        // The list index picks the app: 0, 1 or 2 build each app's own URI scheme around the
        // address string and pass the matching package name to showOtherApp.
        final String[] items = {"百度地图打开", "高德地图打开", "腾讯地图打开"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("请选择打开该地址的方式：");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "你点击了" + items[which], Toast.LENGTH_SHORT).show();
                switch (which) {
                    case 0:
                        String baidu = "intent://map/navi?query=" + address + "&type=BLK" +
                                "&src=thirdapp.navi.yourCompanyName.yourAppName" +
                                "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                        showOtherApp(baidu, "com.baidu.BaiduMap");

                        break;
                    case 1:
                        //纬度，经度
                        String gaode = "androidamap://route?sourceApplication=softname&" +
                                "dlat=40.047669&dlon=116.313082&dname=" + address +
                                "&dev=0" +
                                "&t=2";
                        showOtherApp(gaode, "com.autonavi.minimap");

                        break;
                    case 2:
                        String tengxun = "qqmap://map/routeplan?type=drive&to=" + address + "&policy=0&referer=同城闪送";
                        showOtherApp(tengxun, "/com.tencent.map");
                        break;
                }
            }
        });
        listDialog.show();
    }


    /**
     * 传入具体实现地址即可
     *
     * @param apppath url地址
     * @param packn 跳转的packagename
     */
    public void showOtherApp(String apppath, String packn) {
        // The package check runs first; if it fails, only a hint toast appears. Intent.getIntent
        // parses the URI string and can throw URISyntaxException. That exception, and a failed
        // startActivity, both end in the generic catch and its "打开失败" toast.
        try {
            if (isInstallByread(packn)) {
                Intent intent = Intent.getIntent(apppath);
                startActivity(intent);
            } else {
                Toast.makeText(this, "请选择您安装的地图软件（如：百度地图，高德地图,腾讯地图等）", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "打开失败）", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测 packagename 的App是否安装
     */
    private boolean isInstallByread(String packagename) {
        // Treats the package as installed exactly when a directory named after it exists under
        // /data/data.
        return new File("/data/data/" + packagename).exists();
    }


    //选择物品的状态 ，方便更改
    public void modify_ddzt(View view) {
        show_toast();
    }

    public void show_toast() {
        Log.e(TAG, "show_toast: utype----" + utype);
        View view;
        PopupWindow popWindow;
        String tost = "当前订单状态为：" + ddzt.getText().toString();
        String b_name1;
        String b_name2;
        TextView dialog_btn1;
        TextView dialog_btn2;
        //如果是配送员并且是自己配送的单子
        if (ismy && utype == 4) {
            if (order_status == 3) {
                tost += "\n是否开始配送";
                b_name1 = "先等等";
                b_name2 = "开始配送";
            } else if (order_status == 4) {
                tost += "\n是否已经送达";
                b_name1 = "还没呢";
                b_name2 = "确定送达";
            } else if (order_status == 5) {
                Toast.makeText(getApplicationContext(), "订单已经送达了哦，不能修改了", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(getApplicationContext(), "当前订单状态不可修改哦", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // Courier on someone else's order: status 2 posts the grab request at once, with no
            // popup and no reload afterwards. Any other status toasts that permission is missing.
            // Both paths return.
            if (utype == 4) {//配送员
                if (order_status == 2) {
                    OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_rb_goods))
                            .tag(context)
                            .params("order_id", order_id)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.e(TAG, "onSuccess: " + response.body());
                                    Messag messag = MapperUtil.JsonToT(response.body(), Messag.class);
                                    if (messag != null) {
                                        Toast.makeText(context, messag.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    Log.e(TAG, "onError: " + response.getException());
                                }
                            });
                } else {
                    Toast.makeText(getApplicationContext(), "亲，您没有修改该订单的权限哦", Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                //如果当前是送到了
                if (order_status == 5) {
                    tost += "\n是否确认收货";
                    b_name1 = "打电话问问";
                    b_name2 = "嗯，收到了";
                } else {
                    Toast.makeText(getApplicationContext(), "亲，您没有修改该订单的权限哦", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        view = LayoutInflater.from(GoodsActivity.this).inflate(R.layout.dialog_toast, null, false);
        TextView dialog_tost = (TextView) view.findViewById(R.id.dialog_tost);
        dialog_btn1 = (TextView) view.findViewById(R.id.dialog_btn1);
        dialog_btn2 = (TextView) view.findViewById(R.id.dialog_btn2);
        dialog_tost.setText(tost);
        dialog_btn1.setText(b_name1);
        dialog_btn2.setText(b_name2);
        popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //关闭pop
        view.findViewById(com.hyphenate.easeui.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        dialog_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At status 5 the first button dials the receiver's unmasked get_mobile before
                // closing. In the courier states it only closes.
                if (order_status == 5) {
                    //拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getGet_mobile()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                popWindow.dismiss();
            }
        });
        dialog_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Status 5 goes to the confirm-receipt endpoint. Otherwise the next status is
                // requested: 3 becomes 4, and 4 becomes 5.
                if (order_status == 5) {
                    //确认收货
                    modifyMyOrder();
                } else {
                    postdata(order_status + 1);
                }
            }
        });
    }

    /**
     * 确认收到物品，修改状态
     */
    private void modifyMyOrder() {
        Log.e(TAG, "modifyMyOrder: " + order_id);
        // On success, the order is reloaded before the message is parsed, so the refresh happens
        // even if msg is missing. This call sets no onError handler.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_user_confirm))
                .tag(this)
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "modifyMyOrder: " + response.body());
                        initDatas(order_id);
                        try {
                            // The body is trimmed first. A parse failure only prints the stack
                            // trace, and no toast appears.
                            JSONObject jsonObject = new JSONObject(response.body().trim());
                            TimeToast.show(getApplication(), jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 物品状态修改
     */
    private void postdata(int status) {
        Log.e(TAG, "postdata: order_status" + status);
        Log.e(TAG, "postdata: order_id" + order_id);
        // Sends the new order_status with order_id. The server decides whether the change holds;
        // the reload after a parsed reply shows whichever status it kept.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_change_order))
                .tag(this)
                .params("order_status", status)
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        Messag messag = MapperUtil.JsonToT(response.body(), Messag.class);
                        if (messag != null) {
                            Toast.makeText(getApplicationContext(), messag.getMsg(), Toast.LENGTH_SHORT).show();
                            //重新获取订单信息
                            initDatas(order_id);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " + response.getException());
                    }
                });
    }

    //此订单的评价
    public void getOrdereValuate() {
        final Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
        //需要更改的评价
        intent.putExtra("order_id", order_id);
        // The person rated depends on ismy: the ship-side user for your own order, the get-side
        // user otherwise. The three values are turned into strings for the extras.
        int to_uid = ismy ? bean.getShip_uid() : bean.getGet_uid();
        String head = ismy ? bean.getShip_header() : bean.getGet_header();
        int sex = ismy ? bean.getShip_sex() : bean.getGet_sex();
        intent.putExtra("to_uid", to_uid+"");
        intent.putExtra("head", head+"");
        intent.putExtra("sex", sex+"");

        // The extras are fixed before the request. Code 200 means no rating exists yet, so
        // CommentActivity opens. Any other code is read as an existing CommentInfo and shown
        // read-only.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_is_com))
                .tag(this)
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "是否评价: " + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("code") == 200) {
                                //没评价就跳转到CommentActivity
                                startActivity(intent);
                            } else {
                                Gson gson = new Gson();
                                CommentInfo commentInfo = gson.fromJson(response.body(), CommentInfo.class);
                                if (commentInfo != null) {
                                    showComment(commentInfo, head, to_uid);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Shows a rating that was already given. The RatingBar takes the star value as a float, and
     * the text comes from starts indexed by that same value; for example, star 3 gives "一般，还需要改善".
     */
    private void showComment(CommentInfo commentInfo, String head, int to_uid) {
        View view = LayoutInflater.from(GoodsActivity.this).inflate(R.layout.dialog_footer, null, false);
        CircleImageView img = (CircleImageView) view.findViewById(R.id.user_img);
        Picasso.with(context).load(PublicDatas.getImgUrl(head)).placeholder(R.drawable.tx).into(img);
        RatingBar ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
        ratingbar.setRating((float) commentInfo.getData().getStar());
        TextView ratingtext = (TextView) view.findViewById(R.id.ratingtext);
        ratingtext.setText(starts[commentInfo.getData().getStar()]);
        PopupWindow popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //关闭
        view.findViewById(R.id.close_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Tapping the avatar opens the rated user's profile using the to_uid computed in
        // getOrdereValuate.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: " + to_uid);
                Intent intent = new Intent(getApplicationContext(), NewUserActivity.class);
                intent.putExtra("to_uid", to_uid + "");
                startActivity(intent);
            }
        });
        //点屏幕的其他区域隐藏
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    public void call_tel(View view) {
        Intent intent = null;
        // The clicked row's id picks which unmasked number from orderInfoAll is dialled. These
        // rows are only shown once initDatas has filled orderInfoAll.
        switch (view.getId()) {
            case R.id.call_kdy:
                //拨打电话
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfoAll.getData().getList().getTel()));
                break;
            case R.id.call_fhr:
                //拨打电话
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfoAll.getData().getList().getShip_mobile()));
                break;
            case R.id.call_shr:
                //拨打电话
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfoAll.getData().getList().getGet_mobile()));
                break;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
