/*
 * Read-only card data with getters but no setters or constructor, so its three strings are filled
 * only through reflection, such as a JSON parser, and otherwise stay null.
 */
package com.lorsavel.meizhuang.entity;

import java.io.Serializable;

/**
 * 聊天中的图文消息卡片，由消息内容的 JSON 解析而来
 */
public class RichTextEntity implements Serializable {

    /**
     * title 标题
     */
    private String title;
    /**
     * imageUrl 图片地址
     */
    private String imageUrl;
    /**
     * url 点击后打开的网页地址
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
