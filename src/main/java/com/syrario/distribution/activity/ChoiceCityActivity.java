/*
 * Lets the user pick the city to work in. The server's list of open cities is shown as one label
 * set, and the device's located city as another. A choice is written to the
 * PublicDatas.city/citycode statics and to LocalDataSp under "City" and "CityCode", and then the
 * screen finishes. Location comes from the shared LocationService: it is started in onStart,
 * stopped after the first usable fix, and unregistered and stopped in onStop. The data and citys
 * lists run in parallel by index, which is how a label position maps to a city code.
 */
package com.syrario.distribution.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.service.LocationService;
import com.syrario.carcarhelp.utils.MyApplication;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.Model.OpenCityInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.TimeToast;
import com.donkingliang.labels.LabelsView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCityActivity extends BaseActivity {
    private String TAG="已经开通城市";

    private LabelsView labelsView;
    /**
     * Holds the open-city names in the same order as data, so index i in either list refers to the
     * same city.
     */
    private ArrayList<String> citys;
    /**
     * Holds at most one entry: the city from the latest accepted location fix.
     */
    private ArrayList<String> local_city;
    private LabelsView local_labels;
    /**
     * Replaced with the server list on every initdata reply.
     */
    private List<OpenCityInfo.DataBean> data;
    private TextView city;
    private String cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_choice_city);
        showNoStatusBarContentview();

        MytitleBar mytitle = new MytitleBar(this);
        mytitle.initTitlebar(findViewById(R.id.title_bar), "城市定位");
        labelsView = (LabelsView) findViewById(R.id.labels);
        local_labels = (LabelsView) findViewById(R.id.local_labels);
        citys = new ArrayList<>();
        local_city = new ArrayList<>();
        //设置标签点击事件
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                PublicDatas.city=""+labelText;
                PublicDatas.citycode=data.get(position).getCode();
                Log.e(TAG, "onLabelClick: "+PublicDatas.city );
                Log.e(TAG, "onLabelClick: "+PublicDatas.citycode );
                // Both values are persisted as well as set in the statics, so they outlive this
                // process.
                LocalDataSp.putUserdata(getApplication(),"City",PublicDatas.city);
                LocalDataSp.putUserdata(getApplicationContext(),"CityCode",PublicDatas.citycode);
                finish();

            }
        });
        // A located city is accepted only when its name equals an open-city name exactly. The
        // index where it matched in citys then picks the code from data. For example, a match at
        // citys index 2 stores data.get(2).getCode(). While the open-city list is still empty, a
        // click does nothing.
        local_labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                if(citys.size()>0){
                    boolean result=false;
                    for (int i=0;i<citys.size();i++) {
                        if(citys.get(i).equals(labelText)){
                            result= true;
                            TimeToast.show(getApplicationContext(),"已经为你定位到"+labelText);
                            PublicDatas.city=""+labelText;
                            PublicDatas.citycode=data.get(i).getCode();
                            Log.e(TAG, "onLabelClick: "+PublicDatas.city );
                            Log.e(TAG, "onLabelClick: "+PublicDatas.citycode );
                            LocalDataSp.putUserdata(getApplication(),"City",PublicDatas.city);
                            LocalDataSp.putUserdata(getApplicationContext(),"CityCode",PublicDatas.citycode);
                            finish();
                            // finish() has already been called; break just stops scanning after
                            // the first match.
                            break;
                        }
                    }
                    // Reached only when the list is loaded but the located city is not in it.
                    if(!result){
                        TimeToast.show(getApplicationContext(),"您所在的城市暂未开通本服务，请选择已经开通的城市");
                    }


                }

            }
        });
        city = (TextView) findViewById(R.id.city);
        //获取百度定位service
        locationService = MyApplication.locationService;
        //注册监听
        locationService.registerListener(mListener);
        // The "from" extra picks the client option: 0 (also the default when the extra is absent)
        // uses the default option, and 1 uses getOption(). Any other value leaves the service's
        // current option unchanged.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
    }

    /**
     * Field initializers run while the activity is being constructed, before onCreate, so
     * mListener already exists when onCreate registers it.
     */
    private LocationService locationService;
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A fix is used unless it is null or reports a server error; the located label and
            // text are refreshed from it.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                local_city.clear();
                local_city.add(location.getCity());
                local_labels.setLabels(local_city);
                city.setText(location.getCity());
                cityCode=location.getCityCode();
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                    }
                }
                // Only non-GPS fixes are checked further. A network exception shows a connectivity
                // toast. A criteria exception opens the settings popup and shows a permission
                // toast. Offline and server-error results fall through silently.
                if (location.getLocType() != BDLocation.TypeGpsLocation) {
                    if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        if (location.hasAltitude()) {// *****如果有海拔高度****
                        }
                    } else if (location.getLocType() != BDLocation.TypeOffLineLocation && location.getLocType() != BDLocation.TypeServerError) {
                        if (location.getLocType() == BDLocation.TypeNetWorkException) {
                            //网络异常
                            Toast.makeText(getApplicationContext(), "网络不同导致定位失败，请检查网络是否通畅", Toast.LENGTH_SHORT).show();
                        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                            show_set_pop();
                            //定位失败，请前往设置中通过定位权限申请
                            Toast.makeText(getApplicationContext(), "定位失败，请前往设置中通过定位权限申请", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Stopping after each accepted fix yields one reading per start; onStart starts
                // the service again.
                locationService.stop();

            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The listener must be registered again here because onStop removes it.
        locationService.registerListener(mListener); // onStop unregistered it
        locationService.start();
        // The open-city list is reloaded every time the screen becomes visible.
        initdata();

    }

    /**
     * There is no onError override, so a failed request leaves the current labels in place.
     */
    private void initdata() {
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_open_city))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: "+response.body() );
                        OpenCityInfo openCityInfo = MapperUtil.JsonToT(response.body(), OpenCityInfo.class);
                        if (openCityInfo != null) {
                            if(data!=null){
                                data.clear();
                            }
                            data = openCityInfo.getData();
                            citys.clear();
                            // Rebuilds citys in server order, which keeps the index pairing with
                            // data.
                            for (int i = 0; i < data.size(); i++) {
                                citys.add(data.get(i).getName());
                            }
                            labelsView.setLabels(citys);


                        }
                    }
                });
    }

    /**
     * This is the action string for the system's app-details settings page.
     */
    private String SETTINGS_ACTION="android.settings.APPLICATION_DETAILS_SETTINGS";
    /**
     * Explains a location permission failure. btn2 opens this app's settings page; btn1 and close
     * only dismiss the popup.
     */
    private void show_set_pop() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_to_set, null, false);
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置触摸事件
        popWindow.setTouchable(true);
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
        view.findViewById(R.id.dialog_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        view.findViewById(R.id.dialog_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Intent intent = new Intent()
                        .setAction(SETTINGS_ACTION)
                        .setData(Uri.fromParts("package",
                        getApplicationContext().getPackageName(), null));
                startActivity(intent);
            }
        });
        view.findViewById(com.hyphenate.easeui.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    protected void onStop() {

        // Unregisters and stops before super.onStop, so no location callback reaches the screen
        // while it is not visible.
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }

    public void closse_city(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
