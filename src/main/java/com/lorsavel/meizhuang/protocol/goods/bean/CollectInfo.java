/*
 * Favorite state for one product: a flag and the favorite record id. Both have setters, so an
 * existing instance can be updated in place after a change without building a new object.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;

/**
 * 商品收藏状态
 */
public class CollectInfo implements Serializable {

    private int collectType;// 0:未收藏 1:已收藏
    private String collectId;// 收藏记录ID

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
