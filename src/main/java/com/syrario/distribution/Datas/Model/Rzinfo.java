package com.syrario.distribution.Datas.Model;

/**
 * Reply of Url_auth_user: {code, msg, data: {info_id}}; data may be null.
 */
public class Rzinfo {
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
        private int info_id;

        public int getInfo_id() {
            return info_id;
        }
    }
}
