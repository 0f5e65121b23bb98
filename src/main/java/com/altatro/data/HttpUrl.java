package com.altatro.data;

import android.content.Context;

import com.altatro.dao.HttpUrlSQL;
import com.altatro.util.AES;

import java.util.HashMap;

/**
 * Holds the server endpoint addresses. The static constants are fixed at class load. The instance
 * fields are filled from values read through HttpUrlSQL and passed through AES.Decrypt when the
 * instance is built.
 */
public class HttpUrl {
    public static HttpUrl httpUrl = null;//本类的实例

    /**
     * This is static, so every construction overwrites it with the value read for
     * URL_Activity_MyAct plus a trailing "/".
     */
    public static String URL_myact = "";//我参与的活动域名
     public static String URL_ip=System.getProperty("gxk.server", "http://203.0.113.10:3721");
    public static String URL_IP_TEXT= "http://192.168.6.100:3721";
    public static String ALix="http://203.0.113.10:100/Notify.aspx";
    /**
     * These finals concatenate URL_ip once, at class initialization. Assigning URL_ip later does
     * not change them.
     */
    public static final String URL_coupon=URL_ip+"/selUser/Coupon";//优惠券
    public static final String URL_qiangxi=URL_ip+"/selActivity/sel=Recommend";//推荐活动地址
    public static final String URL_update=URL_ip+"/selKnowledge/Version/1";//更新地址
    //正式
   public static final String HTTP_URL_DOWNLOAD = URL_ip
           + "/selKnowledge/InterfaceUrl/android_user";
           //测试
    public static final String HTTP_URL_DOWNLOAD_TEST=URL_IP_TEXT
            + "/selKnowledge/InterfaceUrlTest/android_user";
    //兑换详情
    public static final String COUPON=URL_ip
            + "/selProduct/Coupon";
    //物流查询url
    public static final String LOGISTICS= URL_ip
            + "/selUser/Tracking/";
    //图片网址
    public static final String imgaeurl="http://image.laundry-app.example/appimg/";

    public static final String URL_UPDATE="http://bbs.forum-host.example/jk/mobileupdate.php";//更新地址
    private HttpUrlSQL sql = null;

