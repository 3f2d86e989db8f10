// Stands in for a Baidu map marker. Plain stand-in that keeps the caller's extra-info Bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

public final class Marker extends Overlay {
    private Bundle extraInfo;

    Marker() {
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
