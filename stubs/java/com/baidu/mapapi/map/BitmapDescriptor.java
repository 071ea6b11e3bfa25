// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor: a marker image, which
// the undrawn stand-in map does not need to keep.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
