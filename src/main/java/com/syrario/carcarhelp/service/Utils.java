package com.syrario.carcarhelp.service;

/** The shop currently opened (StoreActivity sets it, the shop screens read it). Null until set. */
public class Utils {

    private static String shop_id;

    public static String getShop_id() {
        return shop_id;
    }

    public static void setShop_id(String shop_id) {
        Utils.shop_id = shop_id;
    }
}
