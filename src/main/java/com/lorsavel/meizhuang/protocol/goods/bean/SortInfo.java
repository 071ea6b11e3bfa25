/*
 * Describes how a goods list is sorted as two ints: which key to sort by and which direction. The
 * nested SortType and SortStyle classes hold the accepted codes.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;

public class SortInfo implements Serializable {
    private int orderType;
    private int orderStyle;

    /**
     * The arguments are stored unchecked. For example, new SortInfo(SortType.TYPE_PRICE,
     * SortStyle.STYLE_ASC) stores 3 and 1, meaning price ascending.
     */
    public SortInfo(int sortType, int sortStyle) {
        this.orderType = sortType;
        this.orderStyle = sortStyle;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderStyle() {
        return orderStyle;
    }

    public void setOrderStyle(int orderStyle) {
        this.orderStyle = orderStyle;
    }

    //1= 综合排序，2=销量排序，3=价格排序
    public class SortType {
        /**
         * These codes are the values meant for orderType; nothing in SortInfo rejects others.
         */
        public static final int TYPE_COMPOSITE = 1;
        public static final int TYPE_SALE_COUNT = 2;
        public static final int TYPE_PRICE = 3;
    }

    //0= 降序，1=升序
    public class SortStyle {
        /**
         * These codes are the values meant for orderStyle; descending is 0, which is also an int
         * field's default.
         */
        public static final int STYLE_DESC = 0;
        public static final int STYLE_ASC = 1;
    }
}
