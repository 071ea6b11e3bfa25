/*
 * Bundles the home-screen content in one Serializable object: ad images, text notices, function
 * icons, recommended goods, category goods and a search hint. Each list starts empty and can be
 * replaced with a setter or extended with an add method. The getters return the live lists, so a
 * caller that edits a returned list changes this object. Java serialization throws if any element
 * is not itself Serializable.
 */
package com.lorsavel.meizhuang.entity;

import com.lorsavel.meizhuang.protocol.goods.bean.ADImage;
import com.lorsavel.meizhuang.protocol.goods.bean.ADNotice;
import com.lorsavel.meizhuang.protocol.goods.bean.Function;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.Recommend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexFragmentEntity implements Serializable {

    /**
     * APP 首页-广告图
     */
    private List<ADImage> ADImageList = new ArrayList<ADImage>();

    /**
     * 小喇叭 的文字公告
     */
    private List<ADNotice> ADNoticeList = new ArrayList<ADNotice>();

    /**
     * APP图标 功能列表
     */
    private List<Function> functionList = new ArrayList<Function>();

    /**
     * APP 首页-总推荐 商品列表
     */
    private List<Recommend> recommendList = new ArrayList<Recommend>();

    /**
     * APP 分类 商品列表
     */
    private List<GoodsSummaryInfo> goodsSummaryInfoList = new ArrayList<GoodsSummaryInfo>();
    /**
     * Has no initializer, so it stays null until setSearchNotice is called.
     */
    private String searchNotice;

    /**
     * A null argument makes addAll throw a NullPointerException, and this method also throws after
     * setADImageList(null).
     */
    public void addADImageList(List<ADImage> ADImageList) {
        this.ADImageList.addAll(ADImageList);
    }

    public List<ADImage> getADImageList() {
        return ADImageList;
    }

    public List<ADNotice> getADNoticeList() {
        return ADNoticeList;
    }

    public void addADNoticeList(List<ADNotice> ADNoticeList) {
        this.ADNoticeList.addAll(ADNoticeList);
    }

    public List<Function> getFunctionList() {
        return functionList;
    }

    public void addFunctionList(List<Function> functionList) {
        this.functionList.addAll(functionList);
    }

    public List<Recommend> getRecommendList() {
        return recommendList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later add calls append to that same
     * list object.
     */
    public void setADImageList(List<ADImage> ADImageList) {
        this.ADImageList = ADImageList;
    }

    public void setADNoticeList(List<ADNotice> ADNoticeList) {
        this.ADNoticeList = ADNoticeList;
    }

    public void setFunctionList(List<Function> functionList) {
        this.functionList = functionList;
    }

    public void setRecommendList(List<Recommend> recommendList) {
        this.recommendList = recommendList;
    }

    public void setGoodsSummaryInfoList(List<GoodsSummaryInfo> goodsSummaryInfoList) {
        this.goodsSummaryInfoList = goodsSummaryInfoList;
    }

    /**
     * Appends after the existing items with no check for duplicates.
     */
    public void addRecommendList(List<Recommend> recommendList) {
        this.recommendList.addAll(recommendList);
    }

    public List<GoodsSummaryInfo> getGoodsSummaryInfoList() {
        return goodsSummaryInfoList;
    }

    /**
     * Items accumulate across calls; passing a new list to setGoodsSummaryInfoList is the way to
     * start over.
     */
    public void addGoodsSummaryInfoList(List<GoodsSummaryInfo> goodsSummaryInfoList) {
        this.goodsSummaryInfoList.addAll(goodsSummaryInfoList);
    }

    public String getSearchNotice() {
        return searchNotice;
    }

    public void setSearchNotice(String searchNotice) {
        this.searchNotice = searchNotice;
    }
}
