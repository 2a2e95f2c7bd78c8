/*
 * Holds the clerks of one shop, nested as data.user. getData().getUser() yields the rows, and each
 * UserBean is one clerk with four string fields.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Clerks of a shop: {"error":"0","data":{"user":[{mobile, identify, avatar, hx_username}]}}.
 * hx_username serves the chat action of a row.
 */
public class Salesclerk {
    /**
     * Null until set. Both data and its user list need a null check before a screen iterates.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<UserBean> user;

        public List<UserBean> getUser() {
            return user;
        }

        public void setUser(List<UserBean> user) {
            this.user = user;
        }

        /**
         * Shares its short name with the top-level com.syrario.carcarhelp.bean.UserBean. Inside
         * DataBean the short name means this nested class, so code there must use the full name to
         * reach the other one.
         */
        public static class UserBean {
            private String mobile;
            private String identify;
            /**
             * The avatar is kept as sent; nothing here adds a base URL.
             */
            private String avatar;
            private String hx_username;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getIdentify() {
                return identify;
            }

            public void setIdentify(String identify) {
                this.identify = identify;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getHx_username() {
                return hx_username;
            }

            public void setHx_username(String hx_username) {
                this.hx_username = hx_username;
            }
        }
    }
}
