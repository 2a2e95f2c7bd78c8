/*
 * Read-only holder for the user reply, with identity, profile, account type, two verification
 * fields and two balances in one DataBean.
 */
package com.syrario.distribution.Datas.Model;

/**
 * Reply of Url_User_message: {code, msg, data: {user_id, username, nickname, header, sex, type,
 * auth, is_auth, money, pa_money}}.
 */
public class UserInfo {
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
        /**
         * The id is a string, so it is compared as text.
         */
        private String user_id;
        private String username;
        private String nickname;
        private String header;
        /**
         * A primitive int, so unlike UserAllInfo's Integer sex it can never be null.
         */
        private int sex;
        /**
         * A String, so it is compared as text, not as a number.
         */
        private String type;
        /**
         * Two separate fields: auth is a boolean, is_auth an int, and each is read with its own
         * getter.
         */
        private boolean auth;
        private int is_auth;
        /**
         * Text, so it must be parsed before any arithmetic.
         */
        private String money;
        /**
         * A second amount, also text, kept apart from money.
         */
        private String pa_money;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeader() {
            return header;
        }

        public int getSex() {
            return sex;
        }

        public String getType() {
            return type;
        }

        public boolean isAuth() {
            return auth;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public String getMoney() {
            return money;
        }

        public String getPa_money() {
            return pa_money;
        }
    }
}
