/*
 * Carries one order's OrderSummaryInfo inside a body object held by the response. Both the body
 * and the order stay null until their setters are called.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.order.bean.OrderSummaryInfo;

import java.io.Serializable;

public class GetOrderGoodsResp extends BaseResponse implements Serializable {
    private GetOrderGoodsRespBody respBody;

    public GetOrderGoodsRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetOrderGoodsRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * Static nested, unlike the group-order response bodies, so it needs no enclosing instance.
     */
    public static class GetOrderGoodsRespBody{
        private OrderSummaryInfo orderInfo;

        public OrderSummaryInfo getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderSummaryInfo orderInfo) {
            this.orderInfo = orderInfo;
        }
    }
}
