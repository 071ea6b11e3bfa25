/*
 * Holds one homepage recommendation entry with the same shape as ADImage: an absolute image URL
 * plus a JumpInfo. GetIndexDataResp carries these in its recommend list.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import com.lorsavel.meizhuang.protocol.bean.JumpInfo;

import java.io.Serializable;

/**
 * 首页 为你推荐
 *
*/
public class Recommend implements Serializable {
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
