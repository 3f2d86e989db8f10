package com.pelreren.pelreren.entity.eone;

/**
 * A customer's contact person, kept as a JSON array in the customer's contacts_detail.
 */
public class E_UserMobile {

    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
