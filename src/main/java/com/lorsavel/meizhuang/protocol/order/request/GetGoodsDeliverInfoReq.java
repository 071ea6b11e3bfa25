/*
 * A request with no fields of its own. Building one only passes an empty string to BaseRequest.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class GetGoodsDeliverInfoReq extends BaseRequest implements Serializable {
    public GetGoodsDeliverInfoReq() {
        super("");
    }
}
