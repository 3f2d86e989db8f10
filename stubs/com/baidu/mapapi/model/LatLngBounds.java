// Stands in for the Baidu map's rectangle of points. Plain stand-in: the stand-in map has no camera to fit to it.
package com.baidu.mapapi.model;

public final class LatLngBounds {
    private LatLngBounds() {
    }

    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
