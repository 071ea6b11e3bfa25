/*
 * Carries payment parameters: a text field, an untyped payData payload and an int payType telling
 * how payData is to be read. The body is a non-static inner class that itself implements
 * Serializable, so each body depends on an enclosing GetPayParamsResp.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

public class GetPayParamsResp extends BaseResponse implements Serializable {
    private GetPayParamsRespBody respBody;

    public GetPayParamsRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetPayParamsRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * 支付方式为支付宝时，{@see {payData}} 为 solReq对象的json数据
     * 支付方式为微信时, {@see {payData}} 为 微信统一下单结构的json数据
     */
    public class GetPayParamsRespBody implements Serializable {
        private String payInfo;//商品介绍信息
        /**
         * Declared as Object, so its runtime type depends on how the response was built or
         * deserialized, and a caller must check or cast it before use.
         */
        private Object payData;//支付参数
        /**
         * Defaults to 0 when unset; per the class comment, its value decides which structure
         * payData holds.
         */
        private int payType;//支付方式

        public String getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }

        public Object getPayData() {
            return payData;
        }

        public void setPayData(Object payData) {
            this.payData = payData;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }
    }
}
