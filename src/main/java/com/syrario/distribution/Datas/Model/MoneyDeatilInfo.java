package com.syrario.distribution.Datas.Model;

import java.util.List;

/**
 * Reply of Url_money_deatil: {code, msg, data: [{pay_type, use_type, money, ctime}]}; pay_type
 * indexes PublicDatas.Pay_type, use_type 1 is a debit, ctime is in seconds.
 */
public class MoneyDeatilInfo {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int pay_type;
        private int use_type;
        private String money;
        private int ctime;

        public int getPay_type() {
            return pay_type;
        }

        public int getUse_type() {
            return use_type;
        }

        public String getMoney() {
            return money;
        }

        public int getCtime() {
            return ctime;
        }
    }
}
