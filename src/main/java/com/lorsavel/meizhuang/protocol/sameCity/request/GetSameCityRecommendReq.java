/*
 * Request for one page of same-city recommendations; the constructor keeps the given PageInfo and
 * passes an empty string to BaseRequest.
 */
package com.lorsavel.meizhuang.protocol.sameCity.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;

import java.io.Serializable;

/**
 * 获取同城推荐
 */
public class GetSameCityRecommendReq extends BaseRequest implements Serializable {

    private PageInfo pageInfo;

    public GetSameCityRecommendReq(PageInfo pageInfo) {
        super("");
        this.pageInfo = pageInfo;
    }
}
