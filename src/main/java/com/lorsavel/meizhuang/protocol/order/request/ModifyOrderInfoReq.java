/*
 * Request that changes one order by id, choosing the action with a ReqType code. Both values are
 * set once in the constructor.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class ModifyOrderInfoReq extends BaseRequest implements Serializable {

    //订单id
    private String orderId;
    //请求类型 1-取消订单 2-已收货 3-删除订单 4-申请退货 管控传值：1~4
    private int reqType;


    public ModifyOrderInfoReq(String orderId, int reqType) {
        super("");
        this.orderId = orderId;
        this.reqType = reqType;
    }

    /**
     * Action codes from 1 to 4, separate from OrderType's status codes. For example, delete is 3
     * here while OrderType.TYPE_DELETE is 11.
     */
    public class ReqType {
        public final static int cancel = 1;
        public final static int has_take_goods = 2;
        public final static int delete = 3;
        public final static int apply_return = 4;
    }
}
