/*
 * Builds the request for the list of products inside one order, keyed only by orderId.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 获取订单中的商品列表
 */
public class GetOrderGoodsReq extends BaseRequest implements Serializable {

    private String orderId;

    public GetOrderGoodsReq(String orderId) {
        super("");
        this.orderId = orderId;
    }
}
