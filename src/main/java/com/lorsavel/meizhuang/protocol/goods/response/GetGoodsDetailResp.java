/*
 * Wraps the goods detail reply. Its body holds one rich-text string, and respBody is exposed only
 * through a getter, with no setter in this class.
 */
package com.lorsavel.meizhuang.protocol.goods.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * 获取商品详情
 *
 */
public class GetGoodsDetailResp extends BaseResponse implements Serializable {

    private GetGoodsDetailRespBody respBody;

    public GetGoodsDetailRespBody getRespBody() {
        return respBody;
    }

    /**
     * This non-static inner class needs an enclosing GetGoodsDetailResp instance to be created.
     */
    public class GetGoodsDetailRespBody {
        private String wapData;// 富文本数据

        public String getWapData() {
            return wapData;
        }

        public void setWapData(final String wapData) {
            this.wapData = wapData;
        }
    }

}
