package com.syrario.distribution.Datas.Model;

/**
 * Reply whose data is a plain string (deposit amount, agreement HTML, share text).
 */
public class BaseModel {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
