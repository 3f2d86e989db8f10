/*
 * Plain holder of seven String fields, read and written through accessors that do no checking or
 * conversion; all start null. Unlike the Serializable entities beside it, it cannot be written to
 * a Java object stream as it stands.
 */
package com.pelreren.pelreren.entity.eone;

public class ELoopB {

    private String id;
    private String comid;
    private String tableid;
    /**
     * Both max_ fields are plain text; comparing them as Strings goes by character order, not
     * numeric or time order, so parse them before comparing.
     */
    private String max_tc_time;
    private String max_tb;
    private String up_time;
    private String up_uid;

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMax_tb() {
        return max_tb;
    }

    public void setMax_tb(String max_tb) {
        this.max_tb = max_tb;
    }

    public String getMax_tc_time() {
        return max_tc_time;
    }

    public void setMax_tc_time(String max_tc_time) {
        this.max_tc_time = max_tc_time;
    }

    public String getTableid() {
        return tableid;
    }

    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

    public String getUp_time() {
        return up_time;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public String getUp_uid() {
        return up_uid;
    }

    public void setUp_uid(String up_uid) {
        this.up_uid = up_uid;
    }
}
