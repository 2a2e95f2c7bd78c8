/*
 * Models a nested response: a top-level int code and msg wrap a DataBean, which holds a single
 * ListBean order record and a boolean ismy flag. The classes are plain mutable beans with no-arg
 * constructors and getter/setter pairs named after the snake_case fields, the shape a
 * field-mapping JSON parser can fill directly. Nothing here checks values: unset objects stay
 * null, unset numbers read 0 and unset booleans read false.
 */
package com.syrario.distribution.Datas.Model;

public class OrderInfoAll {

    private int code;
    private String msg;

    /**
     * Stays null until set, so callers reading getData().getList() must check each level for null.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an OrderInfoAll instance, as a parser
     * needs.
     */
    public static class DataBean {

        /**
         * Despite its name, list holds one ListBean object, not a collection, so the payload value
         * it maps from must be a single object.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }
        private boolean ismy;

        /**
         * The is-prefixed boolean getter makes bean tools see this property as ismy.
         */
        public boolean isIsmy() {
            return ismy;
        }

        public void setIsmy(boolean ismy) {
            this.ismy = ismy;
        }


        /**
         * Field types differ: ids, ctime, order_status and the sex fields are ints, ship_fee is a
         * float, while weight and courier_fee are strings that need parsing before any arithmetic.
         */
        public static class ListBean {
            private int order_id;
            private String order_sn;
            private int ctime;
            private String category;
            private int order_status;
            private String tel;
            private String get_address;
            private String ship_address;
            private String weight;
            /**
             * float is binary, so a value like 0.1 is stored inexactly; courier_fee, as a String,
             * keeps its text unchanged.
             */
            private float ship_fee;
            private String get_mobile;
            private String ship_mobile;
            private String courier_fee;
            private String ship_header;
            /**
             * An int defaulting to 0 when the field is absent from the source data.
             */
            private int ship_sex;
            private String get_header;
            private int get_sex;
            private String note;
            private int get_uid;

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            /**
             * The doubled "Get" comes from prefixing the field name get_uid, so the property
             * derived from this getter is get_uid.
             */
            public int getGet_uid() {
                return get_uid;
            }

            public void setGet_uid(int get_uid) {
                this.get_uid = get_uid;
            }

            public int getShip_uid() {
                return ship_uid;
            }

            public void setShip_uid(int ship_uid) {
                this.ship_uid = ship_uid;
            }

            /**
             * Declared after its accessors; field order has no effect on the bean or on name-based
             * mapping.
             */
            private int ship_uid;

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getCourier_fee() {
                return courier_fee;
            }

            public void setCourier_fee(String courier_fee) {
                this.courier_fee = courier_fee;
            }

            public int getCtime() {
                return ctime;
            }

            public void setCtime(int ctime) {
                this.ctime = ctime;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getGet_address() {
                return get_address;
            }

            public void setGet_address(String get_address) {
                this.get_address = get_address;
            }

            public String getShip_address() {
                return ship_address;
            }

            public void setShip_address(String ship_address) {
                this.ship_address = ship_address;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public float getShip_fee() {
                return ship_fee;
            }

            public void setShip_fee(float ship_fee) {
                this.ship_fee = ship_fee;
            }

            public String getShip_mobile() {
                return ship_mobile;
            }

            public void setShip_mobile(String ship_mobile) {
                this.ship_mobile = ship_mobile;
            }

            public String getGet_mobile() {
                return get_mobile;
            }

            public void setGet_mobile(String get_mobile) {
                this.get_mobile = get_mobile;
            }

            public String getShip_header() {
                return ship_header;
            }

            public void setShip_header(String ship_header) {
                this.ship_header = ship_header;
            }

            public int getShip_sex() {
                return ship_sex;
            }

            public void setShip_sex(int ship_sex) {
                this.ship_sex = ship_sex;
            }

            public String getGet_header() {
                return get_header;
            }

            public void setGet_header(String get_header) {
                this.get_header = get_header;
            }

            public int getGet_sex() {
                return get_sex;
            }

            public void setGet_sex(int get_sex) {
                this.get_sex = get_sex;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }
        }
    }
}
