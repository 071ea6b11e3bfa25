/*
 * Request that recomputes an order preview after the buyer changes the address, delivery mode,
 * store or deduction. It carries the same checkout fields as CommitOrderReq except invoiceInfo.
 * Every field also has a setter, so one instance can be updated and sent again as the choices
 * change.
 */
package com.lorsavel.meizhuang.protocol.order.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.order.bean.PreOrderGoodsInfo;

import java.io.Serializable;

public class ModifyPreviewOrderReq extends BaseRequest implements Serializable {
    private String addressId;
    private int deliverMode;//配送方式
    private String storeId;
    /**
     * An int, matching CommitOrderReq, so the previewed and committed deduction use the same
     * whole-number form.
     */
    private int MCDeduction;//抵扣金额
    private int orderType;
    private PreOrderGoodsInfo goodsInfo;


    /**
     * Same argument order as CommitOrderReq except that there is no invoiceInfo, so orderType sits
     * directly before goodsInfo. Take care when converting calls between the two constructors.
     */
    public ModifyPreviewOrderReq(String addressId, int deliverMode, String storeId, int MCDeduction, int orderType, PreOrderGoodsInfo goodsInfo) {
        super("");
        this.addressId = addressId;
        this.deliverMode = deliverMode;
        this.storeId = storeId;
        this.MCDeduction = MCDeduction;
        this.orderType = orderType;
        this.goodsInfo = goodsInfo;
    }

    public int getDeliverMode() {
        return deliverMode;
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
}
