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

        public static class NewGoodsEntity {
            private String id;
            private String goods_name;
            private String price;
            private String thumb;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }
        }

        public static class ShopEntity {
            private String id;
            private String name;
            private String avatar;
            private String address;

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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
