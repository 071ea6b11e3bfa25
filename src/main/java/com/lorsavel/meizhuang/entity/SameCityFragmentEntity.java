/*
 * Holds the nearby-shop screen content in one Serializable object: ad images, function icons, shop
 * summaries and a search hint. Its lists start empty, the getters return the live lists, and the
 * setters store the caller's list reference rather than a copy.
 */
package com.lorsavel.meizhuang.entity;

import com.lorsavel.meizhuang.protocol.goods.bean.ADImage;
import com.lorsavel.meizhuang.protocol.goods.bean.Function;
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopSummaryInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SameCityFragmentEntity implements Serializable {

    /**
     * 广告图
     */
    private List<ADImage> ADImageList = new ArrayList<ADImage>();

    /**
     * APP图标下面功能列表
     */
    private List<Function> functionList = new ArrayList<Function>();

    /**
     * APP 附近的店铺的列表
     */
    private List<ShopSummaryInfo> shopSummaryInfoList = new ArrayList<ShopSummaryInfo>();
    /**
     * Null until setSearchNotice is called.
     */
    private String searchNotice;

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

    public List<Function> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<Function> functionList) {
        this.functionList = functionList;
    }

    public List<ShopSummaryInfo> getShopSummaryInfoList() {
        return shopSummaryInfoList;
    }

    public void setShopSummaryInfoList(List<ShopSummaryInfo> shopSummaryInfoList) {
        this.shopSummaryInfoList = shopSummaryInfoList;
    }

    /**
     * A null argument is ignored, which leaves the list unchanged; if the list itself was set to
     * null, addAll still throws.
     */
    public void addShopSummaryInfoList(List<ShopSummaryInfo> shopSummaryInfoList) {
        if(shopSummaryInfoList!=null){
            this.shopSummaryInfoList.addAll(shopSummaryInfoList);
        }
    }
}
