/*
 * Keeps app-wide mutable state in public static fields: a drawer and activity reference, the
 * current user, city, token, device id and label arrays indexed by numeric codes. It also holds
 * the server base PATH_HEAD and relative endpoint paths, which getUrlNoToken and getUrl join.
 * getUrl also appends TOKEN as a query parameter, so TOKEN must be assigned before calls that need
 * it. getImgUrl turns a possibly null or partial image address into a full URL. None of the fields
 * are synchronized.
 */
package com.syrario.distribution.Datas;

import android.support.v4.widget.DrawerLayout;
import android.util.Log;

import com.syrario.carcarhelp.http.Content;
import com.syrario.distribution.Datas.Model.UserInfo;
import com.syrario.distribution.activity.MainActivity;

// 全局变量
public class PublicDatas {
    // 侧边栏
    public static DrawerLayout main_drawer;
    /**
     * A static reference that persists until reassigned.
     */
    public static MainActivity activity;
    public static UserInfo userInfo;
    public static String HY = "";//会员等级
    public static String LOve = "";//爱心值
    /**
     * Unlike HY and LOve, which start as empty strings, BZJ starts as null.
     */
    public static String BZJ;//保证金
    //资金类型
    public static String[] Pay_type = {
            "", "微信充值", "支付宝充值", "寄快递", "退还保证金",
            "交保证金", "退款", "快递员运费", "提现", "邀请好友"};
    /**
     * Indexed by a numeric code with index 0 as an empty placeholder, so code 3 gives the fourth
     * entry; codes above 4 throw ArrayIndexOutOfBoundsException. Pay_type above works the same way
     * with valid codes 1 to 9.
     */
    public static String[] Auth_code = {
            "", "提交审核", "审核中", "已认证", "未通过，修改后提交"
    };
    //全局变量
    public static String city;    // 城市
    public static String citycode;  // 城市编码
    /**
     * Starts empty, so getUrl called before TOKEN is assigned produces a URL ending in "?token=".
     */
    public static String TOKEN = "";

    public static String Device_ID;//设备id


    /**
     * Computed once when the class initialises; the Url_ paths have no leading slash, so this base
     * must end with one.
     */
    public static String PATH_HEAD = Content.onServer("http://api.example/");
    public static String Url_banner = "app/user/get-banner";//轮播图

    public static String Url_Login = "app/user/login";//登录
    public static String Url_verification = "app/user/verification";//验证
    public static String Url_User_message = "app/user/get-message";//用户信息
    public static String Url_register = "app/user/register";//注册
    public static String Url_type_name = "app/order/get-cate-tree";//物品类型
    public static String Url_ModifyPassword = "app/user/forget-password";//修改密码
    public static String Url_Send_goods = "app/order/send-goods";//派单

    public static String Url_pay = "app/order/pay-order";//支付订单

    public static String Url_ship_list = "app/order/ship-list";//我的派单
    public static String Url_wait_list = "app/order/wait-list";//等待抢单//等待联系订单//等待取件//等待认证
    public static String Url_order_detail = "app/order/order-detail";//订单详情
    public static String Url_goods_list = "app/order/have-goods";//物品同城
    public static String Url_rb_goods = "app/order/rob-goods";//抢单


    public static String Url_authentication = "app/order/authentication";//身份认证
    public static String Url_check_only = "app/order/check-only";// 身份认证
    public static String Url_change_order = "app/order/change-order";//修改订单
    public static String Url_play_recharge = "app/order/pay-recharge";//充值
    public static String Url_bace_money = "app/order/back-money";//保证金
    public static String Url_ship_order_list = "app/order/ship-order-list";//发货订单
    public static String Url_user_heaid_img = "app/user/chang-header";//更换头像
    public static String Url_refund = "app/order/refund";//提交退款
    public static String Url_withd = "app/order/withd";//提现
    public static String Url_pmoney = "app/order/get-pmoney";//可提现金额
    public static String Url_about_me = "app/order/about-us";//关于我们
    public static String Url_agreement = "app/order/agreement";//服务协议
    public static String Url_adv = "app/user/adv";//网址
    public static String Url_shop = "app/user/adv-shop";//我的商城
    public static String Url_guide = "app/user/adv-guide";//使用说明
    public static String Url_notic = "app/user/notic";//小k公告
    public static String Url_open_city = "app/user/get-open-city";//开通城市信息
    public static String Url_get_cate = "app/user/get-cate";//物品分类列表
    public static String Url_auth_user = "app/order/auth-user";//查询认证人员信息
    public static String Url_auth_pay = "app/order/pay-auth";//支付认证费用

    public static String Url_save_info = "app/user/save-info";//保存设置信息
    public static String Url_get_love = "app/user/get-like";//同城性别爱好
    public static String Url_my_follow = "app/user/my-follow";//我的关注
    public static String Url_get_user_info = "app/user/get-info";//获取用户信息
    public static String Url_get_all_list = "app/order/all-list";// 获取全部订单
    public static String Url_get_biaoqian = "app/user/get-com";// 获取标签
    public static String Url_comment = "app/user/comment";// 留言评论
    public static String Url_other_login = "app/user/wx-check-login";// 获取登录
    public static String Url_other_sing = "app/user/sign-up";// 微信登录接口
    public static String Url_is_com = "app/user/is-com";// 是否可以评论
    public static String Url_get_alluser_info = "app/user-info/member-info";// 获取用户信息
    public static String Url_is_follow = "app/user/is-follow";// 是否关注用户
    public static String Url_follow = "app/user/follow";// 关注
    public static String Url_money_deatil = "app/user-info/money-deatil";// 资金明细
    public static String Url_my_auth_info = "app/user-info/my-auth-info";// 我的认证信息
    public static String Url_greate_code = "app/user-info/greate-code";// 获取二维码
    public static String Url_cancel_follow = "app/user/cancel-follow";// 取消关注
    public static String Url_user_confirm = "app/order/user-confirm";// 发件确认
    public static String Url_info_check_follow = "app/user-info/check-follow";


    private static final String TAG = "Url拼接";

    public static String getUrlNoToken(String Url) {
        Log.e(TAG, "getUrlNoToken:" + PATH_HEAD + Url);
        // Plain concatenation, for example PATH_HEAD + "app/user/login".
        return PATH_HEAD + Url;
    }

    public static String getUrl(String Url) {
        // token 不写入日志
        Log.e(TAG, "getUrlNoToken:" + PATH_HEAD + Url);
        // Appends the query with "?" and does not escape the token, so Url must not already carry
        // a query string; for example "app/order/pay-order" becomes PATH_HEAD +
        // "app/order/pay-order?token=" + TOKEN.
        return PATH_HEAD + Url + "?token=" + TOKEN;
    }

    public static String getImgUrl(String url) {
        // The literal "\\" is one backslash character.
        String key="\\";
        // A null url is replaced with a default avatar address resolved through Content.onServer.
        if (url == null) {
            url=Content.onServer("http://api.example/attachment/avatar/user/banjigerenziliao.png");
        }else if(url.startsWith("http")){
            // 已是完整地址，保持不变
        }else {
            url="http://"+url;
        }

        if (url.contains(key)) {
            url = url.replace(key, "/");
        }
        // After the replace above, url.contains(key) is always false here, so the log line always
        // begins with "false".
        Log.e(TAG, url.contains(key)+"getImgUrl: "+url );
        return url;


    }
}
