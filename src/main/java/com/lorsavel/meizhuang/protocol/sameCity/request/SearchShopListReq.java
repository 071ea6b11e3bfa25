/*
 * Builds the shop search request from a page and a search condition, reusing the same SearchInfo
 * type as the product search. Both are stored unchecked and by reference.
 */
package com.lorsavel.meizhuang.protocol.sameCity.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;

import java.io.Serializable;

/**
 * @Description: 商家搜索
 */
public class SearchShopListReq extends BaseRequest implements Serializable {

    private PageInfo pageInfo;
    private SearchInfo searchInfo;

    public SearchShopListReq(PageInfo pageInfo, SearchInfo searchInfo) {
        super("");
        this.pageInfo = pageInfo;
        this.searchInfo = searchInfo;
    }
}
