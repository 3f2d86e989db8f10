/*
 * Holds one shipment record as plain text fields plus a list of per-item DetailBean entries, all
 * reached through getters and setters with no logic of their own. Both the outer class and
 * DetailBean are Serializable, so a whole record, list included, can be written to and read from a
 * Java object stream. Nothing is validated or converted: every value, even one that looks numeric
 * or like a date, stays a String, and unset fields stay null.
 */
package com.pelreren.pelreren.entity.eadapter;

import java.io.Serializable;
import java.util.ArrayList;

public class WuLiu_SendInfo implements Serializable {

    /**
     * A fixed id keeps streams written by earlier builds readable after compatible field changes;
     * changing this number makes those older streams fail to deserialize.
     */
    private static final long serialVersionUID = 1993972070910547587L;
    private String sendtype;
    /**
     * Kept as text even where it looks like a count; callers must parse it and handle null or
     * non-numeric values themselves.
     */
    private String nums;
    private String senddate_real;
    private String logistics_wd;
    private String takeuser;
    private String fahuousername;
    private String takephone;
    private String senddate;
    private String type;
    /**
     * ArrayList is Serializable and so is DetailBean, which lets the list travel with the record;
     * it stays null until setDetail is called.
     */
    private ArrayList<DetailBean> detail;

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getSenddate_real() {
        return senddate_real;
    }

    public void setSenddate_real(String senddate_real) {
        this.senddate_real = senddate_real;
    }

    public String getLogistics_wd() {
        return logistics_wd;
    }

    public void setLogistics_wd(String logistics_wd) {
        this.logistics_wd = logistics_wd;
    }

    public String getTakeuser() {
        return takeuser;
    }

    public void setTakeuser(String takeuser) {
        this.takeuser = takeuser;
    }

    public String getFahuousername() {
        return fahuousername;
    }

    public void setFahuousername(String fahuousername) {
        this.fahuousername = fahuousername;
    }

    public String getTakephone() {
        return takephone;
    }

    public void setTakephone(String takephone) {
        this.takephone = takephone;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this record.
     */
    public ArrayList<DetailBean> getDetail() {
        return detail;
    }

    /**
     * Keeps the reference passed in rather than a copy, so later changes to that list are seen
     * here too.
     */
    public void setDetail(ArrayList<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * Static, so entries can be created without an outer record. It declares no serialVersionUID,
     * so the JVM derives one from its structure, and adding or removing members breaks reading
     * entries serialized before.
     */
    public static class DetailBean implements Serializable {

        private String logisticsname;

        private String expressnum;

        private String logisticsid;

        private String expressStr;

        private String agencyprice;

        private String checkjian;

        private String paytype;

        private String carryfee;

        private String rate_type;

        public  String getLogisticsname() {
            return logisticsname;
        }

        public void setLogisticsname(String logisticsname) {
            this.logisticsname = logisticsname;
        }

        public String getExpressnum() {
            return expressnum;
        }

        public void setExpressnum(String expressnum) {
            this.expressnum = expressnum;
        }

        public String getLogisticsid() {
            return logisticsid;
        }

        public void setLogisticsid(String logisticsid) {
            this.logisticsid = logisticsid;
        }

        public String getExpressStr() {
            return expressStr;
        }

        public void setExpressStr(String expressStr) {
            this.expressStr = expressStr;
        }

        public String getAgencyprice() {
            return agencyprice;
        }

        public void setAgencyprice(String agencyprice) {
            this.agencyprice = agencyprice;
        }

        public String getCheckjian() {
            return checkjian;
        }

        public void setCheckjian(String checkjian) {
            this.checkjian = checkjian;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getCarryfee() {
            return carryfee;
        }

        public void setCarryfee(String carryfee) {
            this.carryfee = carryfee;
        }

        public String getRate_type() {
            return rate_type;
        }

        public void setRate_type(String rate_type) {
            this.rate_type = rate_type;
        }
    }
}
