package com.syrario.carcarhelp.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One Baidu LocationClient shared by the whole app (created by MyApplication). Screens register
 * their listener, pick an option and start; they stop it after the fix they need.
 */
public class LocationService {

    private LocationClient client;
    private LocationClientOption mOption;
    private LocationClientOption DIYoption;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /** A new option takes effect from the next start, so a running client is stopped first. */
    public synchronized boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        DIYoption = option;
        client.setLocOption(option);
        return true;
    }

    /** The option last set through setLocationOption, else the default one. */
    public LocationClientOption getOption() {
        return DIYoption != null ? DIYoption : getDefaultLocationClientOption();
    }

    /** bd09ll coordinates with address, description and nearby POIs, one fix every 3 s. */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setIsNeedLocationPoiList(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public synchronized void start() {
        if (client != null && !client.isStarted()) {
            client.start();
        }
    }

    public synchronized void stop() {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }
}
