package com.syrario.distribution.Datas.Model;

/**
 * Alipay reply: {code, msg, data: {payment}}; payment is the signed order string for
 * PayTask.payV2.
 */
public class ZFBOrderInfo {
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
        private String payment;

        public String getPayment() {
            return payment;
        }
    }
}
