/*
 * Turns a JumpInfo into a screen launch: the numeric type picks the target activity and the string
 * param becomes its extra. Type 0 opens the web page, 1 the goods page, 4 the shop page. Types 2
 * and 3 open SearchDisplayActivity with SearchInfo mode 1 or 2, and types 5 and 6 open
 * SearchShopDisplayActivity the same way. A null JumpInfo or an unlisted type starts nothing. The
 * two overloads share one mapping, and one of them first copies a Bundle of extra data into the
 * intent.
 */
package com.lorsavel.meizhuang.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorsavel.meizhuang.protocol.bean.JumpInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;
import com.lorsavel.meizhuang.view.activity.SearchDisplayActivity;
import com.lorsavel.meizhuang.view.activity.SearchShopDisplayActivity;
import com.lorsavel.meizhuang.view.activity.ShopInfoActivity;
import com.lorsavel.meizhuang.view.activity.WebActivity;

public class JumpIntentUtil {
    /**
     * Extras from data are added before the switch, so a key set below, such as "search_info",
     * replaces a same-named value from the bundle.
     */
    public static void handleIntent(Context context, JumpInfo jumpInfo, Bundle data) {
        if (jumpInfo != null) {
            Intent intent = new Intent();
            if (data != null) {
                intent.putExtras(data);
            }
            switch (jumpInfo.getType()) {
                case 0:
                    // The param is passed unchanged under "data_web_url"; no URL check is made
                    // here.
                    intent.putExtra("data_web_url", jumpInfo.getParam());
                    intent.setClass(context, WebActivity.class);
                    break;
                case 1:
                    intent.putExtra("data_goods_id", jumpInfo.getParam());
                    intent.setClass(context, GoodsDisplayActiviy.class);
                    break;
                case 2:
                    intent.setClass(context, SearchDisplayActivity.class);
                    // The first SearchInfo argument, 1 here and 2 in case 3, is all that separates
                    // types 2 and 3; both carry the same param.
                    intent.putExtra("search_info", new SearchInfo(1, jumpInfo.getParam()));
                    break;
                case 3:
                    intent.setClass(context, SearchDisplayActivity.class);
                    intent.putExtra("search_info", new SearchInfo(2, jumpInfo.getParam()));
                    break;
                case 4:
                    intent.setClass(context, ShopInfoActivity.class);
                    intent.putExtra("shop_id", jumpInfo.getParam());
                    break;
                case 5:
                    intent.setClass(context, SearchShopDisplayActivity.class);
                    intent.putExtra("search_info", new SearchInfo(1, jumpInfo.getParam()));
                    break;
                case 6:
                    intent.setClass(context, SearchShopDisplayActivity.class);
                    intent.putExtra("search_info", new SearchInfo(2, jumpInfo.getParam()));
                    break;
                default:
                    // Unknown types, e.g. 7, return before startActivity, so no screen opens and
                    // the bundle is discarded.
                    return;
            }
            context.startActivity(intent);
        }
    }

    /**
     * Same mapping without caller extras; a change to the type table has to be made in both
     * overloads.
     */
    public static void handleIntent(Context context, JumpInfo jumpInfo) {
        if (jumpInfo != null) {
            Intent intent = new Intent();
            switch (jumpInfo.getType()) {
                case 0:
                    intent.putExtra("data_web_url", jumpInfo.getParam());
                    intent.setClass(context, WebActivity.class);
                    break;
                case 1:
                    intent.putExtra("data_goods_id", jumpInfo.getParam());
                    intent.setClass(context, GoodsDisplayActiviy.class);
                    break;
                case 2:
                    intent.setClass(context, SearchDisplayActivity.class);
                    intent.putExtra("search_info", new SearchInfo(1, jumpInfo.getParam()));
                    break;
                case 3:
                    intent.setClass(context, SearchDisplayActivity.class);
                    intent.putExtra("search_info", new SearchInfo(2, jumpInfo.getParam()));
                    break;
                case 4:
                    intent.setClass(context, ShopInfoActivity.class);
                    intent.putExtra("shop_id", jumpInfo.getParam());
                    break;
                case 5:
                    intent.setClass(context, SearchShopDisplayActivity.class);
                    intent.putExtra("search_info", new SearchInfo(1, jumpInfo.getParam()));
                    break;
                case 6:
                    intent.setClass(context, SearchShopDisplayActivity.class);
                    intent.putExtra("search_info", new SearchInfo(2, jumpInfo.getParam()));
                    break;
                default:
                    return;
            }
            // The context passed in is the one used to launch the activity.
            context.startActivity(intent);
        }
    }
}
