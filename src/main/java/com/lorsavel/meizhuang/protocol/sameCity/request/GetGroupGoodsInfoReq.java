/*
 * Request for one group-buy item's details; the constructor passes an empty string to BaseRequest
 * and keeps the given groupGoodsId.
 */
package com.lorsavel.meizhuang.protocol.sameCity.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * 获取团购商品信息
 */
public class GetGroupGoodsInfoReq extends BaseRequest implements Serializable {

    private String groupGoodsId;

    public GetGroupGoodsInfoReq(String groupGoodsId) {
        super("");
        this.groupGoodsId = groupGoodsId;
    }
}
