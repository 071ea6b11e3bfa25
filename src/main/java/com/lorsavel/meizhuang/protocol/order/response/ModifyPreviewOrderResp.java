/*
 * Carries three float amounts for an order preview, delivery fee, goods total and order total, in
 * a static nested body held by the response. The Javadoc names them deliver_fee, goods_total and
 * order_total, while the Java fields are camelCase, so any mapping between the two naming styles
 * happens outside this class.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

public class ModifyPreviewOrderResp extends BaseResponse implements Serializable {
    /**
     * (param_body 的输出参数)
     * deliver_fee/float 物流费用
     * goods_total/float 商品总金额
     * order_total/float 订单总金额
     */
    private ModifyPreviewOrderRespBody respBody;

    public ModifyPreviewOrderRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(ModifyPreviewOrderRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * All three amounts default to 0.0f, so an unset field reads the same as a zero amount.
     */
    public static class ModifyPreviewOrderRespBody{
        private float deliverFee; //运费
        private float goodsTotal; //商品总额
        /**
         * Stored as given with no check against the other two fields; for example, fee 10 and
         * goods 90 with a total of 95 would all be accepted.
         */
        private float orderTotal; //订单总额

        public float getDeliverFee() {
            return deliverFee;
        }

        public void setDeliverFee(float deliverFee) {
            this.deliverFee = deliverFee;
        }

        public float getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(float goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public float getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(float orderTotal) {
            this.orderTotal = orderTotal;
        }
    }
}
