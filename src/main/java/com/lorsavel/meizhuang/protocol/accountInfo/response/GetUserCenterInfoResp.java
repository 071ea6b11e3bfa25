/*
 * Response for the personal center. Its body bundles the user's basic info, the current coin
 * total, a list of order counts per status and the current group-buy ticket count. Callers get the
 * body through getRespBody and then read each part from it.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.OrderCountInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:  获取个人中心的基本信息
 */
public class GetUserCenterInfoResp extends BaseResponse implements Serializable{

    private GetUserCenterInfoRespBody respBody;

    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * GetUserCenterInfoResp.
     */
    public class GetUserCenterInfoRespBody{

        private UserInfo userInfo;// 用户基本信息
        private int MCMoneyTotal;// 当前我的美妆币个数
        /**
         * Each entry holds one OrderStatusType and its count. The list is null when unset, and
         * nothing here orders the entries or removes duplicate types.
         */
        private List<OrderCountInfo> orderCounts;// 当前订单数量
        private int groupTicketCount;// 当前我的团购券

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public int getMCMoneyTotal() {
            return MCMoneyTotal;
        }

        public void setMCMoneyTotal(int MCMoneyTotal) {
            this.MCMoneyTotal = MCMoneyTotal;
        }

        public List<OrderCountInfo> getOrderCounts() {
            return orderCounts;
        }

        public void setOrderCounts(List<OrderCountInfo> orderCounts) {
            this.orderCounts = orderCounts;
        }

        public int getGroupTicketCount() {
            return groupTicketCount;
        }

        public void setGroupTicketCount(int groupTicketCount) {
            this.groupTicketCount = groupTicketCount;
        }
    }

    public GetUserCenterInfoRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetUserCenterInfoRespBody respBody) {
        this.respBody = respBody;
    }
}
