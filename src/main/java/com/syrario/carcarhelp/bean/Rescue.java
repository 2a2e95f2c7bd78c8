/*
 * Holds the user's rescue orders. Each DataBean is one order with seven string fields. pay_status
 * and pay_type are codes compared as strings, and nothing here turns them into labels.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * The user's rescue orders: {"error":"0","data":[{id, shop_name, mobile, ctime, total_amount,
 * pay_status, pay_type}]}; pay_status "1" unpaid, "2" paid; pay_type "1" Alipay, "2" WeChat.
 */
public class Rescue {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String shop_name;
        private String mobile;
        private String ctime;
        /**
         * The amount stays text, such as "30.00", so parse it before any arithmetic.
         */
        private String total_amount;
        /**
         * Compare with "1" or "2" as strings. Because an unset field is null, write
         * "2".equals(pay_status) and not pay_status.equals("2"), which would throw
         * NullPointerException.
         */
        private String pay_status;
        /**
         * Also a string code. Any value other than "1" or "2" has no meaning defined here.
         */
        private String pay_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }
    }
}
