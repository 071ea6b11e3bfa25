/*
 * Builds the request for a product's basic info from a goodsId, which is stored without any check.
 */
package com.lorsavel.meizhuang.protocol.goods.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 商品基本信息
 */
public class GetGoodsIndexReq extends BaseRequest implements Serializable {

    private String goodsId;

    public GetGoodsIndexReq(String goodsId) {
        super("");
        this.goodsId = goodsId;
    }
}
