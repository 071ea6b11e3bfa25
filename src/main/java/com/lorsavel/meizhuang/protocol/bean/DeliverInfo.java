/*
 * Delivery-method bean whose numeric mode can be read and written, while the info text has a
 * setter but no getter.
 */
package com.lorsavel.meizhuang.protocol.bean;

import java.io.Serializable;

/**
 * 配送方式
 */
public class DeliverInfo implements Serializable {

    private int mode;// 1:快递 2:门店自取 3:配送上门
    private String info;// 配送方式说明

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
