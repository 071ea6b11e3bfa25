/*
 * Reply with one group-buy item's details: the BaseResponse data plus a body holding a
 * GroupGoodsInfo, read as getRespBody().getGroupGoodsInfo().
 */
package com.lorsavel.meizhuang.protocol.sameCity.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.sameCity.bean.GroupGoodsInfo;

import java.io.Serializable;

/**
 * 获取团购商品信息
 */
public class GetGroupGoodsInfoResp extends BaseResponse implements Serializable {

    private GetGroupGoodsInfoRespBody respBody;

    public GetGroupGoodsInfoRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetGroupGoodsInfoRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing GetGroupGoodsInfoResp;
     * groupGoodsInfo stays null until it is set.
     */
    public class GetGroupGoodsInfoRespBody {
        private GroupGoodsInfo groupGoodsInfo;

        public GroupGoodsInfo getGroupGoodsInfo() {
            return groupGoodsInfo;
        }

        public void setGroupGoodsInfo(GroupGoodsInfo groupGoodsInfo) {
            this.groupGoodsInfo = groupGoodsInfo;
        }
    }
}
