/*
 * Carries the values sent when an order is modified: address id, a 0/1-style deduction flag, store
 * id and a delivery mode code. Fields are stored unchecked and default to null or 0.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import java.io.Serializable;

public class ModifyOrderParam implements Serializable {

    /**
     * The field and its accessors are spelled addresId, whereas CommitOrderParam uses addressId,
     * so the two beans expose different property names.
     */
    private String addresId;
    /**
     * CommitOrderParam carries the matching value as MCDeduction, not isDeduction.
     */
    private int isDeduction;
    private String storeId;
    private int deliverMode;


    public String getAddresId() {
        return addresId;
    }

    public void setAddresId(String addresId) {
        this.addresId = addresId;
    }

    public int getIsDeduction() {
        return isDeduction;
    }

    public void setIsDeduction(int isDeduction) {
        this.isDeduction = isDeduction;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getDeliverMode() {
        return deliverMode;
    }

    public void setDeliverMode(int deliverMode) {
        this.deliverMode = deliverMode;
    }
}
