/*
 * Names the city reported with a location upload. It has setters only and is sent inside
 * CommitLocationReq.
 */
package com.lorsavel.meizhuang.protocol.other.bean;

import java.io.Serializable;

/**
 * 上报位置的城市
 */
public class CityInfo implements Serializable {

    private String cityId;// 城市代码
    private String cityName;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
