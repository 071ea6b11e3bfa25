/*
 * Wraps one page of product search results for SearchGoodsListReq: a list of GoodsSummaryInfo, a
 * hasMore flag and the total count. It has the same shape as the daily recommendation response.
 */
package com.lorsavel.meizhuang.protocol.goods.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 搜索商品
 */
public class SearchGoodsLisResp extends BaseResponse implements Serializable {

    private SearchGoodsLisRespBody respBody;

    public SearchGoodsLisRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing SearchGoodsLisResp
     * instance.
     */
    public class SearchGoodsLisRespBody {

        private List<GoodsSummaryInfo> goodsList;
        private int hasMore;// 0:没有更多
        /**
         * The total across all pages; goodsList holds only the current page.
         */
        private int total;

        public List<GoodsSummaryInfo> getGoodsList() {
            return goodsList;
        }

        public int getHasMore() {
            return hasMore;
        }

        public int getTotal() {
            return total;
        }
    }
}
