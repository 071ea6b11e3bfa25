/*
 * Wraps one page of shop search results as ShopSummaryInfo entries, with a hasMore flag and a
 * total count.
 */
package com.lorsavel.meizhuang.protocol.sameCity.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopSummaryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 商家搜索
 */
public class SearchShopListResp extends BaseResponse implements Serializable {

    private SearchShopListRespBody respBody;

    public SearchShopListRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing SearchShopListResp
     * instance.
     */
    public class SearchShopListRespBody {

        private List<ShopSummaryInfo> shopList;
        private int hasMore;// 0:没有更多
        /**
         * The total across all pages; shopList holds only the current page.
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
