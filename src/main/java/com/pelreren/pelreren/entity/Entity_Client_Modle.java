package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * A custom client field (template entry) and the value filled in for one client.
 * keytype: "1" text, "2" choice from keyvalue (split by "_"), "3" multiple choice;
 * isempty "0" means required.
 */
public class Entity_Client_Modle implements Serializable {

    private String id;
    private String keyid;
    private String keyname;
    private String keytype;
    private String keyvalue;
    private String isempty;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getKeyname() {
        return keyname;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public String getKeytype() {
        return keytype;
    }

    public void setKeytype(String keytype) {
        this.keytype = keytype;
    }

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    public String getIsempty() {
        return isempty;
    }

    public void setIsempty(String isempty) {
        this.isempty = isempty;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
