/*
 * Read-only holder for the advertisement reply; the fields carry the JSON key names and have no
 * setters, so they are filled by reflection when the reply is parsed.
 */
package com.syrario.distribution.Datas.Model;

/**
 * Reply of Url_adv: {code, msg, data: {img, value}}; value is HTML.
 */
public class AdvInfo {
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
        private String img;
        private String value;

        public String getImg() {
            return img;
        }

        /**
         * Markup, so it needs rendering as HTML rather than showing as plain text.
         */
        public String getValue() {
            return value;
        }
    }
}
