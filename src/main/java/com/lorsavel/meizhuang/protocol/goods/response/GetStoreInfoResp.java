/*
 * Wraps the result of GetStoreInfoReq: a body that holds one StoreInfo. Either level can be null
 * when the data lacks it.
 */
package com.lorsavel.meizhuang.protocol.goods.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreInfo;

import java.io.Serializable;

/**
 * @Description: 门店信息
 */
public class GetStoreInfoResp extends BaseResponse implements Serializable {

    private GetStoreInfoRespBody respBody;

    public GetStoreInfoRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing GetStoreInfoResp
     * instance.
     */
    public class GetStoreInfoRespBody {

        private StoreInfo storeInfo;

        public StoreInfo getStoreInfo() {
            return storeInfo;
        }
    }
}
