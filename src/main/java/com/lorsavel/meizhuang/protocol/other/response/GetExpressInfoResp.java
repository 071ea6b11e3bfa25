/*
 * Wraps the tracking steps of one shipment as a list of ExpressInfo. The response and the list can
 * each be null. Entries keep the order the server sent them in, since nothing here sorts them.
 */
package com.lorsavel.meizhuang.protocol.other.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.other.bean.ExpressInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 物流信息
 */
public class GetExpressInfoResp extends BaseResponse implements Serializable {

    private GetExpressInfoRespBody respBody;

    public GetExpressInfoRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing GetExpressInfoResp
     * instance.
     */
    public class GetExpressInfoRespBody {

        private List<ExpressInfo> expressInfo;

        public List<ExpressInfo> getExpressInfo() {
            return expressInfo;
        }
    }
}
