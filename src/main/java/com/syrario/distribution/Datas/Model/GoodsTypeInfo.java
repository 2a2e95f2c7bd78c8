/*
 * Read-only holder for the goods-category reply, a list of categories each with an id, name and
 * price.
 */
package com.syrario.distribution.Datas.Model;

import java.util.List;

/**
 * Reply of Url_get_cate: {code, msg, data: [{id, name, price}]}.
 */
public class GoodsTypeInfo {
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
         * Ids are strings here, so they are compared as text, not as numbers.
         */
        private String id;
        private String name;
        /**
         * Arrives as text, so it must be parsed before any arithmetic, and a malformed price fails
         * only at that point.
         */
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
