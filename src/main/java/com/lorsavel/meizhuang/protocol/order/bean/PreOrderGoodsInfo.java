/*
 * Names the product and quantity for an immediate purchase. It has setters only and no check, so a
 * zero or negative buyCount is stored as given.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import java.io.Serializable;

/**
 * 立即购买的商品
 */
public class PreOrderGoodsInfo implements Serializable {

    private String goodsId;
    private int buyCount;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }
}
