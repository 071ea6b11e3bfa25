/*
 * Read-only entry for one coin balance change: an image, a name, a time string, a count and an
 * info text, exposed only by getters.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.bean;

import java.io.Serializable;

/**
 * 美币变更记录
 */
public class MCMoneyRecordInfo implements Serializable {

    private String image;
    private String name;
    private String time;
    private int count;// 变更数量
    private String info;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public String getInfo() {
        return info;
    }
}
