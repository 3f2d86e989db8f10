// Stands in for a Baidu place detail result. Plain stand-in: never produced.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
