/*
 * Read-only holder for a list of choices, each pairing an id with a name; the same shape serves
 * both request types.
 */
package com.syrario.distribution.Datas.Model;

import java.util.List;

/**
 * Reply of Url_get_love (type 1 industries, 2 hobbies): {code, msg, data: [{id, name}]}.
 */
public class LoveInfo {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data array, so callers check before iterating.
     */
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
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
