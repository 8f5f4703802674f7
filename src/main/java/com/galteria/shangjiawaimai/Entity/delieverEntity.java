/*
 * Holds one delivery rider: an id, a display name and a phone number, all as text.
 */
package com.galteria.shangjiawaimai.Entity;

/**
 * A delivery rider of the shop.
 */
public class delieverEntity {
    private String id;
    private String name;
    /**
     * Kept as a String, so leading zeros and symbols such as + survive.
     */
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
