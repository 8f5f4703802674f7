/*
 * Holds one takeout order: amounts, status, several times, the customer's name, phone and address,
 * a remark, and its items in list. Being Serializable lets OrderdetailsActivity read it back with
 * getSerializableExtra("entity"). Every object it holds is serialized with it, which is why
 * WaiMaiOrdersChildEntity is Serializable too.
 */
package com.galteria.shangjiawaimai.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * A takeout order; it travels to OrderdetailsActivity inside an Intent.
 */
public class WaiMaiOrdersEntity implements Serializable {
    private String order_id;
    /**
     * Amounts are text here, unlike GoWuOrdersEntity's int totals, so any sum or comparison must
     * parse them first.
     */
    private String total_price;
    private String status;
    private String create_time;
    private String shop_id;
    private String addr;
    private String over_time;
    /**
     * The only int field, so it reads 0 when never set, while the String fields read null.
     */
    private int color;
    private String addr_id;
    private String audit_time;
    private String mobile;
    private String name;
    private String month;
    private String remark;
    private String settlement_price;
    private String need_pay;
    /**
     * When the order is sent in an Intent, the runtime List object must also be serializable, or
     * writing the extra throws.
     */
    private List<WaiMaiOrdersChildEntity> list;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getOver_time() {
        return over_time;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSettlement_price(String settlement_price) {
        this.settlement_price = settlement_price;
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public List<WaiMaiOrdersChildEntity> getList() {
        return list;
    }

    public void setList(List<WaiMaiOrdersChildEntity> list) {
        this.list = list;
    }
}
