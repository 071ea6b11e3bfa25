/*
 * Builds the product detail request from a goodsId, stored as given; a null id is not rejected
 * here.
 */
package com.lorsavel.meizhuang.protocol.goods.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 商品详情
 */
public class GetGoodsDetailReq extends BaseRequest implements Serializable {

    private String goodsId;

    public GetGoodsDetailReq(String goodsId) {
        super("");
        this.goodsId = goodsId;
    }
}
