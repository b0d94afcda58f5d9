/*
 * Holds the fixed server addresses the app calls: manager login, pending shop review, sales counts
 * and product lists by month, quarter and year, daily figures, shop approval and refusal, and
 * identity and user lookups. Most constants are full script endpoints. product_url,
 * shopIdentity_url and ShopLog_url instead end in a slash and name no script, so they only form a
 * complete address once a further segment is appended.
 */
package com.norrilia.shopbackground.url;

public class Mypath {
    //登陆
    public final static String login_url = "http://203.0.113.10/think/index.php/home/Manager/login";
    //未审核商户信息
    public final static String requestshop_url = "http://203.0.113.10/think/index.php/home/Manager/requestshop";

    /**
     * Each period has a count endpoint paired with a product endpoint, and the same pairing
     * repeats for quarter and year below.
     */
    public final static String countByMonth_url = "http://203.0.113.10/think/index.php/home/Manager/countByMonth";

    public final static String getProductByMonth_url = "http://203.0.113.10/think/index.php/home/Manager/getProductByMonth";

    public final static String countByQuarter_url = "http://203.0.113.10/think/index.php/home/Manager/countByQuarter";

    public final static String getProductByQuarter_url = "http://203.0.113.10/think/index.php/home/Manager/getProductByQuarter";

    public final static String countByYear_url = "http://203.0.113.10/think/index.php/home/Manager/countByYear";

    public final static String getProductByYear_url = "http://203.0.113.10/think/index.php/home/Manager/getProductByYear";

    /**
     * Unlike the Manager endpoints, this one and allproduct3_url go through the send controller.
     */
    public final static String allproduct2_url = "http://203.0.113.10/think/index.php/home/send/allproduct2";

    public final static String getNowDay_url = "http://203.0.113.10/think/index.php/home/Manager/getNowDay";

    public final static String getHisDay_url = "http://203.0.113.10/think/index.php/home/Manager/getHisDay";

    public final static String product_url = "http://203.0.113.10/think2/home/productSomeImage/";

    public final static String shopIdentity_url = "http://203.0.113.10/think2/home/shopIdentity/";
    //审核通过
    public final static String passShop_url = "http://203.0.113.10/think3/index.php/home/shop/passShop";
    //审核拒绝
    public final static String RefuseShop_url = "http://203.0.113.10/think3/index.php/home/shop/RefuseShop";
    //查询商户认证
    public final static String searchIdentityByShopID_url = "http://203.0.113.10/think2/index.php/home/shopIdentity/searchIdentityByShopID";

    /**
     * Another slash-terminated base path that needs a segment appended before use.
     */
    public final static String ShopLog_url = "http://203.0.113.10/think2/home/shopImage/";
    //查询用户信息
    public final static String searchUserinfo_url = "http://203.0.113.116/Logistics/index.php/home/GetOrder/searchUserinfo";

    public final static String allproduct3_url = "http://203.0.113.10/think/index.php/home/send/allproduct3";

}
