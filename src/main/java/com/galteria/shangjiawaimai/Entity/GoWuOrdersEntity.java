/*
 * Holds one goods order with its items in glist, each item shown as a row by
 * GoWuOrdersChilderAdapter. Unlike WaiMaiOrdersEntity, the two totals are whole numbers and the
 * class is not Serializable, so it cannot be put into an Intent as a serializable extra.
 */
package com.galteria.shangjiawaimai.Entity;

import java.util.List;

public class GoWuOrdersEntity {
    private String order_id;
    private int total_price;
    private int total_express;
    private String status;
    private String use_integral;
    private String create_time;
    /**
     * Null until setGlist is called; TextRowAdapter calls size() on whatever list it is given, so
     * pass a list, even an empty one.
     */
    private List<GlistEntity> glist;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public int getTotal_express() {
        return total_express;
    }

    public void setTotal_express(int total_express) {
        this.total_express = total_express;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUse_integral(String use_integral) {
        this.use_integral = use_integral;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<GlistEntity> getGlist() {
        return glist;
    }

    public void setGlist(List<GlistEntity> glist) {
        this.glist = glist;
    }
}
