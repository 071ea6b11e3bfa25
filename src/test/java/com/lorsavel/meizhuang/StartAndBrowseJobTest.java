/*
 * Robolectric tests that drive MainActivity and its five tab fragments through app start, location
 * fixes, tab switching, the home feed, the mall, the same-city tab and choosing a city, checking
 * shown text, views and started intents. The private helpers build activities, switch tabs, build
 * Callable conditions for the inherited waitUntil, replay finger touches as MotionEvents, and hand
 * ChooseCityActivity's result back to MainActivity. LocationManager's static city state is reset
 * before each test, and the JVM-wide location.lat, location.lng and location.city properties are
 * cleared after it. A fix has to be set through deviceAt before LocationManager.init or the
 * application's onCreate runs, or those calls see no fix.
 */
package com.lorsavel.meizhuang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.IMStandIn;
import com.lorsavel.meizhuang.dao.City;
import com.lorsavel.meizhuang.dao.imp.CityDaoImp;
import com.lorsavel.meizhuang.entity.AccountInfo;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.utils.LocationManager;
import com.lorsavel.meizhuang.utils.UserConfigUtil;
import com.lorsavel.meizhuang.view.activity.ChatListActivity;
import com.lorsavel.meizhuang.view.activity.ChooseCityActivity;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.lorsavel.meizhuang.view.activity.SearchShopDisplayActivity;
import com.lorsavel.meizhuang.view.view.ImageCycleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, location, tabs, home feed, mall, same-city, choosing a city.
 */
@Config(qualifiers = "w360dp-h640dp")
public class StartAndBrowseJobTest extends JobTest {
    /**
     * Fragment tags in tab order, so index i is tab number i + 1 for shown(). findFragmentByTag
     * matches exactly, so a tag spelled differently from the one the activity uses gives null, and
     * shown() then throws a NullPointerException.
     */
    private static final String[] TABS = {"indexFragment", "mallFragment", "sameCityfragment", "shopCartFragment", "mineFragment"};

    /** Location state is static: start each test as a fresh process would, with no city chosen yet. */
    @Before
    public void freshLocation() throws Exception {
        // lastCity is a private static field, so it is reached by reflection, and set(null, null)
        // clears it with no instance.
        Field last = LocationManager.class.getDeclaredField("lastCity");
        last.setAccessible(true);
        last.set(null, null);
        // Clears the flag so each test starts as though the user never picked a city.
        LocationManager.setUserChooseed(false);
    }

