/*
 * Holds the contact reply as an outer object wrapping one DataBean, so callers read getData()
 * first and then the four strings. Each field is named after a key of the reply, and every value
 * is kept as a String that stays null until set.
 */
package com.syrario.carcarhelp.bean;

/**
 * Reply of Content.gettel: {"error":"0","data":{phone, tel, weixin, email}}.
 */
public class About {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All four contact values are plain strings, and no format is checked here.
     */
    public static class DataBean {
        private String phone;
        private String tel;
        private String weixin;
        private String email;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
