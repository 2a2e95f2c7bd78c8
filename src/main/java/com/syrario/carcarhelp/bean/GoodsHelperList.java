/*
 * Holds the parsed list of nearby helpers. Each DataBean is one helper row with four text fields
 * and a numeric distance.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.begoodhand_list: helpers near the user, {"error":0,"data":[{name, phone,
 * header, content, distance}]}; distance in km.
 */
public class GoodsHelperList {
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String phone;
        /**
         * The text of the header key as sent; nothing here builds a URL from it.
         */
        private String header;
        private String content;
        /**
         * The only numeric field. As a float it is 0.0 on a new object when never set, which reads
         * the same as a helper at zero km.
         */
        private float distance;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }
    }
}
