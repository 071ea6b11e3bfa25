/*
 * Carries a body with two lists: delivery options as DeliverInfo entries and nearby stores as
 * StoreSummaryInfo entries. The outer object holds the body through getRespBody and setRespBody.
 * The body's setters store the given list references directly, so later changes to a passed list
 * show through the getters.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.bean.DeliverInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreSummaryInfo;

import java.io.Serializable;
import java.util.List;

public class GetGoodsDeliverInfoResp extends BaseResponse implements Serializable {
    private GetGoodsDeliverInfoRespBody respBody;

    public GetGoodsDeliverInfoRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetGoodsDeliverInfoRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * Static nested, so it can be built without an enclosing response instance.
     */
    public static class GetGoodsDeliverInfoRespBody{
        /**
         * Stays null until set, so a reader must check for null before iterating.
         */
        private List<DeliverInfo> deliverInfos;
        /**
         * Also null until set, independently of deliverInfos, so either list can be present
         * without the other.
         */
        private List<StoreSummaryInfo> nearByStoreList;

        public List<DeliverInfo> getDeliverInfos() {
            return deliverInfos;
        }

        public void setDeliverInfos(List<DeliverInfo> deliverInfos) {
            this.deliverInfos = deliverInfos;
        }

        public List<StoreSummaryInfo> getNearByStoreList() {
            return nearByStoreList;
        }

        public void setNearByStoreList(List<StoreSummaryInfo> nearByStoreList) {
            this.nearByStoreList = nearByStoreList;
        }
    }
}
