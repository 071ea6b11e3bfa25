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
    private String goodsPrice;// 商品售价
    private String marketPrice;// 商品原价
    private int saleCount;// 已售数量
    private List<GraceInfo> graceInfos;// 好评/优惠信息
    private String goodsInfoUrl;// 商品详情Url

    public List<String> getGoodsImages() {
        return goodsImages;
    }

    public void setGoodsImages(List<String> goodsImages) {
        this.goodsImages = goodsImages;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsTag() {
        return goodsTag;
    }

    public void setGoodsTag(String goodsTag) {
        this.goodsTag = goodsTag;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public List<GraceInfo> getGraceInfos() {
        return graceInfos;
    }

    public void setGraceInfos(List<GraceInfo> graceInfos) {
        this.graceInfos = graceInfos;
    }

    public String getGoodsInfoUrl() {
        return goodsInfoUrl;
    }

    public void setGoodsInfoUrl(String goodsInfoUrl) {
        this.goodsInfoUrl = goodsInfoUrl;
    }
}
