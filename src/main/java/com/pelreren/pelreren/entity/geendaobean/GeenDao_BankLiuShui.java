/*
 * Holds one record as plain String fields, with a positional all-argument constructor, an empty
 * constructor and a getter and setter for each field. Nothing is parsed or checked, so amounts,
 * counts, ids and date-like values all stay text that callers convert, and callers decide how null
 * or blank is treated. Instances are mutable and share no state. The only order rule is the
 * constructor's argument order, which follows the field declarations.
 */
package com.pelreren.pelreren.entity.geendaobean;

public class GeenDao_BankLiuShui {
    /**
     * Kept as a String, so any key format passes through unchanged; the empty constructor leaves
     * this and every other field null.
     */
    private String id;
    private String userid;
    private String bankcardid;
    private String bankcardnum;
    private String bankcardid2;
    /**
     * Stored as text rather than a number, so arithmetic needs parsing by the caller; a value such
     * as "12.50" keeps its trailing zero exactly as it was given.
     */
    private String money;
    private String shouxufei;
    private String leavemoney;
    private String direction;
    private String directionid;
    private String directiontype;
    private String receipttype;
    /**
     * Stored separately from receipttype; no setter here copies or syncs one into the other, and
     * the same holds for bankcardid and bankcardid2.
     */
    private String receipttype2;
    private String jinkuid;
    private String type;
    private String skipids;
    private String ordercount;
    private String zhuangdingcount;
    private String printnum;
    private String checkuser;
    private String createdate;
    private String num;
    private String numflag;
    private String zuifeiuserid;
    private String zuofeidate;
    private String chongzhengdate;
    private String chongzhenginoutid;
    private String orderids;
    private String expenseid;
    private String xianjinflowdate;
    private String gysid;
    private String yuangongid;
    private String bak;
    private String customids;
    private String logisticsid;
    private String isprinted;
    private String bankcardordercount;
    private String imgs;
    /**
     * Stored and returned as a raw String; this class never parses or validates its content.
     */
    private String json_detail;
    private String sendinfoid;
    private String updatetime;
    private String comid;

    /**
     * Assigns all 42 fields from positional String arguments in declaration order. All parameters
     * share one type, so the compiler cannot catch swapped arguments: passing the money value
     * where shouxufei belongs compiles and silently stores each value in the other field. Adding a
     * field means inserting a parameter at the matching position and updating every call site.
     */
    public GeenDao_BankLiuShui(String id, String userid, String bankcardid, String bankcardnum, String bankcardid2, String money,
                             String shouxufei, String leavemoney, String direction, String directionid, String directiontype, String receipttype,
                             String receipttype2, String jinkuid, String type, String skipids, String ordercount,
                             String zhuangdingcount, String printnum, String checkuser, String createdate, String num,
                             String numflag, String zuifeiuserid, String zuofeidate, String chongzhengdate, String chongzhenginoutid,
                             String orderids, String expenseid, String xianjinflowdate, String gysid, String yuangongid,
                             String bak, String customids, String logisticsid, String isprinted, String bankcardordercount,
                             String imgs, String json_detail, String sendinfoid, String updatetime, String comid) {
        this.id = id;
        this.userid = userid;
        this.bankcardid = bankcardid;
        this.bankcardnum = bankcardnum;
        this.bankcardid2 = bankcardid2;
        this.money = money;
        this.shouxufei = shouxufei;
        this.leavemoney = leavemoney;
        this.direction = direction;
        this.directionid = directionid;
        this.directiontype = directiontype;
        this.receipttype = receipttype;
        this.receipttype2 = receipttype2;
        this.jinkuid = jinkuid;
        this.type = type;
        this.skipids = skipids;
        this.ordercount = ordercount;
        this.zhuangdingcount = zhuangdingcount;
        this.printnum = printnum;
        this.checkuser = checkuser;
        this.createdate = createdate;
        this.num = num;
        this.numflag = numflag;
        this.zuifeiuserid = zuifeiuserid;
        this.zuofeidate = zuofeidate;
        this.chongzhengdate = chongzhengdate;
        this.chongzhenginoutid = chongzhenginoutid;
        this.orderids = orderids;
        this.expenseid = expenseid;
        this.xianjinflowdate = xianjinflowdate;
        this.gysid = gysid;
        this.yuangongid = yuangongid;
        this.bak = bak;
        this.customids = customids;
        this.logisticsid = logisticsid;
        this.isprinted = isprinted;
        this.bankcardordercount = bankcardordercount;
        this.imgs = imgs;
        this.json_detail = json_detail;
        this.sendinfoid = sendinfoid;
        this.updatetime = updatetime;
        this.comid = comid;
    }


    /**
     * Leaves every field null, so a record built this way and partly filled by setters reads null,
     * not an empty string, for anything not set.
     */
    public GeenDao_BankLiuShui() {

    }


    /**
     * Each accessor reads or writes its field directly, with no validation, trimming or
     * conversion; a null passed to a setter is stored and later returned as null.
     */
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBankcardid() {
        return this.bankcardid;
    }

    public void setBankcardid(String bankcardid) {
        this.bankcardid = bankcardid;
    }

    public String getBankcardnum() {
        return this.bankcardnum;
    }

    public void setBankcardnum(String bankcardnum) {
        this.bankcardnum = bankcardnum;
    }

    public String getBankcardid2() {
        return this.bankcardid2;
    }

