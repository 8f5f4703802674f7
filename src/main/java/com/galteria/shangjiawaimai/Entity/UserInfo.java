/*
 * Holds the signed-in shop's account. LoginActivity fills uid, token and account, sets name from
 * the reply's shop_name and url from its logo, then stores the object through
 * SharedPreferenceUtils. name and url are also the values it hands back as result extras.
 */
package com.galteria.shangjiawaimai.Entity;

public class UserInfo {
    private String uid;
    private String token;
    private String account;
    private String paypwd;
    private String shop_id;
    /**
     * The shop's display name; LoginActivity copies shop_name into it.
     */
    private String name;
    private String url;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPaypwd() {
        return paypwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
