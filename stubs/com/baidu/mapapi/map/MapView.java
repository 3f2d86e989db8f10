// Stands in for the Baidu map view. Plain stand-in: a FrameLayout that draws no map; it owns one BaiduMap
// and, as the SDK's view does, holds its zoom buttons as a ZoomControls child (callers look it up to hide it).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ZoomControls(context));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
    }
}
