/*
 * Holds the list of shops linked to the user. Each DataBean is one link record that carries both
 * its own id and the id of the shop it points to.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.linklist: the shops linked to the user, {"error":"0","data":[{id, shop_id,
 * shop_name, avatar, ctime}]}.
 */
public class Liken {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id of the link record itself, a separate field from shop_id, which names the shop.
         */
        private String id;
        private String shop_id;
        private String shop_name;
        /**
         * Avatar and ctime come back as raw strings; nothing here turns them into a URL or a date.
         */
        private String avatar;
        private String ctime;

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

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
