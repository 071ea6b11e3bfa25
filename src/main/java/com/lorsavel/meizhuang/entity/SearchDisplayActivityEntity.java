/*
 * Serializable holder for the goods list on a search result screen; the list starts empty, and the
 * getter returns that same list, so edits made through it persist.
 */
package com.lorsavel.meizhuang.entity;

import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchDisplayActivityEntity implements Serializable{

    /**
     *  商品列表
     */
    private List<GoodsSummaryInfo> goodsSummaryInfoList = new ArrayList<GoodsSummaryInfo>();

    public List<GoodsSummaryInfo> getGoodsSummaryInfoList() {
        return goodsSummaryInfoList;
    }

    public void setGoodsSummaryInfoList(List<GoodsSummaryInfo> goodsSummaryInfoList) {
        this.goodsSummaryInfoList = goodsSummaryInfoList;
    }


}
