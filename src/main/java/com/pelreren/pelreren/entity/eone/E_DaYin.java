package com.pelreren.pelreren.entity.eone;

/**
 * A cloud printer taken from the company's printer_str: serial number, key, name, mobile,
 * type ("3" = this print option) and how many copies to print.
 */
public class E_DaYin {

    private String sn;
    private String key;
    private String name;
    private String mobile;
    private String type;
    private String count;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
