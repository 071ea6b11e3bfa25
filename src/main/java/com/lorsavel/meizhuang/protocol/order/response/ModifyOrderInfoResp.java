/*
 * Carries an order's OrderSummaryInfo inside a body object, the same payload type that
 * GetOrderGoodsResp carries.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.order.bean.OrderSummaryInfo;

import java.io.Serializable;

public class ModifyOrderInfoResp extends BaseResponse implements Serializable {
    private ModifyOrderInfoRespBody respBody;

    public ModifyOrderInfoRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(ModifyOrderInfoRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * Non-static, unlike GetOrderGoodsResp's body, so it must be created from an outer instance.
     */
    public class ModifyOrderInfoRespBody{
        private OrderSummaryInfo orderInfo;

        public OrderSummaryInfo getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderSummaryInfo orderInfo) {
            this.orderInfo = orderInfo;
        }
    }
}
