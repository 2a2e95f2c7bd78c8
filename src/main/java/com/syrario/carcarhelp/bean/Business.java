/*
 * Wraps the list of rescue businesses returned for one item; each entry is a holder of getters and
 * setters with no logic. Every value except is_door is a string, so callers must parse
 * coordinates, distance and opening hours before any arithmetic. is_door is the only numeric
 * field, and an int left unset reads as 0, which is not the door-service value 1.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Rescue businesses for one rescue item: {"error":"0","data":[{id, name, mobile, hx_username,
 * avatar, address, lat, lng, distance, business_start, business_end, is_door}]}; is_door 1 = door
 * service. id, mobile, hx_username, lat and lng serve the row actions (rescue, call, chat,
 * navigate).
 */
public class Business {
    /**
     * Null until setData is called, and the getter returns this same list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as text; it is passed on as is when a row action needs the business.
         */
        private String id;
        private String name;
        private String mobile;
        private String hx_username;
        private String avatar;
        private String address;
        /**
         * Latitude as text. Turning it into a number needs a parse, and Double.parseDouble throws
         * on null or non-numeric text.
         */
        private String lat;
        private String lng;
        /**
         * Kept as delivered; no unit or rounding is applied here.
         */
        private String distance;
        /**
         * Opening and closing times are two separate strings, and nothing here compares them with
         * the current time.
         */
        private String business_start;
        private String business_end;
        /**
         * A numeric flag where 1 means door service; it holds 0 when never set.
         */
        private int is_door;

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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getBusiness_start() {
            return business_start;
        }

        public void setBusiness_start(String business_start) {
            this.business_start = business_start;
        }

        public String getBusiness_end() {
            return business_end;
        }

        public void setBusiness_end(String business_end) {
            this.business_end = business_end;
        }

        public int getIs_door() {
            return is_door;
        }

        public void setIs_door(int is_door) {
            this.is_door = is_door;
        }
    }
}
