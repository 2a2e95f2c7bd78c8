/*
 * Read-only holder for an order-list reply, one DataBean per order. Money, distance and time
 * arrive as strings to be parsed or shown as they are, while status and sex are primitive ints.
 */
package com.syrario.distribution.Datas.Model;

import java.util.List;

/**
 * Order list reply: {code, msg, data: [{order_id, category, ship_fee, courier_fee, distance,
 * ctime, order_status, header, sex}]}; ctime is a "yyyy-MM-dd HH:mm:ss" string.
 */
public class OrderListInfo {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String order_id;
        private String category;
        private String ship_fee;
        /**
         * A separate amount from ship_fee, and also text, so both need parsing before they can be
         * compared or added.
         */
        private String courier_fee;
        /**
         * Text, so any unit in it stays as the server wrote it.
         */
        private String distance;
        /**
         * Needs parsing with that pattern before any date arithmetic.
         */
        private String ctime;
        /**
         * A primitive int, so it can never be null.
         */
        private int order_status;
        private String header;
        /**
         * A primitive int, so it can't tell a missing value apart from 0.
         */
        private int sex;

        public String getOrder_id() {
            return order_id;
        }

        public String getCategory() {
            return category;
        }

        public String getShip_fee() {
            return ship_fee;
        }

        public String getCourier_fee() {
            return courier_fee;
        }

        public String getDistance() {
            return distance;
        }

        public String getCtime() {
            return ctime;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getHeader() {
            return header;
        }

        public int getSex() {
            return sex;
        }
    }
}
