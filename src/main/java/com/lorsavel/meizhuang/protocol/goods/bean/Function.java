/*
 * Describes one function entry with a name, an absolute icon URL and a JumpInfo carried along with
 * it. All three are read-only and stay null when the data omits them.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import com.lorsavel.meizhuang.protocol.bean.JumpInfo;

import java.io.Serializable;

/**
 * 功能入口
 */
public class Function implements Serializable {

    private String name;
    private String imageUrl;// 图标URL地址，绝对路径
    private JumpInfo jumpInfo;// 跳转类型

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }
}
