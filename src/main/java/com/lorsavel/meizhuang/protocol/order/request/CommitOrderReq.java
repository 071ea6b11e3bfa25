/*
 * Request body for placing an order. It carries the order type, the address, delivery mode, store,
 * deduction amount, invoice details and the chosen goods. It holds the same data as
 * ModifyPreviewOrderReq plus invoiceInfo, so the two are built from the same checkout choices.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.order.bean.InvoiceInfo;
import com.lorsavel.meizhuang.protocol.order.bean.PreOrderGoodsInfo;

import java.io.Serializable;

public class CommitOrderReq extends BaseRequest implements Serializable {
    private int orderType;
    private String addressId;
    private int deliverMode;//配送方式
    private String storeId;
    /**
     * An int, so any deduction is sent as a whole number.
     */
    private int MCDeduction;//抵扣金额
    private InvoiceInfo invoiceInfo;
    private PreOrderGoodsInfo goodsInfo;

    /**
     * The parameter order differs from the field order: orderType comes sixth, after invoiceInfo,
     * and goodsInfo comes last. Because several parameters share the types int and String,
     * swapping two of them at a call site still compiles.
     */
    public CommitOrderReq(String addressId, int deliverMode, String storeId, int MCDeduction,
                          InvoiceInfo invoiceInfo, int orderType, PreOrderGoodsInfo goodsInfo) {
        super("");
        this.addressId = addressId;
        this.deliverMode = deliverMode;
        this.storeId = storeId;
        this.MCDeduction = MCDeduction;
        this.invoiceInfo = invoiceInfo;
        this.orderType = orderType;
        this.goodsInfo = goodsInfo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public PreOrderGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(PreOrderGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public int getDeliverMode() {
        return deliverMode;
    }

    public void setDeliverMode(int deliverMode) {
        this.deliverMode = deliverMode;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getMCDeduction() {
        return MCDeduction;
    }

    public void setMCDeduction(int MCDeduction) {
        this.MCDeduction = MCDeduction;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }
}
