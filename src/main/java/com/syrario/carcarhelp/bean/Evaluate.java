/*
 * Holds the parsed review list of one shop. The outer object carries only the data list, and each
 * DataBean is one review row whose five strings follow the reply's keys one to one. Nothing here
 * checks or converts the values.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reviews of a shop: {"error":"0","data":[{user_name, user_avatar, ctime, level, comment}]};
 * level "1" good, "2" average, "3" bad.
 */
public class Evaluate {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String user_name;
        private String user_avatar;
        private String ctime;
        /**
         * Kept as text, so a rating is compared as a string such as "2", not as a number.
         */
        private String level;
        private String comment;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
