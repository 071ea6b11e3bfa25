/*
 * Request that names one order by id. The id is set in the constructor and has no accessor.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class GetOrderInfoReq extends BaseRequest implements Serializable {

    //订单id
    private String orderId;

    public GetOrderInfoReq(String orderId) {
        super("");
        this.orderId = orderId;
    }

}
