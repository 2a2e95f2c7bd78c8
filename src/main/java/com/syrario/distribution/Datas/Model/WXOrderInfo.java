/*
 * Read-only holder for the WeChat prepay reply, with the fields the payment request needs nested
 * two levels deep in DataBean and PaymentBean.
 */
package com.syrario.distribution.Datas.Model;

/**
 * WeChat prepay reply: {code, msg, data: {payment: {partnerid, prepayid, noncestr, timestamp,
 * sign}}}.
 */
public class WXOrderInfo {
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
         * Null when the reply has no payment object, so callers check it before reading the
         * fields.
         */
        private PaymentBean payment;

        public PaymentBean getPayment() {
            return payment;
        }

        public static class PaymentBean {
            /**
             * Passed on as received; this class doesn't validate any payment field.
             */
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * Kept as a String, so it is passed on as received, without numeric conversion.
             */
            private String timestamp;
            private String sign;

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                // Made by the server over the other fields, so each value must go out unchanged or
                // the signature will no longer match.
                return sign;
            }
        }
    }
}
