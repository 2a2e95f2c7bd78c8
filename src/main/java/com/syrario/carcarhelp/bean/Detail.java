/*
 * Carries one product as a wrapper around a single DataBean. price, sale_amount and stock arrive
 * as strings and stay that way, so displays can show them verbatim, while any comparison or sum
 * needs parsing first. The two picture lists hold relative paths in the order given. getImg and
 * getContent return the stored lists themselves, so changes made through them alter this bean.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.Deatil: one product. img are the carousel pictures and content the pictures of
 * the detail page (paths joined to Content.BaseUrl); desc is HTML.
 */
public class Detail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * Links the product to its shop; kept as text like id.
         */
        private String shop_id;
        private String name;
        /**
         * Text, not a number; e.g. "19.90" is shown unchanged and must be parsed before any sum.
         */
        private String price;
        private String sale_amount;
        /**
         * Stock as text. A check such as "is it above zero" needs Integer.parseInt first, which
         * throws on text like "10.0".
         */
        private String stock;
        private String hx_username;
        /**
         * Stored as received; this bean neither strips nor renders the markup.
         */
        private String desc;
        /**
         * Carousel paths in the order they were set; null until set.
         */
        private List<String> img;
        /**
         * Detail-page picture paths in the order they were set. They are separate from img, so the
         * two lists may differ in length.
         */
        private List<String> content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSale_amount() {
            return sale_amount;
        }

        public void setSale_amount(String sale_amount) {
            this.sale_amount = sale_amount;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getHx_username() {
            return hx_username;
        }

        public void setHx_username(String hx_username) {
            this.hx_username = hx_username;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }
}
