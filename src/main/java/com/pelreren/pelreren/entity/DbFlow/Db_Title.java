package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Position (title) row.
 */
public class Db_Title implements Serializable {
    private Long id;
    private String comid = "";
    private String level = "";
    private String title = "";
    private String ishide = "";
    private String updatetime = "";

    public Db_Title() {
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
