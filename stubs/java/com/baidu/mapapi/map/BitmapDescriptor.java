// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor: a marker image,
// kept as its drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** For tests: the drawable this marker image was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
