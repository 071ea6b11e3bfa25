/*
 * Carries a goods id and a PageInfo for a comment query on top of BaseRequest, which receives an
 * empty string. Both values are fixed at construction and can be replaced later through the
 * setters.
 */
package com.lorsavel.meizhuang.protocol.goods.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;

import java.io.Serializable;

public class GetGoodsCommentReq extends BaseRequest implements Serializable {

    private String goodsId;
    private PageInfo pageInfo;

    /**
     * Neither argument is checked, so a null id or null page info passes through unchanged.
     */
    public GetGoodsCommentReq(String goodsId, PageInfo pageInfo) {
        super("");
        this.goodsId = goodsId;
        this.pageInfo = pageInfo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
