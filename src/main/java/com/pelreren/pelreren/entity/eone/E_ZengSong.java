/*
 * Plain holder for one record of ten String fields and two int counters, with a getter and setter
 * per field and no logic. It is not Serializable, and the String fields start null.
 */
package com.pelreren.pelreren.entity.eone;

public class E_ZengSong {

    private String id;
    private String comid;
    private String userid;
    private String leitype;
    private String leiid;
    private String stype;
    /**
     * man and song are kept as text; any arithmetic on them needs parsing first and must allow for
     * null.
     */
    private String man;
    private String song;
    /**
     * Stored as text like createdate; no format is enforced here.
     */
    private String lmonth;
    private String createdate;
    /**
     * Unlike the String fields, xcount and zcount are primitives that default to 0 rather than
     * null, so an unset count cannot be told apart from a real zero.
     */
    private int xcount;
    private int zcount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLeitype() {
        return leitype;
    }

    public void setLeitype(String leitype) {
        this.leitype = leitype;
    }

    public String getLeiid() {
        return leiid;
    }

    public void setLeiid(String leiid) {
        this.leiid = leiid;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getLmonth() {
        return lmonth;
    }

    public void setLmonth(String lmonth) {
        this.lmonth = lmonth;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public int getXcount() {
        return xcount;
    }

    public void setXcount(int xcount) {
        this.xcount = xcount;
    }

    public int getZcount() {
        return zcount;
    }

    public void setZcount(int zcount) {
        this.zcount = zcount;
    }
}
