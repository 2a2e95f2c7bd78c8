// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder: geocodes from the PlaceTable (first place matching the address).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Unlike the Baidu SDK's online lookup, addresses outside the fixed PlaceTable give
 * RESULT_NOT_FOUND with a null location.
 */
public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        List<PoiInfo> found = PlaceTable.find(option.city, option.address);
        final GeoCodeResult result = new GeoCodeResult(found.isEmpty() ? null : found.get(0).location);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
