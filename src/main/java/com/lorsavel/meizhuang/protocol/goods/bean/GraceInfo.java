/*
 * Pairs a short tag with its text for one line of the GraceInfo list in GoodsInfo. Both are
 * read-only Strings.
 */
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

    public String getInfo() {
        return info;
    }
}
