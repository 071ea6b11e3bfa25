/*
 * Reply to a location upload: the BaseResponse data plus a body whose only value is a terId
 * string, read as getRespBody().getTerId().
 */
package com.lorsavel.meizhuang.protocol.other.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * 上传地址应答
 */
public class CommitLocationResp extends BaseResponse implements Serializable {

    private CommitLocationRespBody respBody;

    public CommitLocationRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(CommitLocationRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing CommitLocationResp
     * instance.
     */
    public class CommitLocationRespBody {

        private String terId;

        public String getTerId() {
            return terId;
        }

        public void setTerId(String terId) {
            this.terId = terId;
        }
    }
}
