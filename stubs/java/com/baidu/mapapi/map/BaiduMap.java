// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap (no map renderer here): it keeps
// the markers and map status the app sets, for tests to read with getOverlays and getMapStatus.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private MapStatusUpdate mapStatus;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        // one kind of (undrawn) map only
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }

    /** For tests: the markers added, in order. */
    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    /** For tests: the last status set, or null. */
    public MapStatusUpdate getMapStatus() {
        return mapStatus;
    }
}
