package com.syrario.distribution.Datas.Model;

/**
 * Body of the code 1002 (unfinished order) reply of Url_check_only: {code, msg, data:
 * {order_id}}.
 */
public class OrderId {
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
        private int order_id;

        public int getOrder_id() {
            return order_id;
        }
    }
}
