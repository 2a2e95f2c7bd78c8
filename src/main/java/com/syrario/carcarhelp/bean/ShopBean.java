/*
 * Holds one shop's detail: its identity fields and the goods it sells, nested as data with a goods
 * list. Unlike the list entries in Shop, the shop's id here is named shop_id. Code that moves
 * between the two classes must read the right field.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.Shop: one shop and its goods, {"error":"0","data":{shop_id, name, hx_username,
 * avatar, goods:[{id, price, sale_amount, thumb}]}}.
 */
public class ShopBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String shop_id;
        private String name;
        /**
         * Kept as sent, like the hx_username fields on UserBean and Salesclerk.
         */
        private String hx_username;
        private String avatar;
        /**
         * Null until set. An empty list means the shop has no goods to show.
         */
        private List<GoodsBean> goods;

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

        public String getHx_username() {
            return hx_username;
        }

        public void setHx_username(String hx_username) {
            this.hx_username = hx_username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * Differs from Shops.DataBean: it has sale_amount but no goods_name, so one cannot stand
         * in for the other.
         */
        public static class GoodsBean {
            private String id;
            private String price;
            /**
             * sale_amount and price are strings, so parse them before comparing. As text, "9"
             * sorts after "10".
             */
            private String sale_amount;
            private String thumb;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }
        }
    }
}
