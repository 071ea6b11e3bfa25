/*
 * Refers briefly to a store: the storeId that GetStoreInfoReq takes, plus a name for display.
 */
package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;

/**
 * 门店摘要信息
 */
public class StoreSummaryInfo implements Serializable {

    private String storeId;
    private String storeName;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }
}
