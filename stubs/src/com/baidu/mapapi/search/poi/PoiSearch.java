// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch: searches the PlaceTable by city and keyword.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages come from the fixed PlaceTable, not Baidu's online search, and a page past the end gives
 * an empty list and RESULT_NOT_FOUND.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> all = PlaceTable.find(option.city, option.keyword);
        int from = Math.min(all.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(all.size(), from + option.pageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<>(all.subList(from, to)));
        if (result.getAllPoi().isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
