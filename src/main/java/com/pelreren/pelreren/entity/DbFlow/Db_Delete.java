/*
 * Records one deletion entry as four text values plus an optional Long id, reached only through
 * getters and setters. The class checks nothing and links no fields, so the code that creates it
 * decides what comid, tableid and deleteid identify.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

public class Db_Delete implements Serializable {
    /**
     * Null until setId is called; the text fields default to empty strings instead.
     */
    private Long id;

    private String comid = "";
    private String tableid = "";
    private String deleteid = "";
    private String updatetime = "";

    public Db_Delete() {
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

    public String getTableid() {
        return tableid;
    }

    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

    public String getDeleteid() {
        return deleteid;
    }

    public void setDeleteid(String deleteid) {
        this.deleteid = deleteid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }


}
