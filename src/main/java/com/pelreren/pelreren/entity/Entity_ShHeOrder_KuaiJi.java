package com.pelreren.pelreren.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of an approval log (detail_shenhelog), written and read as a JSON array through Gson.
 * type: "0" created, "1" approved, "2" rejected, "3" edited, "4" reported, "5" withdrawn;
 * ulist holds the users the step was reported to.
 */
public class Entity_ShHeOrder_KuaiJi implements Serializable {

    private String uid;
    private String cdate;
    private String type;
    private String handleType;
    private String name;
    private String ranklevel;
    private String rankid;
    private String rankTitle;
    private List<Entity_ShenHeOrder_BaoBei> ulist;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRanklevel(String ranklevel) {
        this.ranklevel = ranklevel;
    }

    public void setRankid(String rankid) {
        this.rankid = rankid;
    }

    public void setRankTitle(String rankTitle) {
        this.rankTitle = rankTitle;
    }

    public List<Entity_ShenHeOrder_BaoBei> getUlist() {
        return ulist;
    }

    /** A user an approval step was reported to. */
    public static class Entity_ShenHeOrder_BaoBei implements Serializable {

        private String uid;
        private String name;
        private String ranklevel;
        private String rankTitle;

        public String getName() {
            return name;
        }
    }
}
