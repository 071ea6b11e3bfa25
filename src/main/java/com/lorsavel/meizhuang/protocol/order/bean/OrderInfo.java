/*
 * Holds one order as the protocol returns it: id, status code, creation time, logistics id,
 * address, goods list and count, delivery and store details, fees, money and invoice info, and
 * pickup code. Every field is read and written through getters and setters that do no checks, and
 * the class is Serializable so an instance can be passed along whole. Equality and hashing both
 * rest on orderId alone. As a result, sets and maps treat two OrderInfo objects with the same id
 * as one order even when their other fields differ.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import android.text.TextUtils;

import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.protocol.bean.DeliverInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreSummaryInfo;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    private String orderId;
    /**
     * These codes line up with the OrderType constants 1 to 9. OrderType also defines 10 and 11,
     * and nothing here limits the value to the listed range.
     */
    private int orderType;//订单类型 1-待付款 2-待收货 3-送货到家 4-自提自取 5-待评价 6-售后退货 7-申请退款 8-订单完成 9-已经取消
    private String createTime;
    private String logisticsId;
    private Address address;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this object. The list stays null until it is set.
     */
    private List<OrderGoodsInfo> goodsList;
    /**
     * Stored on its own: nothing here ties this count to the size of goodsList or to the
     * quantities inside it.
     */
    private int goodsTotalCount;
    private DeliverInfo deliverInfo;
    private StoreSummaryInfo storeInfo;
    private float deliverFee;
    /**
     * The field has the same name as its type. The accessors below spell the type with its full
     * package name.
     */
    private MCMoneyInfo MCMoneyInfo;
    private InvoiceInfo invoiceInfo;
    private String getGoodsCode;//自提码

    /**
     * Both totals are floats set independently. No method in this class derives orderTotal from
     * goodsTotal and deliverFee.
     */
    private float orderTotal;
    private float goodsTotal;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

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

    public int getGoodsTotalCount() {
        return goodsTotalCount;
    }

    public void setGoodsTotalCount(int goodsTotalCount) {
        this.goodsTotalCount = goodsTotalCount;
    }

    public DeliverInfo getDeliverInfo() {
        return deliverInfo;
    }

    public void setDeliverInfo(DeliverInfo deliverInfo) {
        this.deliverInfo = deliverInfo;
    }

    public StoreSummaryInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreSummaryInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    public float getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(float deliverFee) {
        this.deliverFee = deliverFee;
    }

    public com.lorsavel.meizhuang.protocol.order.bean.MCMoneyInfo getMCMoneyInfo() {
        return MCMoneyInfo;
    }

    public void setMCMoneyInfo(com.lorsavel.meizhuang.protocol.order.bean.MCMoneyInfo MCMoneyInfo) {
        this.MCMoneyInfo = MCMoneyInfo;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getGetGoodsCode() {
        return getGoodsCode;
    }

    public void setGetGoodsCode(String getGoodsCode) {
        this.getGoodsCode = getGoodsCode;
    }

    public float getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(float orderTotal) {
        this.orderTotal = orderTotal;
    }

    public float getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(float goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    /**
     * Compares only orderId. TextUtils.equals treats two null ids as equal, so two orders that
     * both lack an id match. An object of another type never matches.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof OrderInfo) {
            OrderInfo info = (OrderInfo) obj;
            result = TextUtils.equals(info.getOrderId(), getOrderId());
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Follows the same null rule as equals. A null id hashes to 0, so two orders without ids,
        // which equals treats as equal, also share a hash code, as hash-based collections require.
        return orderId == null ? 0 : orderId.hashCode();
    }
}
