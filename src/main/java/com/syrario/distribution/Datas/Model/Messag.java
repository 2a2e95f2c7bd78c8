package com.syrario.distribution.Datas.Model;

/**
 * Reply read only for its message: {code, msg}.
 */
public class Messag {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
