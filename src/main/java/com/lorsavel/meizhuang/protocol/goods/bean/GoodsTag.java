package com.lorsavel.meizhuang.protocol.goods.bean;

import java.io.Serializable;

/**
 * <b>项目名</b> :  MeiZhuang
 * <b>描述</b>   :  商品列表标签类
 * <b>类属性</b> :
 */
public class GoodsTag  implements Serializable {

    /**
     * Tag code for special-price goods, the only tag this class defines.
     */
    public static final int SPECIAL_PRICE = 1; //特价
}
