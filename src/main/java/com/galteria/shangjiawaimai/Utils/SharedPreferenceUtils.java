/*
 * Static helpers that persist small app values in several private SharedPreferences files:
 * user_info for the login session, plus isFirst, city_id, weidian, address, ptype, order_info and
 * cookie. Each call opens its file by name, then either writes through an editor and commits
 * synchronously or reads with a default. Writers and readers must agree on file and key names: for
 * example, setWeiDian_id and getWeidian_id both use the file weidian and the key id.
 */
package com.galteria.shangjiawaimai.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galteria.shangjiawaimai.Entity.UserInfo;

public class SharedPreferenceUtils {

    private static SharedPreferences sharedPreferences;

    /**
     * Logout writes empty strings instead of removing keys. Afterwards isLogin returns false, and
     * getUserInfoINfo returns a UserInfo whose fields are all empty.
     */
    public static void cleanUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", "");
        editor.putString("uid", "");
        editor.putString("account", "");
        editor.putString("paypwd", "");
        editor.putString("shop_id","");
        editor.putString("name","");
        editor.putString("url","");
        editor.commit();
    }

    /**
     * Shares its file and key with setIsFirst, so either setter changes what isFirst and IsFirst
     * report.
     */
    public static void setisFirst(boolean isFist,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("isFirst", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirst",isFist);
        editor.commit();
    }

    public static boolean isFirst(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("isFirst", context.MODE_PRIVATE);
        // Defaults to true, so a fresh install with nothing stored counts as the first run until
        // false is written.
        return sharedPreferences.getBoolean("isFirst",true);
    }
//保存用户信息
    public static void setUserInfoINfo(UserInfo userInfo, Context context) {
        // Saves all seven session fields into user_info. The editor treats a null value from a
        // getter as a removal, so getUserInfoINfo then falls back to an empty string for that key.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", userInfo.getToken());
        editor.putString("uid", userInfo.getUid());
        editor.putString("account", userInfo.getAccount());
        editor.putString("paypwd", userInfo.getPaypwd());
        editor.putString("shop_id",userInfo.getShop_id());
        editor.putString("name",userInfo.getName());
        editor.putString("url",userInfo.getUrl());
        editor.commit();
    }
    //读取用户信息
    public static UserInfo getUserInfoINfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        // Missing keys come back as empty strings rather than null, so callers can compare fields
        // with equals without a null check.
        UserInfo userInfo=new UserInfo();
        userInfo.setUid(sharedPreferences.getString("uid", ""));
        userInfo.setToken(sharedPreferences.getString("token", ""));
        userInfo.setAccount(sharedPreferences.getString("account",""));
        userInfo.setPaypwd(sharedPreferences.getString("paypwd",""));
        userInfo.setName(sharedPreferences.getString("name",""));
        userInfo.setShop_id(sharedPreferences.getString("shop_id",""));
        userInfo.setUrl(sharedPreferences.getString("url",""));
        return userInfo;
    }

    /**
     * Replaces only paypwd and leaves the other session keys as they are.
     */
    public static void setUserInfoINfoPwd(Context context,String paypwd) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("paypwd", paypwd);
        editor.commit();
    }

    public static void setCity_id(Context context,String city_id){
        // city_id lives in its own file, and getCity_id returns "" until a value is set.
        SharedPreferences sharedPreferences=context.getSharedPreferences("city_id",context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("city_id",city_id);
        editor.commit();
    }

    public static String getCity_id(Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences("city_id",context.MODE_PRIVATE);
        return sharedPreferences.getString("city_id","");
    }



    public static void setWeiDian_id(Context context,String id){
        SharedPreferences sharedPreferences=context.getSharedPreferences("weidian",context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("id",id);
        editor.commit();
    }

    public static String getWeidian_id(Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences("weidian",context.MODE_PRIVATE);
        return sharedPreferences.getString("id","");
    }

    public static String getUserInfoINfoPwd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        return sharedPreferences.getString("paypwd","");
    }

    public static String getUid(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        return sharedPreferences.getString("uid", "");
    }

    public static boolean isLogin(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        // Logged in only when both uid and token are non-empty; for example, after cleanUserInfo
        // both are "" and this returns false.
        return !sharedPreferences.getString("uid","").equals("") && !sharedPreferences.getString("token","").equals("");
    }
//保存与读取经纬度
public static void setLngLat(double lng, double lat, Context context) {
    // Coordinates are stored as decimal strings: lng 116.4 and lat 39.9 become "116.4" and "39.9".
    SharedPreferences sharedPreferences = context.getSharedPreferences("address", context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("lat", lat + "");
    editor.putString("lng", lng + "");
    editor.commit();
}
    public static String[] getLngLat(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("address", context.MODE_PRIVATE);
        // The array puts latitude at index 0 and longitude at index 1, the reverse of setLngLat's
        // parameter order. Each defaults to "0" when unset, and callers must parse the strings
        // themselves.
        String[] lnglat = {sharedPreferences.getString("lat", "0"),
                sharedPreferences.getString("lng", "0")};
        return lnglat;

    }
public static void setPtype(String ptype, Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("ptype", context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Concatenating with "" turns a null ptype into the stored text "null", which getPtype then
    // returns instead of the empty default.
    editor.putString("ptype", ptype + "");
    editor.commit();
}
    public static String getPtype(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ptype", context.MODE_PRIVATE);
        return sharedPreferences.getString("ptype", "");

    }
    /**
     * putInt unboxes youfei and statue, so passing null for either throws NullPointerException
     * before anything is committed.
     */
    public static void setOrderInfo(String order_id,float price,Integer youfei,Integer statue, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("order_info", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("order_id", order_id);
        editor.putFloat("price",price);
        editor.putInt("youfei",youfei);
        editor.putInt("statue",statue);
        editor.commit();
    }

    public static void setCookie(String cookie, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cookie", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cookie", cookie);
        editor.commit();
    }

    public static String getCookie(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cookie", context.MODE_PRIVATE);
        return sharedPreferences.getString("cookie", "");

    }

    public static void setIsFirst(boolean isFirst, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("isFirst", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    /**
     * Reads the same flag as isFirst, with the same default of true.
     */
    public static boolean IsFirst(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("isFirst", context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isFirst", true);
    }


}
