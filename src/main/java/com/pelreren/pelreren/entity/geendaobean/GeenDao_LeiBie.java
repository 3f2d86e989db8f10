/*
 * Holds one category row as nine String fields. Values are set by a positional constructor or by
 * setters and read back unchanged through getters. Unlike the other two beans, this class does not
 * implement Serializable and declares no serialVersionUID.
 */
package com.pelreren.pelreren.entity.geendaobean;

public class GeenDao_LeiBie {

    /**
     * updatetime 更新时间
     * comid 公司id
     * name 类别名称
     * percent1 百分比1
     * percent2 百分比2
     * ftype 类型
     * guishu_cjzr 归属
     * guishu_fhy_disable 归属发货员禁用
     */


    private String id;
    private String name;
    /**
     * Both percentages are kept as text with no parsing or range check. Text such as "abc" is
     * stored as given, so any arithmetic must parse these values first.
     */
    private String percent1;
    private String percent2;
    private String ftype;
    private String guishu_cjzr;
    /**
     * This is a String, not a boolean, so callers must agree on which text stands for enabled or
     * disabled.
     */
    private String guishu_fhy_disable;
    private String updatetime; //更新时间
    private String comid;//公司id

    /**
     * Takes nine String parameters in field order, with comid last. Because all nine share one
     * type, swapping any two compiles silently.
     */
    public GeenDao_LeiBie(String id, String name, String percent1, String percent2, String ftype, String guishu_cjzr, String guishu_fhy_disable, String updatetime, String comid) {
        this.id = id;
        this.name = name;
        this.percent1 = percent1;
        this.percent2 = percent2;
        this.ftype = ftype;
        this.guishu_cjzr = guishu_cjzr;
        this.guishu_fhy_disable = guishu_fhy_disable;
        this.updatetime = updatetime;
        this.comid = comid;
    }

    /**
     * Leaves all nine fields null.
     */
    public GeenDao_LeiBie() { }

    public String  getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getComid() {
        return comid;
    }

    /**
     * comid is a String here, as in the monthly customer bean, but an int in the stock-change
     * bean.
     */
    public void setComid(String comid) {
        this.comid = comid;
    }
}
