/*
 * Builds the request for a shipment's tracking steps, keyed by orderId.
 */
package com.lorsavel.meizhuang.protocol.other.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 获取物流信息
 */
public class GetExpressInfoReq extends BaseRequest implements Serializable {

    private String orderId;

    public GetExpressInfoReq(String orderId) {
        super("");
        this.orderId = orderId;
    }
}
