// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation: a position fix.
package com.baidu.location;

/**
 * A position fix: latitude, longitude, and a city set only within this package.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }
}
