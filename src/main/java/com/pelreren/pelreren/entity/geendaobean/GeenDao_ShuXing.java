/*
 * Holds one record of nine String fields as a mutable bean. The fields are filled by the
 * nine-argument constructor or by setters and are read back through matching getters without
 * conversion. Unlike the Serializable beans beside it, this class does not implement Serializable,
 * so ObjectOutputStream rejects an instance with NotSerializableException.
 */
package com.pelreren.pelreren.entity.geendaobean;

public class GeenDao_ShuXing {

    private String id;
    private String name;
    /**
     * percent1 and percent2 are stored as text, so a caller doing arithmetic must parse them. For
     * example, Float.parseFloat("12.5") gives 12.5, while a value such as "12.5%" throws
     * NumberFormatException.
     */
    private String percent1;
    private String percent2;
    private String ftype;
    private String guishu_cjzr;
    private String guishu_fhy;
    private String updatetime;
    private String comid;

    /**
     * Parameters map one-to-one onto fields in declaration order. All are String, so a transposed
     * pair such as guishu_cjzr and guishu_fhy compiles without error.
     */
    public GeenDao_ShuXing(String id, String name, String percent1, String percent2, String ftype, String guishu_cjzr, String guishu_fhy, String updatetime, String comid) {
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

    public GeenDao_ShuXing() {
    }

    public String getId() {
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

    public String getGuishu_fhy() {
        return guishu_fhy;
    }

    public void setGuishu_fhy(String guishu_fhy) {
        this.guishu_fhy = guishu_fhy;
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
