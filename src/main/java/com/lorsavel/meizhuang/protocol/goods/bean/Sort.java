/*
 * Represents one subcategory of the mall as a String id, a name and an image URL, all read-only.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;

/**
 * 商城分类下的小类
 */
public class Sort implements Serializable {

    private String id;
    private String name;
    private String image;// 图片URL地址

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
