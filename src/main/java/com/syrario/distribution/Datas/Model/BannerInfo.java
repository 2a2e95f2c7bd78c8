/*
 * Read-only holder for the banner reply, with one DataBean per banner giving its image and HTML
 * text.
 */
package com.syrario.distribution.Datas.Model;

import java.util.List;

/**
 * Reply of Url_banner: {code, msg, data: [{image, text}]}; text is HTML.
 */
public class BannerInfo {
    private int code;
    private String msg;
    /**
     * Keeps the entries in reply order; null when the reply has no data array.
     */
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
        private String image;
        private String text;

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }
    }
}
