/*
 * Holds one product line of an order: product id, name, two unit labels, several quantities and a
 * list of Detail rows, all as Strings passed through unchecked getters and setters. The outer
 * class and Detail both implement Serializable and the rows sit in an ArrayList, so a whole object
 * with its rows can be written with Java serialization. Each count has a separate ...str twin that
 * nothing keeps in step.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Entity_Order_XianFa implements Serializable {

    private String productid;
    private String productname;
    private String productcount;
    private String unit1;
    /**
     * Null until setDetail is called; the getter returns this same list, so changes made through
     * it alter this object.
     */
    private ArrayList<Detail> detail;

    public String getProductcount() {
        return productcount;
    }

    public void setProductcount(String productcount) {
        this.productcount = productcount;
    }

    public String getUnit4() {
        return unit4;
    }

    public void setUnit4(String unit4) {
        this.unit4 = unit4;
    }

    private String unit4;

    public String getQuehuocountstr() {
        return quehuocountstr;
    }

    public void setQuehuocountstr(String quehuocountstr) {
        this.quehuocountstr = quehuocountstr;
    }

    public String getKefacountstr() {
        return kefacountstr;
    }

    public void setKefacountstr(String kefacountstr) {
        this.kefacountstr = kefacountstr;
    }

    /**
     * Not derived from quehuocount or kefacount. Updating a count leaves its ...str text as it
     * was.
     */
    private String quehuocountstr;
    private String kefacountstr;

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getQuehuocount() {
        return quehuocount;
    }

    public void setQuehuocount(String quehuocount) {
        this.quehuocount = quehuocount;
    }

    public String getBccount() {
        return bccount;
    }

    public void setBccount(String bccount) {
        this.bccount = bccount;
    }

    private String quehuocount;
    private String bccount;

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getKefacount() {
        return kefacount;
    }

    public void setKefacount(String kefacount) {
        this.kefacount = kefacount;
    }

    private String kefacount;

    public ArrayList<Detail> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Detail> detail) {
        this.detail = detail;
    }

    /**
     * Static, so a Detail row can be created and serialized without an enclosing order object.
     */
    public static class Detail implements Serializable {
        private String orderdetailid;
        private String productid;
        private String name;
        private String price;
        private String unit;
        /**
         * count, yucount and countstr are three separate Strings; parse them before any
         * arithmetic, since parsing null or an empty string throws.
         */
        private String count;
        private String yucount;
        /**
         * Starts as an empty String, not null, so getCountselect().isEmpty() is safe until someone
         * sets it to null.
         */
        private String countselect = "";

        public String getCountstr() {
            return countstr;
        }

        public void setCountstr(String countstr) {
            this.countstr = countstr;
        }

        private String countstr;

        public String getYucount() {
            return yucount;
        }

        public void setYucount(String yucount) {
            this.yucount = yucount;
        }

        public String getCountselect() {
            return countselect;
        }

        public void setCountselect(String countselect) {
            this.countselect = countselect;
        }


        /**
         * Starts false. As a Boolean wrapper it can still be set to null, and unboxing a null
         * value throws NullPointerException.
         */
        private Boolean check = false;

        public Boolean getCheck() {
            return check;
        }

        public void setCheck(Boolean check) {
            this.check = check;
        }


        public String getOrderdetailid() {
            return orderdetailid;
        }

        public void setOrderdetailid(String orderdetailid) {
            this.orderdetailid = orderdetailid;
        }

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
