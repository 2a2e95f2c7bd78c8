// Stand-in for the Baidu place search server (no such class in the SDK): a small table of places that PoiSearch and GeoCoder look in.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PlaceTable {
    // city, name, address, latitude, longitude
    private static final Object[][] PLACES = {
            {"杭州市", "武林广场", "杭州市拱墅区武林广场", 30.2741, 120.1551},
            {"杭州市", "西湖文化广场", "杭州市拱墅区中山北路西湖文化广场", 30.2780, 120.1634},
            {"杭州市", "杭州剧院", "杭州市拱墅区体育场路", 30.2750, 120.1580},
            {"杭州市", "杭州东站", "杭州市上城区天城路1号", 30.2906, 120.2126},
            {"杭州市", "杭州火车站", "杭州市上城区环城东路1号", 30.2430, 120.1830},
            {"杭州市", "西湖", "杭州市西湖区龙井路1号", 30.2460, 120.1440},
            {"北京市", "天安门", "北京市东城区东长安街", 39.9087, 116.3975},
            {"北京市", "王府井", "北京市东城区王府井大街", 39.9140, 116.4110},
            {"北京市", "北京西站", "北京市丰台区莲花池东路118号", 39.8949, 116.3220},
            {"北京市", "中关村", "北京市海淀区中关村大街", 39.9840, 116.3160},
            {"上海市", "人民广场", "上海市黄浦区人民大道", 31.2304, 121.4737},
            {"上海市", "外滩", "上海市黄浦区中山东一路", 31.2400, 121.4900},
            {"上海市", "陆家嘴", "上海市浦东新区陆家嘴环路", 31.2397, 121.4998},
            {"上海市", "上海虹桥站", "上海市闵行区申贵路1500号", 31.1940, 121.3200},
            {"广州市", "广州塔", "广州市海珠区阅江西路222号", 23.1066, 113.3245},
            {"广州市", "天河城", "广州市天河区天河路208号", 23.1320, 113.3250},
            {"广州市", "广州南站", "广州市番禺区南站北路", 22.9886, 113.2690},
    };

    /** Places of the city whose name or address contains the text, or whose name the text contains; exact matches first. */
    public static List<PoiInfo> find(String city, String text) {
        List<PoiInfo> found = new ArrayList<>();
        if (city == null || text == null || text.trim().isEmpty()) return found;
        String c = city.trim().endsWith("市") ? city.trim() : city.trim() + "市";
        String t = text.trim();
        int exact = 0;
        for (Object[] p : PLACES) {
            String name = (String) p[1];
            String address = (String) p[2];
            if (p[0].equals(c) && (name.contains(t) || address.contains(t) || t.contains(name))) {
                PoiInfo info = new PoiInfo();
                info.city = c;
                info.name = name;
                info.address = address;
                info.location = new LatLng((Double) p[3], (Double) p[4]);
                if (name.equals(t) || address.equals(t)) {
                    found.add(exact++, info);
                } else {
                    found.add(info);
                }
            }
        }
        return found;
    }
}
