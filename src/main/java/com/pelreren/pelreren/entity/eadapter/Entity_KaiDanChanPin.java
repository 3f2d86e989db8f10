/*
 * Carries one product entry as plain, serializable data: identifiers and names, sale and deal
 * prices for the sale unit and the base unit, totals, discount text, a selected count, display
 * text, rebate values and a linked Db_Product. The class holds no logic, and every method only
 * reads or writes one field. Entity_User.getKaiDanChanPins creates lists of it from JSON through
 * Gson, so the field names also serve as the JSON keys. The nested PriceByKeHu holds a smaller set
 * of price and unit fields plus a sales total.
 */
package com.pelreren.pelreren.entity.eadapter;

import com.pelreren.pelreren.entity.DbFlow.Db_Product;

import java.io.Serializable;

/**
 * Every field is a String except qxflag and db_product, so prices, counts and money arrive and
 * leave as text. Any arithmetic needs parsing by the caller, and a value such as "12.50" is never
 * checked here.
 */
public class Entity_KaiDanChanPin implements Serializable {
    /**
     * The price, name and id fields have no initializer and stay null until a setter runs or the
     * JSON holds their key.
     */
    private String unitype; //销售单位编号
    private String xsprice1; //销售单位销售价格
    private String xsprice2; //基本单位销售价格,
    private String ischongtu; //产品是否冲突
    private String guige; //产品规格,
    private String productname; //产品名称,
    private String productid; //产品id,
    private String cjprice1; //销售单位成交价格
    private String cjprice2; //基本单位成交价格
    /**
     * allcount through youhuiStr start as "" instead of null. The class has only the implicit
     * no-argument constructor, and Gson builds instances through it, so these defaults survive for
     * any key the JSON lacks.
     */
    private String allcount ="" ; //成交总数量
    private String allmoney ="" ; //成交总金额
    private String allcj ="" ;
    private String youhuitxt ="" ; //优惠说明
    private String youhuiStr ="" ;
    /**
     * selectCount starts as "0", not "", so a new entry reads as zero selected and can be parsed
     * as a number before any setter runs.
     */
    private String selectCount ="0" ; //选中数量
    /**
     * zdata has no default and is null until set, unlike zdata1 and zdata2 below, which start as
     * "".
     */
    private String zdata ;
    /**
     * unit and countstr start as "", so display code can concatenate them without getting the text
     * null.
     */
    private String unit="" ;//销售单位名称
    private String countstr="" ;//用来显示像：1箱 ，0箱，0支 这种字符串
    /**
     * qxflag is the only primitive field and defaults to false, and JSON deserialization leaves it
     * false when the key is absent.
     */
    private boolean qxflag = false;
    private String qxStr1 ="" ;
    private String qxStr2 ="" ;
    private String zdata1 ="" ;
    private String zdata2 ="" ;
    /**
     * db_product keeps a whole product record next to the copied productid, productname and guige
     * strings. Nothing here keeps them in step, so changing one leaves the other as it was.
     */
    private Db_Product db_product;
    /**
     * categoryname down to zcfanlicount have no initializer and read as null until set.
     */
    private String categoryname ;//种类名称,
    private String seriesname ;//系列名称,
    private String attrname ;//属性名称,
    private String selectci ;
    private String fanlileixing ;//返利类型,
    private String fanliMoney ;//返利金额,
    private String zcfanlicount ;//政策返利数量

    public String getIschongtu() {
        return ischongtu;
    }

