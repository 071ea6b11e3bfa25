package com.lorsavel.meizhuang.protocol.goods.bean;

/**
 * <b>项目名</b> :  MeiZhuang
 * <b>描述</b>   :
 * <b>类属性</b> :
 */
public class StoreType {

    /**
     * Direct-run store is 0, the int default, so an unset value reads as chain store.
     */
    public static final int CHAIN_STORE = 0;  //直营店
    public static final int FRANCHISED_STORE = 1; //加盟店
}
