package com.galteria.shangjiawaimai.Entity;

/**
 * A cook of the shop.
 */
public class WorkerEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
