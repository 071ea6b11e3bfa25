package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;

/**
 * 商品优惠信息
 */
public class GraceInfo implements Serializable {

    private String tag;
    private String info;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
