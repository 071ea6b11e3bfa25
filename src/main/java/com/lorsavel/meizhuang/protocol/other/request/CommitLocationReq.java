/*
 * Builds the location report: longitude, latitude, a CityInfo and the terminal id returned by the
 * previous report. Nothing is validated, so out-of-range coordinates pass through.
 */
package com.lorsavel.meizhuang.protocol.other.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.other.bean.CityInfo;

import java.io.Serializable;

/**
 * @Description: 上报地理位置
 */
public class CommitLocationReq extends BaseRequest implements Serializable {

    private double lng;// 经度
    private double lat;// 纬度
    private CityInfo cityInfo;
    private String terId;// 上次location/set返回的终端id

    /**
     * The order is longitude first, then latitude. The cltId argument is stored in terId.
     */
    public CommitLocationReq(double lng, double lat, CityInfo cityInfo, String cltId) {
        super("");
        this.lng = lng;
        this.lat = lat;
        this.cityInfo = cityInfo;
        this.terId = cltId;
    }
}
