/*
 * Holds the detail of one store for its page: name, address, phone, activity text, image URLs, the
 * IM account used for customer service, and the coordinates. GetStoreInfoResp returns it.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门店信息
 */
public class StoreInfo implements Serializable {

    private String storeName;
    private String address;
    private String tel;
    private String activity;// 门店活动
    private List<String> images;// 门店图片
    private String imUserId;// 客服IM账号
    /**
     * The coordinates are primitive doubles, so a missing value reads as 0.0. That is a real
     * position, so a caller can't tell an absent location from the point 0,0.
     */
    private double latitude;
    private double longitude;

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getActivity() {
        return activity;
    }

    public List<String> getImages() {
        return images;
    }

    public String getImUserId() {
        return imUserId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
