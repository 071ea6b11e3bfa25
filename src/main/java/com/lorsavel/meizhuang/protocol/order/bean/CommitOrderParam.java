/*
 * Collects the choices sent when an order is committed: address id, delivery mode code, store id,
 * an MCDeduction int and invoice details. It is a plain serializable bean with unvalidated fields.
 * Unset ints stay 0 and unset references stay null.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import java.io.Serializable;

/**
 * 根据商品创建订单
 *
 */
public class CommitOrderParam implements Serializable {

    private String addressId;
    /**
     * Here deliverMode is an int code, while ModifyPreViewOrderParam keeps a DeliverInfo object
     * under the same name, so the two are not interchangeable.
     */
    private int deliverMode;
    private String storeId;
    /**
     * The setter accepts any int; no range is enforced in this class.
     */
    private int MCDeduction;
    private InvoiceInfo invoiceInfo;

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
