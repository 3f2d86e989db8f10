package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Bank row (filled from the yinhang.txt asset).
 */
public class Db_Bank implements Serializable {
    private Long id;
    private String name = "";
    private String img = "";
    private String updatetime = "";

    public Db_Bank() {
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
