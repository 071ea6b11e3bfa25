/*
 * Describes one group-buy goods item inside a group order: id, name, image and two float prices.
 * GroupOrderInfo and GroupOrderSummaryInfo hold lists of these. Every field is set and read as
 * given, with no check that the market price is at or above the price.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import java.io.Serializable;

/**
 * <b>项目名</b> :  MeiZhuang
 * <b>描述</b>   : 团购商品信息
 * <b>类属性</b> :
 */
public class GroupOrderGoodsInfo implements Serializable {

    private String groupGoodsId; //商品ID
    private String groupGoodsName; //商品名称
    private String groupGoodsImage; //商品图
    /**
     * Prices are floats, so decimal amounts are approximate; adding 0.1f ten times gives
     * 1.0000001, not 1.0.
     */
    private float marketPrice; //商品市场价格
    private float price; //商品价格

    public String getGroupGoodsId() {
        return groupGoodsId;
    }

    public void setGroupGoodsId(String groupGoodsId) {
        this.groupGoodsId = groupGoodsId;
    }

    public String getGroupGoodsName() {
        return groupGoodsName;
    }

    public void setGroupGoodsName(String groupGoodsName) {
        this.groupGoodsName = groupGoodsName;
    }

    public String getGroupGoodsImage() {
        return groupGoodsImage;
    }

    public void setGroupGoodsImage(String groupGoodsImage) {
        this.groupGoodsImage = groupGoodsImage;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