    public void setBankcardid2(String bankcardid2) {
        this.bankcardid2 = bankcardid2;
    }

    /**
     * Returns the stored text as is, so callers parse it, for example new BigDecimal(getMoney())
     * for "12.50". On an empty-constructed record this returns null, and that BigDecimal call
     * would then throw NullPointerException.
     */
    public String getMoney() {
        return this.money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getShouxufei() {
        return this.shouxufei;
    }

    public void setShouxufei(String shouxufei) {
        this.shouxufei = shouxufei;
    }

    public String getLeavemoney() {
        return this.leavemoney;
    }

    public void setLeavemoney(String leavemoney) {
        this.leavemoney = leavemoney;
    }

    public String getDirection() {
        return this.direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getReceipttype() {
        return this.receipttype;
    }

    public void setReceipttype(String receipttype) {
        this.receipttype = receipttype;
    }

    public String getReceipttype2() {
        return this.receipttype2;
    }

    public void setReceipttype2(String receipttype2) {
        this.receipttype2 = receipttype2;
    }

    public String getJinkuid() {
        return this.jinkuid;
    }

    public void setJinkuid(String jinkuid) {
        this.jinkuid = jinkuid;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Count values are text too, so comparing two of them as Strings puts "10" before "9"; convert
     * to a number before comparing or sorting.
     */
    public String getOrdercount() {
        return this.ordercount;
    }

    public void setOrdercount(String ordercount) {
        this.ordercount = ordercount;
    }

    public String getZhuangdingcount() {
        return this.zhuangdingcount;
    }

    public void setZhuangdingcount(String zhuangdingcount) {
        this.zhuangdingcount = zhuangdingcount;
    }

    public String getPrintnum() {
        return this.printnum;
    }

    public void setPrintnum(String printnum) {
        this.printnum = printnum;
    }

    public String getCheckuser() {
        return this.checkuser;
    }

    public void setCheckuser(String checkuser) {
        this.checkuser = checkuser;
    }

    /**
     * No date parsing or format check happens here, so the returned text has whatever format the
     * writer stored.
     */
    public String getCreatedate() {
        return this.createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNumflag() {
        return this.numflag;
    }

    public void setNumflag(String numflag) {
        this.numflag = numflag;
    }

    public String getZuifeiuserid() {
        return this.zuifeiuserid;
    }

    public void setZuifeiuserid(String zuifeiuserid) {
        this.zuifeiuserid = zuifeiuserid;
    }

    public String getZuofeidate() {
        return this.zuofeidate;
    }

    public void setZuofeidate(String zuofeidate) {
        this.zuofeidate = zuofeidate;
    }

    public String getChongzhengdate() {
        return this.chongzhengdate;
    }

    public void setChongzhengdate(String chongzhengdate) {
        this.chongzhengdate = chongzhengdate;
    }

    public String getChongzhenginoutid() {
        return this.chongzhenginoutid;
    }

    public void setChongzhenginoutid(String chongzhenginoutid) {
        this.chongzhenginoutid = chongzhenginoutid;
    }

    public String getOrderids() {
        return this.orderids;
    }

    public void setOrderids(String orderids) {
        this.orderids = orderids;
    }

    public String getExpenseid() {
        return this.expenseid;
    }

    public void setExpenseid(String expenseid) {
        this.expenseid = expenseid;
    }

    public String getXianjinflowdate() {
        return this.xianjinflowdate;
    }

    public void setXianjinflowdate(String xianjinflowdate) {
        this.xianjinflowdate = xianjinflowdate;
    }

    public String getGysid() {
        return this.gysid;
    }

    public void setGysid(String gysid) {
        this.gysid = gysid;
    }

    public String getYuangongid() {
        return this.yuangongid;
    }

    public void setYuangongid(String yuangongid) {
        this.yuangongid = yuangongid;
    }

    public String getBak() {
        return this.bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getCustomids() {
        return this.customids;
    }

    public void setCustomids(String customids) {
        this.customids = customids;
    }

    public String getLogisticsid() {
        return this.logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    /**
     * A flag kept as a String rather than a boolean, so the set of allowed values is defined by
     * callers, not by this class.
     */
    public String getIsprinted() {
        return this.isprinted;
    }

    public void setIsprinted(String isprinted) {
        this.isprinted = isprinted;
    }

    public String getBankcardordercount() {
        return bankcardordercount;
    }

    public void setBankcardordercount(String bankcardordercount) {
        this.bankcardordercount = bankcardordercount;
    }

    public String getImgs() {
        return this.imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getSendinfoid() {
        return this.sendinfoid;
    }

    public void setSendinfoid(String sendinfoid) {
        this.sendinfoid = sendinfoid;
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

    /**
     * These accessor pairs for directionid, directiontype, skipids and json_detail come after the
     * others, but those fields sit earlier in the field list and constructor. Callers must match
     * the constructor position, not the order of these accessors.
     */
    public String getDirectionid() {
        return directionid;
    }

    public void setDirectionid(String directionid) {
        this.directionid = directionid;
    }

    public String getDirectiontype() {
        return directiontype;
    }

    public void setDirectiontype(String directiontype) {
        this.directiontype = directiontype;
    }

    public String getSkipids() {
        return skipids;
    }

    public void setSkipids(String skipids) {
        this.skipids = skipids;
    }

    public String getJson_detail() {
        return json_detail;
    }

    public void setJson_detail(String json_detail) {
        this.json_detail = json_detail;
    }
}
