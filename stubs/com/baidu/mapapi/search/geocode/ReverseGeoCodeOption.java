// Stands in for a Baidu reverse-geocode request. Plain stand-in: the geocoder answers no address anyway.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
