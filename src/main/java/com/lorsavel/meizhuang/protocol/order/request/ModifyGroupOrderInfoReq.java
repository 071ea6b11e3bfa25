/*
 * Request that acts on one group order, either asking for a refund or deleting it, chosen by
 * reqType. Both values are set only in the constructor.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class ModifyGroupOrderInfoReq extends BaseRequest implements Serializable {
    private String groupOrderId;
    //请求类型 1-申请退款 2-删除订单 管控传值：1~2
    private int reqType;

    public ModifyGroupOrderInfoReq(String groupOrderId, int reqType) {
        super("");
        this.groupOrderId = groupOrderId;
        this.reqType = reqType;
    }

    /**
     * Codes for reqType: 1 requests a refund and 2 deletes the order. The constructor stores any
     * int without checking.
     */
    public class ReqType {
        public final static int TYPE_APPLY_FOR_MONEY_RETURN = 1;
        public final static int TYPE_DELETE_ORDER = 2;
    }
}
