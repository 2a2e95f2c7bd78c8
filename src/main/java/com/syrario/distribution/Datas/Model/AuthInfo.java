/*
 * Holds the identity-verification reply: the top level carries the status code and message, and
 * the nested DataBean carries the name, ID number and three image paths, all as strings behind
 * getters only.
 */
package com.syrario.distribution.Datas.Model;

/**
 * Reply of Url_my_auth_info: {code, msg, data: {name, id_card, identity_front, identity_back,
 * identity_hand}}; the images are paths for PublicDatas.getImgUrl.
 */
public class AuthInfo {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data object, so callers check it before reading any DataBean
     * getter.
     */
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
        private String name;
        /**
         * Kept as a String, so leading zeros and non-digit characters survive unchanged.
         */
        private String id_card;
        private String identity_front;
        private String identity_back;
        private String identity_hand;

        public String getName() {
            return name;
        }

        public String getId_card() {
            return id_card;
        }

        public String getIdentity_front() {
            return identity_front;
        }

        public String getIdentity_back() {
            return identity_back;
        }

        public String getIdentity_hand() {
            return identity_hand;
        }
    }
}
