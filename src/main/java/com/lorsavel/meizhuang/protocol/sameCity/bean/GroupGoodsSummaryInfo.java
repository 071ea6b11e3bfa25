/*
 * Represents one group-buy product in a list: id, name, image, prices and sold count, all
 * read-only.
 */
package com.lorsavel.meizhuang.protocol.sameCity.bean;

import java.io.Serializable;

/**
 * 团购商品摘要
 */
public class GroupGoodsSummaryInfo implements Serializable {

    private String groupGoodsId;
    private String groupGoodsName;
    private String groupGoodsImage;
    /**
     * Prices here are floats, unlike the String prices of GoodsSummaryInfo, so display code must
     * format them and may see binary rounding, for example 0.1f.
     */
    private float price;
    private float marketPrice;
    private int saleCount;// 已售数量

    public String getGroupGoodsId() {
        return groupGoodsId;
    }

    public String getGroupGoodsName() {
        return groupGoodsName;
    }

    public String getGroupGoodsImage() {
        return groupGoodsImage;
    }

    public float getPrice() {
        return price;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public int getSaleCount() {
        return saleCount;
    }
}
