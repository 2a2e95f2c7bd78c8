package com.syrario.carcarhelp.bean;

import java.util.List;

/**
 * Reply of Content.Getcategory: categories with their children, {"error":"0","data":[{name,
 * child:[{id, name}]}]}.
 */
public class Gory {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /** A child category, in the shape of a helper class entry. */
        public static class ChildBean extends GoodshelperInfo2.DataBean {
        }
    }
}
