// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult: named by the listener only, never produced.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
