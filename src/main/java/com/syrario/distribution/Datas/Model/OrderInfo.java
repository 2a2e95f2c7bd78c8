/*
 * Read-only holder for a newly created order, giving its id, category, pickup and delivery
 * addresses, weight and fee, all as strings.
 */
package com.syrario.distribution.Datas.Model;

/**
 * Reply of Url_Send_goods, the new order: {code, msg, data: {order_id, category, get_address,
 * ship_address, weight, ship_fee}}.
 */
public class OrderInfo {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String here, so callers holding it as a number must convert it.
         */
        private String order_id;
        private String category;
        private String get_address;
        private String ship_address;
        /**
         * Text, so it is parsed before any numeric use.
         */
        private String weight;
        /**
         * The fee as the server formatted it; parsing it to a number is left to callers.
         */
        private String ship_fee;

        public String getOrder_id() {
            return order_id;
        }

        public String getCategory() {
            return category;
        }

        public String getGet_address() {
            return get_address;
        }

        public String getShip_address() {
            return ship_address;
        }

        public String getWeight() {
            return weight;
        }

        public String getShip_fee() {
            return ship_fee;
        }
    }
}
