/*
 * Holds one item of a takeout order. It is Serializable because WaiMaiOrdersEntity carries a list
 * of these when the order travels in an Intent. WaiMaiOrdersChilderAdapter shows name, quantity
 * and price in one row.
 */
package com.galteria.shangjiawaimai.Entity;

import java.io.Serializable;

/**
 * One item of a takeout order ("product" in the server's reply).
 */
public class WaiMaiOrdersChildEntity implements Serializable {
    private String product_name;
    private String num;
    private String price;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
