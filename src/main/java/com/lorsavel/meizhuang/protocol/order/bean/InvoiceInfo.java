/*
 * Holds invoice data for an order: a type code and the invoice title, both readable and writable.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import java.io.Serializable;

/**
 * 发票信息
 */
public class InvoiceInfo implements Serializable {

    /**
     * The setter does not check this value, so codes other than 0 and 1 are stored as given.
     */
    private int type;// 0:个人 1:企业
    private String info;// 发票抬头

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
