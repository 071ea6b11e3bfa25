/*
 * Represents one shop in the same-city lists: id, name, image, distance and activity text.
 */
package com.lorsavel.meizhuang.protocol.sameCity.bean;

import java.io.Serializable;

/**
 * 商家摘要信息
 */
public class ShopSummaryInfo implements Serializable {

    private String shopId;
    private String shopName;
    private String shopImage;
    /**
     * An int count of meters that defaults to 0, so a missing distance reads as "right here".
     */
    private int distance;// 距离(米)
    private String activity;// 商家活动

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public int getDistance() {
        return distance;
    }

    public String getActivity() {
        return activity;
    }
}
