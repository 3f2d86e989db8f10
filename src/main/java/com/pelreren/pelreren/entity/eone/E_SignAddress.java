package com.pelreren.pelreren.entity.eone;

/**
 * A sign-in place or a sign-in record, as the Gen B sign-in screens read them: the company's places
 * (check_str: lat, lng, range, address, time), today's records (getRecordByUserId: id, createdate,
 * autotype, signaddress, address) and the field places (getOutSideAddress: id, name, address, img,
 * createdate, state "0" while awaiting approval).
 */
public class E_SignAddress {

    private String id;
    private String name;
    private String lat;
    private String lng;
    private String range;
    private String address;
    private String time;
    private String createdate;
    private String autotype;
    private String signaddress;
    private String img;
    private String state;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getRange() {
        return range;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getAutotype() {
        return autotype;
    }

    public String getSignaddress() {
        return signaddress;
    }

    public String getImg() {
        return img;
    }

    public String getState() {
        return state;
    }
}
