// Stands in for a Baidu geocode result. Plain stand-in: never produced.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
