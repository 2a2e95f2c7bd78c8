/*
 * Holds the shopping cart lines. Unlike most beans here, each DataBean keeps price and quantity as
 * numbers. It also has a tick flag that the client toggles.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.Cartlist: the cart lines, {"error":"0","data":[{id, goods_name, goods_thumb,
 * goods_price, buy_num}]}. ischeck is the tick of the row, kept on the client only.
 */
public class ShopCar {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String goods_name;
        private String goods_thumb;
        /**
         * A double next to an int buy_num, so a line total needs no parsing: 12.5 * 2 = 25.0.
         */
        private double goods_price;
        private int buy_num;
        /**
         * Starts false on each new object, so a freshly built cart has no row ticked until
         * setIscheck is called.
         */
        private boolean ischeck;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public int getBuy_num() {
            return buy_num;
        }

        public void setBuy_num(int buy_num) {
            this.buy_num = buy_num;
        }

        /**
         * The getter is named ischeck(), not isIscheck(), so call it by that name.
         */
        public boolean ischeck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
