/*
 * Parses the helper-class page reply with Gson into banner images, class names and class ids.
 * fromJson is the entry point, and the nested beans only hold what Gson fills in. The name list
 * and the id list are read side by side by position.
 */
package com.syrario.carcarhelp.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GoodHandList: banner pictures in img.list, class names in "class" and the class ids
 * (in their "name") in "id", both lists in the same order.
 */
public class GoodHelperFengLei {
    private ImgBean img;
    /**
     * Maps the JSON key "class", which cannot be a Java field name because it is a reserved word.
     */
    @SerializedName("class")
    private List<ClazzBean> clazz;
    /**
     * Read by index together with clazz: a class at position 2 of clazz takes its id from position
     * 2 here, so reading a position of clazz needs that same position to exist in this list.
     */
    private List<IdBean> id;

    /**
     * Builds a new Gson on each call. On malformed JSON, Gson throws JsonSyntaxException instead
     * of returning a partial object.
     */
    public static GoodHelperFengLei fromJson(String json) {
        return new Gson().fromJson(json, GoodHelperFengLei.class);
    }

    public ImgBean getImg() {
        return img;
    }

    public void setImg(ImgBean img) {
        this.img = img;
    }

    public List<ClazzBean> getClazz() {
        return clazz;
    }

    public void setClazz(List<ClazzBean> clazz) {
        this.clazz = clazz;
    }

    public List<IdBean> getId() {
        return id;
    }

    public void setId(List<IdBean> id) {
        this.id = id;
    }

    public static class ImgBean {
        private List<Img> list;

        public List<Img> getList() {
            return list;
        }

        public void setList(List<Img> list) {
            this.list = list;
        }
    }

    public static class Img {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public static class ClazzBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class IdBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
