/*
 * Read-only holder for the login reply, whose nested DataBean carries the session token and the
 * account type.
 */
package com.syrario.distribution.Datas.Model;

/**
 * Reply of Url_Login: {code, msg, data: {token, type}}.
 */
public class LoginInfo {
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
         * Only held here; this class neither stores nor refreshes it.
         */
        private String token;
        /**
         * A String, not a number, so it is compared as text.
         */
        private String type;

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }
    }
}
