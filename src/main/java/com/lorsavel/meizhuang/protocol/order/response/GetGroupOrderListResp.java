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

    public void setRespBody(GetGroupOrderListRespBody respBody) {
        this.respBody = respBody;
    }

    public class GetGroupOrderListRespBody {

        private List<GroupOrderSummaryInfo> groupOrderList;
        private int hasMore;// 0:没有更多
        private int total;

        public List<GroupOrderSummaryInfo> getGroupOrderList() {
            return groupOrderList;
        }

        public void setGroupOrderList(List<GroupOrderSummaryInfo> groupOrderList) {
            this.groupOrderList = groupOrderList;
        }

        public int getHasMore() {
            return hasMore;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
