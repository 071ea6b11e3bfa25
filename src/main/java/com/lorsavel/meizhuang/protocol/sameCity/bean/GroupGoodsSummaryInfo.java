package com.lorsavel.meizhuang.protocol.sameCity.bean;

import java.io.Serializable;

/**
 * 团购商品摘要
 */
public class GroupGoodsSummaryInfo implements Serializable {

    private String groupGoodsId;
    private String groupGoodsName;
    private String groupGoodsImage;
    private float price;
    private float marketPrice;
    private int saleCount;// 已售数量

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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }
}
