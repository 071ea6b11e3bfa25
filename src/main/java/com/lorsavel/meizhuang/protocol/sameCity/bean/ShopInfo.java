/*
 * Holds the detail of one local shop: name, address, phone, a float rating, an introduction,
 * activity text, image URLs, the IM account used for customer service, and coordinates. It has the
 * same layout as StoreInfo plus a rating and an introduction. All fields are read-only, and a
 * missing field reads as null or 0.
 */
package com.lorsavel.meizhuang.protocol.sameCity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家信息
 */
public class ShopInfo implements Serializable {

    private String shopName;
    private String address;
    private String tel;
    private float star;// 评分
    private String introduction;// 商家介绍
    private String activity;// 商家活动
    private List<String> images;// 商家图片
    private String imUserId;// 客服IM账号
    /**
     * Primitive doubles default to 0.0, so a shop without coordinates looks as if it sits at 0,0.
     */
    private double latitude;
    private double longitude;

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public float getStar() {
        return star;
    }

    public String getIntroduction() {
        return introduction;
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
