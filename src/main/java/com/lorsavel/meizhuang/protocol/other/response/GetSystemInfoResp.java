/*
 * Reply holding the system settings: the BaseResponse data plus a static nested body that wraps
 * one SystemInfo, read as getRespBody().getInfo(). Each level stays null until its setter runs, so
 * check both before use.
 */
package com.lorsavel.meizhuang.protocol.other.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.other.bean.SystemInfo;

import java.io.Serializable;

/**
 * 获取系统设置应答
 */
public class GetSystemInfoResp extends BaseResponse implements Serializable {

    private GetSystemInfoRespBody respBody;

    public GetSystemInfoRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetSystemInfoRespBody respBody) {
        this.respBody = respBody;
    }

    public static class GetSystemInfoRespBody {

        private SystemInfo info;

        public SystemInfo getInfo() {
            return info;
        }

        public void setInfo(SystemInfo info) {
            this.info = info;
        }
    }
}
