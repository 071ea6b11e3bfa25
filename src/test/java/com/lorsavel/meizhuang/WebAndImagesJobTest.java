/*
 * Robolectric tests drive the in-app web page screen and the full-screen image viewer through
 * their real views and input events. The web tests launch WebActivity with a page URL. They check
 * how the WebViewClient routes links, what the "meizhuangJS" script bridge starts, and how the
 * back key walks the page history before finishing. The image tests launch ImageScanActivity with
 * three image URLs and a display type. They then swipe the ViewPager with hand-built touch events
 * and check that the dot group or the "n/total" counter follows the page. The private helpers
 * build the key and motion events these tests send.
 */
package com.lorsavel.meizhuang;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;
import com.lorsavel.meizhuang.view.activity.ImageScanActivity;
import com.lorsavel.meizhuang.view.activity.SearchDisplayActivity;
import com.lorsavel.meizhuang.view.activity.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web page and full-screen images. */
public class WebAndImagesJobTest extends JobTest {

    private static final String PAGE = "http://api.shop.example/pages/join.html";
    /**
     * Three images, so the viewer shows three dots or a total of 3 in its counter.
     */
    private static final String[] IMAGES = {"http://api.shop.example/images/pink.png",
            "http://api.shop.example/images/red.png", "http://api.shop.example/images/blue.png"};

    @Test
    public void webPageLoadsWalksBackAndJumpsFromItsScript() {
        WebActivity web = launch(WebActivity.class, new Intent().putExtra(WebActivity.DATA_WEB_URL, PAGE));
        WebView view = (WebView) web.findViewById(R.id.activity_web_webview);
        ShadowWebView page = shadowOf(view);
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        // The history is filled by hand so that the back key later has exactly one page to step
        // back to.
        page.pushEntryToHistory(PAGE);

        // a link in the page opens in the same view
        String next = "http://api.shop.example/pages/mc_rule.html";
        // True means the app took over the link; the last loaded URL then shows it was loaded into
        // this same view.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, next));
        assertEquals(next, page.getLastLoadedUrl());
        page.pushEntryToHistory(next);
        // a link to another site opens in the browser, away from the page's script bridge
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/a"));
        // The URL is unchanged, so the outside link was not loaded in the view; it went out as an
        // ACTION_VIEW intent instead.
        assertEquals(next, page.getLastLoadedUrl());
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a", browser.getDataString());

        // the page's script: meizhuangJS.jumpFunction(1, "101", "")
        ((WebActivity.JavascriptInterface) page.getJavascriptInterface("meizhuangJS")).jumpFunction(1, "101", "");
        Intent goods = shadowOf(web).getNextStartedActivity();
        assertEquals(GoodsDisplayActiviy.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("data_goods_id"));

        // The history holds PAGE then next, so the first back returns to PAGE and the activity
        // stays open.
        back(web);
        assertEquals(PAGE, view.getOriginalUrl());
        assertFalse(web.isFinishing());
        // With no history left, back closes the screen.
        back(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void scriptJumpCarriesItsExtraAndUnknownTypesAndMissingUrlDoNothing() {
        WebActivity web = launch(WebActivity.class, new Intent().putExtra(WebActivity.DATA_WEB_URL, PAGE));
        WebActivity.JavascriptInterface js = (WebActivity.JavascriptInterface) shadowOf(
                (WebView) web.findViewById(R.id.activity_web_webview)).getJavascriptInterface("meizhuangJS");
        // Jump type 2 takes a search key and a category name and opens the search results with
        // both.
        js.jumpFunction(2, "口红", "唇部彩妆");
        Intent search = shadowOf(web).getNextStartedActivity();
        assertEquals(SearchDisplayActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("唇部彩妆", search.getStringExtra("data_category_name"));
        assertEquals("口红", ((SearchInfo) search.getSerializableExtra("search_info")).getSearchKey());

        // Type 9 is not handled, so nothing is started.
        js.jumpFunction(9, "x", "");
        assertNull(shadowOf(web).getNextStartedActivity());

        // Without a URL extra the screen finishes at once and shows the error toast.
        web = launch(WebActivity.class, new Intent());
        assertTrue(web.isFinishing());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesShowDotsFollowSwipesAndCloseOnTap() {
        // The start index 1 opens on the second image, and RADIO_TYPE shows dots and hides the
        // counter.
        ImageScanActivity scan = launch(ImageScanActivity.class, new Intent().putExtra(ImageScanActivity.IMG_KEY, IMAGES)
                .putExtra(ImageScanActivity.SECLEC_INDEX, 1).putExtra(ImageScanActivity.DISPALY_TYPE, ImageScanActivity.RADIO_TYPE));
        final ViewPager pager = (ViewPager) scan.findViewById(R.id.img_scan_view_pager);
        RadioGroup dots = (RadioGroup) scan.findViewById(R.id.app_intro_gallery_mark);
        assertEquals(View.GONE, scan.findViewById(R.id.chat_image_mark).getVisibility());
        assertEquals(3, dots.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        // The checked dot id equals the page index, so id 1 matches item 1.
        assertEquals(1, dots.getCheckedRadioButtonId());

        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, dots.getCheckedRadioButtonId());

        // a tap on a shown image (PhotoView reacts only once its image is there)
        final ImageView image = (ImageView) pager.getChildAt(0);
        waitUntil("image loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        // A down and up on the same point make a single tap.
        touch(image, MotionEvent.ACTION_DOWN, 200);
        touch(image, MotionEvent.ACTION_UP, 200);
        // Idling 500 ms lets the tap be confirmed as a single tap after the double-tap wait, and
        // that closes the viewer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void counterShowsPageOfTotal() {
        // No start index is given, so the viewer opens on page 0 and the counter reads index + 1
        // over the total.
        ImageScanActivity scan = launch(ImageScanActivity.class, new Intent().putExtra(ImageScanActivity.IMG_KEY, IMAGES)
                .putExtra(ImageScanActivity.DISPALY_TYPE, ImageScanActivity.NUM_TYPE));
        TextView counter = (TextView) scan.findViewById(R.id.chat_image_mark);
        assertEquals(View.GONE, scan.findViewById(R.id.app_intro_gallery_mark).getVisibility());
        assertEquals("1/3", counter.getText().toString());
        swipeLeft((ViewPager) scan.findViewById(R.id.img_scan_view_pager));
        assertEquals("2/3", counter.getText().toString());
    }

    private static void back(WebActivity web) {
        // A full press, down then up, as a real key sends it.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Drags the pager from right to left with a finger and lets the page settle. */
    private static void swipeLeft(ViewPager pager) {
        // Idling first lets layout run, so the width and height read below are not zero.
        shadowOf(Looper.getMainLooper()).idle();
        float y = pager.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // For a width of 480 the finger starts at x = 432, then moves by 48 eight times to end at
        // 48. That is a leftward drag of 0.8 of the width, which turns the pager one page on.
        float from = pager.getWidth() * 0.9f;
        dispatch(pager, down, down, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 8; i++) {
            // Moving the clock on gives each move a later time stamp, so the pager sees a drag
            // speed.
            SystemClock.sleep(5);
            dispatch(pager, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from - i * pager.getWidth() * 0.1f, y);
        }
        dispatch(pager, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, from - 8 * pager.getWidth() * 0.1f, y);
        // One second of idling lets the page scroll animation settle on its new item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void dispatch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch and must not be used again.
        event.recycle();
    }
}
