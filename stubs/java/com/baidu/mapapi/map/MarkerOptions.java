// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MarkerOptions: a marker at a point (its
// icon is not drawn, so not kept).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /** For tests. */
    public LatLng getPosition() {
        return position;
    }
}
