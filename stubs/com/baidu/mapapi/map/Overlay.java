// Stands in for a Baidu map overlay (what addOverlay returns). Plain stand-in.
package com.baidu.mapapi.map;

public class Overlay {
    Overlay() {
    }
}
