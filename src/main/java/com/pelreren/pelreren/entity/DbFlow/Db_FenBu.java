package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Branch (department) row.
 */
public class Db_FenBu implements Serializable {
    private Long id;
    private String name = "";
    private String updatetime = "";
    private String comid = "";

    public Db_FenBu() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }
}
