package com.syrario.distribution.Datas.Model;

/**
 * Reply of Url_shop: {code, msg, data: {value}}; value is HTML.
 */
public class ZSXZ {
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
        private String value;

        public String getValue() {
            return value;
        }
    }
}
