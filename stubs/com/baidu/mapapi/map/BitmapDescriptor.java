// Stands in for a Baidu map icon. Plain stand-in: nothing is drawn, so it holds no image.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
