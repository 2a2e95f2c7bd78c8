// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener: answers arrive on the main thread.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
