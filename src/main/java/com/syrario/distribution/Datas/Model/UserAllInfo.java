/*
 * Holds the full-profile reply: DataBean gathers the basic info, the average rating, counts,
 * balance, phone, verification flag, tag tallies and received comments. The nested InfoBean,
 * ComBean and CommentBean classes have only getters, so the whole tree is read-only once parsed.
 */
package com.syrario.distribution.Datas.Model;

import java.util.List;

/**
 * Reply of Url_get_alluser_info: {code, msg, data: {info: {header, nickname, sign, sex}, star,
 * order_num, com: [{content, num}], money, follow_count, tel, auth, comment: [{nickname, header,
 * content, star, ctime}]}}; the comment ctime is a date string.
 */
public class UserAllInfo {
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
         * Null when the reply has no info object.
         */
        private InfoBean info;
        /**
         * A float, so an average such as 4.5 keeps its fraction.
         */
        private float star;
        private int order_num;
        /**
         * Each entry pairs a tag text with how many times it was given.
         */
        private List<ComBean> com;
        /**
         * Text, so it must be parsed before any arithmetic.
         */
        private String money;
        private int follow_count;
        private String tel;
        /**
         * A boolean here, unlike the int is_auth in UserInfo.
         */
        private boolean auth;
        /**
         * Null when the reply has no comment array.
         */
        private List<CommentBean> comment;

        public InfoBean getInfo() {
            return info;
        }

        public float getStar() {
            return star;
        }

        public int getOrder_num() {
            return order_num;
        }

        public List<ComBean> getCom() {
            return com;
        }

        public String getMoney() {
            return money;
        }

        public int getFollow_count() {
            return follow_count;
        }

        public String getTel() {
            return tel;
        }

        public boolean isAuth() {
            return auth;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public static class InfoBean {
            private String header;
            private String nickname;
            private String sign;
            /**
             * Boxed, so it can be null, and auto-unboxing a null into an int throws
             * NullPointerException.
             */
            private Integer sex;

            public String getHeader() {
                return header;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSign() {
                return sign;
            }

            public Integer getSex() {
                return sex;
            }
        }

        public static class ComBean {
            private String content;
            /**
             * A primitive int, so a missing count can't be told apart from 0.
             */
            private int num;

            public String getContent() {
                return content;
            }

            public int getNum() {
                return num;
            }
        }

        /**
         * One received comment, with its writer's nickname and avatar, text, rating and date
         * string.
         */
        public static class CommentBean {
            private String nickname;
            private String header;
            private String content;
            /**
             * A float, so each comment's rating can carry a fraction.
             */
            private float star;
            private String ctime;

            public String getNickname() {
                return nickname;
            }

            public String getHeader() {
                return header;
            }

            public String getContent() {
                return content;
            }

            public float getStar() {
                return star;
            }

            public String getCtime() {
                return ctime;
            }
        }
    }
}