    HashMap<String, String> https = new HashMap<String, String>();
    /**
     * Instance field initializers below run before this body, whatever their textual position.
     * Their defaults are therefore overwritten here.
     */
    public HttpUrl(Context context) {
        if (sql == null) {
            sql = new HttpUrlSQL(context);
        }
        https = sql.findUrlByKey();
        try {
            https = sql.findUrlByKey();
            // A key that is missing or fails to decrypt leaves only its own field at its default.
            URL_shouyejd = decrypt("URL_Activity_Focus", "", URL_shouyejd);//首页焦点图域名
            URL_actdetail = decrypt("URL_Activity_GetActById", "/", URL_actdetail);//活动详情域名
            URL_logo = decrypt("URL_User_Loguser", "", URL_logo);//登录域名
            URL_userdata_amend = decrypt("URL_User_ChageUserInfo", "", URL_userdata_amend);//用户资料修改域名
            URL_userdata = decrypt("URL_User_UserInfo", "/", URL_userdata);//用户资料请求域名
            URL_suggest = decrypt("URL_User_Advice", "", URL_suggest);//意见反馈域名
            URL_reg = decrypt("URL_User_Reguser", "", URL_reg);//注册域名
            URL_regAct = decrypt("URL_ActivityT_RegAct", "", URL_regAct);//报名域名

            URL_myact = decrypt("URL_Activity_MyAct", "/", URL_myact);//我参与的活动域名
            URL_deletemyact = decrypt("URL_Activity_DelAct", "", URL_deletemyact);//删除我的活动域名

            URL_bible_today = decrypt("URL_Knowledge_Today", "", URL_bible_today);//今日推荐知识域名
            // A fixed "/0/0" suffix is appended after the decrypted base, so callers use this
            // address without adding those segments.
            URL_bible = decrypt("URL_Knowledge_NumberSort", "/0/0", URL_bible);//首页知识域名
            URL_bible_detail = decrypt("URL_Knowledge_KnwoledgeId", "/", URL_bible_detail);//知识详情域名
            URL_bible_type = decrypt("URL_Knowledge_GetKnwByType", "/", URL_bible_type);//用户指南域名

            URL_Category = decrypt("URL_Product_ProI", "/", URL_Category);//产品分类域名
            URL_productdetails = decrypt("URL_Product_Pro", "/", URL_productdetails);//产品详情域名
            URL_prouducttyp = decrypt("URL_Product_Ex", "/", URL_prouducttyp);//扩展属性域名
            URL_HOTproduct = decrypt("URL_Product_ProRecommend", "", URL_HOTproduct);//热门产品域名
            URL_search = decrypt("URL_Product_ProSearch", "", URL_search);//搜索域名

            URL_useraddr = decrypt("URL_User_UserAddr", "/", URL_useraddr);//用户地址域名
            URL_useraddr_add = decrypt("URL_User_AddAddr", "", URL_useraddr_add);//添加地址域名
            URL_useraddr_mod = decrypt("URL_User_ModAddr", "", URL_useraddr_mod);//修改地址域名
            URL_useraddr_delete = decrypt("URL_User_DelAddr", "", URL_useraddr_delete);//删除地址域名

            URL_addbox = decrypt("URL_User_AddBasket", "", URL_addbox);//添加洗衣篮域名
            URL_box = decrypt("URL_LaundryBasket_BasketSummary", "/", URL_box);//洗衣篮概述域名
            URL_box2 = decrypt("URL_LaundryBasket_BasketDetail", "/", URL_box2);//洗衣篮详单域名
            URL_clearbox = decrypt("URL_LaundryBasket_ClearBasket", "", URL_clearbox);//清空洗衣篮域名
            URL_delbox = decrypt("URL_LaundryBasket_DelBasket", "", URL_delbox);//删除洗衣篮域名

            URL_goorader = decrypt("URL_Order_SubmitOrder", "", URL_goorader);//提交订单域名
            URL_order = decrypt("URL_Order_ViewOrderUidStatus", "/", URL_order);//订单状态域名
            URL_order2 = decrypt("URL_Order_OrderDetail", "/", URL_order2);//订单概述域名
            URL_order3 = decrypt("URL_Order_ProductDetail", "/", URL_order3);//订单详细域名
            URL_order4 = decrypt("URL_Order_CancelOrder", "", URL_order4);//取消订单域名
            URL_QQlogo = decrypt("URL_OtherLogin_LogOther", "", URL_QQlogo);//QQ登录域名


            URL_act = decrypt("URL_Activity_NumberSort", "/0/0", URL_act);//首页活动域名
            URL_pay = decrypt("URL_Order_ModOrderStatus", "", URL_pay);//支付状态改变域名

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The address stored under key, decrypted and trimmed, with suffix appended; old if the key is
     * missing or its value fails to decrypt.
     */
    private String decrypt(String key, String suffix, String old) {
        try {
            return AES.Decrypt(https.get(key)).trim() + suffix;
        } catch (Exception e) {
            e.printStackTrace();
            return old;
        }
    }

    // url
    public String URL_shouyejd;// 首页焦点图活动域名
    public String URL_actdetail = "/";// 活动详情活动域名
    public String URL_logo = "";// 登陆接口
    public String URL_userdata_amend = "";// 用户资料修改
    public String URL_userdata = "";// 用户资料域名
    public String URL_suggest = "";//意见反馈域名
    public String URL_reg = "";//注册域名
    public String URL_regAct = "";//报名域名
    public String URL_bible_today = ""; // 今日推荐知识域名。
    public String URL_deletemyact = "";//取消我的活动域名
    public String URL_bible = "";// 圣经首页域名
    public String URL_bible_detail = "";// 圣经详细域名
    public String URL_bible_type = "";//圣经用户指南域名
    public String URL_Category= "/";//分类地址域名
    public String URL_productdetails = "/";//产品详情域名
    public String URL_prouducttyp = "";//扩展属性域名
    public String URL_HOTproduct = "";//热门产品域名
    public String URL_search = "";//搜索产品域名
    public String URL_useraddr = "";//用户地址域名
    public String URL_useraddr_add = "";//添加用户地址域名
    public String URL_useraddr_mod = "";//修改用户地址域名
    public String URL_useraddr_delete = "";//删除用户地址域名
    public String URL_addbox = "";//添加洗衣篮域名
    public String URL_box = "/";//洗衣篮概述域名
    public String URL_box2 = "/";//洗衣篮详单域名
    public String URL_clearbox = "";//清空洗衣篮域名
    public String URL_delbox = "";//删除洗衣篮域名
    public String URL_goorader = "";//提交订单域名
    public String URL_order = "/";//订单状态/域名
    public String URL_order2 = "/";//订单概要域名
    public String URL_order3 = "/";//订单详细域名
    public String URL_order4 = "";//取消订单域名
    public String URL_act = "";//首页
    public String URL_QQlogo = "";//QQ登录域名
    /**
     * This fallback is built from URL_ip. It stays in effect only if URL_Order_ModOrderStatus is
     * missing or fails to decrypt.
     */
    public String URL_pay= URL_ip +"/selSalesman/ModOrderStatus";//支付完成后数据改变域名
    /**
     * 静态工厂方法
     */
    public static HttpUrl getInstance(Context context) {
        // Only the first call builds the instance and reads the database. Later calls return the
        // cached object and ignore their context.
        if (httpUrl == null) {
            httpUrl = new HttpUrl(context);

        }
        return httpUrl;
    }
}
