package com.pelreren.pelreren.entity.eadapter;

/**
 * One binding of an order to a bill, parsed from "type_id_money" entries; name is the
 * booking line shown for it (e.g. "借货币资金增加10元").
 */
public class E_OrderBindData {

    private String id;
    private String type;
    private String name;
    private String money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
