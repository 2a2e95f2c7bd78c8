/*
 * Read-only holder for the open-city reply, a list of cities each with a name and code.
 */
package com.syrario.distribution.Datas.Model;

import java.util.List;

/**
 * Reply of Url_open_city: {code, msg, data: [{name, code}]}.
 */
public class OpenCityInfo {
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
        private String name;
        /**
         * A String separate from the outer int code: the JSON key "code" appears at both levels,
         * and each class keeps its own.
         */
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
