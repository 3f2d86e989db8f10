/*
 * Serializable bean for one product within an order. It keeps ids, names, units, counts, prices
 * and money values as strings, plus two detail lists: detail holds Entity_ProductInfo rows and
 * cgdetail holds Entity_CgProductInfo rows. The nested row classes repeat several outer fields
 * (price, allmoney, count, unittype, recovery, cjprice, flmoney) at row level. Nothing here sums
 * the rows or checks them against the outer values, so the code that fills the object owns that
 * consistency. Getters and setters only store and return values.
 */
package com.pelreren.pelreren.entity.eadapter;

import java.io.Serializable;
import java.util.ArrayList;

public class Entity_Dao_Order_Product implements Serializable {

    private String orderid;
    private String productid;
    private String productname;
    private String productcount;
    private String ordercount;
    private String guige;
    private String unit1;
    private String unit4;
    private String unittype;
    private String content;
    private String allmoney;//进货金额
    private String flmoney;//利润
    /**
     * fltype is a String, so its cases must be compared as the strings "0" and "1", not as
     * numbers.
     */
    private String fltype;//利润类别 0:百分比 1:按数量
    /**
     * Each Entity_ProductInfo row carries its own cjprice and flmoney, and nothing here ties those
     * to these product-level values.
     */
    private String cjprice;//实时成交价格
    /**
     * detail and cgdetail are stored by reference through their setters and returned as the same
     * instances. Each is null until set, so callers that iterate them must check first.
     */
    private ArrayList<Entity_ProductInfo> detail;
    private String unit3;
    private String price;
    private String count;
    private String jhcount;
    private String name;
    /**
     * pricetype is the only int field and defaults to 1, not 0, so a freshly built object already
     * reads as type 1.
     */
    private int pricetype = 1;
    private String ischongtu;
    /**
     * sixprice and jijiangongzi are initialised at declaration, so their getters return non-null
     * values until a setter passes null; every other String field here starts null.
     */
    private String sixprice = "0";
    private String img;
    private String ftype;
    private String jijiangongzi = "";
    /**
     * cgdetail rows carry only price, allmoney, count, recovery and unittype, a subset of the
     * fields an Entity_ProductInfo row has.
     */
    private ArrayList<Entity_CgProductInfo> cgdetail;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSixprice() {
        return sixprice;
    }

    public void setSixprice(String sixprice) {
        this.sixprice = sixprice;
    }

    public int getPricetype() {
        return pricetype;
    }

    public void setPricetype(int pricetype) {
        this.pricetype = pricetype;
    }

    public String getIschongtu() {
        return ischongtu;
    }

    public void setIschongtu(String ischongtu) {
        this.ischongtu = ischongtu;
    }

    public String getCjprice() {
        return cjprice;
    }

    public void setCjprice(String cjprice) {
        this.cjprice = cjprice;
    }

    public String getFltype() {
        return fltype;
    }

    public void setFltype(String fltype) {
        this.fltype = fltype;
    }

    public String getFlmoney() {
        return flmoney;
    }