    /**
     * System properties outlive a test, so a fix one test sets would otherwise reach the next
     * test's location start.
     */
    @After
    public void noFix() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
        System.clearProperty("location.city");
    }

    @Test
    public void appStartRestoresAccountLogsInToImAndFillsCities() {
        String phone = registerAndLogin(); // the login the user made last time, saved in prefs
        if (IMManager.getImCore() != null) {
            IMManager.logoutIMServer(); // an earlier test's IM session; a new process has none
        }
        // An empty account replaces the in-memory login, so the assertion below can only pass if
        // onCreate restored the account from the saved prefs.
        MainApplication.accountInfo = new AccountInfo();
        // The fix must be in place before onCreate, because the start is what begins locating.
        deviceAt("上海市");
        // Runs onCreate again on the existing application, the nearest this test gets to a fresh
        // process start.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(phone, MainApplication.accountInfo.getAccount());
        assertTrue(MainApplication.isLogin());
        MainActivity main = main();
        // terId stays empty until a fix has registered the terminal.
        waitUntil("location started: the fix registered the terminal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MainApplication.terId.isEmpty();
            }
        });
        waitUntil("city table filled from the asset", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the exact count, so a table that is still being filled does not pass.
                return CityDaoImp.getInstance(MainApplication.context).getCityCount() == 395;
            }
        });
        waitUntil("IM account fetched", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return IMManager.getImCore() != null;
            }
        });
        // a merchant writes: only a logged-in IM session hears it, and the tabs show the dot
        IMStandIn.deliverMessage("shop_1", IMManager.getImUserid(), 0, "您好");
        final View dot = main.findViewById(R.id.index_search_msg_new_image);
        waitUntil("new-message dot", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        // a tap on the dot, of the home or the mall tab, opens the chats
        View mallDot = main.getSupportFragmentManager().findFragmentByTag("mallFragment").getView()
                .findViewById(R.id.base_search_bar_msg_layout_new);
        // getNextStartedActivity consumes each intent it returns, so each pass checks the intent
        // its own tap started.
        for (View tapped : new View[]{dot, mallDot}) {
            tapped.performClick();
            Intent chats = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The null check turns a tap that starts nothing into a failed assertion rather than a
            // NullPointerException.
            assertEquals(ChatListActivity.class.getName(), chats == null ? null : chats.getComponent().getClassName());
        }
    }

    @Test
    public void locationFixRegistersTerminalAndReloadsSameCity() {
        MainActivity main = sameCityTab(); // no fix yet: the default city, 北京
        fix("上海市");
        // same-city requests name no city: the server goes by the terminal id in their head
        waitForText(main, "繁花美甲（静安店）");
        // The default is the empty string, so a non-empty value proves the terminal id was saved
        // in prefs, and the next assertion proves the copy in memory matches it.
        String terId = UserConfigUtil.getDataString(main, "terminal_id", "config_prefsname");
        assertFalse(terId.isEmpty());
        assertEquals(terId, MainApplication.terId);
        // The title shows the new city and the old city's shop is gone, so the list was replaced
        // rather than appended to.
        assertTrue(allText(main.getWindow().getDecorView()).contains("上海市"));
        assertFalse(allText(main.getWindow().getDecorView()).contains("指尖艺术美甲（国贸店）"));
    }

    @Test
    public void locationWithoutFixOrInAnUnknownCity() {
        MainActivity main = sameCityTab();
        // no fix: nothing is sent, no terminal yet
        assertEquals("", MainApplication.terId);
        // Before any fix, the current city carries the code "0".
        assertEquals("0", LocationManager.getmCity().getCode());
        // a fix in a city the table lacks falls back to 北京
        fix("火星市");
        waitUntil("terminal registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MainApplication.terId.isEmpty();
            }
        });
        // The unknown city resolves to the fallback, whose name the next line checks.
        assertEquals("110100", LocationManager.getLocationCity().getCode());
        assertEquals("北京市", LocationManager.getmCity().getName());
        // a fix in any city of the country finds it
        fix("西安市");
        // The second fix is handled asynchronously, so the test polls until the located city's
        // code changes.
        waitUntil("located in 西安", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "610100".equals(LocationManager.getLocationCity().getCode());
            }
        });
        assertEquals("西安市", LocationManager.getmCity().getName());
    }

    @Test
    public void tabsSwitchAndTheCartButtonSwitchesToo() {
        MainActivity main = main();
        // The labels are clicked in a different order from TABS, and numbers gives each label's
        // tab number, ending on the home tab.
        int[] tabs = {R.id.activity_main_mall_layout, R.id.activity_main_city_layout, R.id.activity_main_cart_layout,
                R.id.activity_main_mine_layout, R.id.activity_main_index_layout};
        int[] numbers = {2, 3, 4, 5, 1};
        for (int i = 0; i < tabs.length; i++) {
            showTab(main, tabs[i], numbers[i]);
        }
        // The home feed must have loaded before the goods page is opened from it.
        waitForText(main, "新人注册送100个MC币");
        GoodsDisplayActiviy goods = launch(GoodsDisplayActiviy.class,
                new Intent(main, GoodsDisplayActiviy.class).putExtra("data_goods_id", "1001"));
        // A tap in another activity's cart button has to bring MainActivity to tab 4.
        goods.findViewById(R.id.activity_goods_display_bottom_cart_layout).performClick();
        waitUntil("cart tab", shown(main, 4));
        // Back is consumed, returning true, and MainActivity stays open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());

        // opened with an "index" extra, before any tab is chosen, it is rotated
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", "4")).setup().recreate().get();
        waitUntil("home tab", shown(main, 1));
    }

    @Test
    public void homeFeedPagesRefreshesAndJumps() {
        MainActivity main = main();
        waitForText(main, "新人注册送100个MC币");
        ImageCycleView ads = (ImageCycleView) main.findViewById(R.id.item_index_ad_image_viewpager);
        // The home banner has three pages.
        assertEquals(3, ((ViewPager) ads.getChildAt(0)).getAdapter().getCount());
        final ListView list = (ListView) main.findViewById(R.id.fragment_index_listview);
        // ads, notice, grid, 2 recommends, title, page 1 of 11 recommended goods
        waitUntil("first page", countIs(list, 6 + 10));
        // A goods row's market price must be struck through.
        assertStruckThrough(row(list, 6), R.id.item_index_recommend_goods_marketPrice);
        // scrolled past the ads' top edge and back up a little: the bar stays see-through
        list.scrollListBy(60);
        list.scrollListBy(-20);
        // After 60 px down and 20 px back up, the search bar's background alpha is still 0.
        assertEquals(0, Color.alpha(((ColorDrawable) main.findViewById(R.id.index_search_layout).getBackground()).getColor()));
        // Moving to the last row brings the footer and the last goods of page 1 into view.
        list.setSelection(list.getCount() - 1);
        waitForText(main, "大地色四色眼影盘");
        final View footer = list.getChildAt(list.getChildCount() - 1);
        // The footer tap that follows must fail, leaving the footer in its failed state.
        serverFails(true);
        footer.performClick(); // this load-more fails; the next one asks for page 2 again
        waitUntil("load-more failed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The footer hint becomes visible once the load has failed.
                return footer.findViewById(R.id.xlistview_footer_hint).getVisibility() == View.VISIBLE;
            }
        });
        serverFails(false);
        // The retry must still ask for page 2, so the count grows by exactly one row, from 16 to
        // 17 goods rows plus fixed rows.
        footer.performClick(); // load more
        waitUntil("second page", countIs(list, 6 + 11));
        list.setSelection(list.getCount() - 1);
        waitForText(main, "花漾淡香水 50ml");
        // Back to the first row, then pending main-thread work runs so the list has settled before
        // the pull.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(list, 600); // refresh starts again from page 1
        // The count falls back to 6 + 10, so the refresh replaced the list instead of adding to
        // it.
        waitUntil("refreshed", countIs(list, 6 + 10));
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.item_index_recommend_function_gridview);
        clickItem(grid, "护肤"); // jump type 3: goods of category 102
        // The grid tap must have started an activity carrying the category name.
        Activity search = startedActivity();
        assertEquals("护肤", search.getIntent().getStringExtra("data_category_name"));
        waitForText(search, "玻尿酸保湿面霜 50g");
    }

    @Test
    public void mallCategoryOpensItsGoods() {
        MainActivity main = main();
        showTab(main, R.id.activity_main_mall_layout, 2);
        waitForText(main, "彩妆");
        waitForText(main, "口红");
        // The grid is found by its text because it sits inside the mall fragment's layout with no
        // fixed id used here.
        clickItem(findGridWith(main.getWindow().getDecorView(), "口红"), "口红");
        Activity search = startedActivity();
        SearchInfo info = (SearchInfo) search.getIntent().getSerializableExtra("search_info");
        // The category tap must pass its key in a SearchInfo extra.
        assertEquals("201", info.getSearchKey());
        waitForText(search, "丝绒哑光口红 #01 正红");
    }

    @Test
    public void sameCityShowsAdsCategoriesAndShops() {
        MainActivity main = sameCityTab();
        String text = allText(main.getWindow().getDecorView());
        // The page text is the assertion message, so a failure shows what was on screen.
        assertTrue(text, text.contains("美甲") && text.contains("美容") && text.contains("美发"));
        ImageCycleView ads = (ImageCycleView) main.findViewById(R.id.item_same_city_ad_viewpager);
        assertEquals(2, ((ViewPager) ads.getChildAt(0)).getAdapter().getCount());
        AdapterView<?> categories = (AdapterView<?>) main.findViewById(R.id.item_index_same_city_category_gridview);
        // Category cells are tapped with performClick on the cell view, not through the
        // AdapterView item click.
        child(categories, "美发").performClick();
        Intent category = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchShopDisplayActivity.class.getName(), category.getComponent().getClassName());
        // The hair category must carry search key "s3" into SearchShopDisplayActivity.
        assertEquals("s3", ((SearchInfo) category.getSerializableExtra("search_info")).getSearchKey());
        clickItem((AdapterView<?>) main.findViewById(R.id.fragment_city_listview), "水漾美容SPA（中关村店）");
        Activity shop = startedActivity();
        // The shop row passes its id as a string extra.
        assertEquals("2", shop.getIntent().getStringExtra("shop_id"));
        waitForText(shop, "北京市海淀区中关村大街27号");
    }

    @Test
    public void chooseCityByLetterAndPinyinThenSameCityReloads() {
        MainActivity main = sameCityTab();
        ChooseCityActivity choose = openChooseCity(main);
        ListView all = (ListView) choose.findViewById(R.id.activity_choose_city_list_view);
        // The full list's first row is the first city in the list's sort order.
        assertEquals("阿坝藏族羌族自治州", ((TextView) all.getChildAt(0).findViewById(R.id.item_choose_city_name)).getText());
        // Each touchLetter runs pending main-thread work, so the list position can be read right
        // after it.
        touchLetter(choose, "S");
        assertEquals(246, all.getFirstVisiblePosition()); // sanmenxiashi, the first city under S
        // place names read as words: 重庆 chong qing sorts under C, 成都 cheng du is found
        touchLetter(choose, "C");
        // c is the first row under C, and the next touch gives the first row under D.
        int c = all.getFirstVisiblePosition();
        touchLetter(choose, "D");
        int chongqing = c;
        // Walking forward from the first C row, 重庆市 must be reached before the D rows begin; if it
        // sorted elsewhere, the assertion below fails or the walk runs past the list's end.
        while (!"重庆市".equals(((City) all.getAdapter().getItem(chongqing)).getName())) {
            chongqing++;
        }
        assertTrue(chongqing < all.getFirstVisiblePosition());
        ((EditText) choose.findViewById(R.id.sh)).setText("chengdu");
        ListView results = (ListView) choose.findViewById(R.id.activity_choose_city_search_result_list);
        // The search results are only filled after pending main-thread work runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one city matches the pinyin "chengdu".
        assertEquals(1, results.getAdapter().getCount());
        // child throws if 成都市 is not among the shown result rows.
        child(results, "成都市");
        ((EditText) choose.findViewById(R.id.sh)).setText("guangzhou");
        // clickItem runs pending work first, so the "guangzhou" results are in place before the
        // tap.
        clickItem((AdapterView<?>) choose.findViewById(R.id.activity_choose_city_search_result_list), "广州市");
        // Choosing a city finishes the chooser, and its result is passed back to MainActivity.
        returnCity(main, choose);
        waitForText(main, "花城美容会所（天河店）");
        assertTrue(allText(main.getWindow().getDecorView()).contains("广州市"));
        // the ads are now the new city's: one shop, and its page opens that shop
        ViewPager ads = (ViewPager) ((ViewGroup) main.findViewById(R.id.item_same_city_ad_viewpager)).getChildAt(0);
        // The new city's banner has a single page.
        assertEquals(1, ads.getAdapter().getCount());
        ads.getChildAt(0).performClick();
        // The banner page's tap must open shop "5".
        assertEquals("5", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("shop_id"));
    }

    @Test
    public void citySearchByCharactersNoMatchAndTheLocatedCity() {
        MainActivity main = sameCityTab();
        ChooseCityActivity choose = openChooseCity(main);
        EditText search = (EditText) choose.findViewById(R.id.sh);
        search.setText("州");
        ListView results = (ListView) choose.findViewById(R.id.activity_choose_city_search_result_list);
        shadowOf(Looper.getMainLooper()).idle();
        // A single character matches anywhere in the name, giving 73 rows.
        assertEquals(73, results.getAdapter().getCount()); // 沧州 ... 广州 杭州 苏州 ... 伊犁哈萨克自治州
        search.setText("火星");
        // A search with no match shows the no-result view and hides the result list.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.activity_choose_city_noresult).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        search.setText("");
        // Clearing the search brings back the full city list.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.activity_choose_city_list_view).getVisibility());
        // first a city elsewhere, then back through "当前定位城市" (no fix: the default 北京)
        search.setText("shanghai");
        clickItem(results, "上海市");
        returnCity(main, choose);
        waitForText(main, "繁花美甲（静安店）");
        choose = openChooseCity(main);
        // With no fix, the chooser shows the default 北京市 as the located city.
        assertTrue(allText(choose.getWindow().getDecorView()).contains("北京市"));
        // Tapping the located city chooses it, so the same-city list goes back to the Beijing
        // shops.
        choose.findViewById(R.id.activity_choose_city_current_layout).performClick();
        returnCity(main, choose);
        waitForText(main, "指尖艺术美甲（国贸店）");
    }

    @Test
    public void repliesThatComeAfterTheMainScreenIsGoneAreDropped() {
        // Each entry holds a tab label, the tab's number and the id of the list that is pulled to
        // reload it.
        int[][] tabs = {{R.id.activity_main_index_layout, 1, R.id.fragment_index_listview},
                {R.id.activity_main_city_layout, 3, R.id.fragment_city_listview}};
        for (int[] tab : tabs) {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            showTab(app.get(), tab[0], tab[1]);
            // Lets the tab's first loads finish, so only the reload is held by the latch.
            repliesCome();
            // Holds back the requests that follow until the latch is counted down.
            CountDownLatch held = holdRequests();
            pull(app.get().findViewById(tab[2]), 600); // the tab reloads, and the screen goes before its replies
            // The activity is destroyed while its reload replies are still held.
            app.pause().stop().destroy();
            // Releasing the latch lets the late replies arrive with the screen gone; the test
            // fails if handling them throws.
            held.countDown();
            repliesCome();
        }
        // logged in, the screen goes before the first replies of its tabs (the mall's categories, the personal centre's)
        registerAndLogin();
        // Logged in, the start sends more requests, and these are held past the screen's
        // destruction in the same way.
        CountDownLatch held = holdRequests();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        held.countDown();
        repliesCome();
    }

    // ---- helpers ----

    /** The replies to the requests sent so far have come: the app's client sends one at a time. */
    private static void repliesCome() {
        // Sends one more request and waits for its reply; because requests go out one at a time,
        // that reply comes only after all earlier ones.
        await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getGoodsCategory(RuntimeEnvironment.getApplication(), listener);
            }
        });
    }

    /**
     * setup takes the activity through create, start, resume and visible, so its views are laid
     * out.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The app started, on the same-city tab, showing the shops of the default city 北京. */
    private static MainActivity sameCityTab() {
        MainActivity main = main();
        showTab(main, R.id.activity_main_city_layout, 3);
        // Both Beijing shops must be shown before a test goes on.
        waitForText(main, "指尖艺术美甲（国贸店）");
        waitForText(main, "水漾美容SPA（中关村店）");
        return main;
    }

    /** The device's next fix (what the location stand-in reports when started). */
    private static void deviceAt(String city) {
        // Only the city name changes between fixes; the coordinates are the same for every fix.
        System.setProperty("location.lat", "31.23");
        System.setProperty("location.lng", "121.47");
        System.setProperty("location.city", city);
    }

    private static void fix(String city) {
        deviceAt(city);
        LocationManager.init(MainApplication.context); // as the app's start does
    }

    private static void showTab(MainActivity main, int label, int number) {
        main.findViewById(label).performClick();
        // The click alone is not enough, so this waits until the fragment switch has taken effect.
        waitUntil("tab " + number, shown(main, number));
    }

    /** True when tab number (1-5) is the only one of the five fragments shown. */
    private static Callable<Boolean> shown(final MainActivity main, final int number) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < TABS.length; i++) {
                    Fragment f = main.getSupportFragmentManager().findFragmentByTag(TABS[i]);
                    // For the target tab the fragment must be not hidden and its view shown, and
                    // for every other tab hidden and not shown; with number 3, only TABS[2] may be
                    // visible.
                    if (f.isHidden() == (i == number - 1) || f.getView().isShown() != (i == number - 1)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    private static ChooseCityActivity openChooseCity(MainActivity main) {
        // Waits until the city table has rows, so the chooser has cities to show.
        waitUntil("cities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CityDaoImp.getInstance(MainApplication.context).getCityCount() > 0;
            }
        });
        Fragment sameCity = main.getSupportFragmentManager().findFragmentByTag("sameCityfragment");
        // The location control in the same-city fragment's search bar opens the chooser.
        sameCity.getView().findViewById(R.id.base_search_bar_location_layout).performClick();
        return (ChooseCityActivity) startedActivity();
    }

    /** ChooseCityActivity closes with its result, which comes back to MainActivity. */
    private static void returnCity(MainActivity main, ChooseCityActivity choose) {
        // The chooser must already have finished after the choice.
        assertTrue(choose.isFinishing());
        // Passes the chooser's result code and intent back to MainActivity, with the intent that
        // started the chooser.
        shadowOf(main).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    private static void touchLetter(Activity choose, String letter) {
        View bar = choose.findViewById(R.id.activity_choose_city_myLetterListView);
        // The bar is taken as 26 equal slots A to Z, and y is the middle of the letter's slot; for
        // S, (18 + 0.5) × 2600 / 26 gives 1850 on a 2600 px bar.
        float y = (letter.charAt(0) - 'A' + 0.5f) * bar.getHeight() / 26;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, at the bar's horizontal middle, is a tap on one letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // Runs pending work so the list has jumped before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulls the list down by dy pixels and lets go. */
    static void pull(View list, float dy) {
        long now = SystemClock.uptimeMillis();
        // The drag starts at (100, 100).
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each dy / 10 further; with dy 600 they reach y 160, 220 …
            // 700.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + dy * i / 10, 0));
        }
        // The finger lifts at 120 ms at the drag's full length.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    /** The market price in a goods row is struck through and still anti-aliased. */
    static void assertStruckThrough(View row, int marketPrice) {
        int flags = ((TextView) row.findViewById(marketPrice)).getPaintFlags();
        // Only the two bits are compared, so other paint flags may be set as well.
        assertEquals(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG, flags & (Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG));
    }

    private static Callable<Boolean> countIs(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A list with no adapter yet counts as not ready, rather than throwing.
                return list.getAdapter() != null && list.getAdapter().getCount() - 2 == rows; // less header and footer
            }
        };
    }

    /** Taps the row or cell of the list showing this text, as a finger would. */
    private static void clickItem(AdapterView<?> list, String text) {
        // Runs pending work so the rows are laid out before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View child = child(list, text);
        // Child indexes count only the visible rows, so the first visible position is added; with
        // first visible 4 and child 2, the position is 6.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(child);
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
    }

    private static View child(ViewGroup list, String text) {
        // Returns the first visible child whose text contains the given text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (allText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists all the list's text, to show what was there instead.
        throw new AssertionError("no row showing " + text + " in\n" + allText(list));
    }

    private static AdapterView<?> findGridWith(View view, String text) {
        // ListViews are skipped and the view must be shown, so lists and grids on hidden tabs are
        // passed over.
        if (view instanceof AdapterView && view.isShown() && allText(view).contains(text)
                && !(view instanceof ListView)) {
            return (AdapterView<?>) view;
        }
        // Searches depth first and returns the first match found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findGridWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no shown grid with that text exists under this view.
        return null;
    }
}
