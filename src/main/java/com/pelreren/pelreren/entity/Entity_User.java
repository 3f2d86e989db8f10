/*
 * Holds one record of many text values plus a selection flag. Each value has a getter that reads
 * it and a setter that overwrites it, and neither does anything else. Every value except the flag
 * is a String, so counts, money amounts, times and identifiers stay exactly as supplied, and any
 * arithmetic, date handling or range check happens in the caller after parsing. No method converts
 * or links values, and no call order is required: a field can be set at any time and stays null
 * until it is. Implementing Serializable lets a filled instance be written to an object stream and
 * read back.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

public class Entity_User implements Serializable {
    /**
     * Fixed stream version for Java serialization. While it stays 1, objects written before a
     * field was added can still be read back, with the new field left null. Changing it makes
     * older serialized forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * id and userid are separate fields and neither setter touches the other, so a caller that
     * needs both must set each one.
     */
    private String id;
    private String userid;
    private String mobile;
    private String state;
    private String shiname;
    private String regionid;
    private String isywy;
    private String kaoqinstate;
    private String isleave;
    private String ishide;
    private String quname;
    private String role;
    private String companyname;
    /**
     * count, count2 and dailycount are text, not numbers, so a caller must parse them to get a
     * value. Parsing one that was never set fails because it is still null: Integer.parseInt(null)
     * throws NumberFormatException.
     */
    private String count;
    private String count2;
    private String dailycount;
    private String username;
    private String time;
    private String deviceid;
    private String mac;
    /**
     * Date and time values are held as plain text and no format is enforced. Comparing two of them
     * without parsing compares strings, so "9:05" sorts after "10:00".
     */
    private String date;
    private String date2;
    private String updatetime;
    private String downdatetime;
    private String uptype;
    private String downtype;
    private String precent;
    private String headimg;
    private String workage;
    private String isok;
    private String ranklevel;
    private String rankid;
    /**
     * leaderuserid and leaderuserid1 to leaderuserid3 are independent slots; setting one never
     * copies into or clears the others.
     */
    private String leaderuserid;
    private String leaderuserid1;
    private String leaderuserid2;
    private String leaderuserid3;
    private String departname;
    /**
     * Keeping money-like values as text preserves the form they arrived in. For example, "12.50"
     * comes back as "12.50", whereas a double would print as 12.5.
     */
    private String allmoney_dzf;
    private String istouserid;
    private String stepcount;
    private String flag;
    private String type;
    private String moshi;
    private String yuejunmoney;
    private String yuemoney;
    private String devicename;
    private String fanli;
    private String chajia;

    private String shengname;
    private String maolilv;
    private String chengbenmoney;
    private String maolimoney;

    /**
     * The Boolean wrapper is set to false here, so a new instance reports false rather than null.
     * setCheck still accepts null, and a caller that then unboxes getCheck() into a boolean gets a
     * NullPointerException.
     */
    private Boolean check=false;


    /**
     * Getters return the stored reference and setters replace it without validation. Passing null
     * clears a value, and an empty string is stored as given rather than treated as unset.
     */
    public String getRanklevel() {
        return ranklevel;
    }

    public void setRanklevel(String ranklevel) {
        this.ranklevel = ranklevel;
    }

    public String getRankid() {
        return rankid;
    }

    public void setRankid(String rankid) {
        this.rankid = rankid;
    }

    public String getLeaderuserid() {
        return leaderuserid;
    }

    public void setLeaderuserid(String leaderuserid) {
        this.leaderuserid = leaderuserid;
    }

    public String getLeaderuserid1() {
        return leaderuserid1;
    }

    public void setLeaderuserid1(String leaderuserid1) {
        this.leaderuserid1 = leaderuserid1;
    }

    public String getLeaderuserid2() {
        return leaderuserid2;
    }

    public void setLeaderuserid2(String leaderuserid2) {
        this.leaderuserid2 = leaderuserid2;
    }

    public String getLeaderuserid3() {
        return leaderuserid3;
    }

    public void setLeaderuserid3(String leaderuserid3) {
        this.leaderuserid3 = leaderuserid3;
    }

    public String getDepartname() {
        return departname;
    }

    public void setDepartname(String departname) {
        this.departname = departname;
    }

    /**
     * The underscore stays part of the JavaBeans property name, so introspection derives the
     * property allmoney_dzf from this getter.
     */
    public String getAllmoney_dzf() {
        return allmoney_dzf;
    }

    public void setAllmoney_dzf(String allmoney_dzf) {
        this.allmoney_dzf = allmoney_dzf;
    }

    public String getIstouserid() {
        return istouserid;
    }

    public void setIstouserid(String istouserid) {
        this.istouserid = istouserid;
    }

    public String getStepcount() {
        return stepcount;
    }

    public void setStepcount(String stepcount) {
        this.stepcount = stepcount;
    }

    public String getMaolimoney() {
        return maolimoney;
    }

    public void setMaolimoney(String maolimoney) {
        this.maolimoney = maolimoney;
    }

    public String getChengbenmoney() {
        return chengbenmoney;
    }

    public void setChengbenmoney(String chengbenmoney) {
        this.chengbenmoney = chengbenmoney;
    }

    public String getMaolilv() {
        return maolilv;
    }

    public void setMaolilv(String maolilv) {
        this.maolilv = maolilv;
    }

    public String getIsleave() {
        return isleave;
    }

    public void setIsleave(String isleave) {
        this.isleave = isleave;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getRegionid() {
        return regionid;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    public String getIsywy() {
        return isywy;
    }

    public void setIsywy(String isywy) {
        this.isywy = isywy;
    }

    public String getKaoqinstate() {
        return kaoqinstate;
    }

    public void setKaoqinstate(String kaoqinstate) {
        this.kaoqinstate = kaoqinstate;
    }

    public String getShiname() {
        return shiname;
    }

    public void setShiname(String shiname) {
        this.shiname = shiname;
    }

    public String getQuname() {
        return quname;
    }

    public void setQuname(String quname) {
        this.quname = quname;
    }

    public String getChajia() {
        return chajia;
    }

    public void setChajia(String chajia) {
        this.chajia = chajia;
    }

    public String getFanli() {
        return fanli;
    }

    public void setFanli(String fanli) {
        this.fanli = fanli;
    }

    public String getShengname() {
        return shengname;
    }

    public void setShengname(String shengname) {
        this.shengname = shengname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoshi() {
        return moshi;
    }

    public void setMoshi(String moshi) {
        this.moshi = moshi;
    }

    public String getYuejunmoney() {
        return yuejunmoney;
    }

    public void setYuejunmoney(String yuejunmoney) {
        this.yuejunmoney = yuejunmoney;
    }

    public String getYuemoney() {
        return yuemoney;
    }

    public void setYuemoney(String yuemoney) {
        this.yuemoney = yuemoney;
    }

    public String getDailycount() {
        return dailycount;
    }

    public void setDailycount(String dailycount) {
        this.dailycount = dailycount;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getCount2() {
        return count2;
    }

    public void setCount2(String count2) {
        this.count2 = count2;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The prefix is get rather than is because the type is the Boolean wrapper. JavaBeans
     * introspection accepts an is prefix only for a primitive boolean, so renaming this to isCheck
     * would hide the property from such tools.
     */
    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public String getIsok() {
        return isok;
    }

    public void setIsok(String isok) {
        this.isok = isok;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getUptype() {
        return uptype;
    }

    public void setUptype(String uptype) {
        this.uptype = uptype;
    }

    public String getDowntype() {
        return downtype;
    }

    public void setDowntype(String downtype) {
        this.downtype = downtype;
    }

    public String getPrecent() {
        return precent;
    }

    public void setPrecent(String precent) {
        this.precent = precent;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getDowndatetime() {
        return downdatetime;
    }

    public void setDowndatetime(String downdatetime) {
        this.downdatetime = downdatetime;
    }

    public String getWorkage() {
        return workage;
    }

    public void setWorkage(String workage) {
        this.workage = workage;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * flag, like state, isok and the other status-like strings, is not limited to any set of
     * values by this class; whatever the caller stores is returned unchanged.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

}
