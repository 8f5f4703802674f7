/*
 * Holds one order record with its title, prices, quantity, status flags and creation time. Every
 * field is a String except tuan_price, an Integer. The setters store values as given, with no
 * checking or parsing, and toString prints every field for logging.
 */
package com.galteria.shangjiawaimai.Entity;

public class ShanGouEntity {
    private String tuan_id;
    private String title;
    private String use_integral;
    private String shop_id;
    private String photo;
    private String need_pay;
    /**
     * Prices are kept as text, so any arithmetic needs parsing first, which fails on null or
     * non-numeric text.
     */
    private String total_price;
    /**
     * The quantity is also text; for example "2" must be parsed before it can be multiplied by a
     * price.
     */
    private String num;
    /**
     * The status and is_ flags are raw strings, and this class gives their codes no meaning.
     */
    private String status;
    private String is_dianping;
    private String order_id;
    private String is_used;
    private String create_time;
    /**
     * This is a boxed Integer and may be null; unboxing it to int throws NullPointerException.
     */
    private Integer tuan_price;

    public String getTuan_id() {
        return tuan_id;
    }

    public void setTuan_id(String tuan_id) {
        this.tuan_id = tuan_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUse_integral() {
        return use_integral;
    }

    public void setUse_integral(String use_integral) {
        this.use_integral = use_integral;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_dianping() {
        return is_dianping;
    }

    public void setIs_dianping(String is_dianping) {
        this.is_dianping = is_dianping;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns null when no price was set, so callers should check before unboxing.
     */
    public Integer getTuan_price() {
        return tuan_price;
    }

    /**
     * Accepts null, which clears the price.
     */
    public void setTuan_price(Integer tuan_price) {
        this.tuan_price = tuan_price;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes and tuan_price without them; a null
        // prints as null, so tuan_id "7" with no price gives tuan_id='7' ... tuan_price=null.
        return "ShanGouEntity{" +
                "tuan_id='" + tuan_id + '\'' +
                ", title='" + title + '\'' +
                ", use_integral='" + use_integral + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", photo='" + photo + '\'' +
                ", need_pay='" + need_pay + '\'' +
                ", total_price='" + total_price + '\'' +
                ", num='" + num + '\'' +
                ", status='" + status + '\'' +
                ", is_dianping='" + is_dianping + '\'' +
                ", order_id='" + order_id + '\'' +
                ", is_used='" + is_used + '\'' +
                ", create_time='" + create_time + '\'' +
                ", tuan_price=" + tuan_price +
                '}';
    }
}
