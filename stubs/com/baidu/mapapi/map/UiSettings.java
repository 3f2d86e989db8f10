// Stands in for the Baidu map's gesture settings. Plain stand-in: the stand-in map has no gestures.
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
