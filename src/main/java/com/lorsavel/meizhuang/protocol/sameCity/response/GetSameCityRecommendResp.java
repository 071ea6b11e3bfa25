/*
 * Wraps one page of recommended local shops as ShopSummaryInfo entries, with a hasMore flag and a
 * total count. It has the same shape as SearchShopListResp.
 */
package com.lorsavel.meizhuang.protocol.sameCity.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopSummaryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 同城商家推荐列表
 */
public class GetSameCityRecommendResp extends BaseResponse implements Serializable {

    private GetSameCityRecommendRespBody respBody;

    public GetSameCityRecommendRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing
     * GetSameCityRecommendResp instance.
     */
    public class GetSameCityRecommendRespBody {

        private List<ShopSummaryInfo> shopList;
        private int hasMore;// 0:没有更多
        /**
         * The total across all pages, which can be larger than the size of shopList.
         */
        private int total;

        public List<ShopSummaryInfo> getShopList() {
            return shopList;
        }

        public int getHasMore() {
            return hasMore;
        }

        public int getTotal() {
            return total;
        }
    }
}
