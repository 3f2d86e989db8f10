// Stands in for the Baidu map SDK's initializer. Plain stand-in: there is no map service, so nothing is set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
