package com.pelreren.pelreren.entity.eadapter;

/**
 * A category (or series/attribute) row of the sales summary: its id, name, the product ids it
 * covers and their sales total.
 */
public class Eleibiexl {

    private String id;
    private String name;
    private String pids;
    private String allmoney;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPids() {
        return pids;
    }

    public void setPids(String pids) {
        this.pids = pids;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }
}
