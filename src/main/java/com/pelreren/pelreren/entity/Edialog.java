package com.pelreren.pelreren.entity;

import com.pelreren.pelreren.entity.eadapter.Entity_Dao_wldz;

import java.io.Serializable;

/**
 * One item of a pick list or pop-up list (id, name, checked state, a mark such as an arrow in
 * qdflag). Also holds a courier tracking step (time, context) as Gson reads it, a pick-up
 * contact (wlname, count = phone) with its address row, and any attached object.
 */
public class Edialog implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private boolean check;
    private String qdflag;
    private String context;
    private String time;
    private String count;
    private String wlname;
    private Entity_Dao_wldz entity_dao_wldz;
    private Object object;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getQdflag() {
        return qdflag;
    }

    public void setQdflag(String qdflag) {
        this.qdflag = qdflag;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getWlname() {
        return wlname;
    }

    public void setWlname(String wlname) {
        this.wlname = wlname;
    }

    public Entity_Dao_wldz getEntity_dao_wldz() {
        return entity_dao_wldz;
    }

    public void setEntity_dao_wldz(Entity_Dao_wldz entity_dao_wldz) {
        this.entity_dao_wldz = entity_dao_wldz;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
