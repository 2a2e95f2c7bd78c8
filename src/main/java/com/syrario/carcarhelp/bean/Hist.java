/*
 * Holds the user's booking history as rows. Each row has text fields and an optional list of image
 * paths.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.UserReslist: the user's bookings, {"error":"0","data":[{user_name, content,
 * ctime, img:[path]}]}; img may be absent.
 */
public class Hist {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String user_name;
        private String content;
        /**
         * The time is kept as the raw string of the reply; no parsing or formatting happens here.
         */
        private String ctime;
        /**
         * Null when img was left out, so check it before calling getImg().size(). An empty list is
         * a booking with no pictures.
         */
        private List<String> img;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }
}
