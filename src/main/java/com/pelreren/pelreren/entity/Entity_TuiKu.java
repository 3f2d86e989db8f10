package com.pelreren.pelreren.entity;

import java.util.List;

/**
 * A product, read and written through Gson. As a stock-take record (the otherjson of a 库存盘点
 * approval) it holds units, units per case, location and production date; as a return row it
 * holds the product, the count waiting to be returned and the orders it comes from (detail);
 * record is the edit text of other approvals.
 */
public class Entity_TuiKu {

    private String productid;
    private String productname;
    private String guige;
    private String count;
    private String unit1;
    private String unit3;
    private String unit4;
    private String productcount;
    private String libraryid;
    private String libraryname;
    private String startdate;
    private String record;
    private List<Entity_Tuiku_detail> detail;

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getCount() {
        return count;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getUnit3() {
        return unit3;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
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

    public String getLibraryid() {
        return libraryid;
    }

    public void setLibraryid(String libraryid) {
        this.libraryid = libraryid;
    }

    public String getLibraryname() {
        return libraryname;
    }

    public void setLibraryname(String libraryname) {
        this.libraryname = libraryname;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getRecord() {
        return record;
    }

    public List<Entity_Tuiku_detail> getDetail() {
        return detail;
    }

    /**
     * One order a return comes from. check is null until the user picks, and null counts as
     * picked.
     */
    public static class Entity_Tuiku_detail {

        private String num;
        private String orderid;
        private String count;
        private String daituicount;
        private String unit1;
        private Boolean check;

        public String getNum() {
            return num;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getCount() {
            return count;
        }

        public String getDaituicount() {
            return daituicount;
        }

        public void setDaituicount(String daituicount) {
            this.daituicount = daituicount;
        }

        public String getUnit1() {
            return unit1;
        }

        public Boolean getCheck() {
            return check;
        }

        public void setCheck(Boolean check) {
            this.check = check;
        }
    }
}
