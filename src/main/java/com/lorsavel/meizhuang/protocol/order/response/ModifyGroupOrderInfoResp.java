/*
 * Carries a GroupOrderSummaryInfo, not the GroupOrderInfo type that GetGroupOrderInfoResp holds,
 * inside a body held by the response.
 */
package com.lorsavel.meizhuang.protocol.order.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderSummaryInfo;

import java.io.Serializable;

public class ModifyGroupOrderInfoResp extends BaseResponse implements Serializable{
    private ModifyGroupOrderInfoRespBody respBody;

    public ModifyGroupOrderInfoRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(ModifyGroupOrderInfoRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * Non-static inner class, so it must be created from an outer instance, as resp.new
     * ModifyGroupOrderInfoRespBody().
     */
    public class ModifyGroupOrderInfoRespBody{
        /**
         * Named groupOrderInfo though typed GroupOrderSummaryInfo; the getter and setter follow
         * the field name.
         */
        private GroupOrderSummaryInfo groupOrderInfo;

        public GroupOrderSummaryInfo getGroupOrderInfo() {
            return groupOrderInfo;
        }

        public void setGroupOrderInfo(GroupOrderSummaryInfo groupOrderInfo) {
            this.groupOrderInfo = groupOrderInfo;
        }
    }
}
