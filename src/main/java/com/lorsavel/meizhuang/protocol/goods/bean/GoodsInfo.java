/*
 * Holds the full header data of one product page: the image carousel, name, tag, prices, sold
 * count, a list of GraceInfo lines and the URL of the detail page. There are only getters, so a
 * response parser must fill the fields, and list fields are null rather than empty when absent.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品基本信息
 */
public class GoodsInfo implements Serializable {

    private List<String> goodsImages;// 商品图片
    private String goodsName;
    private String goodsTag;// 商品标签
    /**
     * Both prices are Strings, so the value is shown in whatever format the data sends, with no
     * float rounding or currency formatting done here.
     */
    private String goodsPrice;// 商品售价
    private String marketPrice;// 商品原价
    /**
     * An int that defaults to 0 when the field is missing, so "none sold" and "not sent" look the
     * same.
     */
    private int saleCount;// 已售数量
    private List<GraceInfo> graceInfos;// 好评/优惠信息
    private String goodsInfoUrl;// 商品详情Url

    public List<String> getGoodsImages() {
        return goodsImages;
    }

    public String getGoodsName() {
        return goodsName;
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

    public List<GraceInfo> getGraceInfos() {
        return graceInfos;
    }

    public String getGoodsInfoUrl() {
        return goodsInfoUrl;
    }
}
