/*
 * Plain, non-Serializable holder of three String fields, each with a getter and setter that store
 * and return the value unchanged; all start null.
 */
package com.pelreren.pelreren.entity.eone;

public class E_UpLoadNc {

    private String tableid;
    private String maxTa;
    private String maxTaTime;

    public String getTableid() {
        return tableid;
    }

    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

    public String getMaxTa() {
        return maxTa;
    }

    public void setMaxTa(String maxTa) {
        this.maxTa = maxTa;
    }

    public String getMaxTaTime() {
        return maxTaTime;
    }

    public void setMaxTaTime(String maxTaTime) {
        this.maxTaTime = maxTaTime;
    }
}
