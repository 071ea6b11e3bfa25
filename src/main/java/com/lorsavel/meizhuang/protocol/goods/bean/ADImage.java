/*
 * Holds one gallery advertisement as a serializable pair: an absolute image URL and a JumpInfo
 * describing the jump. Both start null and change only through the setters.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import com.lorsavel.meizhuang.protocol.bean.JumpInfo;

import java.io.Serializable;

/**
 * 图集广告（首页和商品明细）
 *
 */
public class ADImage implements Serializable {
    private String imageUrl;// 广告图片的URL地址，绝对路径
    private JumpInfo jumpInfo; //跳转类型

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(final JumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }
}
