/*
 * Wraps a single GroupOrderInfo in a body held by the response. Reading it takes two steps,
 * getRespBody() and then getGroupOrderInfo(), and either result may be null.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderInfo;

import java.io.Serializable;

public class GetGroupOrderInfoResp extends BaseResponse implements Serializable {
    private GetGroupOrderInfoRespBody respBody;

    public GetGroupOrderInfoRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetGroupOrderInfoRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * Non-static inner class, so an instance is created through an outer one, as resp.new
     * GetGroupOrderInfoRespBody().
     */
    public class GetGroupOrderInfoRespBody{
        private GroupOrderInfo groupOrderInfo;

        public GroupOrderInfo getGroupOrderInfo() {
            return groupOrderInfo;
        }

        public void setGroupOrderInfo(GroupOrderInfo groupOrderInfo) {
            this.groupOrderInfo = groupOrderInfo;
        }
    }
}
