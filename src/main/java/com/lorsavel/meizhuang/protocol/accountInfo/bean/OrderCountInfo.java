/*
 * One entry of the order counts, pairing a status type with how many orders are in that status.
 * The nested OrderStatusType holds the known type values, 1 to 6.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.bean;

import java.io.Serializable;

/**
 * @Description:  订单数量
 */
public class OrderCountInfo implements Serializable{

    /**
     * Meant to be one of the OrderStatusType constants, but the setter accepts any int, and an
     * unset field reads 0, which matches none of them.
     */
    private int orderStatusType;//订单状态类型
    private int orderCount;// 当前状态的订单数

    public static class OrderStatusType{
        public static final int TYPE_ALL = 1;// 全部
        public static final int TYPE_WAIT_PAY = 2;//待付款
        public static final int TYPE_WAIT_GOODS = 3;//待收货
        public static final int TYPE_OFF = 4;//下架
        public static final int TYPE_WAIT_EVALUTE = 5;//待评价
        public static final int TYPE_RETURN = 6;//退款
    }

    public int getOrderStatusType() {
        return orderStatusType;
    }

    public void setOrderStatusType(int orderStatusType) {
        this.orderStatusType = orderStatusType;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

}
