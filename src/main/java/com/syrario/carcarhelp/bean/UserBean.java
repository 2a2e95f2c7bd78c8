/*
 * Holds one user's profile as a single DataBean under data, with five string fields read straight
 * from the reply.
 */
package com.syrario.carcarhelp.bean;

/**
 * Reply of Content.Mine: {"error":"0","data":{name, mobile, hx_username, hx_password, avatar}}.
 * avatar is a path joined to Content.BaseUrl.
 */
public class UserBean {
    /**
     * Null until set, so getData() needs a check before its fields are read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * name and mobile are kept as sent; nothing here validates or formats them.
         */
        private String name;
        private String mobile;
        private String hx_username;
        /**
         * hx_username and hx_password come as a pair and are kept as plain strings on this object.
         */
        private String hx_password;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHx_username() {
            return hx_username;
        }

        public void setHx_username(String hx_username) {
            this.hx_username = hx_username;
        }

        public String getHx_password() {
            return hx_password;
        }

        public void setHx_password(String hx_password) {
            this.hx_password = hx_password;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
