/*
 * Holds the follow-list reply, whose DataBean has two lists with identical entry fields. MyBean
 * and ToBean are separate classes, so entries of one list can't be put in the other without
 * copying, and only ToBean has setters, letting its entries be changed after parsing while MyBean
 * entries stay read-only. Numeric-looking values mix types: sex is an int while age and user_id
 * are strings.
 */
package com.syrario.distribution.Datas.Model;

import java.util.List;

/**
 * Follow lists: {code, msg, data: {my: [...], to: [...]}}, each entry {user_id, nickname, header,
 * sex, age, job_type}.
 */
public class MyFollowInfo {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no "my" array.
         */
        private List<MyBean> my;
        /**
         * Null when the reply has no "to" array.
         */
        private List<ToBean> to;

        public List<MyBean> getMy() {
            return my;
        }

        public List<ToBean> getTo() {
            return to;
        }

        /**
         * Getters only, so an entry keeps the values it was parsed with.
         */
        public static class MyBean {
            private String user_id;
            private String nickname;
            private String header;
            /**
             * A primitive int, so it never holds null, unlike the string fields beside it.
             */
            private int sex;
            /**
             * A String, so it needs parsing before numeric comparison.
             */
            private String age;
            private String job_type;

            public String getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeader() {
                return header;
            }

            public int getSex() {
                return sex;
            }

            public String getAge() {
                return age;
            }

            public String getJob_type() {
                return job_type;
            }
        }

        /**
         * Same fields as MyBean, but the setters let code change an entry in place after parsing.
         */
        public static class ToBean {
            private String user_id;
            private String nickname;
            private String header;
            private int sex;
            private String age;
            private String job_type;

            public String getUser_id() {
                return user_id;
            }

            /**
             * Changes only this in-memory entry; nothing here sends the change back to the server.
             */
            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeader() {
                return header;
            }

            public void setHeader(String header) {
                this.header = header;
            }

            public int getSex() {
                return sex;
            }

            /**
             * Takes a primitive, so sex can't be cleared to null.
             */
            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getJob_type() {
                return job_type;
            }

            public void setJob_type(String job_type) {
                this.job_type = job_type;
            }
        }
    }
}
