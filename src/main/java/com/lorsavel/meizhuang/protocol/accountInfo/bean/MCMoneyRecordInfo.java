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

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
