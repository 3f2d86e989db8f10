/*
 * Plain serializable bean that records one pass of a repeating cycle: its start, creation and
 * completion times, a table id, and several maximum and deletion time values. All times are held
 * as strings exactly as set, and the class parses, compares and validates none of them. Every
 * field starts as null except tableId, which starts at 0.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

public class E_Looper implements Serializable {
    private String stime;//开始循环时间
    private String cdate;//创建时间

    private String completeTime;//此次循环结束时间

    /**
     * Int id, so an unset value reads as 0 rather than null.
     */
    private int tableId;
    private String maxUpdatetime;

    /**
     * maxTa and maxTaTime are separate strings, and setting one leaves the other unchanged.
     */
    private String maxTa;
    private String maxTaTime;
    private String delete_table_time;

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getMaxUpdatetime() {
        return maxUpdatetime;
    }

    public void setMaxUpdatetime(String maxUpdatetime) {
        this.maxUpdatetime = maxUpdatetime;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getDelete_table_time() {
        return delete_table_time;
    }

    public void setDelete_table_time(String delete_table_time) {
        this.delete_table_time = delete_table_time;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getMaxTa() {
        return maxTa;
    }

    public void setMaxTa(String maxTa) {
        this.maxTa = maxTa;
    }

    public String getMaxTaTime() {
        return maxTaTime;
    }

    public void setMaxTaTime(String maxTaTime) {
        this.maxTaTime = maxTaTime;
    }
}
