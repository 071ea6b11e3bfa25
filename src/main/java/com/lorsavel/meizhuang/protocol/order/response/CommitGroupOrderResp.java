/*
 * Carries a group order's id and a float deposit amount in a body object that the BaseResponse
 * subclass holds through getRespBody and setRespBody. The body is a non-static inner class, so
 * each body instance is bound to an enclosing CommitGroupOrderResp.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

public class CommitGroupOrderResp extends BaseResponse implements Serializable {
    private CommitGroupOrderRespBody respBody;

    public CommitGroupOrderRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(CommitGroupOrderRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * Being non-static, it is created through an outer instance, as resp.new
     * CommitGroupOrderRespBody(), before being passed to setRespBody.
     */
    public class CommitGroupOrderRespBody{
        /**
         * param_body的输出参数：
         *     1. group_order_id/json_str 拼团订单id
         */
        private String groupOrderId;
        /**
         * Defaults to 0.0f when never set, which reads the same as a zero deposit.
         */
        private float groupOrderPrice;//定金金额

        public String getGroupOrderId() {
            return groupOrderId;
        }

        public void setGroupOrderId(String groupOrderId) {
            this.groupOrderId = groupOrderId;
        }

        public float getGroupOrderPrice() {
            return groupOrderPrice;
        }

        public void setGroupOrderPrice(float groupOrderPrice) {
            this.groupOrderPrice = groupOrderPrice;
        }
    }
}
