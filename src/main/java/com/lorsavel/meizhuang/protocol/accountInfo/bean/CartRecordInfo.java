package com.lorsavel.meizhuang.protocol.accountInfo.bean;

import android.text.TextUtils;

import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;

import java.io.Serializable;

/**
 * @Description:  购物车记录
 */
public class CartRecordInfo implements Serializable{

    private String cartRecordId; // 购物车记录ID
    private GoodsSummaryInfo goodsInfo;//当前商品摘要信息
    /**
     * Only 0 and 1 are meant, but the setter stores any int unchanged.
     */
    private int isCheck;// 是否选中——0:未选;1:选中
    private int buyCount;//购买数量

    public String getCartRecordId() {
        return cartRecordId;
    }

    public void setCartRecordId(String cartRecordId) {
        this.cartRecordId = cartRecordId;
    }

    public GoodsSummaryInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsSummaryInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    /**
     * Equality uses cartRecordId alone, so records with the same id match even with different
     * counts or check states. Two null ids also count as equal. An object of another type never
     * matches.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CartRecordInfo && TextUtils.equals(((CartRecordInfo)o).getCartRecordId(), getCartRecordId()) ;
    }

    @Override
    public int hashCode() {
        return cartRecordId == null ? 0 : cartRecordId.hashCode();
    }
}
