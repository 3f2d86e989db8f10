// Stands in for a Baidu map camera move. Plain stand-in: the stand-in map has no camera.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    MapStatusUpdate() {
    }
}
