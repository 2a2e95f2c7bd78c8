/*
 * Shows a banner, a category spinner and a distance-sorted list of helper entries near the user.
 * onCreate takes the cached coordinates and saved token, requests banner and category data with
 * them, and starts a location service. A successful banner reply triggers the first list request
 * with no class filter and builds the banner and spinner. When a location fix arrives, the
 * coordinates are stored in the fields and through Global and the list is requested again;
 * choosing a spinner entry does the same with a new classId, so latitude, longitude, tokens and
 * classId are state shared by every list request.
 */
package com.syrario.carcarhelp.activities.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.adapter.GoodHelpRecyAdapter;
import com.syrario.carcarhelp.bean.GoodHelperFengLei;
import com.syrario.carcarhelp.bean.GoodsHelperList;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.service.LocationService;
import com.syrario.carcarhelp.utils.AppUtils;
import com.syrario.carcarhelp.utils.Global;
import com.syrario.carcarhelp.utils.MyApplication;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sivin.Banner;
import com.sivin.BannerAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodHelperActivity extends AppCompatActivity {
    private MaterialSpinner spinner;
    private RecyclerView good_help_recy;
    private RelativeLayout fenglei_layout;
    private LinearLayout search_layout;
    private Banner banner;
    private GoodHelpRecyAdapter adapter;
    private Context mContext;
    private String latitude;
    private String longitude;
    /**
     * Login token from the "user_info" preferences; empty when none is saved, and it is still sent
     * as it is.
     */
    private String tokens;
    private List<String> list;
    private ArrayAdapter<String> arr_adapter;
    String TAG = "好帮手";
    /**
     * Class filter for list requests, where empty means all categories; held in a field so a later
     * location fix reloads with the same filter.
     */
    private String classId = "";
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_good_helper);
        mContext = this;
        // Last saved coordinates, used until a fresh fix arrives in mListener.
        latitude = Global.getLatitude(mContext);
        longitude = Global.getLongitude(mContext);
        tokens = getSharedPreferences("user_info", MODE_PRIVATE).getString("token", "");
        Log.e("地址", latitude + "---" + longitude);
        spinner = (MaterialSpinner) findViewById(R.id.spinner_good_helper_chengwei);
        good_help_recy = (RecyclerView) findViewById(R.id.good_help_recy);
        fenglei_layout = (RelativeLayout) findViewById(R.id.fenglei_layout);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        banner = (Banner) findViewById(R.id.banner_good_helper);
        good_help_recy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodHelpRecyAdapter(this);
        good_help_recy.setAdapter(adapter);
        // The banner request goes out with the cached coordinates before location starts, so the
        // first list may rest on an older position.
        getBanner(tokens, latitude, longitude);
        locationService = MyApplication.locationService;
        // The listener is registered before start so it is in place when fixes begin.
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping before super.onDestroy keeps the service obtained from
        // MyApplication from delivering fixes to this finished activity.
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onDestroy();
    }

    /**
     * Built as a field initializer, so it already exists when onCreate registers it.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a server error type is ignored and the service is left running.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                // Only the first good fix is used; later movement is not followed on this screen.
                locationService.stop(); //定位成功后，停止定位
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                Log.e(TAG, "onReceiveLocation: "+ latitude);
                Log.e(TAG, "onReceiveLocation: "+ longitude);
                // Saving the fix lets the next screen start from this position instead of an older
                // one.
                Global.putLatitude(mContext, latitude + "");
                Global.putLongitude(mContext, longitude + "");
                getListDatas(classId);
            }
        }
    };



    /**
     * The parameters shadow the fields; the final copies logged in the callback show the
     * coordinates as they were at call time.
     */
    private void getBanner(String tokens, final String latitude, final String longitude) {
        OkHttpUtils
                .post()
                .url(Content.onServer("http://new.service.example/api/user/GoodHandList"))
                .addParams("token", tokens)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("lat", latitude)
                .addParams("lng", longitude)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("网络请求哦", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("网络请求哦====》Banner", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when "error" is missing or not numeric;
                            // that is caught below and nothing is shown.
                            Integer err = jsonObject.getInt("error");
                            if (err != null && err == 0) {


                                final GoodHelperFengLei goodHelperFengLei = GoodHelperFengLei.fromJson(response);
                                Log.e("网络请求哦====》Banner", "onResponse: " + goodHelperFengLei.getImg());
                                Log.e("地址数据", latitude + "----" + longitude);
                                // The first list load waits for this reply and passes "" so every
                                // class is shown.
                                getListDatas("");
                                setBanner(goodHelperFengLei);
                                setSpinner(goodHelperFengLei);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void setSpinner(final GoodHelperFengLei goodHelperFengLei) {

        // Both the name list and the id list must be non-empty; otherwise the spinner keeps
        // whatever items it had.
        if (goodHelperFengLei.getClazz() != null && goodHelperFengLei.getClazz().size() != 0
                && goodHelperFengLei.getId() != null && goodHelperFengLei.getId().size() != 0) {
            list = new ArrayList<>();
            // Position 0 is the catch-all entry, so each category sits one place after its index
            // in getClazz.
            list.add("全部");
            for (int i = 0; i < goodHelperFengLei.getClazz().size(); i++) {
                list.add(goodHelperFengLei.getClazz().get(i).getName());
            }
            spinner.setItems(list);
            spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    Log.e("地址数据", latitude + "----" + longitude);
                    if (list.get(position).equals("全部")) {
                        classId = "";
                        getListDatas(classId);
                    } else {
                        // Subtracting one undoes that offset, e.g. spinner position 3 reads
                        // getId().get(2); this relies on getId being in the same order as
                        // getClazz.
                        classId = goodHelperFengLei.getId().get(position - 1).getName();
                        getListDatas(classId);
                    }
                }
            });


        }
    }

    private void setBanner(GoodHelperFengLei goodHelperFengLei) {
        // Without image data nothing is bound and the banner stays as it was.
        if (goodHelperFengLei != null && goodHelperFengLei.getImg() != null) {
            Log.e("Banner", goodHelperFengLei.getImg().getList().size() + "");
            BannerAdapter<GoodHelperFengLei.Img> banneradapter = new BannerAdapter<GoodHelperFengLei.Img>(goodHelperFengLei.getImg().getList()) {
                // Left empty, so no caption is drawn over the slides.
                @Override
                protected void bindTips(TextView tv, GoodHelperFengLei.Img img) {

                }

                @Override
                public void bindImage(ImageView imageView, GoodHelperFengLei.Img img) {
                    // FIT_XY stretches each image to fill the slide regardless of aspect ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(Content.BaseUrl + img.getImg(),
                            imageView);
                }

            };
            banner.setBannerAdapter(banneradapter);
            // After the adapter is set the banner is told its data changed so it lays out the new
            // slides.
            banner.notifiDataHasChanged();
        }
    }

    /**
     * Posts the token, device id, current coordinates and class filter; network errors are only
     * logged.
     */
    private void getListDatas(String classId) {
        OkHttpUtils
                .post()
                .url(Content.getUrl(Content.begoodhand_list))
                .addParams("token", tokens)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("lat", latitude)
                .addParams("lng", longitude)
                .addParams("class_id", classId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("网络请求哦", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("地址数据", latitude + "----" + longitude);
                        Log.e("网络请求哦", "onResponse: " + response);
                        try {
                            //创建json对象
                            JSONObject jsonObject = new JSONObject(response);
                            Integer errcode = jsonObject.getInt("error");
                            if (errcode != null) {
                                if (errcode == 0) {//errcode为0代表服务器请求正常
                                    // trim drops surrounding whitespace before Gson parses the
                                    // body.
                                    GoodsHelperList helperList = new Gson().fromJson(response.trim(), GoodsHelperList.class);
                                    List<GoodsHelperList.DataBean> data = helperList.getData();
                                    sortData(data);


                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sorts the list in place by ascending distance before handing it to the adapter, so the
     * nearest entry comes first: distances 3.2, 0.5 and 1.0 end up as 0.5, 1.0, 3.2.
     */
    private void sortData(List<GoodsHelperList.DataBean> data) {

        Comparator<GoodsHelperList.DataBean> comparator = new Comparator<GoodsHelperList.DataBean>() {
            @Override
            public int compare(GoodsHelperList.DataBean o1, GoodsHelperList.DataBean o2) {
                return Float.compare(o1.getDistance(), o2.getDistance());
            }
        };
        Collections.sort(data, comparator);
        adapter.adddata(data);
    }

    /**
     * Takes a View so it fits the click handler signature; it just closes the screen.
     */
    public void f_ac(View view) {
        finish();
    }

    /**
     * Swaps the category bar for the search bar; searchColse reverses this, so exactly one of the
     * two is visible after either call.
     */
    public void searchUp(View view) {
        fenglei_layout.setVisibility(View.GONE);
        search_layout.setVisibility(View.VISIBLE);
    }

    public void searchColse(View view) {
        fenglei_layout.setVisibility(View.VISIBLE);
        search_layout.setVisibility(View.GONE);
    }
}
