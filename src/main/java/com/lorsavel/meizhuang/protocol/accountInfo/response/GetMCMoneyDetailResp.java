/*
 * One page of coin change history: the body carries that page's MCMoneyRecordInfo entries, a
 * hasMore paging flag, a total and an MCCoinInfo summary.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.MCCoinInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.MCMoneyRecordInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 美币明细
 */
public class GetMCMoneyDetailResp extends BaseResponse implements Serializable {

    private GetMCMoneyDetailRespBody respBody;

    public GetMCMoneyDetailRespBody getRespBody() {
        return respBody;
    }

    public class GetMCMoneyDetailRespBody {

        private List<MCMoneyRecordInfo> MCMoneyRecordInfos;
        private int hasMore;// 0:没有更多
        private int total;
        /**
         * The field shares its type's name, MCCoinInfo. This still compiles because Java keeps
         * type names and variable names apart, so the getter's return type resolves to the class.
         */
        private MCCoinInfo MCCoinInfo;// 美币汇总

        public List<MCMoneyRecordInfo> getMCMoneyRecordInfos() {
            return MCMoneyRecordInfos;
        }

        public int getHasMore() {
            return hasMore;
        }

        public int getTotal() {
            return total;
        }

        public MCCoinInfo getMCCoinInfo() {
            return MCCoinInfo;
        }
    }
}
