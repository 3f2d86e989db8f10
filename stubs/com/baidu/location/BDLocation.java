// Stands in for a Baidu location result. Plain stand-in: the stand-in client only reports "no fix"
// (type TypeCriteriaException, no address, no city, coordinates 0).
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocationFail = 67;

    BDLocation() {
    }

    public int getLocType() {
        return TypeCriteriaException;
    }

    public String getAddrStr() {
        return null;
    }

    public String getLocationDescribe() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }
}
