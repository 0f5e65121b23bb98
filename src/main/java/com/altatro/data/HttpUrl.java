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
            // If any lookup or decrypt throws, the catch skips every later assignment. Fields
            // already set keep decrypted values, and the rest keep their defaults.
            URL_shouyejd = AES.Decrypt(https.get("URL_Activity_Focus")).trim();//首页焦点图域名
            URL_actdetail = AES.Decrypt(https.get("URL_Activity_GetActById")).trim()+"/";//活动详情域名
            URL_logo = AES.Decrypt(https.get("URL_User_Loguser")).trim();//登录域名
            URL_userdata_amend = AES.Decrypt(https.get("URL_User_ChageUserInfo")).trim();//用户资料修改域名
            URL_userdata = AES.Decrypt(https.get("URL_User_UserInfo")).trim()+"/";//用户资料请求域名
            URL_suggest = AES.Decrypt(https.get("URL_User_Advice")).trim();//意见反馈域名
            URL_reg = AES.Decrypt(https.get("URL_User_Reguser")).trim();//注册域名
            URL_regAct = AES.Decrypt(https.get("URL_ActivityT_RegAct")).trim();//报名域名

            URL_myact = AES.Decrypt(https.get("URL_Activity_MyAct")).trim()+"/";//我参与的活动域名
            URL_deletemyact = AES.Decrypt(https.get("URL_Activity_DelAct")).trim();//删除我的活动域名

            URL_bible_today = AES.Decrypt(https.get("URL_Knowledge_Today")).trim();//今日推荐知识域名
            // A fixed "/0/0" suffix is appended after the decrypted base, so callers use this
            // address without adding those segments.
            URL_bible = AES.Decrypt(https.get("URL_Knowledge_NumberSort")).trim()+"/0/0";//首页知识域名
            URL_bible_detail = AES.Decrypt(https.get("URL_Knowledge_KnwoledgeId")).trim()+"/";//知识详情域名
            URL_bible_type = AES.Decrypt(https.get("URL_Knowledge_GetKnwByType")).trim()+"/";//用户指南域名

            URL_Category = AES.Decrypt(https.get("URL_Product_ProI")).trim()+"/";//产品分类域名
            URL_productdetails = AES.Decrypt(https.get("URL_Product_Pro")).trim()+"/";//产品详情域名
            URL_prouducttyp = AES.Decrypt(https.get("URL_Product_Ex")).trim()+"/";//扩展属性域名
            URL_HOTproduct = AES.Decrypt(https.get("URL_Product_ProRecommend")).trim();//热门产品域名
            URL_search = AES.Decrypt(https.get("URL_Product_ProSearch")).trim();//搜索域名

            URL_useraddr = AES.Decrypt(https.get("URL_User_UserAddr")).trim()+"/";//用户地址域名
            URL_useraddr_add = AES.Decrypt(https.get("URL_User_AddAddr")).trim();//添加地址域名
            URL_useraddr_mod = AES.Decrypt(https.get("URL_User_ModAddr")).trim();//修改地址域名
            URL_useraddr_delete = AES.Decrypt(https.get("URL_User_DelAddr")).trim();//删除地址域名

            URL_addbox = AES.Decrypt(https.get("URL_User_AddBasket")).trim();//添加洗衣篮域名
            URL_box = AES.Decrypt(https.get("URL_LaundryBasket_BasketSummary")).trim()+"/";//洗衣篮概述域名
            URL_box2 = AES.Decrypt(https.get("URL_LaundryBasket_BasketDetail")).trim()+"/";//洗衣篮详单域名
            URL_clearbox = AES.Decrypt(https.get("URL_LaundryBasket_ClearBasket")).trim();//清空洗衣篮域名
            URL_delbox = AES.Decrypt(https.get("URL_LaundryBasket_DelBasket")).trim();//删除洗衣篮域名

            URL_goorader = AES.Decrypt(https.get("URL_Order_SubmitOrder")).trim();//提交订单域名
            URL_order = AES.Decrypt(https.get("URL_Order_ViewOrderUidStatus")).trim()+"/";//订单状态域名
            URL_order2 = AES.Decrypt(https.get("URL_Order_OrderDetail")).trim()+"/";//订单概述域名
            URL_order3 = AES.Decrypt(https.get("URL_Order_ProductDetail")).trim()+"/";//订单详细域名
            URL_order4 = AES.Decrypt(https.get("URL_Order_CancelOrder")).trim();//取消订单域名
            URL_QQlogo = AES.Decrypt(https.get("URL_OtherLogin_LogOther")).trim();//QQ登录域名


            URL_act = AES.Decrypt(https.get("URL_Activity_NumberSort")).trim()+"/0/0";//首页活动域名
            URL_pay = AES.Decrypt(https.get("URL_Order_ModOrderStatus")).trim();//支付状态改变域名

        } catch (Exception e) {
            e.printStackTrace();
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
     * This fallback is built from URL_ip. It stays in effect only if an exception occurs before
     * URL_Order_ModOrderStatus is decrypted.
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
