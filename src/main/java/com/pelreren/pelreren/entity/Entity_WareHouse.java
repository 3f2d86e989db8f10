/*
 * Holds one record of text values plus a selection flag, each read by a getter and replaced by a
 * setter that does nothing else. All values except the flag are Strings, so quantities, prices,
 * dates and identifiers are kept exactly as supplied and any calculation happens in the caller
 * after parsing. Most values start as null. A few quantity and total fields start as "0", and
 * unittype starts as "1", so those can be parsed before anything sets them. Implementing
 * Serializable lets a filled instance be written to an object stream and restored.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

public class Entity_WareHouse implements Serializable {
    /**
     * Fixed stream version for serialization. Keeping it constant lets forms written before a
     * field was added still load, with the new field left at its default or null.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String num;
    private String name;
    private String productid;
    private String libraryid;
    /**
     * count, productcount, realcount and the other count strings start as null. Parsing one that
     * was never set throws, unlike yucount and zcount below.
     */
    private String count;
    private String productcount;
    private String piece;
    /**
     * Units and prices are separate slots with no link between them, and only unit1 and unit2 have
     * matching price fields.
     */
    private String unit1;
    private String price1;
    private String unit2;
    private String price2;
    private String unit4;
    private String unit3;
    private String realcount;
    private String realday;
    private String sxiaoqi;
    private String startdate;
    private String churuku;
    private String churukucount;
    private String kechaijiecount;

    private String bh;
    private String cf;
    /**
     * These start as "0" rather than null, so Integer.parseInt(getYucount()) on a fresh instance
     * gives 0 instead of throwing.
     */
    private String yucount="0";
    private String zcount="0";
    private String rijun;
    private String allmoney;
    private String pname;
    private String pguige;
    private String shuidianfei;
    private String shuidianfei2;
    private String yue;
    private String jidu;
    private String nian;
    private String zong;
    private String jijiangongzi;
    private String jijiangongzi2;
    private String red;
    private String yujing;
    private String ftype;
    private String state;
    private String flag;
    private String flag2;
    private String sdays;
    private String kucun;
    private String ruku;
    private String chuku;

    private String pcreatedate;

    private String imgs;
    private String guige;
    private String categoryname;

    private String username;
    private String productname;

    /**
     * comid and companyid are distinct fields; setting one leaves the other unchanged.
     */
    private String comid;
    /**
     * libraryname and libraryname2 are independent and neither is derived from libraryid.
     */
    private String libraryname;
    private String libraryname2;
    private String leavecount;

    private String bak;
    private String createdate;
    private String createname;
    /**
     * Both names on this line are String fields with their own getters and setters.
     */
    private String headuserid,headusername;


    /**
     * Starts as false so a new instance reports false rather than null. setCheck(null) still
     * stores null, and unboxing that result into a boolean throws NullPointerException.
     */
    private Boolean check=false;

    private String userid;
    private String seriesid, categoryid, attrid, companyid;
    /**
     * Sales figures are held as text like the rest, so summing them requires parsing each one.
     */
    private String sellhz, sellmoney, yuejunmoney, sellcount;
    private String seriesname;
    private String attrname;
    private String purchasenum;

    private String huishoukuid;

    private String type;

    /**
     * countstr is separate from count; setting either never updates the other.
     */
    private String countstr;

    /**
     * All three start as "0", so callers reading them before any set get a parseable zero instead
     * of null.
     */
    private String zdata="0", ztype="0", yucountnow="0";

    /**
     * These totals start as "0". Summing Double.parseDouble(getTotalMoney()) over three untouched
     * instances gives 0.0 rather than an exception. Their camel-case names give bean properties
     * totalMoney, totalCount and selectCount.
     */
    private String totalMoney="0";
    private String totalCount="0";
    private String selectCount="0";

    /**
     * Starts as "1", not "0", so an instance that is never given a unit type reports "1".
     */
    private String unittype="1";

    /**
     * yixuancount has no default and stays null until set, unlike selectCount.
     */
    private String yixuancount;


    /**
     * Getters return the stored reference and setters replace it without checks. An empty string
     * is stored as given and is not treated as unset.
     */
    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getCountstr() {
        return countstr;
    }

    public void setCountstr(String countstr) {
        this.countstr = countstr;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getChurukucount() {
        return churukucount;
    }

    public void setChurukucount(String churukucount) {
        this.churukucount = churukucount;
    }

    public String getHuishoukuid() {
        return huishoukuid;
    }

    public void setHuishoukuid(String huishoukuid) {
        this.huishoukuid = huishoukuid;
    }


    public String getKechaijiecount() {
        return kechaijiecount;
    }

    public void setKechaijiecount(String kechaijiecount) {
        this.kechaijiecount = kechaijiecount;
    }

    public String getJijiangongzi2() {
        return jijiangongzi2;
    }

    public void setJijiangongzi2(String jijiangongzi2) {
        this.jijiangongzi2 = jijiangongzi2;
    }

    public String getShuidianfei2() {
        return shuidianfei2;
    }

    public void setShuidianfei2(String shuidianfei2) {
        this.shuidianfei2 = shuidianfei2;
    }

    public String getUnit4() {
        return unit4;
    }

    public void setUnit4(String unit4) {
        this.unit4 = unit4;
    }

    public String getRijun() {
        return rijun;
    }

    public void setRijun(String rijun) {
        this.rijun = rijun;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPguige() {
        return pguige;
    }

    public void setPguige(String pguige) {
        this.pguige = pguige;
    }

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }

    public String getJidu() {
        return jidu;
    }

    public void setJidu(String jidu) {
        this.jidu = jidu;
    }

    public String getNian() {
        return nian;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public String getZong() {
        return zong;
    }

    public void setZong(String zong) {
        this.zong = zong;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getRealday() {
        return realday;
    }

    public void setRealday(String realday) {
        this.realday = realday;
    }

    public String getShuidianfei() {
        return shuidianfei;
    }

    public void setShuidianfei(String shuidianfei) {
        this.shuidianfei = shuidianfei;
    }

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getJijiangongzi() {
        return jijiangongzi;
    }

    public void setJijiangongzi(String jijiangongzi) {
        this.jijiangongzi = jijiangongzi;
    }

    public String getYujing() {
        return yujing;
    }

    public void setYujing(String yujing) {
        this.yujing = yujing;
    }

    public String getRealcount() {
        return realcount;
    }

    public void setRealcount(String realcount) {
        this.realcount = realcount;
    }

    public String getLibraryname2() {
        return libraryname2;
    }

    public void setLibraryname2(String libraryname2) {
        this.libraryname2 = libraryname2;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getPcreatedate() {
        return pcreatedate;
    }

    public void setPcreatedate(String pcreatedate) {
        this.pcreatedate = pcreatedate;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getSxiaoqi() {
        return sxiaoqi;
    }

    public void setSxiaoqi(String sxiaoqi) {
        this.sxiaoqi = sxiaoqi;
    }

    public String getCf() {
        return cf;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag2() {
        return flag2;
    }

    public void setFlag2(String flag2) {
        this.flag2 = flag2;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getSdays() {
        return sdays;
    }

    public void setSdays(String sdays) {
        this.sdays = sdays;
    }

    public String getChuruku() {
        return churuku;
    }

    public void setChuruku(String churuku) {
        this.churuku = churuku;
    }

    public String getKucun() {
        return kucun;
    }

    public void setKucun(String kucun) {
        this.kucun = kucun;
    }

    public String getRuku() {
        return ruku;
    }

    public void setRuku(String ruku) {
        this.ruku = ruku;
    }

    public String getChuku() {
        return chuku;
    }

    public void setChuku(String chuku) {
        this.chuku = chuku;
    }

    public String getLeavecount() {
        return leavecount;
    }

    public void setLeavecount(String leavecount) {
        this.leavecount = leavecount;
    }

    public String getPurchasenum() {
        return purchasenum;
    }

    public void setPurchasenum(String purchasenum) {
        this.purchasenum = purchasenum;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getHeadusername() {
        return headusername;
    }

    public void setHeadusername(String headusername) {
        this.headusername = headusername;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getHeaduserid() {
        return headuserid;
    }

    public void setHeaduserid(String headuserid) {
        this.headuserid = headuserid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLibraryname() {
        return libraryname;
    }

    public void setLibraryname(String libraryname) {
        this.libraryname = libraryname;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getLibraryid() {
        return libraryid;
    }

    public void setLibraryid(String libraryid) {
        this.libraryid = libraryid;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getProductcount() {
        return productcount;
    }

    public void setProductcount(String productcount) {
        this.productcount = productcount;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public String getUnit2() {
        return unit2;
    }

    public void setUnit2(String unit2) {
        this.unit2 = unit2;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getUnit3() {
        return unit3;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
    }


    /**
     * Returns "0" until set. setZtype(null) replaces that default with null, and the zero default
     * does not come back for this instance.
     */
    public String getZtype() {
        return ztype;
    }

    public void setZtype(String ztype) {
        this.ztype = ztype;
    }

    public String getZdata() {
        return zdata;
    }

    public void setZdata(String zdata) {
        this.zdata = zdata;
    }

    /**
     * Same rule as ztype: "0" until a setter runs, then whatever was passed, including null.
     */
    public String getYucount() {
        return yucount;
    }

    public void setYucount(String yucount) {
        this.yucount = yucount;
    }

    public String getZcount() {
        return zcount;
    }

    public void setZcount(String zcount) {
        this.zcount = zcount;
    }

    public String getYucountnow() {
        return yucountnow;
    }

    public void setYucountnow(String yucountnow) {
        this.yucountnow = yucountnow;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * Stored exactly as passed, with no rounding or numeric check; "3.456" stays "3.456".
     */
    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(String selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * Returns "1" until set; a later setUnittype(null) leaves null.
     */
    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    /**
     * Uses a get prefix because the type is the Boolean wrapper; JavaBeans treats is only as a
     * prefix for primitive boolean.
     */
    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public String getAttrname() {
        return attrname;
    }

    public void setAttrname(String attrname) {
        this.attrname = attrname;
    }

    public String getSellhz() {
        return sellhz;
    }

    public void setSellhz(String sellhz) {
        this.sellhz = sellhz;
    }

    public String getSellmoney() {
        return sellmoney;
    }

    public void setSellmoney(String sellmoney) {
        this.sellmoney = sellmoney;
    }

    public String getSellcount() {
        return sellcount;
    }

    public void setSellcount(String sellcount) {
        this.sellcount = sellcount;
    }

    public String getYuejunmoney() {
        return yuejunmoney;
    }

    public void setYuejunmoney(String yuejunmoney) {
        this.yuejunmoney = yuejunmoney;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getAttrid() {
        return attrid;
    }

    public void setAttrid(String attrid) {
        this.attrid = attrid;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Plain text like the other counts, returned exactly as the last setUnittype-style setter call
     * stored it, or null if never set.
     */
    public String getYixuancount() {
        return yixuancount;
    }

    public void setYixuancount(String yixuancount) {
        this.yixuancount = yixuancount;
    }

}
