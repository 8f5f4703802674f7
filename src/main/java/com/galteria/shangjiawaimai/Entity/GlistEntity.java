/*
 * Holds one line of a goods order; GoWuOrdersEntity keeps a list of these, and
 * GoWuOrdersChilderAdapter joins title, quantity and price into one row. Quantity and price are
 * kept as text.
 */
package com.galteria.shangjiawaimai.Entity;

/**
 * One item of a goods order ("glist" in the server's reply).
 */
public class GlistEntity {
    private String title;
    private String num;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
