/*
 * Lets a signed-in user apply to become a helper by choosing a service class, a location and a
 * service range and attaching two ID card photos, then posting it all to the server. When it
 * opens, the screen loads the class list into the spinner, asks for permissions and starts one
 * location fix, and loads the user's existing application, locking the fields if one exists. An
 * address comes either from a keyword place search or from the places near the fix, picked in a
 * popup; that choice fills the latitude and longitude that submission needs. Photos go through the
 * picker and a compressor before they are kept as upload files.
 */
package com.syrario.carcarhelp.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.bean.GoodshelperInfo;
import com.syrario.carcarhelp.bean.GoodshelperInfo2;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.service.LocationService;
import com.syrario.carcarhelp.utils.AppUtils;
import com.syrario.carcarhelp.utils.Global;
import com.syrario.carcarhelp.utils.MyApplication;
import com.syrario.distribution.tools.PicassoImageLoader;
import com.syrario.distribution.tools.TimeToast;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the click handler for both ID card images and receives the permission results that
 * decide when location starts.
 */
public class ApplyHelperActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private EditText edit_address;
    private EditText edit_content;
    private Context mContext;
    private PoiSearch mPoiSearch;
    private View main_view;
    private List<PoiInfo> allPoi;
    private Button good_help_btn;
    private View local_address;
    private EditText edit_name;
    private View play_key;
    /**
     * Login token read from preferences; it is an empty string when none is saved, and it is sent
     * with both the status and the submit requests.
     */
    private String tokens;
    private TextView good_tv_class;
    /**
     * Compressed photo files that postData uploads; each stays null until its compression
     * succeeds, and submission is blocked while either is null.
     */
    private File idcard_file_1;
    private File idcard_file_2;
    private ImageView idcard_img_1;
    private ImageView idcard_img_2;
    private MaterialSpinner spinner;
    /**
     * Server id of the chosen class; null until the class list loads, and postData refuses to
     * submit while it is null.
     */
    private String className;

    //权限
    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
    /**
     * Replaced by the city of each location fix and by the city of a picked search result, so
     * later searches run in that city.
     */
    private String city = "成都"; //定位城市

    //检索地址
    private String[] searchaddress;
    //附近信息
    private String[] nearbyaddress;
    /**
     * Coordinates of the device's own location fix, as opposed to latitude and longitude below,
     * which are the coordinates actually submitted.
     */
    private double L_lat;
    private double L_lon;
    /**
     * Set while a place search is running; BaiduJiansuo ignores new searches while it is true.
     */
    boolean searching = false;
    /**
     * Stays 0 until an address is picked, either from a search result through geocoding or from
     * the nearby list; postData treats 0 as meaning no location was chosen.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String TAG = "检索服务哦";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_apply_helper);
        mContext = this;
        SharedPreferences sp2 = getSharedPreferences("user_info", MODE_PRIVATE);
        // An empty default means the server decides what a request without a login gets.
        tokens = sp2.getString("token", "");
        edit_address = (EditText) findViewById(R.id.edit_address);
        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_name = (EditText) findViewById(R.id.edit_name);
        main_view = findViewById(R.id.main_view);
        good_help_btn = (Button) findViewById(R.id.good_help_btn);
        local_address = findViewById(R.id.local_address);
        play_key = findViewById(R.id.play_key);
        good_tv_class = (TextView) findViewById(R.id.good_tv_class);
        idcard_img_1 = (ImageView) findViewById(R.id.idcard_img_1);
        idcard_img_2 = (ImageView) findViewById(R.id.idcard_img_2);
        spinner = (MaterialSpinner) findViewById(R.id.spinner_good_helper);
        // The class list is requested before the user's status, but the two replies can arrive in
        // either order.
        getGoodHandClass();
        idcard_img_1.setOnClickListener(this);
        idcard_img_2.setOnClickListener(this);
        edit_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the keyboard's search action starts a search; other editor actions return
                // false and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edit_address.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ApplyHelperActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                    // Uses the current city, which is the default until a location fix or a picked
                    // result replaces it.
                    BaiduJiansuo(city, edit_address.getText().toString());

                }
                return handled;
            }
        });
        //poi搜索与地理位置检索不需要权限，拒绝权限后也能按地址查找
        mPoiSearch = PoiSearch.newInstance();
        // The listeners are attached before any search can start, so no result arrives without a
        // handler.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
        // Location needs the permissions, so it starts here only if they are already held and
        // otherwise after the user answers.
        getPermission();
        initDatas();//用户状态
        initImgPicer();//图片选择器
    }

    /**
     * Fetches the user's current application and, if one exists, fills and locks the form; it also
     * runs again after every submit reply so the screen shows the new state.
     */
    private void initDatas() {

        OkHttpUtils.post().url(Content.getUrl(Content.my_good_helager))
                .addParams("token", tokens)
                .addParams("device", AppUtils.getImieStatus(getBaseContext())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse: " + response);
                try {
                    JSONObject j = new JSONObject(response.trim());
                    // A data field equal to the fixed text means the user is not logged in, so the
                    // form is left as it is.
                    if (!j.getString("data").equals("请登录")) {
                        GoodshelperInfo goodshelperInfo = new Gson().fromJson(response.trim(), GoodshelperInfo.class);
                        String address = goodshelperInfo.getData().getAddress();
                        // A null address means no application exists yet, so the form stays
                        // editable.
                        if (address != null) {
                            GoodshelperInfo.DataBean d = goodshelperInfo.getData();
                            edit_address.setText(d.getAddress());
                            edit_content.setText(d.getContent());
                            edit_name.setText(d.getName());
                            // Once an application exists, the text fields, the locate button and
                            // the search button stop taking input.
                            edit_address.setFocusable(false);
                            edit_content.setFocusable(false);
                            edit_name.setFocusable(false);
                            local_address.setEnabled(false);
                            play_key.setEnabled(false);
                            String identity_front = d.getIdentity_front();
                            // With no front photo on record the submit button stays enabled so the
                            // photos can still be sent; with one, the application counts as
                            // complete and everything is locked.
                            if (identity_front == null) {
                                good_help_btn.setEnabled(true);
                            } else {
                                good_help_btn.setEnabled(false);
                                idcard_img_1.setEnabled(false);
                                idcard_img_2.setEnabled(false);
                                good_help_btn.setText("已成为好帮手");
                                //加载图片
                                Picasso.with(ApplyHelperActivity.this).load(Content.BaseUrl + identity_front).error(R.mipmap.zhengmian).into(idcard_img_1);
                                Picasso.with(ApplyHelperActivity.this).load(Content.BaseUrl + d.getIdentity_back()).error(R.mipmap.fanmian).into(idcard_img_2);
                            }
                            // Either way the spinner is hidden, so the class cannot be changed
                            // once an application exists; the text shows the saved class name or
                            // is blank.
                            if (goodshelperInfo.getClass_name() != null) {
                                spinner.setVisibility(View.GONE);
                                good_tv_class.setVisibility(View.VISIBLE);
                                good_tv_class.setText(goodshelperInfo.getClass_name().getName());
                            } else {
                                spinner.setVisibility(View.GONE);
                                good_tv_class.setVisibility(View.VISIBLE);
                                good_tv_class.setText("");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //搜索地址信息
    private void BaiduJiansuo(String city1, String key) {
        // The toast appears even when the call is ignored because an earlier search is still
        // running.
        Toast.makeText(this, "正在查找哦", Toast.LENGTH_SHORT).show();
        // searching lets only one search run at a time; its result (found or not) clears it.
        if (!searching) {
            searching = true;
            if (city1 != null && key != null) {
                mPoiSearch.searchInCity(new PoiCitySearchOption()
                        .city(city1)
                        .keyword(key).pageCapacity(10)
                        .pageNum(0));
            } else {
                searching = false; // no search was started
                TimeToast.show(this, "城市为空");
            }
        }
    }

    public void f_ac(View view) {
        finish();
    }

    /**
     * Shows the places near the last location fix, or a waiting message if no fix has arrived yet.
     */
    public void local_address(View view) {
        show_local_pop();
    }

    private void show_local_pop() {
        //定位地址
        if (nearbyaddress != null) {
            // Clearing allPoi is what makes the item click in ShowPop use the fix coordinates
            // instead of geocoding the chosen label.
            allPoi = null; // the popup lists nearby places, not the last search's results
            ShowPop(nearbyaddress);
        } else {
            Toast.makeText(this, "正在定位中哦，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    public void play_key(View view) {
        //点击搜索按钮
        BaiduJiansuo(city, edit_address.getText().toString());
    }

    //提交申请信息
    public void postData(View view) {
        if (className == null) {
            Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only emptiness is checked, so text typed without picking a result gets past this check,
        // but it still cannot be submitted until a pick has set latitude.
        if (edit_address.getText().toString().isEmpty()) {
            Toast.makeText(this, "请通过搜索选择位置哦", Toast.LENGTH_SHORT).show();
            return;
        }
        if (edit_content.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入承接范围哦", Toast.LENGTH_SHORT).show();
            return;
        }

        if (idcard_file_1 == null || idcard_file_2 == null) {
            Toast.makeText(this, "请选择或拍摄身份证正反面照片哦", Toast.LENGTH_SHORT).show();
            return;
        }

        // Latitude 0 means no result or nearby place has been picked yet, so nothing is sent; the
        // name field is never checked and may go out empty.
        if (latitude == 0) {
            TimeToast.show(getApplicationContext(), "请使用定位地址");
        } else {
            OkHttpUtils.post().url(Content.getUrl(Content.begoodhand))
                    .addParams("token", tokens)
                    .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                    .addParams("content", edit_content.getText().toString())
                    .addParams("address", edit_address.getText().toString())
                    .addParams("name", edit_name.getText().toString())
                    .addParams("lat", "" + latitude)
                    .addParams("lng", "" + longitude)
                    .addParams("user_class", className)
                    .addFile("identity_front", idcard_file_1.getName(), idcard_file_1)
                    .addFile("identity_back", idcard_file_2.getName(), idcard_file_2)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // Whatever the outcome, the data field of the reply is shown to the user and
                    // the status is reloaded, which locks the form once the server has the
                    // application.
                    Log.e("网络请求哦", "onResponse: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Toast.makeText(getApplicationContext(), jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                        initDatas();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    /**
     * Turns the chosen address text in the given city into coordinates; the answer arrives
     * asynchronously in the geocoder listener, which sets latitude and longitude.
     */
    public void getPOIdata(String city, String address) {
        Log.e(TAG, "getPOIdata: " + city);
        Log.e(TAG, "getPOIdata: " + address);
        // Concatenating with an empty string turns a null address into the text "null" rather than
        // passing null.
        mSearch.geocode(new GeoCodeOption().city(city).address("" + address));
    }

    /**
     * Receives keyword search results, turns them into labels and shows them in the popup.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // The flag is cleared first, so a failed search can be repeated straight away.
            searching = false;
            //获取POI检索结果
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                //未找到相关结果
                Toast.makeText(getApplicationContext(), "检索失败", Toast.LENGTH_SHORT).show();
            } else {
                // Kept so that ShowPop can map a clicked position back to this result's city.
                allPoi = result.getAllPoi();
                Log.e(TAG, "size: " + allPoi.size());
                // An empty result shows nothing at all, with no message.
                if (allPoi.size() > 0) {
                    searchaddress = new String[allPoi.size()];
                    for (int i = 0; i < allPoi.size(); i++) {
                        // Each label is the address, or the name when the address is empty; for
                        // example a result with an empty address named "Station" is listed as
                        // "Station". Labels keep the list's order so position i matches result i.
                        if (allPoi.get(i).address.isEmpty()) {
                            searchaddress[i] = allPoi.get(i).name;
                        } else
                            searchaddress[i] = allPoi.get(i).address;
                        Log.e(TAG, "allPoi address: " + allPoi.get(i).address);
                        Log.e(TAG, "allPoi name: " + allPoi.get(i).name);
                        Log.e(TAG, "allPoi name: " + allPoi.get(i).city);
                    }
                    ShowPop(searchaddress);
                }
            }
        }

        // Detail and indoor results are never requested here; they are only logged.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            //获取Place详情页检索结果
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                //检索失败
                Log.e(TAG, "onGetPoiDetailResult:" + "检索失败 ");

            } else {
                //检索成功
                Log.e(TAG, "onGetPoiDetailResult:" + "检索成功 ");
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            Log.e(TAG, "onGetPoiIndoorResult: ");
        }
    };

    private LocationService locationService;
    /**
     * Takes the first usable location fix, stores its coordinates, city and nearby place names,
     * saves the coordinates globally and stops the service.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A null fix or a server error type is ignored, and the service keeps running until a
            // usable fix arrives.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                L_lat = location.getLatitude();
                L_lon = location.getLongitude();
                // The city of the fix replaces the default city for later searches; a null city
                // here makes BaiduJiansuo refuse to search.
                city = location.getCity();
                Log.e("地理位置----->", L_lat + "-----" + L_lon);
                Log.e("地理位置----->", city);
                // The nearby list is replaced only when the fix carries places, so an empty list
                // keeps the earlier names.
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    nearbyaddress = new String[location.getPoiList().size()];
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi p = location.getPoiList().get(i);
                        nearbyaddress[i] = p.getName();
                    }

                }
                // Stopping after one fix means the coordinates do not change while the user is
                // filling in the form.
                locationService.stop();
                // Stored as strings for other screens to read.
                Global.putLongitude(mContext, "" + L_lon);
                Global.putLatitude(mContext, "" + L_lat);
                Log.e("定位数据", city + ":" + location.getLocationDescribe());
            }
        }
    };

    /**
     * Shows the given labels in a full-screen popup; picking one puts it in the address field and
     * sets up the coordinates that will be submitted.
     */
    private void ShowPop(final String[] addressdata) {
        // Clears the flag as well, so showing results always allows a new search.
        searching = false;
        View view = LayoutInflater.from(this).inflate(R.layout.pop_view, null, false);
        final ListView pop_list = (ListView) view.findViewById(R.id.pop_recy);
        Log.e(TAG, "ShowPop: " + addressdata.toString());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_t, addressdata);
        pop_list.setAdapter(adapter);
        // The focusable full-screen window takes input until it is dismissed by a pick or by a tap
        // outside the list.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches go on to the popup's own views instead of being
                // consumed.
                return false;
            }
        });
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.pop_bg));
        popWindow.setBackgroundDrawable(colorDrawable);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                edit_address.setText(addressdata[position]);
                // A non-null allPoi means these labels came from a search: the result's city
                // becomes the search city and the label is geocoded. Otherwise they are nearby
                // places and the fix coordinates are used as they are.
                if (allPoi != null) {
                    city = allPoi.get(position).city;
                    getPOIdata(city, addressdata[position]);
                } else {
                    latitude = L_lat;
                    longitude = L_lon;
                }
            }
        });

        // A tap on the background view outside the list closes the popup without a choice.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    //上传身份证图片
    int IMAGE_PICKER_1 = 1;
    int IMAGE_PICKER_2 = 2;

    /**
     * Sets up the shared picker once: camera allowed, one image, crop on, an 800 by 800 crop frame
     * saved as a rectangle, and 1000 by 1000 output.
     */
    private void initImgPicer() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    public void onClick(View v) {
        // Both images open the same picker, and only the request code tells their results apart.
        Intent intent = new Intent(this, ImageGridActivity.class);
        switch (v.getId()) {
            case R.id.idcard_img_1:
                startActivityForResult(intent, IMAGE_PICKER_1);
                break;
            case R.id.idcard_img_2:
                startActivityForResult(intent, IMAGE_PICKER_2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry picked items are handled, so a cancelled picker does nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER_1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The select limit is 1, so only the first item is read.
                String imagePath = images.get(0).path;
                setluban(imagePath, IMAGE_PICKER_1);
            } else if (data != null && requestCode == IMAGE_PICKER_2) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                String imagePath = images.get(0).path;
                setluban(imagePath, IMAGE_PICKER_2);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the picked photo in the background and, on success, stores the file for upload
     * and shows it on the matching image.
     */
    private void setluban(String imagePath, final int requestCode) {
        Luban.with(getApplicationContext())
                .load(imagePath)                                  // 传入要压缩的图片
                .ignoreBy(100)                                     // 忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Any code other than IMAGE_PICKER_1 is treated as the back side.
                        if (requestCode == IMAGE_PICKER_1) {
                            idcard_file_1 = file;
                            idcard_img_1.setImageBitmap(BitmapFactory.decodeFile(idcard_file_1.getPath()));
                        } else {
                            idcard_file_2 = file;
                            idcard_img_2.setImageBitmap(BitmapFactory.decodeFile(idcard_file_2.getPath()));
                        }
                    }

                    // A failed compression keeps the file from any earlier pick, so that earlier
                    // photo is still what gets uploaded.
                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();    //启动压缩
    }

    //初始化spinner 获取分类
    private void getGoodHandClass() {
        OkHttpUtils.post().url(Content.getUrl(Content.good_hand_class)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG + "=====>数据", "onResponse: " + response);
                try {
                    // 校验返回内容是否为合法 JSON
                    new JSONObject(response.trim());
                    GoodshelperInfo2 goodshelperInfo = new Gson().fromJson(response.trim(), GoodshelperInfo2.class);
                    // An empty or missing list leaves the spinner empty and className null, so
                    // submission stays blocked.
                    if (goodshelperInfo.getData() != null && goodshelperInfo.getData().size() != 0) {
                        setSpinner(goodshelperInfo.getData());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the spinner with class names in server order, so a spinner position maps straight to
     * the same index in data.
     */
    private void setSpinner(final List<GoodshelperInfo2.DataBean> data) {
        {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                strings.add(data.get(i).getName());
            }
            spinner.setItems(strings);
            // Choosing the first class up front lets a user who never touches the spinner still
            // submit.
            className = data.get(0).getId(); // the item shown first; the spinner reports only picks
            spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    Log.e("点击", "" + data.get(position).getId());
                    // The server id of the class is sent, not its displayed name.
                    className = data.get(position).getId();
                }
            });
        }
    }

    /**
     * Location starts at once only if all seven permissions are held. Otherwise it starts from
     * onPermissionsGranted after the user answers; the search works either way.
     */
    private void getPermission() {
        // Location starts only on this path or after a grant, never before a permission answer.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            startBaiDu();
        } else {
            // Uses request code 1; the answer comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "App正常运行需要一些权限", 1, permissions);
        }
    }

    private GeoCoder mSearch;

    /**
     * Attaches this screen's listener to the app's shared location service, picks an option set
     * from the launch intent, and starts a fix.
     */
    private void startBaiDu() {
        locationService = MyApplication.locationService;
        locationService.registerListener(mListener);
        //通过intent获取启动方式
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }

        locationService.start();// 定位SDK

    }

    /**
     * Geocoder answers for getPOIdata; a good result sets the coordinates that postData submits.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // On failure the coordinates are left as they were, which is 0 if nothing was picked
            // before, so submission stays blocked.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation() == null) {
                //未查找到结果
                return;
            }
            latitude = result.getLocation().latitude;
            longitude = result.getLocation().longitude;
        }

        // Reverse geocoding is never requested here, and its answer is ignored.
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                //未找到结果
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the answer to EasyPermissions, which calls onPermissionsGranted and
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startBaiDu();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location service is shared by the app: this screen's listener leaves it, and a fix
        // still pending is not wanted any more.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        // Releases the geocoder created in onCreate; any answer still pending will not arrive.
        mSearch.destroy();
    }

}
