/*
 * Wraps the detail of one order as a body that holds a single OrderInfo. Either level may be null.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.order.bean.OrderInfo;

import java.io.Serializable;

/**
 * @Description: 订单详情
 */
public class GetOrderInfoResp extends BaseResponse implements Serializable {

    private GetOrderInfoRespBody respBody;

    public GetOrderInfoRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing GetOrderInfoResp
     * instance.
     */
    public class GetOrderInfoRespBody {

        private OrderInfo orderInfo;

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }
    }
}
