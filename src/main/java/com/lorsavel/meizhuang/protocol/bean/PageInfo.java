/*
 * Paging parameters sent with list requests. The page number can be read and changed, so a caller
 * can advance one instance in place, while count has only a setter.
 */
package com.lorsavel.meizhuang.protocol.bean;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageInfo implements Serializable {

    private int page;// 页码，从1开始
    private int count;// 一页多少

    public PageInfo(int page, int count) {
        this.page = page;
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
