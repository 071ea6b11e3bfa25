/*
 * Carries a full order preview: shipping address, goods list, delivery info, three float amounts,
 * an MCMoneyInfo and an InvoiceInfo, all inside a static, Serializable nested body. The response
 * holds the body through getRespBody and setRespBody, and each field stays null or 0.0f until its
 * setter runs. The Javadoc on the body field numbers seven wire outputs, while the body declares
 * eight fields; MCMoneyInfo is the one that list leaves out.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.protocol.bean.DeliverInfo;
import com.lorsavel.meizhuang.protocol.order.bean.InvoiceInfo;
import com.lorsavel.meizhuang.protocol.order.bean.MCMoneyInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderGoodsInfo;

import java.io.Serializable;
import java.util.List;

public class PreviewOrderResp extends BaseResponse implements Serializable {
    /**
     * param_body 的输出参数：
     * 1. address/json_object 收货地址
     * 2. deliver_info/json_object 物流信息
     * 3. deliver_fee/float 物流费用
     * 4. goods_total/float 商品总金额
     * 5. order_total/float 订单总金额
     * 6. goods_list/json_object_list 物品列表
     * 7. invoice_info/json_object 发票信息
     */
    private PreviewOrderRespBody respBody;

    public PreviewOrderRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(PreviewOrderRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * Implements Serializable, so Java serialization of a whole PreviewOrderResp succeeds only if
     * every non-null field value is serializable too.
     */
    public static class PreviewOrderRespBody implements Serializable{
        private Address address; //收货地址
        /**
         * The setter stores the caller's list reference, so changes made to that list after
         * setting are visible here.
         */
        private List<OrderGoodsInfo> goodsList; //商品清单
        private DeliverInfo deliverInfo; //物流信息
        private float deliverFee; //运费
        private float goodsTotal; //商品总额
        /**
         * Kept as given, like deliverFee and goodsTotal; nothing here derives it from the other
         * two.
         */
        private float orderTotal; //订单总额
        /**
         * The field shares its name with its type MCMoneyInfo, so in expression context the bare
         * name refers to the field rather than the type.
         */
        private MCMoneyInfo MCMoneyInfo; //MCMo
        /**
         * Matches item 7, invoice_info, in the Javadoc list above.
         */
        private InvoiceInfo invoiceInfo;

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public List<OrderGoodsInfo> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<OrderGoodsInfo> goodsList) {
            this.goodsList = goodsList;
        }

        public DeliverInfo getDeliverInfo() {
            return deliverInfo;
        }

        public void setDeliverInfo(DeliverInfo deliverInfo) {
            this.deliverInfo = deliverInfo;
        }

        public float getDeliverFee() {
            return deliverFee;
        }

        public void setDeliverFee(float deliverFee) {
            this.deliverFee = deliverFee;
        }

        public MCMoneyInfo getMCMoneyInfo() {
            return MCMoneyInfo;
        }

        /**
         * The parameter also shares the type's name and shadows the field, so this.MCMoneyInfo is
         * needed to reach the field.
         */
        public void setMCMoneyInfo(MCMoneyInfo MCMoneyInfo) {
            this.MCMoneyInfo = MCMoneyInfo;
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

        public InvoiceInfo getInvoiceInfo() {
            return invoiceInfo;
        }

        public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
            this.invoiceInfo = invoiceInfo;
        }
    }
}
