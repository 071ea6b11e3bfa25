/*
 * Builds a product search request from three parts: what to search for (SearchInfo), how to order
 * results (SortInfo) and which page (PageInfo). The parts are stored by reference, so changing one
 * after construction and before sending changes the request.
 */
package com.lorsavel.meizhuang.protocol.goods.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.SortInfo;

import java.io.Serializable;

/**
 * @Description: 搜索商品
 */
public class SearchGoodsListReq extends BaseRequest implements Serializable {

    private SearchInfo searchInfo;
    private SortInfo sortInfo;
    private PageInfo pageInfo;

    /**
     * No argument is checked, and a null part stays null in the request.
     */
    public SearchGoodsListReq(SearchInfo searchInfo, SortInfo sortInfo, PageInfo pageInfo) {
        super("");
        this.searchInfo = searchInfo;
        this.sortInfo = sortInfo;
        this.pageInfo = pageInfo;
    }
}
