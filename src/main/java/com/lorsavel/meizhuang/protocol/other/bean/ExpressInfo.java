/*
 * Holds one tracking step of a shipment: the step's text and its time as a String. Both can be
 * read and written.
 */
package com.lorsavel.meizhuang.protocol.other.bean;

import java.io.Serializable;

/**
 * 物流跟踪信息
 */
public class ExpressInfo implements Serializable {

    private String context;// 物流节点描述
    private String time;

    /**
     * The field is named context even though it holds the step's description.
     */
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