    public void setIschongtu(String ischongtu) {
        this.ischongtu = ischongtu;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getCjprice1() {
        return cjprice1;
    }

    public void setCjprice1(String cjprice1) {
        this.cjprice1 = cjprice1;
    }

    public String getCjprice2() {
        return cjprice2;
    }

    public void setCjprice2(String cjprice2) {
        this.cjprice2 = cjprice2;
    }

    public String getAllcount() {
        return allcount;
    }

    public void setAllcount(String allcount) {
        this.allcount = allcount;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getYouhuitxt() {
        return youhuitxt;
    }

    public void setYouhuitxt(String youhuitxt) {
        this.youhuitxt = youhuitxt;
    }

    public String getUnitype() {
        return unitype;
    }

    public void setUnitype(String unitype) {
        this.unitype = unitype;
    }

    public String getXsprice1() {
        return xsprice1;
    }

    public void setXsprice1(String xsprice1) {
        this.xsprice1 = xsprice1;
    }

    public String getXsprice2() {
        return xsprice2;
    }

    public void setXsprice2(String xsprice2) {
        this.xsprice2 = xsprice2;
    }

    public String getZdata() {
        return zdata;
    }

    public void setZdata(String zdata) {
        this.zdata = zdata;
    }

    public Db_Product getDb_product() {
        return db_product;
    }

    public void setDb_product(Db_Product db_product) {
        this.db_product = db_product;
    }

    public String getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(String selectCount) {
        this.selectCount = selectCount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCountstr() {
        return countstr;
    }

    public void setCountstr(String countstr) {
        this.countstr = countstr;
    }

    public String getYouhuiStr() {
        return youhuiStr;
    }

    public void setYouhuiStr(String youhuiStr) {
        this.youhuiStr = youhuiStr;
    }

    public String getQxStr1() {
        return qxStr1;
    }

    public void setQxStr1(String qxStr1) {
        this.qxStr1 = qxStr1;
    }

    public String getQxStr2() {
        return qxStr2;
    }

    public void setQxStr2(String qxStr2) {
        this.qxStr2 = qxStr2;
    }

    public boolean isQxflag() {
        return qxflag;
    }

    public void setQxflag(boolean qxflag) {
        this.qxflag = qxflag;
    }

    public String getZdata1() {
        return zdata1;
    }

    public void setZdata1(String zdata1) {
        this.zdata1 = zdata1;
    }

    public String getZdata2() {
        return zdata2;
    }

    public void setZdata2(String zdata2) {
        this.zdata2 = zdata2;
    }

    public String getAllcj() {
        return allcj;
    }

    public void setAllcj(String allcj) {
        this.allcj = allcj;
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

    public String getSelectci() {
        return selectci;
    }

    public void setSelectci(String selectci) {
        this.selectci = selectci;
    }

    public String getFanlileixing() {
        return fanlileixing;
    }

    public void setFanlileixing(String fanlileixing) {
        this.fanlileixing = fanlileixing;
    }

    public String getFanliMoney() {
        return fanliMoney;
    }

    public void setFanliMoney(String fanliMoney) {
        this.fanliMoney = fanliMoney;
    }

    public String getZcfanlicount() {
        return zcfanlicount;
    }

    public void setZcfanlicount(String zcfanlicount) {
        this.zcfanlicount = zcfanlicount;
    }

    /**
     * PriceByKeHu is static, so it can be created and deserialized without an outer
     * Entity_KaiDanChanPin. It repeats productid, the two prices, unitype and zdata of the outer
     * class, and no code here copies values between the two.
     */
    public static class PriceByKeHu implements Serializable {
        private String productid ; //产品id,
        private String xsprice1 ; //销售单位价格,
        private String xsprice2 ; //基本单位价格,
        private String unitype ; //销售单位,
        private String zdata ;
        /**
         * All six fields start as null, and count_sell, like the prices, is stored as text.
         */
        private String count_sell ; //累计销售,

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getXsprice1() {
            return xsprice1;
        }

        public void setXsprice1(String xsprice1) {
            this.xsprice1 = xsprice1;
        }

        public String getXsprice2() {
            return xsprice2;
        }

        public void setXsprice2(String xsprice2) {
            this.xsprice2 = xsprice2;
        }

        public String getUnitype() {
            return unitype;
        }

        public void setUnitype(String unitype) {
            this.unitype = unitype;
        }

        public String getZdata() {
            return zdata;
        }

        public void setZdata(String zdata) {
            this.zdata = zdata;
        }

        public String getCount_sell() {
            return count_sell;
        }

        public void setCount_sell(String count_sell) {
            this.count_sell = count_sell;
        }
    }
}
