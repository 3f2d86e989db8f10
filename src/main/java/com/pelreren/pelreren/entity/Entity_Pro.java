/*
 * Defines a Serializable product row with six String fields and nests a second bean for
 * per-product offer data; both classes only store and return values. The nested class is an inner
 * class, not a static one, so each of its instances is tied to an Entity_Pro. It must be created
 * as outer.new Entity_ProYouHui(), and it carries a hidden reference to that outer object.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

public class Entity_Pro implements Serializable {
    /**
     * A fixed UID keeps serialized Entity_Pro data loadable while fields change. The inner class
     * declares none, so its UID is computed from its own shape.
     */
    private static final long serialVersionUID = 1L;

    private String nian;// 订单详细
    private String productid;// 订单详细
    private String pname;
    private String pguige;
    private String yue;
    /**
     * zong is a stored value like the rest. No code in this class sums nian, yue or any other
     * field into it, so it stays null until a caller sets it.
     */
    private String zong;// 自己算的

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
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

    /**
     * Because this is an inner class, serializing an instance also writes the enclosing Entity_Pro
     * through the hidden outer reference. This works only because Entity_Pro is itself
     * Serializable. Code that has no Entity_Pro instance cannot create one of these.
     */
    public class Entity_ProYouHui implements Serializable {
        private String id;// 订单详细

        private String name;
        private String productcount;
        private String unit1;
        private String unit4;
        private String guige;
        private String youhui;
        private String kesongcount;
        /**
         * kesongcountstr is separate from kesongcount. Nothing keeps the two in step, so a caller
         * that changes one must mirror the change in the other.
         */
        private String kesongcountstr;
        private String xscount;
        private String zscount;
        private String lman;
        private String lsong;
        private String stype;//参数1 油 2乳


        public String getStype() {
            return stype;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public String getKesongcount() {
            return kesongcount;
        }

        public void setKesongcount(String kesongcount) {
            this.kesongcount = kesongcount;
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

        public String getUnit1() {
            return unit1;
        }

        public void setUnit1(String unit1) {
            this.unit1 = unit1;
        }

        public String getUnit4() {
            return unit4;
        }

        public void setUnit4(String unit4) {
            this.unit4 = unit4;
        }

        public String getProductcount() {
            return productcount;
        }

        public void setProductcount(String productcount) {
            this.productcount = productcount;
        }

        public String getGuige() {
            return guige;
        }

        public void setGuige(String guige) {
            this.guige = guige;
        }

        public String getYouhui() {
            return youhui;
        }

        public void setYouhui(String youhui) {
            this.youhui = youhui;
        }

        public String getKesongcountstr() {
            return kesongcountstr;
        }

        public void setKesongcountstr(String kesongcountstr) {
            this.kesongcountstr = kesongcountstr;
        }

        public String getXscount() {
            return xscount;
        }

        public void setXscount(String xscount) {
            this.xscount = xscount;
        }

        public String getZscount() {
            return zscount;
        }

        public void setZscount(String zscount) {
            this.zscount = zscount;
        }


        public String getLman() {
            return lman;
        }

        public void setLman(String lman) {
            this.lman = lman;
        }

        public String getLsong() {
            return lsong;
        }

        public void setLsong(String lsong) {
            this.lsong = lsong;
        }
    }
}
