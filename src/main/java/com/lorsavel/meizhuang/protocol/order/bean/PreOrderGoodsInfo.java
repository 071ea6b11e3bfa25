package com.lorsavel.meizhuang.protocol.order.bean;

import java.io.Serializable;

/**
 * 立即购买的商品
 */
public class PreOrderGoodsInfo implements Serializable {

    private String goodsId;
    private int buyCount;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }
}
