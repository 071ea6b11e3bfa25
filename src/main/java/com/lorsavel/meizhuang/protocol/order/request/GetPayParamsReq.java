/*
 * Request for the parameters needed to start a payment: the trade number, the amount, and the
 * payment channel. It can be filled either through the full constructor or through the no-argument
 * constructor followed by the setters.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

public class GetPayParamsReq extends BaseRequest implements Serializable {

    private String outTradeNo;
    /**
     * A float amount, passed through exactly as the caller supplies it.
     */
    private float totalAmount;
    private int payId;

    public GetPayParamsReq(String outTradeNo, float totalAmount, int payId) {
        super("");
        this.outTradeNo = outTradeNo;
        this.totalAmount = totalAmount;
        this.payId = payId;
    }

    /**
     * Leaves outTradeNo null, totalAmount 0 and payId 0. Since 0 is not a PayType code, the
     * setters are needed before this request carries a usable channel.
     */
    public GetPayParamsReq() {
        super("");
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    /**
     * payId : 支付方式 管控传值：1~3
     */
    public class PayType {
        public final static int Alipay = 1;
        public final static int WeChatPay = 2;
        public final static int UnionPay = 3;
    }
}
