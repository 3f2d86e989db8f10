package com.pelreren.pelreren.entity.eadapter;

import java.io.Serializable;

/**
 * One reply (comment) on an order or message. Lists of these are stored as JSON in the owners'
 * reply_array / replyjson strings and read back with Gson.
 */
public class Entity_Public_Reply implements Serializable {
    private String userid;
    private String username;
    private String touserid;
    private String tousername;
    private String content;
    private String createdate;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTouserid(String touserid) {
        this.touserid = touserid;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
