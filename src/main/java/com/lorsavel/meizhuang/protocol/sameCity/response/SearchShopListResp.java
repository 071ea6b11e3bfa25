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

    public void setRespBody(SearchShopListRespBody respBody) {
        this.respBody = respBody;
    }

    public class SearchShopListRespBody {

        private List<ShopSummaryInfo> shopList;
        private int hasMore;// 0:没有更多
        private int total;

        public List<ShopSummaryInfo> getShopList() {
            return shopList;
        }

        public void setShopList(List<ShopSummaryInfo> shopList) {
            this.shopList = shopList;
        }

        public int getHasMore() {
            return hasMore;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
