/*
 * Request for one page of orders filtered by a list category. Both the category and the page info
 * are set only in the constructor, with no checks.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;

import java.io.Serializable;

public class GetOrderListReq extends BaseRequest implements Serializable {

    private int reqType;
    private PageInfo pageInfo;

    public GetOrderListReq(int reqType, PageInfo pageInfo) {
        super("");
        this.reqType = reqType;
        this.pageInfo = pageInfo;
    }

    /**
     * reqType : 请求类型 1-全部订单 2-待支付 3-待收货 4-线下门店线上订单 5-待评价 6-售后退货 管控传值：1~6
     */
    public class ReqType {
        public final static int all = 1;
        public final static int wait_to_pay = 2;
        public final static int wait_to_goods = 3;
        public final static int off_to_off = 4;
        public final static int wait_to_evaluate = 5;
        public final static int sales_return = 6;
    }
}
