/*
 * Describes one item inside a group-buy offer: a name, a quantity and a price.
 */
package com.lorsavel.meizhuang.protocol.sameCity.bean;

import java.io.Serializable;

/**
 * 团购商品内容
 */
public class Introduction implements Serializable {

    private String name;
    /**
     * The quantity is a String, not a number, so it is shown as text and is never used in
     * arithmetic here.
     */
    private String num;// 数量
    private float price;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public float getPrice() {
        return price;
    }
}
