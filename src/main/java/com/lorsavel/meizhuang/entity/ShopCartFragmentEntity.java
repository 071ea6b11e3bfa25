/*
 * Keeps the cart screen state in one Serializable object: all cart items, the items picked while
 * editing, the items picked for checkout, two mode flags, and the totals. Nothing here recomputes
 * totalPrice or totalCount from the lists, so callers must set them whenever the selection
 * changes.
 */
package com.lorsavel.meizhuang.entity;

import com.lorsavel.meizhuang.protocol.accountInfo.bean.CartRecordInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页面实体类
 */
public class ShopCartFragmentEntity implements Serializable {

    /**
     * 购物车中的商品
     */
    private List<CartRecordInfo> cartRecordInfos = new ArrayList<CartRecordInfo>();

    /**
     * 用于保存编辑状态下的选择的项
     */
    private List<CartRecordInfo> editSelectInfos = new ArrayList<CartRecordInfo>();

    /**
     * 记录结算中的商品数据
     */
    private List<CartRecordInfo> paySelectInfos = new ArrayList<CartRecordInfo>();

    /**
     * 是否处于编辑状态
     */
    private boolean isEditStatus = false;
    /**
     * 全选
     */
    private boolean isAll = false;

    /**
     * 总钱数
     */
    private float totalPrice;

    /**
     * 总数量
     */
    private int totalCount;

    public boolean isEditStatus() {
        return isEditStatus;
    }

    /**
     * Changing the mode does not clear editSelectInfos, so items picked in an earlier edit session
     * remain until the caller clears them.
     */
    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
    }

    public List<CartRecordInfo> getCartRecordInfos() {
        return cartRecordInfos;
    }

    /**
     * Replacing the cart list leaves editSelectInfos and paySelectInfos untouched, so they can
     * still hold items that are no longer in the cart.
     */
    public void setCartRecordInfos(List<CartRecordInfo> cartRecordInfos) {
        this.cartRecordInfos = cartRecordInfos;
    }

    public List<CartRecordInfo> getEditSelectInfos() {
        return editSelectInfos;
    }

    public void setEditSelectInfos(List<CartRecordInfo> editSelectInfos) {
        this.editSelectInfos = editSelectInfos;
    }

    public List<CartRecordInfo> getPaySelectInfos() {
        return paySelectInfos;
    }

    public void setPaySelectInfos(List<CartRecordInfo> paySelectInfos) {
        this.paySelectInfos = paySelectInfos;
    }

    public boolean isAll() {
        return isAll;
    }

    /**
     * Only stores the flag; it does not fill or empty either selection list.
     */
    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
