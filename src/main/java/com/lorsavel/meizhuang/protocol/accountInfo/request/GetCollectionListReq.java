/*
 * Paged request for the favorites list; the PageInfo passed in supplies the page number and page
 * size sent with it.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;

import java.io.Serializable;

/**
 * @Description: 获取商品收藏列表
 */
public class GetCollectionListReq extends BaseRequest implements Serializable {

    private PageInfo pageInfo;

    public GetCollectionListReq(PageInfo pageInfo) {
        super("");
        this.pageInfo = pageInfo;
    }
}
