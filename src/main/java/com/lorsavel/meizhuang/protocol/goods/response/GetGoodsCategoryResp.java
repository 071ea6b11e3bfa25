/*
 * Wraps the category-index reply in a BaseResponse subclass whose payload is an inner body holding
 * a search hint and a list of Category items. Callers read getRespBody() and then the body's
 * getters. Any of these can be null when the reply leaves them out.
 */
package com.lorsavel.meizhuang.protocol.goods.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;
import com.lorsavel.meizhuang.protocol.goods.bean.Category;

import java.io.Serializable;
import java.util.List;

/**
 * 获取商品索引分类(首页第二层)的响应
 *
 */
public class GetGoodsCategoryResp extends BaseResponse implements Serializable {

    private GetGoodsCategoryRespBody respBody;

    public GetGoodsCategoryRespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(final GetGoodsCategoryRespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * As a non-static inner class, each body is tied to an enclosing GetGoodsCategoryResp, so
     * outside code must create it as outer.new GetGoodsCategoryRespBody().
     */
    public class GetGoodsCategoryRespBody {
        private String searchNotice; //搜索提醒
        private List<Category> categories; // 分类列表，按条件排序

        public String getSearchNotice() {
            return searchNotice;
        }

        public void setSearchNotice(final String searchNotice) {
            this.searchNotice = searchNotice;
        }

        public List<Category> getCategories() {
            return categories;
        }

        public void setCategories(final List<Category> categories) {
            this.categories = categories;
        }
    }

}
