/*
 * Wraps one page of the order list. Each entry is an OrderSummaryInfo, which adds nothing to
 * OrderInfo, so list rows read the same getters as the order detail.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.order.bean.OrderSummaryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 订单列表
 */
public class GetOrderListResp extends BaseResponse implements Serializable {

    private GetOrderListRespBody respBody;

    public GetOrderListRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing GetOrderListResp
     * instance.
     */
    public class GetOrderListRespBody {

        private List<OrderSummaryInfo> orderList;
        private int hasMore;// 0:没有更多
        /**
         * The total across all pages; orderList holds only the current page.
         */
        private int total;

        public List<OrderSummaryInfo> getOrderList() {
            return orderList;
        }

        public int getHasMore() {
            return hasMore;
        }

        public int getTotal() {
            return total;
        }
    }
}
