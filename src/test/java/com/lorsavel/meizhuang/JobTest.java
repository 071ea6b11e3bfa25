package com.lorsavel.meizhuang;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.account.request.GetVertifyCodeReq;
import com.lorsavel.meizhuang.protocol.account.response.RegisterResp;
import com.lorsavel.meizhuang.utils.HttpClient;
import com.lorsavel.meizhuang.utils.UserConfigUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the shop server replacement,
 * started in-process. Replies of the app's HTTP client arrive on the main looper, so waiting means
 * idling that looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk")
public abstract class JobTest {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static final ExecutorService ONE_REQUEST_AT_A_TIME = Executors.newSingleThreadExecutor();

    @Before
    public void startServer() {
        ShopServer.start();
    }

    @Before
    public void alipayAsItIs() {
        ShadowPayTask.resultStatus = null;
    }

    /**
     * While failing, the shop server answers every request with HTTP 500, as a server or network
     * in trouble would; false serves again.
     */
    protected static void serverFails(boolean failing) {
        serve(failing ? new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.getRequestBody().readAllBytes();
                ex.sendResponseHeaders(500, -1);
                ex.close();
            }
        } : (HttpHandler) System.getProperties().get("shopserver.handler"));
    }

    /** Until serverFails(false), the shop server answers every request with this JSON. */
    protected static void serverAnswers(final String json) {
        serve(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.getRequestBody().readAllBytes();
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
    }

    private static void serve(HttpHandler handler) {
        for (String key : new String[] {"shopserver.httpServer", "shopserver.httpsServer"}) {
            HttpServer server = (HttpServer) System.getProperties().get(key);
            server.removeContext("/");
            server.createContext("/", handler);
        }
    }

    @After
    public void serverServes() {
        serverFails(false);
    }

    /**
     * loopj 1.4.x runs all requests of the app's one client (utils/HttpClient) with one shared
     * HttpContext, and httpclient's interceptors read "the" connection from it, so requests in
     * flight together can pick up each other's released connection ("Connection has been shut
     * down", "Adapter is detached") and fail. Against the local server that race is frequent, so
     * the tests let the client send one request at a time.
     */
    @Before
    public void oneRequestAtATime() {
        HttpClient.getHttpClient().setThreadPool(ONE_REQUEST_AT_A_TIME);
    }

    /** Holds back the app's requests, which go out one at a time, until the latch is counted down. */
    protected static CountDownLatch holdRequests() {
        final CountDownLatch held = new CountDownLatch(1);
        ONE_REQUEST_AT_A_TIME.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        return held;
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    interface Call {
        void send(ProtocolInteractUtil.RequestListener listener);
    }

    /** Sends one of the app's protocol calls and waits for its reply. */
    protected static Object await(Call call) {
        final List<Object> replies = new ArrayList<>();
        call.send(new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean isSuccess, int code, Object data, String msg) {
                replies.add(data);
            }
        });
        waitUntil("reply", sizeIs(replies, 1));
        return replies.get(0);
    }

    /** Waits until a toast with this text has shown (a later one may cover it). */
    protected static void waitForToast(final String text) {
        waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** The list's row showing adapter position, laid out as on screen. */
    protected static View row(final ListView list, final int position) {
        waitUntil("row " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                return list.getChildCount() > position + list.getHeaderViewsCount();
            }
        });
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** A touch at (100, y) on the view. */
    protected static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Waits until the activity shows a text view holding this text. */
    protected static void waitForText(final Activity activity, final String text) {
        waitUntil("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allText(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** All texts of the visible text views under the view, joined by new lines. */
    protected static String allText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the activity that the app asked to start last, with the intent it gave. */
    protected static Activity startedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("an activity was started", intent != null);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    /**
     * Registers a new account through the app's protocol calls and stores it as the app's login,
     * the way RegisterActivity does. Returns the phone number.
     */
    protected static String registerAndLogin() {
        final String phone = newPhone();
        await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getVertifyCode(RuntimeEnvironment.getApplication(), GetVertifyCodeReq.ReqType.TO_REGISTER, phone, listener);
            }
        });
        RegisterResp resp = (RegisterResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.register(RuntimeEnvironment.getApplication(), phone, "abc123",
                        ShopServer.smsCode(phone, GetVertifyCodeReq.ReqType.TO_REGISTER), listener);
            }
        });
        MainApplication.accountInfo.setToken(resp.getRespBody().getToken());
        MainApplication.accountInfo.setAccount(phone);
        MainApplication.accountInfo.setPassword("abc123");
        UserConfigUtil.setAccountInfo(RuntimeEnvironment.getApplication(), MainApplication.accountInfo);
        return phone;
    }

    protected static Callable<Boolean> sizeIs(final List<?> list, final int size) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= size;
            }
        };
    }
}
