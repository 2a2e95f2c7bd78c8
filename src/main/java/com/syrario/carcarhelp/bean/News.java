/*
 * Each DataBean is one row with five string fields. The same class parses both replies named in
 * its header, so a field change here affects both the category list and the news list.
 */
package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.Newslist (categories) and Content.newslistchilder (news of a category):
 * {"error":"0","data":[{id, title, thumb, ctime, content}]}; title may hold HTML.
 */
public class News {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * May hold HTML markup, so a screen that shows it as plain text shows the tags as well.
         */
        private String title;
        /**
         * thumb is the raw string as sent; nothing here resolves it to a full address.
         */
        private String thumb;
        private String ctime;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
