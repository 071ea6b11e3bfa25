/*
 * Holds the full detail of one group-buy order: ids, a type code, the shop, the goods list,
 * totals, a consumption code and the creation time. GroupOrderType.getTypeStatusTitle turns the
 * type code into display text. Totals are stored as received and never derived from the goods
 * list. This class does not override equals, so two instances for the same order id compare by
 * identity, unlike GroupOrderSummaryInfo.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopSummaryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * <b>项目名</b> :  MeiZhuang
 * <b>描述</b>   :  团购订单详情
 * <b>类属性</b> :
 */
public class GroupOrderInfo  implements Serializable {

    private String groupOrderId; //订单ID
    private String groupOrderSn; //订单号码
    /**
     * Expected to hold a GroupOrderType code from 1 to 5; other values are accepted and map to an
     * empty title.
     */
    private int groupOrderType; //团购订单类型
    private ShopSummaryInfo shopInfo;
    private List<GroupOrderGoodsInfo> groupGoodsList;
    /**
     * totalPrice is not recomputed from groupGoodsList, so it can differ from the sum of the item
     * prices if the two are set separately.
     */
    private float totalPrice; //订单总金额
    /**
     * Likewise, totalCount is independent of groupGoodsList.size().
     */
    private int totalCount; //订单的商品数量
    private String consumeCode; //消费码
    /**
     * The creation time stays a String here and is never parsed or validated.
     */
    private String createTime; //订单的创建时间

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

    public String getConsumeCode() {
        return consumeCode;
    }

    public void setConsumeCode(String consumeCode) {
        this.consumeCode = consumeCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
