/*
 * Collects an address, a contact name and a phone number and hands them back to the caller with
 * coordinates. onCreate starts Baidu location; the first fix it accepts supplies the city (saved
 * as SendCity or TakeCity), the coordinates and nearby place names, and then location stops. A
 * search runs a city POI search. Its results, or the nearby names, appear in a full-screen list
 * popup. Picking a search result starts a geocode whose listener fills latitude and longitude;
 * picking a nearby name copies the last fix's coordinates. postdatas checks the fields and sets
 * the result. onStop releases the location listener and geocoder, and onRestart sets them up
 * again.
 */
package com.syrario.distribution.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import android.widget.EditText;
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
import com.syrario.carcarhelp.service.LocationService;
import com.syrario.carcarhelp.utils.MyApplication;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.TimeToast;

import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate; its results arrive in poiListener.
     */
    private PoiSearch mPoiSearch;
    private EditText address, address_num, phone_name, phone_num;
    private LocationService locationService;

    String TAG = "获取地址--";
    /**
     * Set from the location fix, replaced by the city of a picked search result; used as the city
     * for searches and geocodes and compared with the stored "City".
     */
    private String city;
    /**
     * L_lat/L_lon hold the last accepted fix; latitude/longitude are what postdatas returns, and a
     * latitude of 0.0 means no usable coordinates yet.
     */
    private double L_lat, L_lon, latitude = 0.0, longitude = 0.0;
    private boolean have;
    /**
     * Destroyed in onStop and created again in onRestart.
     */
    private GeoCoder mSearch;
    /**
     * Results of the last successful search; index i matches searchaddress[i], which the popup
     * uses to find the picked place's city.
     */
    private List<PoiInfo> allPoi;
    private View showNearby;
    /**
     * searchaddress and nearbyaddress are two separate arrays so ShowPop can tell, by reference,
     * which list a pick came from.
     */
    private String[] searchaddress;
    private String[] nearbyaddress;
    /**
     * From the "code" extra, default 0; it picks the key the city is saved under and is passed to
     * setResult as the result code.
     */
    private int code;


    /**
     * Turns a POI search into display strings and opens the pick list; on failure it only shows a
     * toast.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(AddressActivity.this.getApplicationContext(), "检索失败", Toast.LENGTH_SHORT).show();
            } else {
                allPoi = result.getAllPoi();
                Log.e(TAG, "size: " + allPoi.size());
                // With zero results no popup and no message appear.
                if (allPoi.size() > 0) {
                    searchaddress = new String[allPoi.size()];
                    for (int i = 0; i < allPoi.size(); i++) {

                        // A place with an empty address is listed by its name instead.
                        if (allPoi.get(i).address.isEmpty()) {
                            searchaddress[i] = allPoi.get(i).name;
                        } else {
                            searchaddress[i] = allPoi.get(i).address;
                        }
                        Log.e(TAG, "allPoi address: " + allPoi.get(i).address);
                        Log.e(TAG, "allPoi name: " + allPoi.get(i).name);
                        Log.e(TAG, "allPoi name: " + allPoi.get(i).city);
                    }
                    ShowPop(searchaddress);
                }
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                Log.e(TAG, "onGetPoiDetailResult:检索失败 ");
            } else {
                Log.e(TAG, "onGetPoiDetailResult:检索成功 ");
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            Log.e(TAG, "onGetPoiIndoorResult: ");
        }
    };
    /**
     * Opens this app's details page in system settings from show_set_pop.
     */
    private String SETTINGS_ACTION = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;


    /**
     * Handles location fixes.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes of type 167 and network exceptions (63, e.g. offline) are ignored, so they store
            // no city, coordinates or nearby names, and location goes on.
            if (location != null && location.getLocType() != BDLocation.TypeServerError && location.getLocType() != BDLocation.TypeNetWorkException) {
                L_lat = location.getLatitude();
                L_lon = location.getLongitude();
                // nearbyaddress is replaced only when the fix carries places; otherwise the
                // earlier array is kept, which is null before any such fix.
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    nearbyaddress = new String[location.getPoiList().size()];
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        nearbyaddress[i] = poi.getName();
                    }
                }
                city = location.getCity();
                // A code equal to SendActivity.SEND_Result_CODE saves the city as SendCity; any
                // other code saves it as TakeCity.
                if (code == SendActivity.SEND_Result_CODE) {
                    LocalDataSp.putUserdata(getApplicationContext(), "SendCity", city);
                } else {
                    LocalDataSp.putUserdata(getApplicationContext(), "TakeCity", city);
                }

                // 62: 无法获取有效定位依据，引导用户去设置页开启权限
                if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    show_set_pop();
                }

                // Stopping after the first accepted fix means city, L_lat, L_lon and nearbyaddress
                // come from that one fix until onRestart starts location again.
                locationService.stop();
                Toast.makeText(getApplicationContext(), "定位成功，为您定位到:" + city + ":" + location.getLocationDescribe(), Toast.LENGTH_SHORT).show();
            }
        }
    };


    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // A failed geocode leaves latitude at the 0.0 set when the place was picked, so
            // postdatas refuses to return a result.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation() == null) {
                return;
            }

            latitude = result.getLocation().latitude;
            longitude = result.getLocation().longitude;
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_address);
        showNoStatusBarContentview();

        // The "tltle" extra is both the bar title and the prefix of the address hint.
        String tltle = getIntent().getStringExtra("tltle");
        code = getIntent().getIntExtra("code", 0);
        MytitleBar bar = new MytitleBar(this);
        bar.initTitlebar(findViewById(R.id.title_bar), tltle);
        phone_num = (EditText) findViewById(R.id.phone_num);
        phone_name = (EditText) findViewById(R.id.phone_name);

        showNearby = findViewById(R.id.showNearby);
        showNearby.setOnClickListener(this);

        address = (EditText) findViewById(R.id.address);
        address.setHint(tltle + ":小区名/大厦名/街道门牌号");
        address_num = (EditText) findViewById(R.id.address_num);

        address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard and searches the typed text in
                // the current city, the same as search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) address.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    BaiduJiansuo(city, address.getText().toString());
                    return true;
                }
                return false;
            }
        });

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        locationService = MyApplication.locationService;
        //获取locationservice实例
        locationService.registerListener(mListener);
        //注册监听
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();


        // Geocoder for picked search results; its answers reach listener.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
    }

    private void BaiduJiansuo(String city, String keyword) {
        // One page of up to 10 places, page 0, so at most the first 10 matches are offered.
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(keyword).pageCapacity(10).pageNum(0));
    }

    public void getUserTXL(View view) {
        // 跳转到联系人页面
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        // Request code 0 is the case onActivityResult reads the picked contact in.
        startActivityForResult(intent, 0);

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // With no returned data the method returns without touching the fields; otherwise
                // the name goes to phone_name and the number to phone_num.
                if (data != null) {
                    Uri uri = data.getData();
                    String[] contacts = getPhoneContacts(uri);
                    phone_name.setText(contacts[0]);
                    phone_num.setText(contacts[1]);
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns {display name, phone number}, or null when the contact query gives no cursor. The
     * number is the "data1" column of the first phone row for that contact id, null without one.
     */
    private String[] getPhoneContacts(Uri uri) {

        String[] contact = new String[2];
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row of the picked contact's cursor is read.
            cursor.moveToFirst();
            //得到联系人名称
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);

            //得到联系人ID
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //得到联系人电话号码
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + ContactId, null, null);
            if (phone != null) {
                if (phone.moveToFirst()) {// 没有号码的联系人不填号码
                    contact[1] = phone.getString(phone.getColumnIndex("data1"));
                }
                phone.close();
            }
            cursor.close();
        } else {
            contact = null;
        }

        return contact;
    }

    public void postdatas(View view) {
        Intent intent = new Intent();
        // Checks run in order address, name, phone, coordinates; the first one that fails shows
        // its message and stops, so no result is set.
        if (address.getText().toString().isEmpty()) {
            TimeToast.show(getApplicationContext(), "请输入地址哦");
            return;
        }
        if (phone_name.getText().toString().isEmpty()) {
            TimeToast.show(getApplicationContext(), "请输入姓名");
            return;
        }
        if (phone_num.getText().toString().isEmpty()) {
            TimeToast.show(getApplicationContext(), "请输入联系方式哦");
            return;
        }

        // For example, an address typed but never picked from a list leaves latitude at 0.0 and is
        // refused here.
        if (latitude == 0.0) {
            TimeToast.show(getApplicationContext(), "请使用搜索出来的位置哦，否则无法计算价格哦");
            return;
        }
        // The "" prefix makes each extra a String.
        intent.putExtra("address", "" + address.getText().toString());
        intent.putExtra("address_num", "" + address_num.getText().toString());
        intent.putExtra("phone_name", "" + phone_name.getText().toString());
        intent.putExtra("phone_num", "" + phone_num.getText().toString());
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        // The result code is the request's own code, so the caller can tell which address this is.
        setResult(code, intent);
        finish();
    }

    /**
     * Shows the given strings as a full-screen, centred pick list; a pick fills the address field
     * and sets the coordinates.
     */
    private void ShowPop(String[] addressdata) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_view, null, false);
        final ListView pop_list = (ListView) contentView.findViewById(R.id.pop_recy);
        Log.e(TAG, "ShowPop: " + addressdata.toString());

        // Each string becomes one row using the item_t layout.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_t, addressdata);
        pop_list.setAdapter(adapter);

        // MATCH_PARENT both ways makes the popup fill the window. true makes it focusable so it
        // receives touches and the back key.
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));

        // Shown at the centre of the window's decor view.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                address.setText(addressdata[position]);
                // A pick from the search results is geocoded; a pick from the nearby list is not.
                if (addressdata == searchaddress) {
                    city = allPoi.get(position).city;
                    // The coordinates arrive later through the geocode listener, not in this call;
                    // none of an earlier pick are kept meanwhile.
                    latitude = 0.0;
                    getPOIdata(city, addressdata[position]);
                } else {
                    // A picked nearby name takes the coordinates of the last location fix.
                    latitude = L_lat;
                    longitude = L_lon;
                }
                // When the picked city differs from the stored "City", for example a result in
                // another city, show_Pop_toast offers to choose a city.
                if (!city.equals(LocalDataSp.getUserData(getApplicationContext(), "City"))) {
                    show_Pop_toast();
                }
            }
        });

        //添加点击事件监听
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showNearby:
                Log.e(TAG, "onClick: ");
                // nearbyaddress stays null until a fix that carries nearby places arrives.
                if (nearbyaddress != null) {
                    ShowPop(nearbyaddress);
                } else {
                    Toast.makeText(this, "正在定位或者没有查到你附近的位置哦", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected void onStop() {
        // Releases the listener, location updates and geocoder; onRestart takes them up again.
        locationService.unregisterListener(mListener);
        locationService.stop();
        mSearch.destroy();
        super.onStop();

    }

    // Back from the contacts picker or ChoiceCityActivity: take up again what onStop released.
    @Override
    protected void onRestart() {
        super.onRestart();
        locationService.registerListener(mListener);
        locationService.start();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * Asks for the coordinates of the address in the given city; the answer arrives in listener.
     */
    public void getPOIdata(String city, String address) {
        Log.e(TAG, "getPOIdata: " + city);
        Log.e(TAG, "getPOIdata: " + address);
        mSearch.geocode(new GeoCodeOption().city(city).address("" + address));

    }

    /**
     * Full-screen notice that the city is not served; button 1 closes it and opens
     * ChoiceCityActivity, button 2 opens NOticeActivity and closes it.
     */
    private void show_Pop_toast() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_address, null, false);
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));

        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView textView = (TextView) contentView.findViewById(R.id.dialog_tost);
        textView.setText("亲，您定位的城市暂未开通该服务哦 ");
        contentView.findViewById(R.id.dialog_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

                startActivity(new Intent(getApplicationContext(), ChoiceCityActivity.class));

            }
        });
        contentView.findViewById(R.id.dialog_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), NOticeActivity.class));

                popWindow.dismiss();

            }
        });
    }

    /**
     * Full-screen prompt shown when the fix has no valid basis; button 1 only closes it, button 2
     * closes it and opens this app's settings page.
     */
    private void show_set_pop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_to_set, null, false);
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white1)));

        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);


        contentView.findViewById(R.id.dialog_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

            }
        });
        contentView.findViewById(R.id.dialog_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

                // The "package" URI names this app, so settings open its own details page.
                Intent intent = new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                startActivity(intent);

            }
        });


    }

    /**
     * Hides the keyboard and runs the same city search as the keyboard's search action.
     */
    public void search(View view) {
        InputMethodManager imm = (InputMethodManager) address.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        BaiduJiansuo(city, address.getText().toString());
    }
}
