// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient (no device to ask).
// start() reports one fix, on the main Looper, to the registered listeners, taken from the JVM
// system properties
//   location.lat   latitude  (e.g. 39.915)
//   location.lng   longitude (e.g. 116.404)
//   location.city  city name as the city table has it (e.g. 北京市); optional
// When location.lat or location.lng is unset, nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        String lat = System.getProperty("location.lat");
        String lng = System.getProperty("location.lng");
        if (lat == null || lng == null) {
            return;
        }
        final BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setCity(System.getProperty("location.city"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
