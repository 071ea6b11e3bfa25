/*
 * Holds the two order-source codes, 0 and 1, described on PreviewOrderReq.orderType.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

public class PreOrderType {
    public static int TYPE_SHOP_CART = 0;
    public static int TYPE_GO_PAY = 1;
}
