/*
 * Robolectric tests that drive the search, goods, store, shop, map and group-deal screens through
 * their views against the test server, and check the rows they show, the toasts they raise and the
 * activities they start. Small static helpers build intents, fill and submit the search box, read
 * history keys and goods ids out of list adapters, and poll until a list holds an expected id
 * order. Started intents are recorded application-wide, so each test consumes them in the order it
 * expects them. Some tests make the server fail, hold requests in the client's queue, or await a
 * direct protocol call to check what the server stored.
 */
package com.lorsavel.meizhuang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.CartRecordInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetCartListResp;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderInfo;
import com.lorsavel.meizhuang.protocol.order.response.GetGroupOrderInfoResp;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.utils.LocationManager;
import com.lorsavel.meizhuang.view.activity.AddressMapActivity;
import com.lorsavel.meizhuang.view.activity.ChatActivity;
import com.lorsavel.meizhuang.view.activity.CollectGoodsListActivity;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;
import com.lorsavel.meizhuang.view.activity.GroupGoodsInfoActivity;
import com.lorsavel.meizhuang.view.activity.ImageScanActivity;
import com.lorsavel.meizhuang.view.activity.PayActivity;
import com.lorsavel.meizhuang.view.activity.PwdLoginActivity;
import com.lorsavel.meizhuang.view.activity.SearchActivity;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.lorsavel.meizhuang.view.activity.SearchDisplayActivity;
import com.lorsavel.meizhuang.view.activity.SearchShopDisplayActivity;
import com.lorsavel.meizhuang.view.activity.ShopInfoActivity;
import com.lorsavel.meizhuang.view.activity.StoreInfoActivity;
import com.lorsavel.meizhuang.view.adapter.GroupGoodsInfoAttentionsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, goods, stores, shops, map and group deals. */
public class SearchGoodsShopJobTest extends JobTest {

    /**
     * Picks the putExtra overload by the value's runtime type, so the receiving screen can read it
     * back with getIntExtra or getStringExtra. Any other value, including null (null is no
     * instance of either type), is cast to Serializable; a value that isn't Serializable would
     * throw ClassCastException here. A SearchInfo, for example, takes that last branch.
     */
    private static Intent intent(Class<?> type, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else {
            intent.putExtra(key, (java.io.Serializable) value);
        }
        return intent;
    }

    /**
     * The int type is boxed to Integer, so it takes the putExtra(String, int) branch.
     */
    private static SearchActivity openSearch(int type) {
        return launch(SearchActivity.class, intent(SearchActivity.class, SearchActivity.DATA_TYPE_SEARCH, type));
    }

    /**
     * The text goes into the edit box before the search button is clicked, so the click reads that
     * key; the empty string is passed too, to reach the empty-key check.
     */
    private static void search(SearchActivity screen, String key) {
        ((EditText) screen.findViewById(R.id.activity_search_top_edit_layout_edit)).setText(key);
        screen.findViewById(R.id.activity_search_top_text_layout_search).performClick();
    }

