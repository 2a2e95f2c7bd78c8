/*
 * Holds a list of shops nested as data.list, where each ListBean is one shop with seven string
 * fields. HomePageBean.ShopEntity extends ListBean, so the home page's star shops use these same
 * fields. Any change here also changes how those shops are read.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * A list of shops: {"error":"0","data":{"list":[{id, name, avatar, address, business_start,
 * business_end, is_door}]}}; is_door "1" = door service.
 */
public class Shop {
    /**
     * Null until set. Both data and data.list need checks before iterating.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String id;
            private String name;
            private String avatar;
            private String address;
            /**
             * Opening hours come as two separate strings. Nothing here parses them or checks that
             * start comes before end.
             */
            private String business_start;
            private String business_end;
            /**
             * Test with "1".equals(is_door). Any other value, including null, means no door
             * service, and putting the literal first avoids a NullPointerException.
             */
            private String is_door;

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

            public String getIs_door() {
                return is_door;
            }

            public void setIs_door(String is_door) {
                this.is_door = is_door;
            }
        }
    }
}
