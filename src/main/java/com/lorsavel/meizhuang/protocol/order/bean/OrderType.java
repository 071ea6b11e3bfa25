/*
 * Defines the numeric order status codes used across the order screens and turns a code into
 * display text. Each of the two lookup methods switches on a code and reads one string resource
 * from the given Context. Any code without a case returns an empty string rather than throwing an
 * error. The context must be non-null because getResources() is called on it before the switch.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import android.content.Context;
import android.content.res.Resources;

import com.lorsavel.meizhuang.R;

public class OrderType {
    public static final int TYPE_WAIT_TO_PAY = 1;
    public static final int TYPE_WAIT_TO_GOODS = 2;
    public static final int TYPE_HOME_DELIVERY = 3;
    public static final int TYPE_DELIVERY_SELF = 4;
    public static final int TYPE_WAIT_TO_EVALUATE = 5;
    public static final int TYPE_SALES_RETURN = 6;
    public static final int TYPE_MONEY_RETURN = 7;
    public static final int TYPE_FINISH = 8;
    public static final int TYPE_CANCEL = 9;
    /**
     * Codes 10 and 11 go beyond the 1 to 9 list noted on OrderInfo.orderType.
     */
    public static final int TYPE_HAS_MONEY_RETURN = 10;
    /**
     * Neither lookup method has a case for this code. Both return "" for 11.
     */
    public static final int TYPE_DELETE = 11;

    /**
     * Returns the short status label for a code. For example, 3 reads order_list_home_delivery,
     * while 11 or 0 falls to default and returns the initial "".
     */
    public static String getTypeName(Context context, int orderType) {
        String typeName = "";
        Resources resources = context.getResources();

        switch (orderType) {
            case OrderType.TYPE_WAIT_TO_PAY:
                typeName = resources.getString(R.string.order_list_wait_to_pay);
                break;
            case OrderType.TYPE_WAIT_TO_GOODS:
                typeName = resources.getString(R.string.order_list_wait_to_goods);
                break;
            case OrderType.TYPE_HOME_DELIVERY:
                typeName = resources.getString(R.string.order_list_home_delivery);
                break;
            case OrderType.TYPE_DELIVERY_SELF:
                typeName = resources.getString(R.string.order_list_delivery_self);
                break;
            case OrderType.TYPE_WAIT_TO_EVALUATE:
                typeName = resources.getString(R.string.order_list_wait_to_evaluate);
                break;
            case OrderType.TYPE_SALES_RETURN:
                typeName = resources.getString(R.string.order_list_sales_return);
                break;
            case OrderType.TYPE_MONEY_RETURN:
                typeName = resources.getString(R.string.order_list_money_return);
                break;
            case OrderType.TYPE_FINISH:
                typeName = resources.getString(R.string.order_list_finish);
                break;
            case OrderType.TYPE_CANCEL:
                typeName = resources.getString(R.string.order_list_cancel);
                break;
            case OrderType.TYPE_HAS_MONEY_RETURN:
                typeName = resources.getString(R.string.order_list_has_money_return);
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * Returns the longer status heading for a code. It covers the same cases as getTypeName, and
     * any other code gives "".
     */
    public static String getTypeStatusTitle(Context context, int type) {
        String statusTitle = "";
        Resources resources = context.getResources();

        switch (type) {
            case OrderType.TYPE_WAIT_TO_PAY:
                statusTitle = resources.getString(R.string.order_list_wait_to_pay_tilte);
                break;
            case OrderType.TYPE_WAIT_TO_GOODS:
                statusTitle = resources.getString(R.string.order_list_wait_to_goods_tilte);
                break;
            case OrderType.TYPE_HOME_DELIVERY:
                statusTitle = resources.getString(R.string.order_list_home_delivery_tilte);
                break;
            case OrderType.TYPE_DELIVERY_SELF:
                statusTitle = resources.getString(R.string.order_list_delivery_self_tilte);
                break;
            case OrderType.TYPE_WAIT_TO_EVALUATE:
                statusTitle = resources.getString(R.string.order_list_wait_to_evaluate_tilte);
                break;
            // Codes 6 and 7 read the same resource, so sales return and money return show an
            // identical title even though getTypeName gives them different labels.
            case OrderType.TYPE_SALES_RETURN:
                statusTitle = resources.getString(R.string.order_list_sales_money_return_tilte);
                break;
            case OrderType.TYPE_MONEY_RETURN:
                statusTitle = resources.getString(R.string.order_list_sales_money_return_tilte);
                break;
            case OrderType.TYPE_FINISH:
                statusTitle = resources.getString(R.string.order_list_finish_tilte);
                break;
            case OrderType.TYPE_CANCEL:
                statusTitle = resources.getString(R.string.order_list_cancel_tilte);
                break;
            case OrderType.TYPE_HAS_MONEY_RETURN:
                statusTitle = resources.getString(R.string.order_list_has_money_return_tilte);
                break;
            default:
                break;
        }
        return statusTitle;
    }
}
