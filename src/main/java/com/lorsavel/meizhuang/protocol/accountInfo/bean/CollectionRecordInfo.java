/*
 * A collected goods entry that pairs a collection record id with the summary of the collected
 * item. Unlike the cart record, it has no custom equality, so instances compare by identity.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.bean;

import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;

import java.io.Serializable;

/**
 * @Description: 收藏的商品
 */
public class CollectionRecordInfo implements Serializable{

    private String collectRecordId;//收藏记录ID
    private GoodsSummaryInfo goodsInfo;//收藏的商品摘要信息

    public String getCollectRecordId() {
        return collectRecordId;
    }

    public void setCollectRecordId(String collectRecordId) {
        this.collectRecordId = collectRecordId;
    }

    public GoodsSummaryInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsSummaryInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
