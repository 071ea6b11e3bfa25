/*
 * Request for one page of group orders, filtered by a ReqType code. Both values are set only in
 * the constructor.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;

import java.io.Serializable;

public class GetGroupOrderListReq extends BaseRequest implements Serializable {
    /**
     * Expected to hold a ReqType code from 1 to 3. The constructor stores any int without checking
     * it.
     */
    private int reqType;
    private PageInfo pageInfo;

    public GetGroupOrderListReq(int reqType, PageInfo pageInfo) {
        super("");
        this.reqType = reqType;
        this.pageInfo = pageInfo;
    }

    /**
     * reqType : 请求类型 1-全部拼团订单 2-可使用的拼团订单 3-已退款 管控传值：1~3
     */
    public class ReqType {
        public final static int TYPE_ALL = 1;
        public final static int TYPE_CAN_USE = 2;
        public final static int TYPE_HAS_RETURN = 3;
    }
}