    /**
     * Opens a fresh search screen on each call, so it reports the history kept between screens,
     * not the rows of a screen the caller still holds.
     */
    private static List<String> history(int type) {
        ListView list = (ListView) openSearch(type).findViewById(R.id.activity_search_history_layout_list);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            keys.add(((TextView) row(list, i).findViewById(R.id.item_search_text)).getText().toString());
        }
        return keys;
    }

    /** Taps the list's row at adapter position, as a finger would. */
    private static void pick(ListView list, int position) {
        // performItemClick and getItemId take positions in the list's own adapter, which counts
        // header rows first; with one header, position 2 becomes 3.
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(row(list, position), at, list.getAdapter().getItemId(at));
    }

    /** Goods ids of a results list, top first. */
    private static List<String> goodsIds(ListView list) {
        // Only rows whose item is a GoodsSummaryInfo count, so header and footer rows, such as the
        // load-more footer, are skipped.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof GoodsSummaryInfo) {
                ids.add(((GoodsSummaryInfo) list.getAdapter().getItem(i)).getGoodsId());
            }
        }
        return ids;
    }

    /**
     * Waits for exactly these ids in this order; a missing, extra or reordered row keeps it
     * waiting.
     */
    private static void waitForGoods(final ListView list, final String... ids) {
        waitUntil("goods " + Arrays.toString(ids), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goodsIds(list).equals(Arrays.asList(ids));
            }
        });
    }

    /** The drawable resource a view's background was made from. */
    private static int drawn(View view) {
        // The shadow records the resource the background drawable was inflated from, so it can be
        // compared with R.drawable constants such as the sort arrows or the favourite heart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void assertStarted(Class<?> type) {
        // Peeks without consuming, so the intent stays queued for a later getNextStartedActivity
        // or startedActivity; the null check turns "nothing started" into a failed assertion, not
        // an exception.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertTrue("started " + type.getSimpleName(), next != null && next.getComponent().getClassName().equals(type.getName()));
    }

    private static GoodsDisplayActiviy openGoods(String id) {
        GoodsDisplayActiviy goods = launch(GoodsDisplayActiviy.class, intent(GoodsDisplayActiviy.class, GoodsDisplayActiviy.DATA_GOODS_ID, id));
        // Opening returns only once a text fragment of the loaded page is shown.
        waitForText(goods, "已有");
        return goods;
    }

    private static void loginWithIM() {
        final String phone = registerAndLogin();
        IMManager.loginIM(RuntimeEnvironment.getApplication());
        // IM login runs asynchronously. The id must end with the phone just registered, so a
        // session left from an earlier account doesn't pass; the null check on the core comes
        // first and short-circuits.
        waitUntil("IM login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return IMManager.getImCore() != null && IMManager.getImUserid().endsWith(phone);
            }
        });
    }

    // ---- search with history ----

    @Test
    public void searchKeepsHistoryAndOpensResults() {
        SearchActivity screen = openSearch(SearchActivity.TYPE_SEARCH_GOODS);
        search(screen, "口红");
        // A successful search closes the search screen as it opens the results.
        assertTrue(screen.isFinishing());
        Activity results = startedActivity();
        assertTrue(results instanceof SearchDisplayActivity);
        waitForGoods((ListView) results.findViewById(R.id.activity_search_display_listview), "1007", "1008");

        screen = openSearch(SearchActivity.TYPE_SEARCH_GOODS);
        // The key just searched is history row 0, and tapping it repeats the search without
        // typing.
        row((ListView) screen.findViewById(R.id.activity_search_history_layout_list), 0).performClick();
        results = startedActivity();
        waitForGoods((ListView) results.findViewById(R.id.activity_search_display_listview), "1007", "1008");
        // Searching the same key twice keeps one history entry, not two.
        assertEquals(1, Collections.frequency(history(SearchActivity.TYPE_SEARCH_GOODS), "口红"));
    }

    @Test
    public void emptyKeyRefusedAndClearEmptiesOnlyItsType() {
        SearchActivity screen = openSearch(SearchActivity.TYPE_SEARCH_GOODS);
        // An empty key raises a toast, keeps the screen open and starts nothing;
        // getNextStartedActivity consumes, so null means no start.
        search(screen, "");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        search(screen, "面膜");
        // Consumes the results screen so the next check sees only the shop search's start.
        startedActivity();
        // A shop-type search opens the shop results, and its key lands only in the shop history.
        screen = openSearch(SearchActivity.TYPE_SEARCH_SHOP);
        search(screen, "美甲");
        assertTrue(startedActivity() instanceof SearchShopDisplayActivity);
        assertTrue(history(SearchActivity.TYPE_SEARCH_SHOP).contains("美甲"));
        assertFalse(history(SearchActivity.TYPE_SEARCH_GOODS).contains("美甲"));

        screen = openSearch(SearchActivity.TYPE_SEARCH_GOODS);
        // Clear hides the history block and empties the goods history, while the shop history
        // keeps its key.
        screen.findViewById(R.id.activity_search_history_layout_clear).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.activity_search_history_layout).getVisibility());
        assertEquals(new ArrayList<String>(), history(SearchActivity.TYPE_SEARCH_GOODS));
        assertTrue(history(SearchActivity.TYPE_SEARCH_SHOP).contains("美甲"));
    }

    // ---- goods results ----

    @Test
    public void goodsResultsSortAndOpenGoods() {
        // Keyword type 1 with "ml" returns five goods, first in composite order.
        SearchDisplayActivity results = launch(SearchDisplayActivity.class,
                intent(SearchDisplayActivity.class, SearchDisplayActivity.SEARCH_INFO, new SearchInfo(1, "ml")));
        ListView list = (ListView) results.findViewById(R.id.activity_search_display_listview);
        waitForGoods(list, "1001", "1009", "1002", "1011", "1012");
        // Row 0 shows its market price struck through.
        StartAndBrowseJobTest.assertStruckThrough(row(list, 0), R.id.item_search_display_goods_marketPrice);
        // The first price tap sorts ascending and shows the ascending arrow.
        results.findViewById(R.id.activity_search_display_middle_price_layout).performClick();
        waitForGoods(list, "1002", "1001", "1009", "1012", "1011");
        assertEquals(R.drawable.order_asc, drawn(results.findViewById(R.id.activity_search_display_middle_price_image)));
        // the ascending price order leaves sales and composite best first
        results.findViewById(R.id.activity_search_display_middle_sales_layout).performClick();
        waitForGoods(list, "1001", "1002", "1009", "1011", "1012");
        results.findViewById(R.id.activity_search_display_middle_composite_layout).performClick();
        waitForGoods(list, "1001", "1009", "1002", "1011", "1012");
        results.findViewById(R.id.activity_search_display_middle_price_layout).performClick();
        waitForGoods(list, "1011", "1012", "1009", "1001", "1002");
        assertEquals(R.drawable.order_desc, drawn(results.findViewById(R.id.activity_search_display_middle_price_image)));

        // Position 2 of the descending order, "1011","1012","1009",…, is 1009, which the goods
        // page then shows.
        pick(list, 2);
        GoodsDisplayActiviy goods = (GoodsDisplayActiviy) startedActivity();
        assertEquals("1009", goods.getGoodsId());
        waitForText(goods, "已有80人购买");
    }

    @Test
    public void categoryResultsAndSearchWithNoMatch() {
        // Type 2 searches by category id; the category name extra becomes the text at the top.
        Intent category = intent(SearchDisplayActivity.class, SearchDisplayActivity.SEARCH_INFO, new SearchInfo(2, "201"));
        category.putExtra(SearchDisplayActivity.DATA_CATEGORY_NAME, "口红");
        SearchDisplayActivity results = launch(SearchDisplayActivity.class, category);
        waitForGoods((ListView) results.findViewById(R.id.activity_search_display_listview), "1007", "1008");
        assertEquals("口红", ((TextView) results.findViewById(R.id.activity_search_display_top_search_text)).getText().toString());

        results = launch(SearchDisplayActivity.class,
                intent(SearchDisplayActivity.class, SearchDisplayActivity.SEARCH_INFO, new SearchInfo(1, "牙膏")));
        final ListView list = (ListView) results.findViewById(R.id.activity_search_display_listview);
        // The progress dialog closing marks the reply; with no match the list then holds no goods.
        waitUntil("reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(new ArrayList<String>(), goodsIds(list));
    }

    @Test
    public void goodsResultsLoadTheNextPageFromTheFooter() {
        // A blank key returns more than one page: 10 goods on the first, and the footer sits at
        // row 10.
        SearchDisplayActivity results = launch(SearchDisplayActivity.class,
                intent(SearchDisplayActivity.class, SearchDisplayActivity.SEARCH_INFO, new SearchInfo(1, " ")));
        final ListView list = (ListView) results.findViewById(R.id.activity_search_display_listview);
        waitUntil("first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goodsIds(list).size() == 10;
            }
        });
        // a load-more that fails keeps its page and lets the footer be tapped again
        serverFails(true);
        row(list, 10).performClick();
        // A failed load-more toasts the request-failed text with "-1", and the footer stays
        // tappable.
        waitForToast(results.getString(R.string.request_failed) + "-1");
        serverFails(false);
        // The retry appends the second page: 12 goods, and the HashSet size shows no id repeats.
        row(list, 10).performClick();
        waitUntil("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goodsIds(list).size() == 12;
            }
        });
        assertEquals(12, new java.util.HashSet<>(goodsIds(list)).size());

        // a sort tab whose reload fails shows an empty list, not the rows of the old sort
        serverFails(true);
        results.findViewById(R.id.activity_search_display_middle_sales_layout).performClick();
        waitUntil("reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Idling a second lets UI work posted after the reply run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(allText(list), allText(list).contains("￥"));

        // results opened while the server fails: the footer then brings the first page
        results = launch(SearchDisplayActivity.class,
                intent(SearchDisplayActivity.class, SearchDisplayActivity.SEARCH_INFO, new SearchInfo(1, " ")));
        final ListView fresh = (ListView) results.findViewById(R.id.activity_search_display_listview);
        waitUntil("reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        serverFails(false);
        row(fresh, 0).performClick();
        waitUntil("first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goodsIds(fresh).size() == 10;
            }
        });
    }

    // ---- shop results ----

    @Test
    public void shopResultsOpenShop() {
        // One shop row lies between the header and footer views; tapping it opens the shop page
        // with its intro.
        SearchShopDisplayActivity results = launch(SearchShopDisplayActivity.class,
                intent(SearchShopDisplayActivity.class, SearchShopDisplayActivity.SEARCH_INFO, new SearchInfo(1, "美甲")));
        ListView list = (ListView) results.findViewById(R.id.activity_search_shop_display_listview);
        waitForText(results, "指尖艺术美甲（国贸店）");
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        pick(list, 0);
        Activity shop = startedActivity();
        assertTrue(shop instanceof ShopInfoActivity);
        waitForText(shop, "十年老店，日式美甲。");

        // A category shop search shows the category name in the title bar and hides the search
        // bar.
        Intent category = intent(SearchShopDisplayActivity.class, SearchShopDisplayActivity.SEARCH_INFO, new SearchInfo(2, "s2"));
        category.putExtra(SearchShopDisplayActivity.DATA_CATEGORY_NAME, "美容");
        results = launch(SearchShopDisplayActivity.class, category);
        waitForText(results, "水漾美容SPA（中关村店）");
        assertEquals("美容", ((TextView) results.findViewById(R.id.common_title_bar_middle)).getText().toString());
        assertEquals(View.GONE, results.findViewById(R.id.activity_search_shop_display_top_search_layout).getVisibility());
    }

    // ---- view a goods item ----

    @Test
    public void goodsPageShowsIndexDetailAndComments() {
        // Each text comes from a separate part of the goods page: name, price, sales, notes,
        // nearby stores, a comment and the comment count.
        GoodsDisplayActiviy goods = openGoods("1001");
        for (String text : new String[]{"氨基酸温和洁面乳 120ml", "￥59.00", "人购买", "品牌官方授权，假一赔十",
                "美妆门店（王府井店）", "美妆门店（望京店）", "味道淡淡的，还会回购。", "(2)"}) {
            waitForText(goods, text);
        }
        WebView detail = (WebView) goods.findViewById(R.id.fragment_goods_detail_webview);
        // The detail page is loaded from a URL built from the goods id.
        assertEquals("http://api.shop.example/goods/1001.html", shadowOf(detail).getLastLoadedUrl());

        // a comment's picture opens the image viewer
        ListView comments = (ListView) goods.findViewById(R.id.fragment_goods_index_goods_comment_comment_list);
        // The first comment's first picture raises a toast naming index 0 and opens the image
        // viewer with that comment's image list.
        ViewGroup pictures = (ViewGroup) row(comments, 0).findViewById(R.id.item_comment_list_item_gridview);
        pictures.getChildAt(0).findViewById(R.id.item_comment_images_item_image).performClick();
        assertTrue(ShadowToast.showedToast("点击了图片0"));
        Activity viewer = startedActivity();
        assertTrue(viewer instanceof ImageScanActivity);
        assertEquals(Arrays.asList("http://api.shop.example/images/blue.png"),
                Arrays.asList(viewer.getIntent().getStringArrayExtra("posterImgs")));

        // "all comments" turns to the comments page, which lists them all
        goods.findViewById(R.id.fragment_goods_index_goods_comment_get_all_layout).performClick();
        assertEquals(GoodsDisplayActiviy.COMMENT_FRAGMENT_INDEX,
                ((ViewPager) goods.findViewById(R.id.activity_goods_display_middle_layout)).getCurrentItem());
        final ListView all = (ListView) goods.findViewById(R.id.fragment_goods_comment_listview);
        waitUntil("all comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return all.getAdapter().getCount() == 2 + all.getHeaderViewsCount() + all.getFooterViewsCount();
            }
        });

        // a nearby store opens the store
        row((ListView) goods.findViewById(R.id.fragment_goods_index_store_layout_info_list), 0).performClick();
        Activity store = startedActivity();
        assertTrue(store instanceof StoreInfoActivity);
        waitForText(store, "北京市东城区王府井大街138号");

        // the goods screen goes before its requests fail: the failures find no screen to tell
        serverFails(true);
        CountDownLatch held = holdRequests();
        Robolectric.buildActivity(GoodsDisplayActiviy.class, intent(GoodsDisplayActiviy.class, GoodsDisplayActiviy.DATA_GOODS_ID, "1001"))
                .setup().pause().stop().destroy();
        held.countDown();
        // A further request is awaited so the test does not end before the released requests have
        // run.
        await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getGoodsCategory(RuntimeEnvironment.getApplication(), listener);
            }
        });
    }

    @Test
    public void customerServiceOpensChatWhenLoggedIn() {
        // Logged in with IM, the service button opens chat with the mall's service target.
        loginWithIM();
        GoodsDisplayActiviy goods = openGoods("1002");
        goods.findViewById(R.id.activity_goods_display_bottom_service_layout).performClick();
        Activity chat = startedActivity();
        assertTrue(chat instanceof ChatActivity);
        assertEquals("service_mall", chat.getIntent().getStringExtra("targetId"));
    }

    @Test
    public void loggedOutGoodsStoreAndDealActionsOpenLogin() {
        GoodsDisplayActiviy goods = openGoods("1001");
        // Each action opens the login screen while logged out; consuming that intent lets the next
        // button's check see only its own start.
        for (int id : new int[]{R.id.activity_goods_display_title_collection, R.id.activity_goods_display_bottom_cart,
                R.id.activity_goods_display_bottom_pay, R.id.activity_goods_display_bottom_service_layout}) {
            goods.findViewById(id).performClick();
            assertStarted(PwdLoginActivity.class);
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // No favourite was made, so the heart stays empty.
        assertEquals(R.drawable.collection_no, drawn(goods.findViewById(R.id.activity_goods_display_title_collection)));

        StoreInfoActivity store = launch(StoreInfoActivity.class, intent(StoreInfoActivity.class, StoreInfoActivity.STORE_ID, "1"));
        waitForText(store, "美妆门店（王府井店）");
        // The store's title-bar button and the deal's buy button ask for login too.
        store.findViewById(R.id.common_title_bar_right).performClick();
        assertStarted(PwdLoginActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        GroupGoodsInfoActivity deal = launch(GroupGoodsInfoActivity.class,
                intent(GroupGoodsInfoActivity.class, GroupGoodsInfoActivity.DATA_GROUP_GOODS_ID, "502"));
        waitForText(deal, "法式美甲套餐");
        deal.findViewById(R.id.activity_group_goods_info_buy_price_layout_btn).performClick();
        assertStarted(PwdLoginActivity.class);
    }

    @Test
    public void unknownItemsShowTheServersMessage() {
        // Each unknown id shows the server's own not-found message as a toast.
        launch(GoodsDisplayActiviy.class, intent(GoodsDisplayActiviy.class, GoodsDisplayActiviy.DATA_GOODS_ID, "9999"));
        waitForToast("商品不存在");
        launch(StoreInfoActivity.class, intent(StoreInfoActivity.class, StoreInfoActivity.STORE_ID, "99"));
        waitForToast("门店不存在");
        launch(ShopInfoActivity.class, intent(ShopInfoActivity.class, ShopInfoActivity.SHOP_ID, "99"));
        waitForToast("商家不存在");
        launch(GroupGoodsInfoActivity.class, intent(GroupGoodsInfoActivity.class, GroupGoodsInfoActivity.DATA_GROUP_GOODS_ID, "999"));
        waitForToast("团购不存在");
    }

    // ---- favourite and unfavourite ----

    @Test
    public void favouriteAndUnfavourite() {
        registerAndLogin();
        // A freshly registered account starts with goods 1003 not in favourites.
        GoodsDisplayActiviy goods = openGoods("1003");
        final View heart = goods.findViewById(R.id.activity_goods_display_title_collection);
        assertEquals(R.drawable.collection_no, drawn(heart));
        heart.performClick();
        waitUntil("heart full", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drawn(heart) == R.drawable.collection_has;
            }
        });
        assertEquals("加入收藏成功", ShadowToast.getTextOfLatestToast());

        // The favourites list opened here stays open and drops the item after the heart is tapped
        // again, without being reopened.
        final CollectGoodsListActivity favourites = launch(CollectGoodsListActivity.class, new Intent());
        waitForText(favourites, "玻尿酸保湿面霜 50g");
        heart.performClick();
        waitUntil("heart empty", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drawn(heart) == R.drawable.collection_no;
            }
        });
        assertEquals("删除收藏成功", ShadowToast.getTextOfLatestToast());
        waitUntil("favourites emptied", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !allText(favourites.getWindow().getDecorView()).contains("玻尿酸保湿面霜");
            }
        });
        // an answer of 200 without a body changes nothing, and says the request failed
        serverAnswers("{\"statusCode\":\"200\"}");
        heart.performClick();
        waitForToast("请求失败，请检查网络后重试200");
        assertEquals(R.drawable.collection_no, drawn(heart));
    }

    // ---- add to cart ----

    @Test
    public void addToCart() {
        registerAndLogin();
        GoodsDisplayActiviy goods = openGoods("1005");
        goods.findViewById(R.id.activity_goods_display_bottom_cart).performClick();
        waitForToast("加入购物车成功");
        // The cart is read straight from the server; the fresh account holds just the record for
        // 1005.
        List<CartRecordInfo> cart = ((GetCartListResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getCartList(RuntimeEnvironment.getApplication(), listener);
            }
        })).getRespBody().getCartRecordList();
        assertEquals(1, cart.size());
        assertEquals("1005", cart.get(0).getGoodsInfo().getGoodsId());
    }

    /**
     * A progress dialog shown again (the results', the goods page's and the home tab's) stays until
     * its own reply or time-out, not the time-out of the first one.
     */
    @Test
    public void dialogShownAgainOutlivesTheFirstOnesTimeOut() throws InterruptedException {
        registerAndLogin();
        MainActivity main = launch(MainActivity.class, new Intent());
        waitForText(main, "新人注册送100个MC币");
        // Each timestamp is taken as its screen first shows a dialog, so idling past it measures
        // from that first showing.
        SearchDisplayActivity results = launch(SearchDisplayActivity.class,
                intent(SearchDisplayActivity.class, SearchDisplayActivity.SEARCH_INFO, new SearchInfo(1, "ml")));
        long resultsShown = System.currentTimeMillis();
        ListView list = (ListView) results.findViewById(R.id.activity_search_display_listview);
        waitForGoods(list, "1001", "1009", "1002", "1011", "1012");
        GoodsDisplayActiviy goods = openGoods("1005");
        goods.findViewById(R.id.activity_goods_display_bottom_cart).performClick();
        long cartShown = System.currentTimeMillis();
        waitForToast("加入购物车成功");
        // Waits 2 s after the cart reply so the first dialogs' time-outs are already running when
        // the next ones show.
        idleUntil(cartShown + 2000);

        // the next requests wait in the client's queue until released
        CountDownLatch release = holdRequests();
        // Each dialog is captured right after its click, while the request is held, so it is the
        // one that click showed.
        results.findViewById(R.id.activity_search_display_middle_sales_layout).performClick();
        Dialog sorting = ShadowDialog.getLatestDialog();
        goods.findViewById(R.id.activity_goods_display_bottom_cart).performClick();
        Dialog adding = ShadowDialog.getLatestDialog();
        StartAndBrowseJobTest.pull(main.findViewById(R.id.fragment_index_listview), 600);
        Dialog refreshing = ShadowDialog.getLatestDialog();
        // The sorting dialog must still show 11 s after the results first opened, and the other
        // two 21 s after the first cart tap.
        idleUntil(resultsShown + 11000);
        assertTrue(sorting.isShowing());
        idleUntil(cartShown + 21000);
        assertTrue(adding.isShowing());
        assertTrue(refreshing.isShowing());
        release.countDown();
        // Once released, the held sort reply arrives and gives the sales order.
        waitForGoods(list, "1001", "1002", "1009", "1011", "1012");
    }

    /**
     * Runs main-looper work in real time; the 50 ms sleeps let the request threads move on between
     * idles. The final idle runs what was posted during the last sleep, and a time already past
     * gives just that one idle.
     */
    private static void idleUntil(long time) throws InterruptedException {
        while (System.currentTimeMillis() < time) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- agent store ----

    @Test
    public void storeShowsItsInfoDialsMapsAndChats() {
        loginWithIM();
        StoreInfoActivity store = launch(StoreInfoActivity.class, intent(StoreInfoActivity.class, StoreInfoActivity.STORE_ID, "2"));
        for (String text : new String[]{"美妆门店（望京店）", "北京市朝阳区望京街9号", "010-64701234", "满199减20"}) {
            waitForText(store, text);
        }
        // The phone row starts a dial intent with a tel: URI of the number shown, not a call.
        store.findViewById(R.id.activity_store_info_tel_layout).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-64701234", dial.getDataString());
        // The address row opens the map with that address; the title-bar button opens chat with
        // the target for store 2.
        store.findViewById(R.id.activity_store_info_address_layout).performClick();
        Activity map = startedActivity();
        assertTrue(map instanceof AddressMapActivity);
        waitForText(map, "北京市朝阳区望京街9号");
        store.findViewById(R.id.common_title_bar_right).performClick();
        Activity chat = startedActivity();
        assertTrue(chat instanceof ChatActivity);
        assertEquals("agent_2", chat.getIntent().getStringExtra("targetId"));
    }

    // ---- same-city shop ----

    @Test
    public void shopShowsScoreIntroAndGroupDeals() {
        ShopInfoActivity shop = launch(ShopInfoActivity.class, intent(ShopInfoActivity.class, ShopInfoActivity.SHOP_ID, "1"));
        for (String text : new String[]{"指尖艺术美甲（国贸店）", "北京市朝阳区建国门外大街1号", "十年老店，日式美甲。", "新客立减20元",
                "单色美甲套餐", "法式美甲套餐"}) {
            waitForText(shop, text);
        }
        // A score of 4.5 shows on five stars.
        RatingBar score = (RatingBar) shop.findViewById(R.id.activity_shop_info_name_layout_score);
        assertEquals(5, score.getNumStars());
        assertEquals(4.5f, score.getRating(), 0.01f);
        // The first deal row strikes its market price; row 1 opens the second deal.
        StartAndBrowseJobTest.assertStruckThrough(row((ListView) shop.findViewById(R.id.activity_shop_info_group_list), 0),
                R.id.item_shop_info_group_goods_marketPrice);
        row((ListView) shop.findViewById(R.id.activity_shop_info_group_list), 1).performClick();
        Activity deal = startedActivity();
        assertTrue(deal instanceof GroupGoodsInfoActivity);
        waitForText(deal, "法式美甲套餐");
    }

    // ---- map of a shop ----

    @Test
    public void mapMarksTheShopAndThisDevice() {
        ShopInfoActivity shop = launch(ShopInfoActivity.class, intent(ShopInfoActivity.class, ShopInfoActivity.SHOP_ID, "2"));
        waitForText(shop, "水漾美容SPA（中关村店）");
        shop.findViewById(R.id.activity_shop_info_address_layout).performClick();
        Activity map = startedActivity();
        waitForText(map, "水漾美容SPA（中关村店）");
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.activity_address_map_baidu_layout)).getMap();
        // The shop marker is overlay 0 and this device's marker is overlay 1; the map centres on
        // the shop at zoom 14.
        assertEquals(2, baiduMap.getOverlays().size());
        MarkerOptions shopMarker = (MarkerOptions) baiduMap.getOverlays().get(0);
        assertEquals(39.983, shopMarker.getPosition().latitude, 1e-6);
        assertEquals(116.316, shopMarker.getPosition().longitude, 1e-6);
        assertEquals(shopMarker.getPosition(), baiduMap.getMapStatus().getTarget());
        assertEquals(14f, baiduMap.getMapStatus().getZoom(), 0f);
        MarkerOptions device = (MarkerOptions) baiduMap.getOverlays().get(1);
        // The device marker sits at the latitude the location manager reports.
        assertEquals(LocationManager.getLocation().getLatitude(), device.getPosition().latitude, 1e-9);
    }

    // ---- buy a group deal ----

    @Test
    public void buyGroupDealCreatesOrderAndOpensPayment() {
        registerAndLogin();
        GroupGoodsInfoActivity deal = launch(GroupGoodsInfoActivity.class,
                intent(GroupGoodsInfoActivity.class, GroupGoodsInfoActivity.DATA_GROUP_GOODS_ID, "501"));
        // Each text comes from a separate field of the deal: name, prices, contents, validity and
        // notes.
        for (String text : new String[]{"单色美甲套餐", "￥68.0", "￥128.0", "单色甲油胶", "• 2027-12-31", "请提前一天电话预约"}) {
            waitForText(deal, text);
        }
        // notes ending with the separator: the empty last note, in a row recycled from the first, is blank
        ListView notes = (ListView) deal.findViewById(R.id.activity_group_goods_info_notice_attention_layout_list);
        // Notes ending with the separator make an empty last note; getView(1) reuses the view from
        // getView(0), so any text left over from the first note would show.
        GroupGoodsInfoAttentionsAdapter trailing = new GroupGoodsInfoAttentionsAdapter(deal, "请提前一天电话预约<br/>");
        assertEquals("", allText(trailing.getView(1, trailing.getView(0, null, notes), notes)).trim());
        deal.findViewById(R.id.activity_group_goods_info_buy_price_layout_btn).performClick();
        // Creating the order is asynchronous, so the test waits for the payment screen to start.
        waitUntil("payment opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Activity pay = startedActivity();
        assertTrue(pay instanceof PayActivity);
        // The payment screen gets request type 1 and an order of type 1 priced at the deal's 68.0.
        assertEquals(1, pay.getIntent().getIntExtra(PayActivity.DATA_REQ_TYPE, 0));
        PayActivity.PayOrderInfo order = (PayActivity.PayOrderInfo) pay.getIntent().getSerializableExtra(PayActivity.PAY_ORDER_INFO);
        assertEquals(1, order.getOrderType());
        waitForText(pay, "￥68.0");

        final String orderId = order.getOrderId();
        // The order is read back from the server by its id: group order type 0, holding the deal
        // bought.
        GroupOrderInfo held = ((GetGroupOrderInfoResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getGroupOrderInfo(RuntimeEnvironment.getApplication(), orderId, listener);
            }
        })).getRespBody().getGroupOrderInfo();
        assertEquals(0, held.getGroupOrderType());
        assertEquals("单色美甲套餐", held.getGroupGoodsList().get(0).getGroupGoodsName());
    }
}
