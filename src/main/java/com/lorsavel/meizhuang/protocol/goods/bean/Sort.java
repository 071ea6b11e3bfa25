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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
