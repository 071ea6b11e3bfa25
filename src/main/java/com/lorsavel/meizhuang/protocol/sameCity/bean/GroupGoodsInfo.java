/*
 * Data bean implementing Serializable for one group-buy item: its id, name, picture list, market
 * and selling prices, introduction list, usage notice, expiry date and usage time. Each field is
 * read and written only through its own getter and setter, with no checks and no copying. List
 * setters keep the caller's list, and list getters return that same list, so editing the returned
 * list changes this object. Until a setter runs, the strings and lists are null and both prices
 * are 0.
 */
package com.lorsavel.meizhuang.protocol.sameCity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 团购商品信息
 */
public class GroupGoodsInfo implements Serializable {

    // 商品id
    private String groupGoodsId;
    // 商品名称
    private String groupGoodsName;
    // 商品图片
    private List<String> groupGoodsImages;
    // 市场价
    private float marketPrice;
    // 卖价
    private float price;
    // 商品介绍
    private List<Introduction> introductions;
    // 消费须知
    private String notice;
    // 有效日期
    private String expiryDate;
    // 使用时间
    private String useTime;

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

    public List<String> getGroupGoodsImages() {
        return groupGoodsImages;
    }

    public void setGroupGoodsImages(List<String> groupGoodsImages) {
        this.groupGoodsImages = groupGoodsImages;
    }

    /**
     * Both prices are float, so a value such as 19.9 is stored only approximately; round it when
     * formatting it for display.
     */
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

    public List<Introduction> getIntroductions() {
        return introductions;
    }

    public void setIntroductions(List<Introduction> introductions) {
        this.introductions = introductions;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
