package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Logged request row (url, params, time).
 */
public class Db_UrlPost implements Serializable {
    private Long id;
    private String url = "";
    private String params = "";
    private String createdate = "";
    private String type = "";
    private String timeCost = "";

    public Db_UrlPost() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }
}
