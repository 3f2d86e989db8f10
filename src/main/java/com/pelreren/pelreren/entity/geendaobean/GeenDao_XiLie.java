/*
 * Holds nine string values for one record, set all at once through the constructor or one by one
 * through the setters, with no parsing or checking. Unlike the other two beans beside it, it does
 * not implement Serializable.
 */
package com.pelreren.pelreren.entity.geendaobean;

public class GeenDao_XiLie {


    private String id;
    private String name;
    /**
     * Kept as String, as is percent2, so any numeric use needs parsing by the caller, and an empty
     * or non-numeric value is stored without complaint.
     */
    private String percent1;
    private String percent2;
    private String ftype;
    private String guishu_cjzr;
    private String guishu_fhy;
    private String updatetime;
    private String comid;

    /**
     * Every parameter is a String, so a misordered call still compiles; here comid is the last
     * argument, after updatetime, whereas the other two beans take comid second.
     */
    public GeenDao_XiLie(String id, String name, String percent1, String percent2, String ftype, String guishu_cjzr,
                         String guishu_fhy, String updatetime, String comid) {
        this.id = id;
        this.name = name;
        this.percent1 = percent1;
        this.percent2 = percent2;
        this.ftype = ftype;
        this.guishu_cjzr = guishu_cjzr;
        this.guishu_fhy = guishu_fhy;
        this.updatetime = updatetime;
        this.comid = comid;
    }

    /**
     * Leaves all nine fields null until the setters run.
     */
    public GeenDao_XiLie() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent1() {
        return this.percent1;
    }

    public void setPercent1(String percent1) {
        this.percent1 = percent1;
    }

    public String getPercent2() {
        return this.percent2;
    }

    public void setPercent2(String percent2) {
        this.percent2 = percent2;
    }

    public String getFtype() {
        return this.ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getGuishu_cjzr() {
        return this.guishu_cjzr;
    }

    public void setGuishu_cjzr(String guishu_cjzr) {
        this.guishu_cjzr = guishu_cjzr;
    }

    public String getGuishu_fhy() {
        return this.guishu_fhy;
    }

    public void setGuishu_fhy(String guishu_fhy) {
        this.guishu_fhy = guishu_fhy;
    }

    public String getUpdatetime() {
        return this.updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getComid() {
        return this.comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

}
