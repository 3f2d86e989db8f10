/*
 * Holds one record of nine String fields as a mutable bean, set by the constructor or by setters
 * and returned unchanged by getters. It is not Serializable and carries no logic, so any relation
 * among its values is kept only by callers.
 */
package com.pelreren.pelreren.entity.geendaobean;

public class GeenDao_Time {

    private String id;
    private String jiekou;
    private String now_time;
    /**
     * min_id, max_id and now_id are strings, and nothing here checks that now_id lies between the
     * other two. When compared as strings, "10" sorts before "9", so numeric ordering needs
     * parsing first.
     */
    private String min_id;
    private String max_id;
    private String now_id;
    private String time_update;
    private String comid;
    private String time_out_duominuo;

    /**
     * Arguments are stored in field order. now_time and time_update are separate String values
     * that no method here keeps in step.
     */
    public GeenDao_Time(String id, String jiekou, String now_time, String min_id, String max_id, String now_id, String time_update, String comid, String time_out_duominuo) {
        this.id = id;
        this.jiekou = jiekou;
        this.now_time = now_time;
        this.min_id = min_id;
        this.max_id = max_id;
        this.now_id = now_id;
        this.time_update = time_update;
        this.comid = comid;
        this.time_out_duominuo = time_out_duominuo;
    }

    public GeenDao_Time() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJiekou() {
        return jiekou;
    }

    public void setJiekou(String jiekou) {
        this.jiekou = jiekou;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getMin_id() {
        return min_id;
    }

    public void setMin_id(String min_id) {
        this.min_id = min_id;
    }

    public String getMax_id() {
        return max_id;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }

    public String getNow_id() {
        return now_id;
    }

    public void setNow_id(String now_id) {
        this.now_id = now_id;
    }

    public String getTime_update() {
        return time_update;
    }

    public void setTime_update(String time_update) {
        this.time_update = time_update;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getTime_out_duominuo() {
        return time_out_duominuo;
    }

    public void setTime_out_duominuo(String time_out_duominuo) {
        this.time_out_duominuo = time_out_duominuo;
    }

}
