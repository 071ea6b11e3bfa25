/*
 * Read-only text notice with a color string and a JumpInfo target, filled only by deserialization
 * since it has no setters or constructor.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import com.lorsavel.meizhuang.protocol.bean.JumpInfo;

import java.io.Serializable;

/**
 * 小喇叭 文字公告
 */
public class ADNotice implements Serializable {

    private String text;
    private String color;// 文字颜色 RRGGBB
    private JumpInfo jumpInfo;// 跳转类型

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }
}
