/*
 * Wraps one page of daily recommended products returned by the server. getRespBody gives the list,
 * the hasMore flag and the total count, and it returns null if the response had no body.
 */
package com.lorsavel.meizhuang.protocol.goods.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 每日推荐商品列表
 */
public class GetDailyRecommendResp extends BaseResponse implements Serializable {

    private GetDailyRecommendRespBody respBody;

    public GetDailyRecommendRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing GetDailyRecommendResp
     * instance.
     */
    public class GetDailyRecommendRespBody {

        private List<GoodsSummaryInfo> goodsList;
        private int hasMore;// 0:没有更多
        /**
         * The total number of matches, which can be larger than the size of goodsList because only
         * one page is returned.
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
