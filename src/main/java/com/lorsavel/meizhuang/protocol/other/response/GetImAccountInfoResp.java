/*
 * Reply holding the IM account: the BaseResponse data plus a static nested body that wraps one
 * ImAccountInfo, read as getRespBody().getImInfo(). Both respBody and imInfo stay null until their
 * setters run, so callers must check each step before using the account.
 */
package com.lorsavel.meizhuang.protocol.other.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.other.bean.ImAccountInfo;

import java.io.Serializable;

/**
 * 获取IM账号信息
 */
public class GetImAccountInfoResp extends BaseResponse implements Serializable {

    private GetImAccountInfoRespBody respBody;

    public GetImAccountInfoRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetImAccountInfoRespBody respBody) {
        this.respBody = respBody;
    }

    public static class GetImAccountInfoRespBody {

        private ImAccountInfo imInfo;

        public ImAccountInfo getImInfo() {
            return imInfo;
        }

        public void setImInfo(ImAccountInfo imInfo) {
            this.imInfo = imInfo;
        }
    }
}
