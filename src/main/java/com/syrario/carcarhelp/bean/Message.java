/*
 * Holds pushed messages one level deeper than most replies here. data is an object whose list
 * field holds the rows, so reading them takes getData().getList(). Each ListBean is one message.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.JpushList: the pushed messages, {"error":"0","data":{"list":[{title, content,
 * ctime}]}}.
 */
public class Message {
    /**
     * Null until set. Both this and its list need a null check before iterating.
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
            /**
             * Title, content and ctime are plain strings, with no parsing here.
             */
            private String title;
            private String content;
            private String ctime;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }
    }
}
