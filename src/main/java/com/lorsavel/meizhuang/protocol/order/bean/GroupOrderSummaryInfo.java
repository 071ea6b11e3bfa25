package com.lorsavel.meizhuang.protocol.order.bean;

import android.text.TextUtils;

import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopSummaryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 团购订单列表
 */
public class GroupOrderSummaryInfo  implements Serializable {

    private String groupOrderId; //订单ID
    private String groupOrderSn; //订单号码
    /**
     * GroupOrderType also defines 5, the deleted display state for refunded orders.
     */
    private int groupOrderType; //团购订单类型     1.待使用2.已使用3.已退款4.已过期
    private ShopSummaryInfo shopInfo;
    private List<GroupOrderGoodsInfo> groupGoodsList;
    private float totalPrice; //订单总金额
    private int totalCount;

    public String getGroupOrderId() {
        return groupOrderId;
    }

    public void setGroupOrderId(String groupOrderId) {
        this.groupOrderId = groupOrderId;
    }

    public String getGroupOrderSn() {
        return groupOrderSn;
    }

    public void setGroupOrderSn(String groupOrderSn) {
        this.groupOrderSn = groupOrderSn;
    }

    public int getGroupOrderType() {
        return groupOrderType;
    }

    public void setGroupOrderType(int groupOrderType) {
        this.groupOrderType = groupOrderType;
    }

    public ShopSummaryInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopSummaryInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public List<GroupOrderGoodsInfo> getGroupGoodsList() {
        return groupGoodsList;
    }

    public void setGroupGoodsList(List<GroupOrderGoodsInfo> groupGoodsList) {
        this.groupGoodsList = groupGoodsList;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Two summaries are equal when their groupOrderId strings match through TextUtils.equals, and
     * two null ids also match. Other fields are ignored, so a refreshed copy of the same order
     * equals the old one in list lookups. An object of another type never matches.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if(o instanceof GroupOrderSummaryInfo)  {
            GroupOrderSummaryInfo orderSummaryInfo = (GroupOrderSummaryInfo)o;
            if(TextUtils.equals(orderSummaryInfo.getGroupOrderId(), getGroupOrderId())) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return groupOrderId == null ? 0 : groupOrderId.hashCode();
    }
}
