/*
 * Holds one record as a flat, mutable bean: a nullable Long id and twelve text fields, each with a
 * plain getter and setter and no logic between them. It implements Serializable so instances can
 * go through Java serialization.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * ✦ 物流网数据统计实体类
 */
public class Db_WuLiuTj implements Serializable {
    /**
     * Null on a new instance until setId is called, unlike the text fields.
     */
    private Long id;

    /**
     * Each text field starts as the empty string, so getters return non-null until a setter stores
     * null; setters take the value as given without checks.
     */
    private String comid = "";
    private String logisticsid = "";
    /**
     * id_fa/type_fa and id_dao/type_dao are separate fields; setting one of a pair never changes
     * the other.
     */
    private String id_fa = "";
    private String type_fa = "";
    private String id_dao = "";
    private String type_dao = "";
    /**
     * str0, str1 and str2 are plain text slots that this class does not read or interpret.
     */
    private String str0 = "";
    private String str1 = "";
    private String str2 = "";
    private String updatetime = "";
    /**
     * Kept as one text value; any structure inside it is parsed by callers, not here.
     */
    private String price_str = "";
    private String rate_type = "";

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

    public String getLogisticsid() {
        return logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    public String getId_fa() {
        return id_fa;
    }

    public void setId_fa(String id_fa) {
        this.id_fa = id_fa;
    }

    public String getType_fa() {
        return type_fa;
    }

    public void setType_fa(String type_fa) {
        this.type_fa = type_fa;
    }

    public String getId_dao() {
        return id_dao;
    }

    public void setId_dao(String id_dao) {
        this.id_dao = id_dao;
    }

    public String getType_dao() {
        return type_dao;
    }

    public void setType_dao(String type_dao) {
        this.type_dao = type_dao;
    }

    public String getStr0() {
        return str0;
    }

    public void setStr0(String str0) {
        this.str0 = str0;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getPrice_str() {
        return price_str;
    }

    public void setPrice_str(String price_str) {
        this.price_str = price_str;
    }

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }
}
