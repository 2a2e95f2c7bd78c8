// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient: each start() delivers one fix made from system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The fix comes from stub.location.lat / lon / city / citycode / address / pois (comma-separated), default Hangzhou. */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Unlike the Baidu SDK, whose started client keeps reporting at the option's scan span until
     * stop(), this one delivers a single fix, after which isStarted() turns false by itself.
     */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                started = false;   // one fix per start(), so the next start() gives a fresh one
                BDLocation fix = fix();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation fix() {
        BDLocation b = new BDLocation();
        // Every fix is typed as a network fix here, whatever the properties hold.
        b.locType = BDLocation.TypeNetWorkLocation;
        b.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "30.2741"));
        b.longitude = Double.parseDouble(System.getProperty("stub.location.lon", "120.1551"));
        b.city = System.getProperty("stub.location.city", "杭州市");
        b.cityCode = System.getProperty("stub.location.citycode", "179");
        b.addrStr = System.getProperty("stub.location.address", "浙江省杭州市拱墅区武林广场");
        b.poiList = new ArrayList<>();
        for (String name : System.getProperty("stub.location.pois", "武林广场,西湖文化广场,杭州剧院").split(",")) {
            if (!name.trim().isEmpty()) b.poiList.add(new Poi(name.trim()));
        }
        b.locationDescribe = b.poiList.isEmpty() ? b.addrStr : "在" + b.poiList.get(0).getName() + "附近";
        return b;
    }
}
