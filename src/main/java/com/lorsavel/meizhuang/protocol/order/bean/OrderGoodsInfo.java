/*
 * Describes one goods line of an order: a GoodsSummaryInfo, the quantity bought and a 0/1 flag for
 * whether it has been reviewed.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;

import java.io.Serializable;

public class OrderGoodsInfo implements Serializable {

    private GoodsSummaryInfo goodsInfo;
    /**
     * The count is not validated, so zero or negative values pass through as given.
     */
    private int buyCount;                      //商品购买数量
    /**
     * Stored as an int, not a boolean, so values other than 0 and 1 are also accepted.
     */
    private int isComment;                      //是否点评  0未评价  1已评价

    public GoodsSummaryInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsSummaryInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }
}
