package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Product category row.
 */
public class Db_LeiBie implements Serializable {
    private Long id;
    private String comid = "";
    private String name = "";
    private String percent1 = "";
    private String percent2 = "";
    private String ftype = "";
    private String guishu_cjzr = "";
    private String guishu_fhy_disable = "";
    private String shield_order_cg = "";
    private String shield_order_fhy = "";
    private String updatetime = "";

    public Db_LeiBie() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent1() {
        return percent1;
    }

    public void setPercent1(String percent1) {
        this.percent1 = percent1;
    }

    public String getPercent2() {
        return percent2;
    }

    public void setPercent2(String percent2) {
        this.percent2 = percent2;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getGuishu_cjzr() {
        return guishu_cjzr;
    }

    public void setGuishu_cjzr(String guishu_cjzr) {
        this.guishu_cjzr = guishu_cjzr;
    }

    public String getGuishu_fhy_disable() {
        return guishu_fhy_disable;
    }

    public void setGuishu_fhy_disable(String guishu_fhy_disable) {
        this.guishu_fhy_disable = guishu_fhy_disable;
    }

    public String getShield_order_cg() {
        return shield_order_cg;
    }

    public void setShield_order_cg(String shield_order_cg) {
        this.shield_order_cg = shield_order_cg;
    }

    public String getShield_order_fhy() {
        return shield_order_fhy;
    }

    public void setShield_order_fhy(String shield_order_fhy) {
        this.shield_order_fhy = shield_order_fhy;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
