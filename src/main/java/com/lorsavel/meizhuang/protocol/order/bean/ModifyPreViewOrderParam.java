/*
 * Gathers a preview order's editable parts as objects: an Address, a DeliverInfo, an MCMoneyInfo
 * and a store id. Unlike the neighbouring beans, it does not implement Serializable.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.protocol.bean.DeliverInfo;

public class ModifyPreViewOrderParam  {

    private Address address;             //地址
    private DeliverInfo deliverMode;              //物流方式
    /**
     * The field shares its type's name. Inside this class a bare MCMoneyInfo in an expression
     * means the field, because Java resolves a name that could be either a variable or a type as
     * the variable.
     */
    private MCMoneyInfo MCMoneyInfo;     //玫瑰豆信息
    private String storeId;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public DeliverInfo getDeliverMode() {
        return deliverMode;
    }

    public void setDeliverMode(DeliverInfo deliverMode) {
        this.deliverMode = deliverMode;
    }

    public MCMoneyInfo getMCMoneyInfo() {
        return MCMoneyInfo;
    }

    public void setMCMoneyInfo(MCMoneyInfo MCMoneyInfo) {
        this.MCMoneyInfo = MCMoneyInfo;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
