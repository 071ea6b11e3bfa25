/*
 * Request holding a single group order id, set in the constructor. The class has no accessor for
 * it, so the id cannot be changed through this class afterward.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class GetGroupOrderInfo extends BaseRequest implements Serializable {
    //订单id
    private String groupOrderId;

    public GetGroupOrderInfo(String groupOrderId) {
        super("");
        this.groupOrderId = groupOrderId;
    }
}
