/*
 * Wraps the server's reply to order creation: a body with the new orderId and the order amount.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description: 创建订单
 */
public class CommitOrderResp extends BaseResponse implements Serializable {

    private CommitOrderRespBody respBody;

    public CommitOrderRespBody getRespBody() {
        return respBody;
    }

    public class CommitOrderRespBody {

        private String orderId;
        /**
         * A float amount, while product prices elsewhere are Strings, so a display of this value
         * must do its own formatting.
         */
        private float orderPrice;// 订单金额

        public String getOrderId() {
            return orderId;
        }

        public float getOrderPrice() {
            return orderPrice;
        }
    }
}
