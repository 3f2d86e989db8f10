// Stands in for a Baidu reverse-geocode result. Plain stand-in: always "no address found".
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
    public String getAddress() {
        return null;
    }
}
