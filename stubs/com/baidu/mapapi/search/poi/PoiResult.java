// Stands in for a Baidu place search result. Plain stand-in: always "nothing found".
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    /** Null means nothing was found, as callers expect. */
    public List<PoiInfo> getAllPoi() {
        return null;
    }
}
