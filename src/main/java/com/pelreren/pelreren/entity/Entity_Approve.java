/*
 * Holds approval data as plain Strings, with a getter and setter for each and no checks or other
 * logic. Four prefixes, c, f, g and h, each carry a shenhe value, a baobei value and a name for
 * each. These sit beside id, shenhetype and baobeitype.
 */
package com.pelreren.pelreren.entity;

/**
 * It does not implement Serializable, so Java object serialization of it directly fails with
 * NotSerializableException.
 */
public class Entity_Approve {

    private String id;
    /**
     * Spelled cshehe, unlike cshenhename and the shenhe fields of the other prefixes. getCshehe
     * and setCshehe follow this spelling, so name-based mapping uses cshehe.
     */
    private String cshehe;
    private String cbaobei;
    private String cshenhename;
    private String cbaobeiname;
    private String fshenhe;
    private String fbaobei;
    private String fshenhename;
    private String fbaobeiname;

    /**
     * shenhetype and baobeitype stand apart from the prefixed groups and, like every field here,
     * start null.
     */
    private String shenhetype;

    public String getShenhetype() {
        return shenhetype;
    }

    public void setShenhetype(String shenhetype) {
        this.shenhetype = shenhetype;
    }

    public String getBaobeitype() {
        return baobeitype;
    }

    public void setBaobeitype(String baobeitype) {
        this.baobeitype = baobeitype;
    }

    private String baobeitype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCshehe() {
        return cshehe;
    }

    public void setCshehe(String cshehe) {
        this.cshehe = cshehe;
    }

    public String getCbaobei() {
        return cbaobei;
    }

    public void setCbaobei(String cbaobei) {
        this.cbaobei = cbaobei;
    }

    public String getFshenhe() {
        return fshenhe;
    }

    public void setFshenhe(String fshenhe) {
        this.fshenhe = fshenhe;
    }

    public String getFbaobei() {
        return fbaobei;
    }

    public void setFbaobei(String fbaobei) {
        this.fbaobei = fbaobei;
    }

    public String getCshenhename() {
        return cshenhename;
    }

    public void setCshenhename(String cshenhename) {
        this.cshenhename = cshenhename;
    }

    public String getCbaobeiname() {
        return cbaobeiname;
    }

    public void setCbaobeiname(String cbaobeiname) {
        this.cbaobeiname = cbaobeiname;
    }

    public String getFshenhename() {
        return fshenhename;
    }

    public void setFshenhename(String fshenhename) {
        this.fshenhename = fshenhename;
    }

    public String getFbaobeiname() {
        return fbaobeiname;
    }

    public void setFbaobeiname(String fbaobeiname) {
        this.fbaobeiname = fbaobeiname;
    }

    public String getGshenhe() {
        return gshenhe;
    }

    public void setGshenhe(String gshenhe) {
        this.gshenhe = gshenhe;
    }

    public String getGbaobei() {
        return gbaobei;
    }

    public void setGbaobei(String gbaobei) {
        this.gbaobei = gbaobei;
    }

    public String getHshenhe() {
        return hshenhe;
    }

    public void setHshenhe(String hshenhe) {
        this.hshenhe = hshenhe;
    }

    public String getHbaobei() {
        return hbaobei;
    }

    public void setHbaobei(String hbaobei) {
        this.hbaobei = hbaobei;
    }

    public String getGshenhename() {
        return gshenhename;
    }

    public void setGshenhename(String gshenhename) {
        this.gshenhename = gshenhename;
    }

    public String getGbaobeiname() {
        return gbaobeiname;
    }

    public void setGbaobeiname(String gbaobeiname) {
        this.gbaobeiname = gbaobeiname;
    }

    public String getHshenhename() {
        return hshenhename;
    }

    public void setHshenhename(String hshenhename) {
        this.hshenhename = hshenhename;
    }

    public String getHbaobeiname() {
        return hbaobeiname;
    }

    public void setHbaobeiname(String hbaobeiname) {
        this.hbaobeiname = hbaobeiname;
    }

    /**
     * The g and h groups are declared after their accessors; field order has no effect, and they
     * behave like the c and f fields.
     */
    private String gshenhe;
    private String gbaobei;
    private String hshenhe;
    private String hbaobei;
    private String gshenhename;
    private String gbaobeiname;
    private String hshenhename;
    private String hbaobeiname;
}
