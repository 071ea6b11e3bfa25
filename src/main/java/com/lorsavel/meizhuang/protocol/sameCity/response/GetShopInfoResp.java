/*
 * Reply for a shop page: the BaseResponse data plus a body holding the shop's ShopInfo and its
 * list of group-buy item summaries. The body is a non-static inner class, so it is built with an
 * enclosing GetShopInfoResp. Its two fields stay null until set.
 */
package com.lorsavel.meizhuang.protocol.sameCity.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.sameCity.bean.GroupGoodsSummaryInfo;
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取店铺信息
 */
public class GetShopInfoResp extends BaseResponse implements Serializable {

    private GetShopInfoRespBody respBody;

    public GetShopInfoRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetShopInfoRespBody respBody) {
        this.respBody = respBody;
    }

    public class GetShopInfoRespBody {
        // 团购商品
        private List<GroupGoodsSummaryInfo> groupGoodsList;
        // 店铺信息
        private ShopInfo shopInfo;

        /**
         * Returns the stored list itself: null when none was set, and otherwise the same list that
         * was passed to the setter.
         */
        public List<GroupGoodsSummaryInfo> getGroupGoodsList() {
            return groupGoodsList;
        }

        public void setGroupGoodsList(List<GroupGoodsSummaryInfo> groupGoodsList) {
            this.groupGoodsList = groupGoodsList;
        }

        public ShopInfo getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfo shopInfo) {
            this.shopInfo = shopInfo;
        }
    }
}
