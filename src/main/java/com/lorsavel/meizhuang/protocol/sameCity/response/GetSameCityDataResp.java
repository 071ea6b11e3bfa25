/*
 * Reply for the same-city home page: the BaseResponse data plus a body holding the search box hint
 * text, the advert image list and the list of feature entries. The body is a non-static inner
 * class, so creating it in code needs an enclosing GetSameCityDataResp. Each body field is null
 * until its setter runs.
 */
package com.lorsavel.meizhuang.protocol.sameCity.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.goods.bean.ADImage;
import com.lorsavel.meizhuang.protocol.goods.bean.Function;

import java.io.Serializable;
import java.util.List;

/**
 * 获取同城页首页数据
 */
public class GetSameCityDataResp extends BaseResponse implements Serializable {

    private GetSameCityDataRespBody respBody;

    public GetSameCityDataRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetSameCityDataRespBody respBody) {
        this.respBody = respBody;
    }

    public class GetSameCityDataRespBody {
        // 搜索框提示信息
        private String searchNotice;
        // 广告
        private List<ADImage> ADImageList;
        // 功能入口
        private List<Function> functionList;

        public String getSearchNotice() {
            return searchNotice;
        }

        public void setSearchNotice(String searchNotice) {
            this.searchNotice = searchNotice;
        }

        /**
         * The accessors keep the field's capitalised ADImageList spelling. They return and store
         * the list reference itself, without copying, so the caller and the body share one list.
         */
        public List<ADImage> getADImageList() {
            return ADImageList;
        }

        public void setADImageList(List<ADImage> ADImageList) {
            this.ADImageList = ADImageList;
        }

        public List<Function> getFunctionList() {
            return functionList;
        }

        public void setFunctionList(List<Function> functionList) {
            this.functionList = functionList;
        }
    }
}
