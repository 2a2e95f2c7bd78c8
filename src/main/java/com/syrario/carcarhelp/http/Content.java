/*
 * Holds the server base address and the API paths that requests join to it. BaseUrl is worked out
 * once, when the class loads, by onServer. onServer swaps in the scheme, host and port from the
 * carcarhelp.server system property when that property is set. getUrl and getImgUrl build full
 * addresses by plain string joining, which is why each path starts with "/".
 */
package com.syrario.carcarhelp.http;

import java.net.URI;

/**
 * Server addresses of the shop part. Paths are joined to BaseUrl (no trailing slash).
 */
public class Content {

    /**
     * Computed once when the class loads, so the property must be set before the first use of
     * Content. Copies taken elsewhere, such as AppUtils.URL, keep the value they read.
     */
    public static String BaseUrl = onServer("http://new.service.example");

    /**
     * Each path begins with "/" and BaseUrl has no trailing slash, so joining them gives exactly
     * one slash.
     */
    public static final String Mine = "/api/user/mine";
    public static final String avataredit = "/api/user/avataredit";
    public static final String gettel = "/api/user/gettel";
    public static final String company = "/api/user/company";
    public static final String my_good_helager = "/api/user/my_good_helager";
    public static final String begoodhand = "/api/user/begoodhand";
    public static final String good_hand_class = "/api/user/good_hand_class";
    public static final String begoodhand_list = "/api/user/begoodhand_list";
    public static final String linklist = "/api/user/linklist";
    public static final String linkdelete = "/api/user/linkdelete";
    public static final String Getcategory = "/api/user/getcategory";
    public static final String Deatil = "/api/user/deatil";
    public static final String Cartadd = "/api/user/cartadd";
    public static final String Cartlist = "/api/user/cartlist";
    public static final String Cartedit = "/api/user/cartedit";
    public static final String Cartsettlement = "/api/user/cartsettlement";
    public static final String Cartdel = "/api/user/cartdel";
    public static final String Orderpayment = "/api/user/orderpayment";
    public static final String Orderlist = "/api/user/orderlist";
    public static final String Orderdelete = "/api/user/orderdelete";
    public static final String Orderreceive = "/api/user/orderreceive";
    public static final String JpushList = "/api/user/jpushlist";
    public static final String Getservice = "/api/user/getservice";
    public static final String reserve = "/api/user/reserve";
    public static final String Shop = "/api/user/shop";
    public static final String UserReslist = "/api/user/userreslist";
    public static final String Addresslist = "/api/user/addresslist";
    public static final String Addressdefault = "/api/user/addressdefault";
    public static final String Addressdelete = "/api/user/addressdelete";
    public static final String Newslist = "/api/user/newslist";
    public static final String newslistchilder = "/api/user/newslistchilder";
    public static final String Goodslist = "/api/user/goodslist";
    public static final String Foodcategory = "/api/user/foodcategory";
    public static final String Searchgoods = "/api/user/searchgoods";

    /** url with its scheme, host and port replaced by the system property carcarhelp.server, when set. */
    public static String onServer(String url) {
        // The property only matters if it is set before this class loads.
        String server = System.getProperty("carcarhelp.server");
        if (server == null || server.isEmpty()) {
            // An unset or empty property leaves the built-in address unchanged.
            return url;
        }
        // Only one trailing slash is removed, which keeps a double slash out of the result when
        // the rest starts with "/".
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // URI.create throws IllegalArgumentException for a string that is not a valid URI.
        URI u = URI.create(url);
        String rest = url.substring((u.getScheme() + "://" + u.getRawAuthority()).length());
        return server + rest;
    }

    public static String getUrl(String path) {
        // The path is appended as given, with no slash handling, so it must start with "/".
        return BaseUrl + path;
    }

    /** Full URL of an image: http(s) URLs stay as they are, paths are joined to BaseUrl. */
    public static String getImgUrl(String path) {
        // A null path gives null, not a URL.
        if (path == null) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Example: the relative path "/upload/a.jpg" becomes BaseUrl followed by "/upload/a.jpg".
        return BaseUrl + path;
    }

    // Paths of the screens missing from the first commit (login, feedback, orders, rescue, helper edit).
    public static final String login = "/api/user/login";
    public static final String opinion = "/api/user/opinion";
    public static final String Orderdetail = "/api/user/orderdetail";
    public static final String Ordercancel = "/api/user/ordercancel";
    public static final String Orderpay = "/api/user/orderpay";
    public static final String Rescuebusiness = "/api/user/rescuebusiness";
    public static final String rescueadd = "/api/user/rescueadd";
    public static final String Rescuelist = "/api/user/rescuelist";
    public static final String Rescuedelete = "/api/user/rescuedelete";
    public static final String modifyhelper = "/api/user/modifyhelper";
    public static final String qrcode = "/api/user/qrcode";

    // Paths of the missing shop, address and nearby screens.
    public static final String Searchshop = "/api/user/searchshop";
    public static final String Shoplist = "/api/user/shoplist";
    /**
     * Nearby, Tariff, Clerks and Evaluate are the paths that the nearby list and the three
     * store-page fragments post to.
     */
    public static final String Nearby = "/api/user/nearby";
    public static final String Addressadd = "/api/user/addressadd";
    public static final String Addressedit = "/api/user/addressedit";
    public static final String Tariff = "/api/user/tariff";
    public static final String Clerks = "/api/user/clerks";
    public static final String Evaluate = "/api/user/evaluate";
}
