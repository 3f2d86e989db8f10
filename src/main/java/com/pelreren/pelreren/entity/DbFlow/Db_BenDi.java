package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Local sync state, one row per table id (see TongYong.tableArray and DataBaseOpenHelper.clearTableByType).
 */
public class Db_BenDi implements Serializable {
    private int id;
    private String uptimeta = "";
    private String uptimetb = "";
    private String uptimetc = "";
    private String comid = "";
    private String duominuo = "";
    private String updateTimeB_A = "";
    private String completeDateB_A = "";
    private String completeDateA = "";
    private String uploadTimeStampB = "";
    private String downTimeStampB = "";
    private String downTimeStampA = "";
    private String upUid = "";
    private String upTime = "";
    private String maxTcTime = "";

    public Db_BenDi() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUptimeta() {
        return uptimeta;
    }

    public void setUptimeta(String uptimeta) {
        this.uptimeta = uptimeta;
    }

    public String getUptimetb() {
        return uptimetb;
    }

    public void setUptimetb(String uptimetb) {
        this.uptimetb = uptimetb;
    }

    public String getUptimetc() {
        return uptimetc;
    }

    public void setUptimetc(String uptimetc) {
        this.uptimetc = uptimetc;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getDuominuo() {
        return duominuo;
    }

    public void setDuominuo(String duominuo) {
        this.duominuo = duominuo;
    }

    public String getUpdateTimeB_A() {
        return updateTimeB_A;
    }

    public void setUpdateTimeB_A(String updateTimeB_A) {
        this.updateTimeB_A = updateTimeB_A;
    }

    public String getCompleteDateB_A() {
        return completeDateB_A;
    }

    public void setCompleteDateB_A(String completeDateB_A) {
        this.completeDateB_A = completeDateB_A;
    }

    public String getCompleteDateA() {
        return completeDateA;
    }

    public void setCompleteDateA(String completeDateA) {
        this.completeDateA = completeDateA;
    }

    public String getUploadTimeStampB() {
        return uploadTimeStampB;
    }

    public void setUploadTimeStampB(String uploadTimeStampB) {
        this.uploadTimeStampB = uploadTimeStampB;
    }

    public String getDownTimeStampB() {
        return downTimeStampB;
    }

    public void setDownTimeStampB(String downTimeStampB) {
        this.downTimeStampB = downTimeStampB;
    }

    public String getDownTimeStampA() {
        return downTimeStampA;
    }

    public void setDownTimeStampA(String downTimeStampA) {
        this.downTimeStampA = downTimeStampA;
    }

    public String getUpUid() {
        return upUid;
    }

    public void setUpUid(String upUid) {
        this.upUid = upUid;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getMaxTcTime() {
        return maxTcTime;
    }

    public void setMaxTcTime(String maxTcTime) {
        this.maxTcTime = maxTcTime;
    }
}
