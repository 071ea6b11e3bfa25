/*
 * Wraps the reply for one goods item. Its payload is a static nested body holding the GoodsInfo, a
 * list of StoreSummaryInfo entries, a CollectInfo and an imUserId string. Callers get the body
 * through getRespBody() and then read each part. No part is checked or defaulted, so each getter
 * may return null.
 */
package com.lorsavel.meizhuang.protocol.goods.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.goods.bean.CollectInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreSummaryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取商品详情信息响应
 *
 */
public class GetGoodsIndexResp extends BaseResponse implements Serializable {

    private GetGoodsIndexRespBody  respBody;

    public void setRespBody(GetGoodsIndexRespBody respBody) {
        this.respBody = respBody;
    }

    public GetGoodsIndexRespBody getRespBody() {
        return respBody;
    }

    /**
     * Unlike the other response bodies here, this class is static. It can therefore be created
     * without a GetGoodsIndexResp instance, for example new
     * GetGoodsIndexResp.GetGoodsIndexRespBody().
     */
    public static class GetGoodsIndexRespBody {
        private GoodsInfo goodsInfo;
        /**
         * The list is stored as given and never copied, so changes made through the getter's
         * result show up in this body.
         */
        private List<StoreSummaryInfo> nearByStoreList;
        private CollectInfo collect;
        /**
         * imUserId is kept separate from goodsInfo and is read and written only through its own
         * accessors.
         */
        private String imUserId;

        public String getImUserId() {
            return imUserId;
        }

        public void setImUserId(String imUserId) {
            this.imUserId = imUserId;
        }

        public GoodsInfo getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public List<StoreSummaryInfo> getNearByStoreList() {
            return nearByStoreList;
        }

        public void setNearByStoreList(List<StoreSummaryInfo> nearByStoreList) {
            this.nearByStoreList = nearByStoreList;
        }

        public CollectInfo getCollect() {
            return collect;
        }

        public void setCollect(CollectInfo collect) {
            this.collect = collect;
        }
    }
}
