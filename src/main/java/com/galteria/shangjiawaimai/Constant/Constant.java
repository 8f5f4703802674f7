package com.galteria.shangjiawaimai.Constant;

public class Constant {
    public static final String ImageUrl = "http://shopserver.example/attachs/";
    public static final String LOGIN_URL = "http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_login";
    public static final String QUIT_URL = "http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_logout";

    public static final String ORDER_YINGYE = "http://shopserver.example/index.php?g=app&m=shopcenter&a=open&shop_id=";

    public static final String WAIMAI_ORDERS ="http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_eorder&shop_id="; //外卖订单拒绝 接受
    public static final String WAIMAI_ORDERS_NEW ="http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_eorder_new&shop_id="; //外卖订单拒绝 接受
    public static final String WAIMAI_ORDERS_SURE ="http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_queren&order_id=";

    public static final String WAIMAI_WAIMAIXIAOGE="http://shopserver.example/index.php?g=app&m=shopcenter&a=delivers&shop_id=";//外卖小哥
    public static final String WAIMAI_WAIMAIXIAOGE_HHENHE="http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_eorder_new&order_id="; //外卖小哥 派单。选厨师小哥

    public static final String SHANGOU="http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_torder";//闪购订单列表

    public static final String WAIMAI_CHUSHI ="http://shopserver.example/index.php?g=app&m=shopcenter&a=workers&shop_id="; //外卖厨师列表
    public static final String WAIMAI_WAIMAIXIAOGE_HHENHE_COOKER="http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_ecook&order_id="; //外卖小哥 派单。选厨师小哥
    public static final String WAIMAI_WAIMAIXIAOGE_HHENHE_XIAOGE="http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_edeliver&order_id="; //外卖小哥 派单。选厨师小哥

    public static final String GO_WU_ORDERS2 ="http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_gorder&shop_id=";//购物订单


    public static final String ALIAS = "http://shopserver.example/index.php?g=app&m=shopcenter&a=jpush_shop&user_id=";
    public static final String ORDER_OVER_NEW = "http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_efinish_news&order_id=";
    public static final String ORDER_OVER = "http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_efinish&order_id=";
    public static final String FAHUO = "http://shopserver.example/index.php?g=app&m=shopcenter&a=shop_send&order_id=";

    public static String ZHIFU_HUIDIAO = "http://shopserver.example/index.php?g=app&m=person&a=respond&code=alipay";
    public static final String YOUHUIQUAN_HEXIAO = "http://shopserver.example/index.php?g=app&m=shopcenter&a=tuancard&order_id=";
    public static final String WAIMAI_ORDER_WANGQI = "http://shopserver-alt.example/index.php?g=app&m=shopcenter&a=shop_eorder_new_all&shop_id=";

}
