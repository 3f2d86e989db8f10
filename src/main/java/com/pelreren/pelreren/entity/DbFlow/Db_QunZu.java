package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Group message row.
 */
public class Db_QunZu implements Serializable {
    private Long id;
    private String createdate = "";
    private String createid = "";
    private String deliveryid = "";
    private String groupid = "";
    private String hasread = "";
    private String iscreate = "";
    private String message = "";
    private String msgtype = "";
    private String name = "";
    private String replyjson = "";
    private String userids = "";
    private String updatetime = "";
    private String noreadreply = "";
    private String imgs = "";

    public Db_QunZu() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getDeliveryid() {
        return deliveryid;
    }

    public void setDeliveryid(String deliveryid) {
        this.deliveryid = deliveryid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getHasread() {
        return hasread;
    }

    public void setHasread(String hasread) {
        this.hasread = hasread;
    }

    public String getIscreate() {
        return iscreate;
    }

    public void setIscreate(String iscreate) {
        this.iscreate = iscreate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplyjson() {
        return replyjson;
    }

    public void setReplyjson(String replyjson) {
        this.replyjson = replyjson;
    }

    public String getUserids() {
        return userids;
    }

    public void setUserids(String userids) {
        this.userids = userids;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getNoreadreply() {
        return noreadreply;
    }

    public void setNoreadreply(String noreadreply) {
        this.noreadreply = noreadreply;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
