/*
 * Serializable bean grouping a title, a list of Db_KcShuoMing detail rows, a kucuns string and a
 * libid string, with plain getters and setters and no logic.
 */
package com.pelreren.pelreren.entity.eadapter;

import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;

import java.io.Serializable;
import java.util.ArrayList;

public class ERukuInfo implements Serializable {

    private String title;
    /**
     * setDetail stores the given list itself, so the caller and this object share one list. The
     * field stays null until set.
     */
    private ArrayList<Db_KcShuoMing> detail;
    private String kucuns;
    private String libid;

    public String getLibid() {
        return libid;
    }

    public void setLibid(String libid) {
        this.libid = libid;
    }

    public ArrayList<Db_KcShuoMing> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Db_KcShuoMing> detail) {
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKucuns() {
        return kucuns;
    }

    public void setKucuns(String kucuns) {
        this.kucuns = kucuns;
    }
}