    public void setFlmoney(String flmoney) {
        this.flmoney = flmoney;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * unittype, unit1, unit3 and unit4 are stored independently; no method here picks a unit by
     * unittype.
     */
    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getUnit4() {
        return unit4;
    }

    public void setUnit4(String unit4) {
        this.unit4 = unit4;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    /**
     * productcount and ordercount are separate strings; nothing here keeps them equal or derives
     * one from the other.
     */
    public String getProductcount() {
        return productcount;
    }

    public void setProductcount(String productcount) {
        this.productcount = productcount;
    }

    public String getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(String ordercount) {
        this.ordercount = ordercount;
    }

    public ArrayList<Entity_ProductInfo> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Entity_ProductInfo> detail) {
        this.detail = detail;
    }

    public ArrayList<Entity_CgProductInfo> getCgdetail() {
        return cgdetail;
    }

    public void setCgdetail(ArrayList<Entity_CgProductInfo> cgdetail) {
        this.cgdetail = cgdetail;
    }

    public String getJijiangongzi() {
        return jijiangongzi;
    }

    public void setJijiangongzi(String jijiangongzi) {
        this.jijiangongzi = jijiangongzi;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getUnit3() {
        return unit3;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * count and jhcount are likewise independent strings, each null until set.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getJhcount() {
        return jhcount;
    }

    public void setJhcount(String jhcount) {
        this.jhcount = jhcount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Static nested row type for detail. Its explicit serialVersionUID keeps serialized rows
     * compatible across compatible field changes. The outer class and Entity_CgProductInfo rely
     * instead on JVM-computed IDs, which shift whenever their fields change.
     */
    public static class Entity_ProductInfo implements Serializable{

        /**
         * All fields are Strings, numeric ones included, so sums over rows need parsing, and a
         * null or non-numeric entry is not caught here.
         */
        private String columnid;
        private String libraryname;
        private String libraryid;
        private String allmoney;
        private String price;
        private String pricestr;
        private String count;
        private String countstr;
        private String cjprice;
        private String flmoney;
        private String chajia;
        private String unit;

        /**
         * isqiangxiang and bak_qiangxiang are paired strings with no logic linking them; setting
         * one leaves the other untouched.
         */
        private String isqiangxiang;
        private String bak_qiangxiang;

        private String unittype;//单位类型
        private String startdate;//开单日期
        private String recovery;//恢复

        private String churuku;//出入库

        private static final long serialVersionUID = -4744695000832728909L;

        public String getFlmoney() {
            return flmoney;
        }

        public void setFlmoney(String flmoney) {
            this.flmoney = flmoney;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getCjprice() {
            return cjprice;
        }

        public void setCjprice(String cjprice) {
            this.cjprice = cjprice;
        }

        public String getChajia() {
            return chajia;
        }

        public void setChajia(String chajia) {
            this.chajia = chajia;
        }

        public String getColumnid() {
            return columnid;
        }

        public void setColumnid(String columnid) {
            this.columnid = columnid;
        }

        public String getLibraryname() {
            return libraryname;
        }

        public void setLibraryname(String libraryname) {
            this.libraryname = libraryname;
        }

        public String getLibraryid() {
            return libraryid;
        }

        public void setLibraryid(String libraryid) {
            this.libraryid = libraryid;
        }

        public String getAllmoney() {
            return allmoney;
        }

        public void setAllmoney(String allmoney) {
            this.allmoney = allmoney;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPricestr() {
            return pricestr;
        }

        public void setPricestr(String pricestr) {
            this.pricestr = pricestr;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCountstr() {
            return countstr;
        }

        public void setCountstr(String countstr) {
            this.countstr = countstr;
        }


        public String getIsqiangxiang() {
            return isqiangxiang;
        }

        public void setIsqiangxiang(String isqiangxiang) {
            this.isqiangxiang = isqiangxiang;
        }

        public String getBak_qiangxiang() {
            return bak_qiangxiang;
        }

        public void setBak_qiangxiang(String bak_qiangxiang) {
            this.bak_qiangxiang = bak_qiangxiang;
        }

        public String getUnittype() {
            return unittype;
        }

        public void setUnittype(String unittype) {
            this.unittype = unittype;
        }

        /**
         * startdate is a plain String, so no date format is enforced or parsed here.
         */
        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getRecovery() {
            return recovery;
        }

        public void setRecovery(String recovery) {
            this.recovery = recovery;
        }

        public String getChuruku() {
            return churuku;
        }

        public void setChuruku(String churuku) {
            this.churuku = churuku;
        }
    }

    /**
     * Static nested row type for cgdetail. It declares no serialVersionUID, so adding or removing
     * a field changes its computed ID and makes older serialized rows unreadable.
     */
    public static class Entity_CgProductInfo implements Serializable{
        /**
         * Field names match those in Entity_ProductInfo, but the two row classes are unrelated
         * types, so a row of one cannot be placed in the other's list.
         */
        private String price;
        private String allmoney;
        private String count;
        private String recovery;
        private String unittype;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAllmoney() {
            return allmoney;
        }

        public void setAllmoney(String allmoney) {
            this.allmoney = allmoney;
        }

        public String getRecovery() {
            return recovery;
        }

        public void setRecovery(String recovery) {
            this.recovery = recovery;
        }

        public String getUnittype() {
            return unittype;
        }

        public void setUnittype(String unittype) {
            this.unittype = unittype;
        }
    }

}
