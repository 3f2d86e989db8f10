/*
 * Serializable holder pairing a bak note and editname/editdate strings with two lists of change
 * rows. ChangePercentArrBean rows each hold a new and an old percent. ChangeProductArrBean rows
 * hold a product name, unit1 and several old-value strings. The outer class and both nested
 * classes only store and return values; no method computes or checks anything, so the code that
 * fills them decides every value. All values, percents and prices included, are kept as strings.
 */
package com.pelreren.pelreren.entity.eadapter;

import java.io.Serializable;
import java.util.List;

public class Bak_Flcj implements Serializable {

    /**
     * The fixed serialVersionUID keeps earlier serialized Bak_Flcj data readable after compatible
     * field changes. The two nested classes declare none, so the JVM computes their IDs from their
     * shape, and any change to their fields alters those IDs.
     */
    private static final long serialVersionUID = -7944339711222316970L;

    private String bak;
    private String editname;
    private String editdate;
    /**
     * Both lists are held by reference: the setters store the caller's list and the getters return
     * that same instance, so edits made through either side show up on the other. Each list is
     * null until set, and its implementation must be Serializable for the parent to serialize.
     */
    private List<ChangePercentArrBean> changePercentArr;
    private List<ChangeProductArrBean> changeProductArr;

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getEditname() {
        return editname;
    }

    public void setEditname(String editname) {
        this.editname = editname;
    }

    public String getEditdate() {
        return editdate;
    }

    public void setEditdate(String editdate) {
        this.editdate = editdate;
    }

    public List<ChangePercentArrBean> getChangePercentArr() {
        return changePercentArr;
    }

    public void setChangePercentArr(List<ChangePercentArrBean> changePercentArr) {
        this.changePercentArr = changePercentArr;
    }

    public List<ChangeProductArrBean> getChangeProductArr() {
        return changeProductArr;
    }

    public void setChangeProductArr(List<ChangeProductArrBean> changeProductArr) {
        this.changeProductArr = changeProductArr;
    }

    /**
     * Static nested, so rows carry no hidden link to an enclosing Bak_Flcj. Implementing
     * Serializable lets them travel inside a serialized parent's list.
     */
    public static class ChangePercentArrBean implements Serializable {

        /**
         * Percents stay strings, so any arithmetic needs parsing by the caller; a null or
         * non-numeric value is not caught here.
         */
        private String newpercent;
        private String oldpercent;

        public String getNewpercent() {
            return newpercent;
        }

        public void setNewpercent(String newpercent) {
            this.newpercent = newpercent;
        }

        public String getOldpercent() {
            return oldpercent;
        }

        public void setOldpercent(String oldpercent) {
            this.oldpercent = oldpercent;
        }
    }

    public static class ChangeProductArrBean implements Serializable {

        /**
         * All seven fields are strings with no defaults, so each reads null until its setter runs.
         */
        private String productname;
        private String oldcjprice;
        private String unit1;
        private String oldflbl;
        private String oldhkpercent;
        private String oldcjpercent;
        private String oldgdmoney;

        public String getOldhkpercent() {
            return oldhkpercent;
        }

        public void setOldhkpercent(String oldhkpercent) {
            this.oldhkpercent = oldhkpercent;
        }

        public String getOldcjpercent() {
            return oldcjpercent;
        }

        public void setOldcjpercent(String oldcjpercent) {
            this.oldcjpercent = oldcjpercent;
        }

        public String getOldgdmoney() {
            return oldgdmoney;
        }

        public void setOldgdmoney(String oldgdmoney) {
            this.oldgdmoney = oldgdmoney;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getOldcjprice() {
            return oldcjprice;
        }

        public void setOldcjprice(String oldcjprice) {
            this.oldcjprice = oldcjprice;
        }

        public String getUnit1() {
            return unit1;
        }

        public void setUnit1(String unit1) {
            this.unit1 = unit1;
        }

        public String getOldflbl() {
            return oldflbl;
        }

        public void setOldflbl(String oldflbl) {
            this.oldflbl = oldflbl;
        }
    }
}
