/*
 * Serializable bean with two String values, a join link and a hotline, each exposed by a getter
 * and setter; both stay null until set.
 */
package com.lorsavel.meizhuang.protocol.other.bean;

import java.io.Serializable;

public class SystemInfo implements Serializable {
    /**
     * joinLink/string 代理商入驻链接
     */
    private String joinLink;

    /**
     * hotline/string 客服电话
     */
    private String hotline;

    public String getJoinLink() {
        return joinLink;
    }

    public void setJoinLink(String joinLink) {
        this.joinLink = joinLink;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }
}
