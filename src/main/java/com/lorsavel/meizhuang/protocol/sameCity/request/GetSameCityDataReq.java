/*
 * Request for the same-city home page data; it has no fields and passes an empty string to
 * BaseRequest.
 */
package com.lorsavel.meizhuang.protocol.sameCity.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * 获取同城页首页数据
 */
public class GetSameCityDataReq extends BaseRequest implements Serializable {

    public GetSameCityDataReq() {
        super("");
    }

}
