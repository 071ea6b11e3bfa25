/*
 * Holds the condition for a product or shop search as a type code and a key. SearchGoodsListReq
 * and SearchShopListReq both take it.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;

/**
 * 搜索条件
 */
public class SearchInfo implements Serializable {

    private int searchType;// 1:关键字 2:分类id
    private String searchKey;

    /**
     * No check is made: a searchType other than 1 or 2, or a null key, is stored as given.
     */
    public SearchInfo(int searchType, String searchKey) {
        this.searchType = searchType;
        this.searchKey = searchKey;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getSearchKey() {
        return searchKey;
    }
}
