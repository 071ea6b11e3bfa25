/*
 * Builds the request for one page of daily recommended products. The PageInfo is stored as given,
 * with no null check, and is the only field this class adds.
 */
package com.lorsavel.meizhuang.protocol.goods.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;

import java.io.Serializable;

/**
 * @Description: 每日推荐商品列表
 */
public class GetDailyRecommendReq extends BaseRequest implements Serializable {

    private PageInfo pageInfo;

    public GetDailyRecommendReq(PageInfo pageInfo) {
        super("");
        this.pageInfo = pageInfo;
    }
}
