/*
 * Screen for placing a delivery order. Sender and receiver addresses with coordinates, plus the
 * goods category and note, come back from child screens started for a result; the weight is typed
 * in and a pickup time is picked in a dialog. Before anything is posted, datajudgment checks the
 * login token, both addresses, the category, the weight and that three city values stored in local
 * preferences agree, and it leaves the failure reason in ERR. A banner carousel is loaded from the
 * server, and a background thread advances a shared index every 2.5 s and hands it to a
 * main-thread Handler. autoScroll is switched on in onStart and off in onStop.
 */
package com.syrario.distribution.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.Model.BannerInfo;
import com.syrario.distribution.Datas.Model.OrderInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.MyPageTransform;
import com.syrario.distribution.tools.TimeToast;
import com.syrario.distribution.tools.TimeTools;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class SendActivity extends BaseActivity implements OnBannerListener {

    //地球半径
    private static final double EARTH_RADIUS = 6378137.0;

    private static final String TAG = "我要寄件";

    /**
     * Set by datajudgment for whichever check fails first, and read right afterwards by toplay for
     * the toast; being static, it is shared by every instance.
     */
    private static String ERR = "";
    /**
     * The result codes are handed to AddressActivity in the "code" extra; onActivityResult accepts
     * an address only when the request code and the matching result code arrive together.
     */
    public static int SEND_CODE = 3;//跳转寄件地址
    public static int SEND_Result_CODE = 4;
    public static int TAKE_CODE = 5;//跳转收件地址
    public static int TAKE_Result_CODE = 6;

    private TextView send_address, take_address, spacing, goods_type, time;
    private EditText goods_weight;
    private RelativeLayout viewpager_container;//dian触摸监听轮播图
    ViewPager viewPager; // 轮播控件
    /**
     * Pairs with GOODS_TYPE_Result_CODE below; both must match in onActivityResult for a goods
     * type to be taken.
     */
    int GOODS_TYPE_CODE = 1;//物品类型
    int GOODS_TYPE_Result_CODE = 2;
    ArrayList<Integer> imgs = new ArrayList<>();//轮播对象
    /**
     * Carousel page index, incremented by the scroll thread and sent as the message's what value;
     * nothing in this class lowers it, so it keeps growing while the activity lives.
     */
    int postion = 0;//轮播索引
    /**
     * Each scroll loop rechecks this after its sleep and send, so clearing it lets a loop make one
     * more page change before it exits.
     */
    boolean autoScroll = true;//轮播线程是否继续
    /**
     * Stays null until a banner response parses with at least one item; onStart tests it to decide
     * whether to restart scrolling, and the adapter needs it for the modulo lookup.
     */
    private List<BannerInfo.DataBean> bannser_imgs;

    /**
     * Goods category id from GoodsTypeActivity, sent as cate_id.
     */
    private String id;
    /**
     * These stay null until the matching screen returns a result, and datajudgment uses the nulls
     * to tell that an address or category has not been chosen yet.
     */
    private String ship_address = null;
    private String get_address = null;
    private String category = null;
    private String get_name = null;
    private String get_mobile = null;
    private String ship_name = null;
    private String ship_mobile = null;
    private String googscontent = null;

    /**
     * Coordinates stay 0.0 until an address result arrives, and they are also 0.0 when the result
     * carries no latitude or longitude extras.
     */
    private double take_longitude;
    private double take_latitude;
    private double send_longitude;
    private double send_latitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_send);
        showNoStatusBarContentview();
        new MytitleBar(this).initTitlebar(findViewById(R.id.title_bar), "寄快递");
        goods_type = findViewById(R.id.goods_type);
        time = findViewById(R.id.time);
        send_address = findViewById(R.id.send_address);
        take_address = findViewById(R.id.take_address);
        spacing = findViewById(R.id.spacing);
        goods_weight = findViewById(R.id.goods_weight);
        viewpager_container = findViewById(R.id.viewpager_container);
        viewPager = findViewById(R.id.viewpager);
        // Touches anywhere in the container are forwarded to the pager, so swipes outside the
        // pager's own bounds also move the carousel.
        viewpager_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.onTouchEvent(event);
            }
        });

        // Keeps three pages on each side of the current one attached, so neighbours stay built
        // while the transform animates them.
        viewPager.setOffscreenPageLimit(3);
        //设置左右两边的间距
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A 25 dp gap between pages is converted to pixels for the current density; at density 2.0
        // this gives 50 px.
        viewPager.setPageMargin(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics));
        //添加切换动画
        viewPager.setPageTransformer(true, new MyPageTransform());
        // All three callbacks are empty, so page changes drive no other state here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initbanner();

    }

    /**
     * 获取轮播图
     */
    private void initbanner() {
        // The banner list is requested once from onCreate, and the result is handled
        // asynchronously on the callback.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_banner))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: " + response.body());
                        BannerInfo bannerInfo = MapperUtil.JsonToT(response.body(), BannerInfo.class);
                        // A null result from the parser means the body could not be mapped. In
                        // that case, or with no banners, no adapter is set and no scroll thread starts.
                        if (bannerInfo != null && !bannerInfo.getData().isEmpty()) {
                            bannser_imgs = bannerInfo.getData();

                            MyViewpagerAdapter adapter = new MyViewpagerAdapter();
                            viewPager.setAdapter(adapter);
                            // Starts at item 0, and because the adapter reports Integer.MAX_VALUE
                            // pages, the rising index never runs out of pages.
                            viewPager.setCurrentItem(0);

                            ViewPagerScroller pagerScroller = new ViewPagerScroller(getApplicationContext());
                            pagerScroller.setScrollDuration(1200);
                            pagerScroller.initViewPagerScroll(viewPager);

                            Log.e(TAG, "onStart: ");
                            // Every 2500 ms the next index is posted to the handler, because the
                            // page can only be changed on the main thread. The loop ends once
                            // onStop clears autoScroll.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (autoScroll) {
                                        try {
                                            // The index is raised before the sleep, so the first
                                            // automatic change, 2500 ms after start, goes to index
                                            // 1.
                                            postion = postion + 1;
                                            Thread.sleep(2500);
                                            handler.sendEmptyMessage(postion);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The same exception text goes to the log and to a toast, so a failed
                        // banner load is visible to the user.
                        Log.e(TAG, "onError: " + response.getException().toString());
                        TimeToast.show(getApplicationContext(),response.getException().toString());
                    }
                });
    }

    /**
     * 物品类型
     *
     * @param view
     */
    public void getGoodsType(View view) {
        // The chosen type comes back in onActivityResult under GOODS_TYPE_Result_CODE.
        Intent intent = new Intent(this, GoodsTypeActivity.class);
        startActivityForResult(intent, GOODS_TYPE_CODE);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // autoScroll is set back on because onStop cleared it. A new loop starts only when banners
        // are already loaded; if they are not, the loop started in initbanner's success callback
        // does the scrolling.
        autoScroll = true;
        if (bannser_imgs != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (autoScroll) {
                        try {
                            postion = postion + 1;
                            Thread.sleep(2500);
                            handler.sendEmptyMessage(postion);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //物品类型
        if (requestCode == GOODS_TYPE_CODE && resultCode == GOODS_TYPE_Result_CODE) {
            category = data.getStringExtra("name");//物品类型
            googscontent = data.getStringExtra("googscontent");//备注内容
            id = data.getStringExtra("id");//物品id
            // This local shadows the carousel field of the same name, so it is only logged and
            // never moves the banner.
            int postion = data.getIntExtra("postion", 0);//id数字
            Log.e(TAG, "onActivityResult: " + category);
            Log.e(TAG, "onActivityResult: " + category);
            Log.e(TAG, "onActivityResult: " + googscontent);
            Log.e(TAG, "onActivityResult: " + postion);
            goods_type.setText(category);
        }

        ///获取寄件地址
        if (requestCode == SEND_CODE && resultCode == SEND_Result_CODE) {

            String address = data.getStringExtra("address");
            String address_num = data.getStringExtra("address_num");
            // Street and house number are joined with no separator, for example "Main St" and "12"
            // become "Main St12", while the screen shows only the first part.
            ship_address = address + address_num;
            ship_name = data.getStringExtra("phone_name");
            ship_mobile = data.getStringExtra("phone_num");
            // Defaults to 0.0 when the extra is absent, which getDistance would then treat as a
            // real coordinate.
            send_latitude = data.getDoubleExtra("latitude", 0.00);
            send_longitude = data.getDoubleExtra("longitude", 0.00);
            send_address.setText(address);

            Log.e(TAG, "onActivityResult: " + address);
            Log.e(TAG, "onActivityResult: " + address_num);
            Log.e(TAG, "onActivityResult: " + send_latitude);
            Log.e(TAG, "onActivityResult: " + send_longitude);

        }

        //获取收件地址
        if (requestCode == TAKE_CODE && resultCode == TAKE_Result_CODE) {
            String address = data.getStringExtra("address");
            String address_num = data.getStringExtra("address_num");
            // Builds the receiver address the same way as the sender branch, storing the full
            // string while showing only the street part.
            get_address = address + address_num;
            get_name = data.getStringExtra("phone_name");
            get_mobile = data.getStringExtra("phone_num");
            take_latitude = data.getDoubleExtra("latitude", 0.00);
            take_longitude = data.getDoubleExtra("longitude", 0.00);
            take_address.setText(address);

            Log.e(TAG, "onActivityResult: " + address);
            Log.e(TAG, "onActivityResult: " + address_num);
            Log.e(TAG, "onActivityResult: " + take_latitude);
            Log.e(TAG, "onActivityResult: " + take_longitude);

        }
    }

    public void setTime(View view) {
        showTimePickerDialog();
    }

    //TimePickerDialog-时间选择器  系统时间
    public void showTimePickerDialog() {
        // Only the hour and minute are chosen by the user; the year, month and day are fixed to
        // today's values captured here.
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        final int year = t.year;
        final int month = t.month;
        final int date = t.monthDay;
        int hour = t.hour; // 0-23
        int minute = t.minute;
        int second = t.second;
        Log.e(TAG, "setTime: " + TimeTools.getNowTime());

        // Opens in 24-hour mode at the current time. The result is written as text such as
        // year-3-7:9:5, because the zero-based month gets +1 and the numbers are not zero-padded.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Log.e(TAG, "onTimeSet: 时：" + hourOfDay + " 分：" + minute);
                time.setText(year + "-" + (month + 1) + "-" + date + ":" + hourOfDay + ":" + minute);
            }
        }, hour, minute, true).show();
    }

    /**
     * 寄件地址
     */
    public void send_address(View view) {
        // The title is passed under the key "tltle", and the result code under "code" for
        // AddressActivity to use.
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("tltle", "寄件地址");
        intent.putExtra("code", SEND_Result_CODE);
        startActivityForResult(intent, SEND_CODE);
    }

    /**
     * 收件地址
     */
    public void take_address(View view) {
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("tltle", "收件地址");
        intent.putExtra("code", TAKE_Result_CODE);
        startActivityForResult(intent, TAKE_CODE);
    }

    /**
     * 下单
     *
     * @param view
     */
    public void toplay(View view) {
        // A failed check leaves its message in ERR, which is shown instead of sending anything.
        if (!datajudgment()) {
            Toast.makeText(getApplication(), ERR, Toast.LENGTH_SHORT).show();
        } else {
            // Posts the order with the weight as typed, the category and note from the goods
            // screen, both parties' names, phones, addresses and coordinates, the city and city
            // code from local preferences, and flag 1.
            OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_Send_goods))
                    .tag(this)
                    .params("weight", goods_weight.getText().toString())//重量
                    .params("category", category)//category 物品类型
                    .params("cate_id", id)
                    .params("city", LocalDataSp.getUserData(getApplicationContext(),"SendCity"))//city 城市
                    .params("city_code", LocalDataSp.getUserData(getApplicationContext(),"CityCode"))//city_code 城市编码
                    .params("note", googscontent)//note 备注
                    .params("get_name", get_name)//get_name 收件人
                    .params("get_mobile", get_mobile)//get_mobile 收件人电话
                    .params("get_address", get_address)//get_address 收件地址
                    .params("ship_name", ship_name)//ship_name 寄件人
                    .params("ship_mobile", ship_mobile)//ship_mobile 寄件人电话
                    .params("get_lat", take_latitude)
                    .params("get_lng", take_longitude)
                    .params("ship_address", ship_address)//ship_address 寄件地址
                    .params("ship_lat", send_latitude)
                    .params("ship_lng", send_longitude)
                    .params("flag", 1)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e(TAG, "onSuccess: " + response.body());
                            OrderInfo orderInfo = MapperUtil.JsonToT(response.body(), OrderInfo.class);
                            // A body that does not parse as OrderInfo opens nothing; otherwise
                            // GoodsActivity receives the raw response text and an empty "type".
                            if (orderInfo != null) {
                                Intent intent = new Intent(getApplication(), GoodsActivity.class);
                                intent.putExtra("type", "");
                                intent.putExtra("data", response.body());
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A failed order request is only logged, with no message to the user.
                            Log.e(TAG, "onError: " + response.getException());
                        }
                    });

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, whose message goes into ERR; the
     * method returns true only when every check passes. SendCity and City must be non-null in
     * preferences here, because equals is called on them.
     */
    private boolean datajudgment() {
        boolean result = false;

        if ("".equals(PublicDatas.TOKEN)) {
            ERR = "您还没有登录哦";

        } else if (ship_address == null) {
            ERR = "请选择发货地址哦";

        } else if (get_address == null) {
            ERR = "请选择收货地址哦";

        } else if (category == null || category.isEmpty()) {
            ERR = "请选择物品类型哦";

        } else if (goods_weight.getText().toString().isEmpty()) {
            ERR = "请填写物品重量哦";

        } else {
            String sendcity = LocalDataSp.getUserData(getApplicationContext(), "SendCity");//发件城市
            String takecity = LocalDataSp.getUserData(getApplicationContext(), "TakeCity");//收件城市
            String city = LocalDataSp.getUserData(getApplicationContext(), "City");//选择的城市

            // Example: with SendCity "A", TakeCity "A" and City "B", the first test passes and the
            // second sets the city-mismatch message.
            if (!sendcity.equals(takecity)) {
                ERR = "发货城市和收货城市不一样哦";
            } else if (!city.equals(sendcity)) {
                ERR = "您选择的城市和发货城市不一样哦";
            } else {
                result = true;
            }

        }

        return result;
    }

    /**
     * viewpager适配器
     */
    class MyViewpagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE; // 总页数
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the data set is reported
            // changed.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent, so the view gets its layout params only when addView
            // attaches it below.
            final View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.banner_item, null);
            ImageView banner_img = inflate.findViewById(R.id.banner_img);
            String image = bannser_imgs.get(position % bannser_imgs.size()).getImage();
            String imgUrl = PublicDatas.getImgUrl(image);

            Picasso.with(getApplicationContext())
                    .load(imgUrl)
                    .error(R.drawable.banner_err)
                    .into(banner_img);

            Log.e(TAG, "instantiateItem: " + bannser_imgs.get(0).getImage());
            Log.e(TAG, "instantiateItem: " + image);

            banner_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), NOticeActivity.class);
                    // Opens the notice screen with the banner's text; the concatenation with ""
                    // turns a null text into the string "null".
                    intent.putExtra("value", "" + bannser_imgs.get(position % bannser_imgs.size()).getText());
                    startActivity(intent);
                }
            });

            container.addView(inflate);
            return inflate;
        }
    }

    /**
     * 轮播翻页
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(msg.what);
        }
    };

    @Override
    public void OnBannerClick(int position) {
        Log.e(TAG, "OnBannerClick: " + position);
    }

    public void coupon(View view) {
        startActivity(new Intent(this, CouponActivity.class));
    }

    /**
     * 价格说明
     *
     * @param view
     */
    public void price_d(View view) {
        startActivity(new Intent(this, PriceDescriptionActivity.class));
    }


    /**
     * 获取两地距离
     * @return
     */
    public String getDistance() {
        String s = "";

        try {

            double Lat1 = rad(send_latitude);

            double Lat2 = rad(take_latitude);
            double a = Lat1 - Lat2;
            double b = rad(send_longitude) - rad(take_longitude);

            double s2 = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                    + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));

            // Multiplies the central angle in radians by the radius to give metres.
            s2 = s2 * EARTH_RADIUS;

            // Math.round returns a long, so dividing by 10000 is integer division and leaves whole
            // metres; 12345.6 m becomes 123456000 / 10000 = 12345.
            s2 = Math.round(s2 * 10000) / 10000;

            // Integer division again keeps whole kilometres: 12345 / 1000 gives 12, and the text
            // reads "12.0千米（直线距离）".
            double kilometre = (long) s2 / 1000;

            s =kilometre+"千米（直线距离）";
        } catch (Exception e) {
            // On any exception the exception's message is returned in place of a distance.
            s = e.getMessage();
        }
        return s;
    }

    /**
     * Converts degrees to radians; for example, 180 gives π.
     */
    private static double rad(double degree) {
        return degree * Math.PI / 180.0D;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Lets every running scroll loop end after its current sleep.
        autoScroll = false;
        Log.e(TAG, "onStop: ");
    }


    @Override
    public void onClickEmpty() {
        super.onClickEmpty();
    }
}
