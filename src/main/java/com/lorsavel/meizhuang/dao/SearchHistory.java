/*
 * Serializable holder for one SEARCH_HISTORY row: a nullable generated id, the searched text and a
 * search type number.
 */
package com.lorsavel.meizhuang.dao;

/**
 * Entity mapped to table SEARCH_HISTORY.
 */
public class SearchHistory implements java.io.Serializable {

    private Long id;
    private String searchKey;
    /**
     * A primitive int, so it is never null; it matches the NOT NULL SEARCH_TYPE column and is 0
     * after the empty constructor.
     */
    private int searchType;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String searchKey, int searchType) {
        this.id = id;
        this.searchKey = searchKey;
        this.searchType = searchType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

}
