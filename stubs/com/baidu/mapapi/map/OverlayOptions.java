// Stands in for the Baidu map's overlay description. Plain stand-in: each kind makes its own Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
