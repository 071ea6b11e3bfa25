/*
 * Wraps one page of group-buy orders as GroupOrderSummaryInfo entries, with a hasMore flag and a
 * total count. The body is null if the response carries none.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderSummaryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 团购订单列表
 */
public class GetGroupOrderListResp extends BaseResponse implements Serializable {

    private GetGroupOrderListRespBody respBody;

    public GetGroupOrderListRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing GetGroupOrderListResp
     * instance.
     */
    public class GetGroupOrderListRespBody {

        private List<GroupOrderSummaryInfo> groupOrderList;
        private int hasMore;// 0:没有更多
        /**
         * The total across all pages, so it may exceed the size of groupOrderList.
         */
        private int total;

        public List<GroupOrderSummaryInfo> getGroupOrderList() {
            return groupOrderList;
        }

        public int getHasMore() {
            return hasMore;
        }

        public int getTotal() {
            return total;
        }
    }
}
