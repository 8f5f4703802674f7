/*
 * Server endpoint URLs used by the app's requests. Many end in "shop_id=", "order_id=" or
 * "user_id=", and the caller appends the id. All but WAIMAI_ORDER_WANGQI point to the same host.
 */
package com.galteria.shangjiawaimai.Constant;

public class Constant {
    /**
     * Ends with a slash, so a relative path can be joined directly.
     */
    public static final String ImageUrl = "https://shopserver.example/attachs/";
    public static final String LOGIN_URL = "https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_login";
    public static final String QUIT_URL = "https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_logout";

    /**
     * The caller appends the shop id after "shop_id=".
     */
    public static final String ORDER_YINGYE = "https://shopserver.example/index.php?g=app&m=shopcenter&a=open&shop_id=";

    public static final String WAIMAI_ORDERS ="https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_eorder&shop_id="; //外卖订单拒绝 接受
    public static final String WAIMAI_ORDERS_NEW ="https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_eorder_new&shop_id="; //外卖订单拒绝 接受
    /**
     * Takes an order id, not a shop id.
     */
    public static final String WAIMAI_ORDERS_SURE ="https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_queren&order_id=";

    public static final String WAIMAI_WAIMAIXIAOGE="https://shopserver.example/index.php?g=app&m=shopcenter&a=delivers&shop_id=";//外卖小哥
    /**
     * This is the same action as WAIMAI_ORDERS_NEW, but its query ends in order_id instead of
     * shop_id.
     */
    public static final String WAIMAI_WAIMAIXIAOGE_HHENHE="https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_eorder_new&order_id="; //外卖小哥 派单。选厨师小哥

    /**
     * Unlike its neighbours, it ends with no id parameter, so any parameters must be sent another
     * way.
     */
    public static final String SHANGOU="https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_torder";//闪购订单列表

    public static final String WAIMAI_CHUSHI ="https://shopserver.example/index.php?g=app&m=shopcenter&a=workers&shop_id="; //外卖厨师列表
    /**
     * The cook assignment (shop_ecook) and the deliverer assignment (shop_edeliver) below share
     * the same trailing comment but call different actions.
     */
    public static final String WAIMAI_WAIMAIXIAOGE_HHENHE_COOKER="https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_ecook&order_id="; //外卖小哥 派单。选厨师小哥
    public static final String WAIMAI_WAIMAIXIAOGE_HHENHE_XIAOGE="https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_edeliver&order_id="; //外卖小哥 派单。选厨师小哥

    public static final String GO_WU_ORDERS2 ="https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_gorder&shop_id=";//购物订单


    /**
     * The caller appends the user id, not the shop id.
     */
    public static final String ALIAS = "https://shopserver.example/index.php?g=app&m=shopcenter&a=jpush_shop&user_id=";
    /**
     * Both finish endpoints take an order id; the first calls the shop_efinish_news action and the
     * second calls shop_efinish.
     */
    public static final String ORDER_OVER_NEW = "https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_efinish_news&order_id=";
    public static final String ORDER_OVER = "https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_efinish&order_id=";
    public static final String FAHUO = "https://shopserver.example/index.php?g=app&m=shopcenter&a=shop_send&order_id=";

    /**
     * Not final, so code can reassign it at runtime; it is already a complete URL with no trailing
     * parameter.
     */
    public static String ZHIFU_HUIDIAO = "https://shopserver.example/index.php?g=app&m=person&a=respond&code=alipay";
    public static final String YOUHUIQUAN_HEXIAO = "https://shopserver.example/index.php?g=app&m=shopcenter&a=tuancard&order_id=";
    /**
     * Points at a different host from every other constant here.
     */
    public static final String WAIMAI_ORDER_WANGQI = "https://shopserver-alt.example/index.php?g=app&m=shopcenter&a=shop_eorder_new_all&shop_id=";

}
