/*
 * Read-only holder for the rating-tag reply, a list of tags each pairing an id with its display
 * text.
 */
package com.syrario.distribution.Datas.Model;

import java.util.List;

/**
 * Reply of Url_get_biaoqian, the rating tags: {code, msg, data: [{id, content}]}.
 */
public class LableInfo {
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
        /**
         * Kept as a String, so it is sent back exactly as received.
         */
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
