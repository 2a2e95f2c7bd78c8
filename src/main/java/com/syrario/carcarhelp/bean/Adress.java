/*
 * Models the address-book reply as a wrapper around a list of DataBean entries, each a plain
 * holder of seven strings with getters and setters. Nothing is validated or converted, so ids and
 * the default flag stay strings. data is null until set, and getData returns the stored list
 * itself, in the order it was given.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.Addresslist: the address book, {"error":"0","data":[{id, ship_name,
 * ship_mobile, aid, pre_name, address, is_default}]}; is_default "1" marks the default address.
 */
public class Adress {
    /**
     * Null until setData is called; the getter returns this same list, so changes made through it
     * alter the bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One address entry. pre_name and address are separate strings and are not joined here.
     */
    public static class DataBean {
        /**
         * The entry's own id, kept as text.
         */
        private String id;
        private String ship_name;
        private String ship_mobile;
        /**
         * Kept as text like id; nothing here relates it to other fields.
         */
        private String aid;
        private String pre_name;
        private String address;
        /**
         * Kept as text, so checking for the default address means comparing with the string "1".
         */
        private String is_default;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShip_name() {
            return ship_name;
        }

        public void setShip_name(String ship_name) {
            this.ship_name = ship_name;
        }

        public String getShip_mobile() {
            return ship_mobile;
        }

        public void setShip_mobile(String ship_mobile) {
            this.ship_mobile = ship_mobile;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getPre_name() {
            return pre_name;
        }

        public void setPre_name(String pre_name) {
            this.pre_name = pre_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
