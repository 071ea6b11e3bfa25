/*
 * Response to an incremental collection change. Its body gives the total number of collection
 * records and the list of collectIds that succeeded.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 收藏记录增量
 */
public class OperateCollectionResp extends BaseResponse implements Serializable{

    private OperateCollectionRespBody respBody;

    public class OperateCollectionRespBody{

        /**
         * A count of all collection records, not of this list, so it can differ from the size of
         * collectId.
         */
        private int totalCount;//收藏记录总条数
        /**
         * Holds only ids reported as successful, so an id missing here was not reported as a
         * success.
         */
        private List<String> collectId;// 成功的collectId列表

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<String> getCollectId() {
            return collectId;
        }

        public void setCollectId(List<String> collectId) {
            this.collectId = collectId;
        }
    }

    public OperateCollectionRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(OperateCollectionRespBody respBody) {
        this.respBody = respBody;
    }
}
