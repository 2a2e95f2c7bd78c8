package com.syrario.carcarhelp.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Reply of /api/user/index: {"error":"0","data":{adv:[{img}], new_goods:[{id, goods_name, price,
 * thumb}], shop:[{id, name, avatar, address}]}}.
 */
public class HomePageBean {
    private DataEntity data;

    public static HomePageBean fromJson(String json) {
        return new Gson().fromJson(json, HomePageBean.class);
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private List<AdvEntity> adv;
        private List<NewGoodsEntity> new_goods;
        private List<ShopEntity> shop;

        public List<AdvEntity> getAdv() {
            return adv;
        }

        public void setAdv(List<AdvEntity> adv) {
            this.adv = adv;
        }

        public List<NewGoodsEntity> getNew_goods() {
            return new_goods;
        }

        public void setNew_goods(List<NewGoodsEntity> new_goods) {
            this.new_goods = new_goods;
        }

        public List<ShopEntity> getShop() {
            return shop;
        }

        public void setShop(List<ShopEntity> shop) {
            this.shop = shop;
        }

        public static class AdvEntity {
            private String img;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /** A new product, in the shape of a category's products. */
        public static class NewGoodsEntity extends Shops.DataBean {
        }

        /** A star shop: the fields of a shop list's entry that the home page sends. */
        public static class ShopEntity extends Shop.DataBean.ListBean {
        }
    }
}
