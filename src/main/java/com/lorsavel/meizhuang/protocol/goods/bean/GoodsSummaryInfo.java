/*
 * Represents one product in a list, such as the daily recommendations or search results. Unlike
 * GoodsInfo, it has a single image and carries the goodsId.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;

/**
 * 商品摘要信息
 */
public class GoodsSummaryInfo implements Serializable {

    /**
     * The id a caller passes to GetGoodsDetailReq or GetGoodsIndexReq to open this product; it is
     * null if the list item lacked it.
     */
    private String goodsId;
    private String goodsName;
    private String goodsImage;// 商品图片URL
    private String goodsTag;// 商品标签
    private String goodsPrice;// 商品售价
    private String marketPrice;// 商品原价
    private int saleCount;// 已售数量

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsTag() {
        return goodsTag;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public int getSaleCount() {
        return saleCount;
    }
}
