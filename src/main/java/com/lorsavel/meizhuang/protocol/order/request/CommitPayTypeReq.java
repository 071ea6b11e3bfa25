/*
 * Builds the request that records which payment method was chosen for an order. payType is a plain
 * int whose codes are not defined in this class.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 提交支付方式
 */
public class CommitPayTypeReq extends BaseRequest implements Serializable {

    private String orderId;
    private int payType;

    public CommitPayTypeReq(String orderId, int payType) {
        super("");
        this.orderId = orderId;
        this.payType = payType;
    }
}
