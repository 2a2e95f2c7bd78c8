/*
 * Holds the user's own helper application as two sibling parts: the details in DataBean and the
 * class in ClassNameBean. Because the class name sits beside data and not inside it, showing one
 * application means reading both getData() and getClass_name(). Either may be null if it was never
 * set.
 */
package com.syrario.carcarhelp.bean;

/**
 * Reply of Content.my_good_helager: the own helper application in "data" and its class in
 * "class_name" (a sibling of "data"). Image paths are joined to Content.BaseUrl.
 */
public class GoodshelperInfo {
    private DataBean data;
    /**
     * Named class_name to match the reply key. Its getter, getClass_name, does not clash with
     * Object.getClass.
     */
    private ClassNameBean class_name;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ClassNameBean getClass_name() {
        return class_name;
    }

    public void setClass_name(ClassNameBean class_name) {
        this.class_name = class_name;
    }

    public static class DataBean {
        private String name;
        private String address;
        private String content;
        /**
         * The front and back images are separate path fields; nothing here requires both to be
         * present.
         */
        private String identity_front;
        private String identity_back;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIdentity_front() {
            return identity_front;
        }

        public void setIdentity_front(String identity_front) {
            this.identity_front = identity_front;
        }

        public String getIdentity_back() {
            return identity_back;
        }

        public void setIdentity_back(String identity_back) {
            this.identity_back = identity_back;
        }
    }

    public static class ClassNameBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
