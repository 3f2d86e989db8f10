/*
 * Holds one record of String fields, three parent id fields and three parent name fields, two int
 * counters, and latitude and longitude as text. It is built either positionally or empty and then
 * filled by setters. No accessor converts or checks values, and nothing links the parent id fields
 * to the parent name fields, so keeping them consistent is up to the caller.
 */
package com.pelreren.pelreren.entity.geendaobean;

public class GeenDao_CityInfo {
    private String id;
    private String parentid;
    private String name;
    private String iscapital;
    private String parentname;
    private String parentid0;
    private String parentid1;
    private String type;
    private String parentname0;
    private String parentname1;
    private String comid;
    private String updatetime;
    /**
     * Primitive int, so unlike the String fields it cannot be null and starts at 0 with the empty
     * constructor; setCount1(getCount1() + 1) at 2147483647 wraps and stores -2147483648.
     */
    private int count1;
    private int count2;
    private String shortname_p;
    /**
     * Latitude and longitude stay text, so distance math needs Double.parseDouble first, which
     * throws on null or non-numeric input.
     */
    private String lat;//纬度
    private String lng;//经度

    /**
     * Assigns all 17 fields in declaration order. A misplaced int argument fails to compile, but
     * swapping two String arguments such as lat and lng compiles and silently transposes the
     * coordinates.
     */
    public GeenDao_CityInfo(String id, String parentid, String name, String iscapital, String parentname,
                            String parentid0, String parentid1, String type, String parentname0, String parentname1,
                            String comid, String updatetime, int count1,
                            int count2, String shortname_p, String lat, String lng) {
        this.id = id;
        this.parentid = parentid;
        this.name = name;
        this.iscapital = iscapital;
        this.parentname = parentname;
        this.parentid0 = parentid0;
        this.parentid1 = parentid1;
        this.type = type;
        this.parentname0 = parentname0;
        this.parentname1 = parentname1;
        this.comid = comid;
        this.updatetime = updatetime;
        this.count1 = count1;
        this.count2 = count2;
        this.shortname_p = shortname_p;
        this.lat = lat;
        this.lng = lng;
    }


    /**
     * Leaves the String fields null and count1 and count2 at 0, so a zero count does not show
     * whether it was ever set.
     */
    public GeenDao_CityInfo() {

    }


    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentid() {
        return this.parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIscapital() {
        return this.iscapital;
    }

    public void setIscapital(String iscapital) {
        this.iscapital = iscapital;
    }

    public String getParentname() {
        return this.parentname;
    }

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }

    public String getParentid0() {
        return this.parentid0;
    }

    public void setParentid0(String parentid0) {
        this.parentid0 = parentid0;
    }

    public String getParentid1() {
        return this.parentid1;
    }

    public void setParentid1(String parentid1) {
        this.parentid1 = parentid1;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentname0() {
        return this.parentname0;
    }

    public void setParentname0(String parentname0) {
        this.parentname0 = parentname0;
    }

    public String getParentname1() {
        return this.parentname1;
    }

    public void setParentname1(String parentname1) {
        this.parentname1 = parentname1;
    }

    public String getComid() {
        return this.comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getUpdatetime() {
        return this.updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getCount1() {
        return this.count1;
    }

    public void setCount1(int count1) {
        this.count1 = count1;
    }

    public int getCount2() {
        return this.count2;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }

    public String getShortname_p() {
        return shortname_p;
    }

    public void setShortname_p(String shortname_p) {
        this.shortname_p = shortname_p;
    }

    /**
     * Returns the stored text unchanged, or null if it was never set.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
