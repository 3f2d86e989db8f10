// Stands in for a Baidu location result: the location that the system properties baidu.location.lat,
// baidu.location.lng and baidu.location.address give (type TypeNetWorkLocation, city, district and description empty),
// or, when they are not set, "no fix" (type TypeCriteriaException, no address, no city, coordinates 0).
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;
    private final String lat = System.getProperty("baidu.location.lat");
    private final String lng = System.getProperty("baidu.location.lng");
    private final String address = System.getProperty("baidu.location.address");

    BDLocation() {
    }

    private boolean fixed() {
        return lat != null && lng != null && address != null;
    }

    public int getLocType() {
        return fixed() ? TypeNetWorkLocation : TypeCriteriaException;
    }

    public String getAddrStr() {
        return fixed() ? address : null;
    }

    public String getLocationDescribe() {
        return fixed() ? "" : null;
    }

    public String getCity() {
        return fixed() ? "" : null;
    }

    public String getDistrict() {
        return fixed() ? "" : null;
    }

    public double getLatitude() {
        return fixed() ? Double.parseDouble(lat) : 0;
    }

    public double getLongitude() {
        return fixed() ? Double.parseDouble(lng) : 0;
    }
}
