package com.lorsavel.meizhuang.protocol.sameCity.bean;

import java.io.Serializable;

/**
 * 商家摘要信息
 */
public class ShopSummaryInfo implements Serializable {

    private String shopId;
    private String shopName;
    private String shopImage;
    private int distance;// 距离(米)
    private String activity;// 商家活动

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }
}
