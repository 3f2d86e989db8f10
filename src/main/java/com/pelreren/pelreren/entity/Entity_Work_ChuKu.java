package com.pelreren.pelreren.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A product's stock to hand out across its orders (stock out / stock-take by order) as the server sends it;
 * detail lists the orders, counts are integer text.
 */
public class Entity_Work_ChuKu implements Serializable {

    private String name;
    private String guige;
    private String kucun;
    private String xiaoqirealcount;
    private String yixuancount;
    private List<Entity_Work_ChuKu_d> detail;

    public String getName() {
        return name;
    }

    public String getGuige() {
        return guige;
    }

    public String getKucun() {
        return kucun;
    }

    public String getXiaoqirealcount() {
        return xiaoqirealcount;
    }

    public void setXiaoqirealcount(String xiaoqirealcount) {
        this.xiaoqirealcount = xiaoqirealcount;
    }

    public String getYixuancount() {
        return yixuancount;
    }

    public List<Entity_Work_ChuKu_d> getDetail() {
        return detail;
    }

    /** One order line the stock can be taken from; check and countselect hold the user's pick. */
    public static class Entity_Work_ChuKu_d implements Serializable {

        private String id;
        private String orderid;
        private String num;
        private String productid;
        private String orderxiaoqiid;
        private String dailingliaoid;
        private String startdate;
        private String unit1;
        private String count;
        private String countselect;
        private String yxcount;
        private boolean check;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getProductid() {
            return productid;
        }

        public String getOrderxiaoqiid() {
            return orderxiaoqiid;
        }

        public String getDailingliaoid() {
            return dailingliaoid;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getUnit1() {
            return unit1;
        }

        public void setUnit1(String unit1) {
            this.unit1 = unit1;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCountselect() {
            return countselect;
        }

        public void setCountselect(String countselect) {
            this.countselect = countselect;
        }

        public void setYxcount(String yxcount) {
            this.yxcount = yxcount;
        }

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
