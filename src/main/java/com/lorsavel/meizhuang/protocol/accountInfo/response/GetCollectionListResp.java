/*
 * One page of the favorites list: the body holds that page's records, a hasMore flag for paging
 * and a total count.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.CollectionRecordInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 获取商品收藏列表
 */
public class GetCollectionListResp extends BaseResponse implements Serializable {

    private GetCollectionListRespBody respBody;

    public GetCollectionListRespBody getRespBody() {
        return respBody;
    }

    public class GetCollectionListRespBody {

        private List<CollectionRecordInfo> collectRecordList;
        private int hasMore;// 0:没有更多
        private int total;

        public List<CollectionRecordInfo> getCollectRecordList() {
            return collectRecordList;
        }

        public int getHasMore() {
            // A raw int rather than a boolean, so callers compare it against 0 to decide whether
            // to request the next page.
            return hasMore;
        }

        public int getTotal() {
            return total;
        }
    }
}
