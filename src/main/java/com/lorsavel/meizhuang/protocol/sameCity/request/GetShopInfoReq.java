/*
 * Request for one shop's info; the constructor stores the given shopId and passes an empty string
 * to BaseRequest.
 */
package com.lorsavel.meizhuang.protocol.sameCity.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * 获取店铺信息
 */
public class GetShopInfoReq extends BaseRequest implements Serializable {

    private String shopId;

    public GetShopInfoReq(String shopId) {
        super("");
        this.shopId = shopId;
    }
}
