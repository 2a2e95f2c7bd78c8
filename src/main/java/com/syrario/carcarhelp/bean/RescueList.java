/*
 * Holds the list of rescue items. Each DataBean is one item with an id, a name and an image path.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.Getservice: the rescue items, {"error":"0","data":[{id, name, img}]}. img is a
 * path joined to Content.BaseUrl.
 */
public class RescueList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id is a string, so compare it with equals.
         */
        private String id;
        private String name;
        /**
         * Null if never set, so check it before joining it to the base URL.
         */
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
