package com.pelreren.pelreren.entity.eone;

/**
 * The extras of a JPush message: flag ("check" approval, "chat" group), the row id and its
 * table, the detail flag, the group and whether to play a sound.
 */
public class EJiGuangJson {

    private String flag;
    private String id;
    private String sound;
    private String flag_detail;
    private String groupid;
    private String tableid;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getFlag_detail() {
        return flag_detail;
    }

    public void setFlag_detail(String flag_detail) {
        this.flag_detail = flag_detail;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setTableid(String tableid) {
        this.tableid = tableid;
    }
}
