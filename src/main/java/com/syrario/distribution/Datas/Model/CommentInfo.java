package com.syrario.distribution.Datas.Model;

/**
 * Body of a non-200 Url_is_com reply (the order is already rated): {code, msg, data: {star}},
 * star 0..5.
 */
public class CommentInfo {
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
        private int star;

        public int getStar() {
            return star;
        }
    }
}
