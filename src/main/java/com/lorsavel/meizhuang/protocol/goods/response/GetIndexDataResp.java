/*
 * Wraps the homepage reply. Its body collects four lists (ADNotice, ADImage, Function and
 * Recommend) plus a search hint string. Callers fetch the body with getRespBody() and read each
 * list separately. Every list is stored by reference without copying or null checks, so an absent
 * section shows up as null rather than an empty list.
 */
package com.lorsavel.meizhuang.protocol.goods.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.goods.bean.ADImage;
import com.lorsavel.meizhuang.protocol.goods.bean.ADNotice;
import com.lorsavel.meizhuang.protocol.goods.bean.Function;
import com.lorsavel.meizhuang.protocol.goods.bean.Recommend;

import java.io.Serializable;
import java.util.List;

public class GetIndexDataResp extends BaseResponse implements Serializable {

    private GetIndexDataRespBody respBody;

    public GetIndexDataRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(GetIndexDataRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * Being a non-static inner class, this body keeps an implicit reference to its enclosing
     * GetIndexDataResp. Java serialization writes that reference out too, which works because the
     * outer class is also Serializable.
     */
    public class GetIndexDataRespBody implements Serializable {
        /**
         * The two advertisement fields start with capital letters, and their accessors
         * getADNoticeList and getADImageList follow those spellings.
         */
        private List<ADNotice> ADNoticeList;
        private List<ADImage> ADImageList;
        /**
         * Function here is the goods bean imported above, not java.util.function.Function.
         */
        private List<Function> functionList;
        private List<Recommend> recommendList;
        private String searchNotice; //搜索提醒


        public String getSearchNotice() {
            return searchNotice;
        }

        public void setSearchNotice(String searchNotice) {
            this.searchNotice = searchNotice;
        }

        public List<ADImage> getADImageList() {
            return ADImageList;
        }

        public void setADImageList(List<ADImage> ADImageList) {
            this.ADImageList = ADImageList;
        }

        public List<ADNotice> getADNoticeList() {
            return ADNoticeList;
        }

        public void setADNoticeList(List<ADNotice> ADNoticeList) {
            this.ADNoticeList = ADNoticeList;
        }

        public List<Function> getFunctionList() {
            return functionList;
        }

        public void setFunctionList(List<Function> functionList) {
            this.functionList = functionList;
        }

        public List<Recommend> getRecommendList() {
            return recommendList;
        }

        public void setRecommendList(List<Recommend> recommendList) {
            this.recommendList = recommendList;
        }


    }

}
