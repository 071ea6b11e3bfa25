/*
 * Drives the app's cart, checkout, payment, order, logistics, evaluation and group-order screens
 * under Robolectric against the in-process shop server that JobTest starts. Most tests first
 * register and log in through registerAndLogin. They then build server state with awaited protocol
 * calls (putInCart, newAddress, order, groupOrder) and server hooks such as ShopServer.notifyPaid,
 * before launching screens and clicking their views. Activities the app starts are taken from the
 * application's started-activity queue with startedActivity, and their results reach the parent
 * screen through deliverResult. Checks wait through waitUntil, which idles the main looper until
 * texts, toasts or rows appear.
 */
package com.lorsavel.meizhuang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsavel.meizhuang.entity.ImageBean;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.account.bean.LoginInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetCollectionListResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateAddressResp;
import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.Comment;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreSummaryInfo;
import com.lorsavel.meizhuang.protocol.goods.response.GetGoodsCommentResp;
import com.lorsavel.meizhuang.protocol.order.bean.CommitOrderParam;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderGoodsInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.PreOrderGoodsInfo;
import com.lorsavel.meizhuang.protocol.order.bean.PreOrderType;
import com.lorsavel.meizhuang.protocol.order.response.CommitGroupOrderResp;
import com.lorsavel.meizhuang.protocol.order.response.CommitOrderResp;
import com.lorsavel.meizhuang.protocol.order.response.GetOrderInfoResp;
import com.lorsavel.meizhuang.utils.BroadCastUtil;
import com.lorsavel.meizhuang.view.activity.AddressEditActivity;
import com.lorsavel.meizhuang.view.activity.DeliverModeActivity;
import com.lorsavel.meizhuang.view.activity.EvaluateGoodsListActivity;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;
import com.lorsavel.meizhuang.view.activity.GoodsEvaluateActivity;
import com.lorsavel.meizhuang.view.activity.GroupOrderInfoActivity;
import com.lorsavel.meizhuang.view.activity.GroupOrderListActivity;
import com.lorsavel.meizhuang.view.activity.InvoiceChooseActivity;
import com.lorsavel.meizhuang.view.activity.LogisticsInfoActivity;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.lorsavel.meizhuang.view.activity.OrderDetailActivity;
import com.lorsavel.meizhuang.view.activity.OrderListActivity;
import com.lorsavel.meizhuang.view.activity.PayActivity;
import com.lorsavel.meizhuang.view.activity.PreviewOrderActivity;
import com.lorsavel.meizhuang.view.activity.StoreInfoActivity;
import com.lorsavel.meizhuang.view.adapter.DeliverStoreInfoListAdapter;
import com.lorsavel.meizhuang.view.adapter.PreviewOrderAdapter;
import com.lorsavel.meizhuang.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout, payment, orders, logistics, evaluation, group orders. */
public class OrderJobsTest extends JobTest {

    /**
     * Puts each goods id into the logged-in account's cart with its own operateCart call. Each
     * call is awaited before the next is sent, so the ids reach the server in the order given and
     * the cart holds all of them when this returns. With no ids nothing is sent.
     */
    private static void putInCart(String... goodsIds) {
        for (final String id : goodsIds) {
            await(new Call() {
                @Override
                public void send(ProtocolInteractUtil.RequestListener listener) {
                    // The int argument and the one-element list are passed as they stand; a caller
                    // wanting several goods gets one request per id from the loop.
                    ProtocolInteractUtil.operateCart(RuntimeEnvironment.getApplication(), 1, Arrays.asList(id), listener);
                }
            });
        }
    }

    /**
     * Creates an address on the server for the logged-in account and returns the address from the
     * reply, not the local object. That reply carries the server's id, which order needs for
     * CommitOrderParam.setAddressId; the local Address never gets one.
     */
    private static Address newAddress(String detail) {
        final Address address = new Address();
        address.setName("李四");
        address.setTel("13800138000");
        address.setDetail(detail);
        // The name and phone number are fixed, so tests tell addresses apart only by detail, for
        // example "人民路8号" against "建国路9号" in chooseAnotherAddress.
        return ((OperateAddressResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.operateAddress(RuntimeEnvironment.getApplication(), 1, address, listener);
            }
        })).getRespBody().getAddress();
    }

    /** An order of the checked cart (these goods), sent to the address, delivered by mode (store 1 for 2 and 3). */
    private static String order(int mode, String... goodsIds) {
        // The cart is filled first because commitOrder below passes no goods and TYPE_SHOP_CART,
        // so the order is built from the checked cart on the server side.
        putInCart(goodsIds);
        final CommitOrderParam param = new CommitOrderParam();
        // Each call creates a fresh address, so a test that orders twice leaves two addresses on
        // the account.
        param.setAddressId(newAddress("人民路8号").getId());
        param.setDeliverMode(mode);
        // Only mode 1 goes without a store; any other mode, such as 2 in orderDetailStates, names
        // store "1".
        param.setStoreId(mode == 1 ? null : "1");
        return ((CommitOrderResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.commitOrder(RuntimeEnvironment.getApplication(), param, null,
                        PreOrderType.TYPE_SHOP_CART, listener);
            }
        })).getRespBody().getOrderId();
    }

    /**
     * Commits a group order for the fixed id "501" and returns the group order id the server
     * assigns. Each call makes a new order, which groupOrderPagesLoadAgainAfterAFailedLoad relies
     * on to fill two pages.
     */
    private static String groupOrder() {
        return ((CommitGroupOrderResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.commitGroupOrder(RuntimeEnvironment.getApplication(), "501", listener);
            }
        })).getRespBody().getGroupOrderId();
    }

    /**
     * Fetches the order from the server and returns its order type, so a test can check the
     * server's state apart from what the screen shows. payOrder expects 1 while the order is still
     * unpaid, and orderDetailStates expects 6 after a return.
     */
    private static int orderType(final String orderId) {
        return ((GetOrderInfoResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getOrderInfo(RuntimeEnvironment.getApplication(), orderId, listener);
            }
        })).getRespBody().getOrderInfo().getOrderType();
    }

    /** All views with this id under root, in layout order. */
    private static List<View> views(View root, int id) {
        // Walks the tree depth first and checks each view before its children, so the result
        // follows layout order and tests can take get(0) as the first match. The root itself
        // counts when its id matches.
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Recursion builds a new list per level and merges it up; a deep tree costs extra
                // copies but keeps the order.
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * Shorthand for the newline-joined texts of every visible text view in the activity's window,
     * as JobTest.allText collects them.
     */
    private static String text(Activity activity) {
        return allText(activity.getWindow().getDecorView());
    }

    /**
     * Clicks and then idles the main looper until the text appears anywhere on the activity's
     * screen. The text does not have to come from the clicked view, so it also covers replies that
     * redraw other parts of the screen.
     */
    private static void clickAndWait(Activity activity, View view, String text) {
        view.performClick();
        waitForText(activity, text);
    }

    /**
     * Sends the back key straight to onKeyDown, so the activity's own back handling runs, such as
     * the cancel dialog of PayActivity or the result set by the detail and evaluation screens.
     */
    private static void pressBack(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Peeks rather than takes the next started activity, so the intent stays queued for
     * startedActivity to build. This is needed where the start follows a reply, as after
     * committing an order, and would otherwise not be there yet.
     */
    private static void waitForStart() {
        waitUntil("an activity started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
    }

    /** Hands the result the finished child set back to the parent that started it for result. */
    private static void deliverResult(Activity parent, Activity child) {
        // The child must already be finishing, which makes sure it has set its result before the
        // parent sees it.
        assertTrue(child.isFinishing());
        // Replays the child's result into the parent with the intent the child was started with,
        // so the parent's onActivityResult runs as after a real return. Without this the parent
        // never learns of the choice made on the child screen.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Opens the pay screen for an order the test has built and waits until the price shows. The
     * wait text is built from the float, so 69f gives "￥69.0" and 68f gives "￥68.0". orderType and
     * reqType go into the intent unchanged; the tests use 0 for shop orders and 1 for group
     * orders.
     */
    private static PayActivity payScreen(String orderId, float price, int orderType, int reqType) {
        PayActivity.PayOrderInfo info = new PayActivity.PayOrderInfo();
        info.setOrderId(orderId);
        info.setOrderPrice(price);
        info.setOrderType(orderType);
        PayActivity pay = launch(PayActivity.class, new Intent().putExtra(PayActivity.PAY_ORDER_INFO, info).putExtra(PayActivity.DATA_REQ_TYPE, reqType));
        waitForText(pay, "￥" + price);
        return pay;
    }

    /**
     * Selects a payment method by its layout and then presses the confirm button. Both clicks run
     * at once, with no wait between them.
     */
    private static void pay(PayActivity pay, int payLayout) {
        pay.findViewById(payLayout).performClick();
        pay.findViewById(R.id.activity_pay_ensure_pay_btn).performClick();
    }

    /** Pays with Alipay switched to "paid" (test only), the provider then notifying the server. */
    private static void payByAlipay(PayActivity pay, String orderId) {
        // JobTest resets resultStatus before every test, so without this line the shadowed Alipay
        // task gives the unpaid answer that payOrder checks.
        ShadowPayTask.resultStatus = "9000";
        pay(pay, R.id.activity_pay_type_alipay_layout);
        // The success toast comes from the app's handling of the Alipay result; the server is only
        // told of the payment afterwards, so the order's state changes only once notifyPaid has
        // run.
        waitForToast("支付成功");
        ShopServer.notifyPaid(orderId);
    }

    /**
     * The tests pass either constants such as OrderDetailActivity.DATA_ORDER_ID or the literal
     * "data_order_id" as key; this only wraps the order id into a new intent.
     */
    private static Intent orderIntent(String key, String orderId) {
        return new Intent().putExtra(key, orderId);
    }

    /** Logs the account in on its login screen (IM too). */
    private static void loginOnScreen(String phone) {
        // The steps run in this order: the app is logged out, logged in with the password used by
        // registerAndLogin, the IM login is waited for, and the started-activity queue is cleared.
        // Clearing it means the login screen's starts do not show up in a later startedActivity
        // call.
        AccountJobTest.loggedOut();
        AccountJobTest.loginWithPassword(phone, "abc123");
        AccountJobTest.waitForIm(phone);
        AccountJobTest.clearStarted();
    }

    /** The account logs in on another phone: this app's token now answers "302". */
    private static void loginElsewhere(final String phone) {
        // A second password login for the same phone through the app's protocol call. The reply's
        // token is not stored, so the app keeps the token it had before, which the server now
        // refuses, as the tests then check through the toast.
        await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.login(RuntimeEnvironment.getApplication(), new LoginInfo(1, phone, "abc123"), listener);
            }
        });
    }

    // ---- cart ----

    @Test
    public void cartTab() {
        // The account starts with an empty cart, so the two goods put in below are the only rows.
        // The pay bar label then shows "(2)".
        registerAndLogin();
        putInCart("1001", "1003");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.activity_main_cart_layout).performClick();
        waitForText(main, "玻尿酸保湿面霜 50g");
        assertTrue(text(main).contains("(2)\n"));
        // Rows are fetched with row, which lays the list out and adds its header count, so
        // position 1 is the first goods row whatever headers the list has.
        ListView cartList = main.findViewById(R.id.fragment_shop_cart_listview);
        // uncheck the cleanser: only the face cream (129) stays checked
        clickAndWait(main, row(cartList, 1).findViewById(R.id.item_shop_cart_goods_select_image), "￥129.0\n");
        // Adding one more face cream to the only checked row doubles its price: 2 x 129 = 258.
        clickAndWait(main, row(cartList, 2).findViewById(R.id.item_shop_cart_goods_count_edit_layout_add), "￥258.0\n");
        // select all: 59 + 2 x 129
        clickAndWait(main, main.findViewById(R.id.fragment_shop_cart_pay_all_layout), "￥317.0\n");
        assertTrue(text(main).contains("(3)\n"));

        // edit mode: move the cleanser to the favourites, then delete it from the cart
        clickAndWait(main, main.findViewById(R.id.fragment_shop_cart_title_right_text), "完成");
        // In edit mode a tap on a row's select image marks the row for collect or delete, apart
        // from the checked state used in pay mode.
        row(cartList, 1).findViewById(R.id.item_shop_cart_goods_select_image).performClick();
        // select all with a row already selected selects both, and a second tap none
        main.findViewById(R.id.fragment_shop_cart_edit_all_layout).performClick();
        // The state of the select-all image is read from the drawable resource it was created
        // from, because nothing on screen shows it as text.
        assertEquals(R.drawable.select_image_selected,
                shadowOf(main.findViewById(R.id.fragment_shop_cart_edit_all_image).getBackground()).getCreatedFromResId());
        // After the second tap nothing is selected, so selecting row 1 again leaves only the
        // cleanser marked for the collect and delete that follow.
        main.findViewById(R.id.fragment_shop_cart_edit_all_layout).performClick();
        row(cartList, 1).findViewById(R.id.item_shop_cart_goods_select_image).performClick();
        main.findViewById(R.id.fragment_shop_cart_edit_layout_collect).performClick();
        waitForToast("加入收藏成功");
        // The favourites are read back from the server so the check does not depend on any
        // favourites screen.
        GetCollectionListResp favourites = (GetCollectionListResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getCollectionList(RuntimeEnvironment.getApplication(), new PageInfo(1, 10), listener);
            }
        });
        assertEquals("1001", favourites.getRespBody().getCollectRecordList().get(0).getGoodsInfo().getGoodsId());
        main.findViewById(R.id.fragment_shop_cart_edit_layout_delete).performClick();
        waitForToast("删除成功");
        // Deleting answers with a toast before the list redraws, so the test waits separately
        // until the cleanser's name is gone from the screen.
        waitUntil("row gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(main).contains("氨基酸温和洁面乳");
            }
        });

        // a row opens its goods
        cartList.performItemClick(cartList.getChildAt(2), 2, 2);
        // performItemClick passes position 2 directly; the started intent must name the goods
        // screen and carry the id of the face cream, the row that is left.
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDisplayActiviy.class.getName(), goods.getComponent().getClassName());
        assertEquals("1003", goods.getStringExtra("data_goods_id"));

        // back to pay mode: the bar counts only the row left, and settles it
        main.findViewById(R.id.fragment_shop_cart_title_right_text).performClick();
        // The whole bar is matched line by line, so it checks the label, the count of 2 and the
        // total of 258 together. Leaving edit mode has to restore the pay bar with only the face
        // cream left.
        waitForText(main, "结算\n(2)\n合计：\n￥258.0\n");
        main.findViewById(R.id.fragment_shop_cart_pay_account_layout).performClick();
        // The settle button starts the preview screen, which is built here and must show the same
        // 258 total.
        Activity preview = startedActivity();
        assertTrue(preview instanceof PreviewOrderActivity);
        waitForText(preview, "￥258.0\n");

        // logged out while editing, then in again: the cart is back in pay mode, bars and label too
        clickAndWait(main, main.findViewById(R.id.fragment_shop_cart_title_right_text), "完成");
        // Logout and login notices are sent one after the other while the cart is in edit mode;
        // the assertions then check that the title label reads "编辑" again and that the edit bar is
        // gone.
        BroadCastUtil.noticeLogoutSuccess(main);
        BroadCastUtil.noticeLoginSuccess(main);
        waitForText(main, "结算\n");
        assertEquals("编辑", ((TextView) main.findViewById(R.id.fragment_shop_cart_title_right_text)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_shop_cart_edit_layout).getVisibility());
    }

    @Test
    public void loggedOutCartIsQuietlyEmpty() {
        // No account is registered, so the cart screen must show its empty state from the start.
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.activity_main_cart_layout).performClick();
        waitForText(main, "购物车还是空的");
        // One more idle lets any toast that the failed or skipped cart load would post be shown,
        // so the null check below means no toast was shown at all.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_shop_cart_nomal_layout).getVisibility());
        // "go shopping" leads to the home tab
        main.findViewById(R.id.fragment_shop_cart_empty_layout_btn).performClick();
        // The fragment switch runs through the main looper, so it is idled before the hidden
        // states are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("shopCartFragment").isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("indexFragment").isHidden());
    }

    // ---- confirm an order ----

    @Test
    public void confirmOrder() {
        // The shop cart preview is opened with request type 0 over a cart holding only the
        // cleanser. Its price shown is 59 plus 10 for express, 69.
        registerAndLogin();
        putInCart("1001");
        PreviewOrderActivity preview = launch(PreviewOrderActivity.class, new Intent().putExtra(PreviewOrderActivity.DATA_REQ_TYPE, 0));
        waitForText(preview, "￥69.0\n"); // 59 + 10 express

        // no address yet: a new one
        preview.findViewById(R.id.activity_preview_order_address_layout).performClick();
        // The account has no address yet, so tapping the address row starts the address edit
        // screen rather than the address list.
        Activity edit = startedActivity();
        assertTrue(edit instanceof AddressEditActivity);
        ((EditText) edit.findViewById(R.id.activity_address_edit_info_name_layout_edit)).setText("张三");
        ((EditText) edit.findViewById(R.id.activity_address_edit_info_tel_layout_edit)).setText("13800138000");
        ((EditText) edit.findViewById(R.id.activity_address_edit_info_detail_layout_edit)).setText("长安街1号");
        // Opening the city picker and pressing its confirm button keeps whatever city and area the
        // wheel shows first, so the address is complete without choosing by hand.
        edit.findViewById(R.id.activity_address_edit_info_city_area_layout).performClick();
        edit.findViewById(R.id.activity_address_edit_wheel_btn_layout_sure).performClick();
        edit.findViewById(R.id.activity_address_edit_btn).performClick();
        // The edit screen finishes only after the server answers the save, so the test waits for
        // that before handing the result back.
        waitUntil("address saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        deliverResult(preview, edit);
        waitForText(preview, "长安街1号");

        // self-pick at the first store: no delivery fee
        preview.findViewById(R.id.activity_preview_order_deliver_mode_layout).performClick();
        Activity deliver = startedActivity();
        assertTrue(deliver instanceof DeliverModeActivity);
        // Self-pick is selected before a store row is tapped; the first store row is then the
        // pickup store.
        deliver.findViewById(R.id.activity_deliver_mode_nearby_delivers_self_pick_layout).performClick();
        ListView stores = (ListView) deliver.findViewById(R.id.activity_deliver_mode_nearby_delivers_choose_layout_list);
        row(stores, 0).findViewById(R.id.item_deliver_store_info_layout_id).performClick();
        // a store in a row recycled from a null item's
        StoreSummaryInfo store = (StoreSummaryInfo) stores.getAdapter().getItem(0);
        DeliverStoreInfoListAdapter withNull = new DeliverStoreInfoListAdapter(deliver, Arrays.asList(null, store), null, (View.OnClickListener) deliver);
        assertEquals(store, withNull.getView(1, withNull.getView(0, null, stores), stores).getTag(R.id.tag_second));
        // The title bar's right button confirms the choice and finishes the delivery screen, whose
        // result deliverResult passes to the preview.
        deliver.findViewById(R.id.common_title_bar_right).performClick();
        deliverResult(preview, deliver);
        waitForText(preview, "门店自取");
        // With self-pick the delivery fee is 0 and the total drops from 69 to 59.
        assertTrue(text(preview).contains("￥0.0\n") && text(preview).contains("￥59.0\n"));

        // MC coins: 59 usable coins take 5.90 off
        clickAndWait(preview, preview.findViewById(R.id.activity_preview_order_use_mcmoney_layout_switcher), "￥53.1\n");

        // a company invoice
        preview.findViewById(R.id.activity_preview_invoice_title_layout_switcher).performClick();
        // The invoice switch is turned on first; the info row then opens the invoice screen.
        preview.findViewById(R.id.activity_preview_order_invoice_info_layout).performClick();
        Activity invoice = startedActivity();
        assertTrue(invoice instanceof InvoiceChooseActivity);
        invoice.findViewById(R.id.activity_invoice_choose_company_layout).performClick();
        ((EditText) invoice.findViewById(R.id.activity_invoice_choose_info_edit_layout_edit)).setText("美妆科技有限公司");
        invoice.findViewById(R.id.common_title_bar_right).performClick();
        deliverResult(preview, invoice);
        waitForText(preview, "美妆科技有限公司");

        // Committing finishes the preview and starts the pay screen once the server has answered,
        // so the test waits for a started activity before building it.
        preview.findViewById(R.id.activity_preview_order_bottom_commit_order_layout).performClick();
        waitForStart();
        assertTrue(preview.isFinishing());
        PayActivity pay = (PayActivity) startedActivity();
        // The pay screen gets the discounted price of 53.1 and not 59, so the coin choice has
        // reached the committed order.
        waitForText(pay, "￥53.1\n");
        String orderId = ((PayActivity.PayOrderInfo) pay.getIntent().getSerializableExtra(PayActivity.PAY_ORDER_INFO)).getOrderId();
        // The detail screen reads the order back from the server and shows the invoice title, the
        // 5.9 coin discount and self-pick.
        OrderDetailActivity detail = launch(OrderDetailActivity.class, orderIntent(OrderDetailActivity.DATA_ORDER_ID, orderId));
        waitForText(detail, "等待买家付款");
        String shown = text(detail);
        assertTrue(shown, shown.contains("美妆科技有限公司") && shown.contains("￥5.9") && shown.contains("门店自取"));
    }

    @Test
    public void chooseAnotherAddress() {
        registerAndLogin();
        // Two addresses exist before the preview opens; the preview shows the first, and row 1 of
        // the manager list is the second.
        newAddress("人民路8号");
        newAddress("建国路9号");
        putInCart("1001");
        PreviewOrderActivity preview = launch(PreviewOrderActivity.class, new Intent().putExtra(PreviewOrderActivity.DATA_REQ_TYPE, 0));
        waitForText(preview, "人民路8号");
        preview.findViewById(R.id.activity_preview_order_address_layout).performClick();
        Activity manager = startedActivity();
        // The select layout in the row's bottom bar picks the address; the manager screen only
        // ends when back is pressed, which sets the result that deliverResult then replays.
        row((ListView) manager.findViewById(R.id.activity_address_manager_list), 1)
                .findViewById(R.id.item_address_manager_bottom_select_layout).performClick();
        pressBack(manager);
        deliverResult(preview, manager);
        waitForText(preview, "建国路9号");
    }

    @Test
    public void previewRollsBackAndNeedsAddress() {
        // The account has no address at all in this test; every change the preview asks the server
        // to price is refused.
        registerAndLogin();
        // buy now, one lipstick
        PreOrderGoodsInfo goods = new PreOrderGoodsInfo();
        // Buy-now mode takes the single goods from the intent rather than the cart, so the cart
        // stays empty.
        goods.setGoodsId("1007");
        goods.setBuyCount(1);
        PreviewOrderActivity preview = launch(PreviewOrderActivity.class, new Intent()
                .putExtra(PreviewOrderActivity.DATA_REQ_TYPE, PreviewOrderActivity.REQ_TYPE_BUY)
                .putExtra(PreviewOrderActivity.DATA_GOODS_INFO, goods));
        waitForText(preview, "￥149.0\n");

        // without an address no change is priced: self-pick is refused, the screen keeps express
        preview.findViewById(R.id.activity_preview_order_deliver_mode_layout).performClick();
        Activity deliver = startedActivity();
        deliver.findViewById(R.id.activity_deliver_mode_nearby_delivers_self_pick_layout).performClick();
        row((ListView) deliver.findViewById(R.id.activity_deliver_mode_nearby_delivers_choose_layout_list), 0)
                .findViewById(R.id.item_deliver_store_info_layout_id).performClick();
        deliver.findViewById(R.id.common_title_bar_right).performClick();
        deliverResult(preview, deliver);
        // Toasts are counted from the test's start, so exactly one toast starting with "请求失败"
        // means the refusal of the delivery change and nothing else.
        waitUntil("refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() == 1 && ShadowToast.getTextOfLatestToast().startsWith("请求失败");
            }
        });
        // The label still reads "快递" and the price stays 149, so a refused change leaves the
        // screen as it was.
        assertEquals("快递", ((TextView) preview.findViewById(R.id.activity_preview_order_deliver_mode_layout_info)).getText().toString());
        assertTrue(text(preview).contains("￥149.0"));

        // nor is an order committed
        preview.findViewById(R.id.activity_preview_order_bottom_commit_order_layout).performClick();
        // The second refusal raises the toast count to two; no pay screen may be started and the
        // preview stays open.
        waitUntil("refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() == 2 && ShadowToast.getTextOfLatestToast().startsWith("请求失败");
            }
        });
        assertFalse(preview.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Chooses express (store -1) or self-pick at the store of this row on the delivery screen;
     * meanwhile, if given, runs before the preview asks for the change, which is then refused.
     */
    private static void deliverBy(PreviewOrderActivity preview, int store, Runnable meanwhile) {
        // Tapping the delivery row queues the start of the delivery screen; that queued intent is
        // taken here and used to build the screen.
        preview.findViewById(R.id.activity_preview_order_deliver_mode_layout).performClick();
        // the intent arrives parcelled, as on a device: the screen gets copies of its extras
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back gives the delivery screen copies of
        // the preview's extras, as a device would. Changes the screen makes to them then cannot
        // reach the preview's own objects.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity deliver = Robolectric.buildActivity(DeliverModeActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ListView stores = deliver.findViewById(R.id.activity_deliver_mode_nearby_delivers_choose_layout_list);
        // row waits until the store list has its first row laid out, so the store list has loaded
        // before either choice is made.
        row(stores, 0);
        if (store < 0) {
            // A negative store means express; any other value is the store row to tap after
            // self-pick.
            deliver.findViewById(R.id.activity_deliver_mode_express_layout).performClick();
        } else {
            deliver.findViewById(R.id.activity_deliver_mode_nearby_delivers_self_pick_layout).performClick();
            row(stores, store).findViewById(R.id.item_deliver_store_info_layout_id).performClick();
        }
        deliver.findViewById(R.id.common_title_bar_right).performClick();
        // The toast count is taken before meanwhile runs, so ProfileJobTest.waitForToastAfter gets
        // the count from before the refused request.
        int toasts = ShadowToast.shownToastCount();
        if (meanwhile != null) {
            // meanwhile runs after the delivery screen has confirmed but before its result is
            // replayed. The preview only asks the server for the change on that result, so the
            // request meets the failing server or the stale token.
            meanwhile.run();
        }
        deliverResult(preview, deliver);
        if (meanwhile != null) {
            ProfileJobTest.waitForToastAfter(toasts);
            // Serving is switched back on after every meanwhile, including the login-elsewhere
            // case where the server never failed, so later calls in the test get normal answers.
            serverFails(false);
        }
    }

    @Test
    public void previewCommitsOnlyConfirmedChoices() {
        final String phone = registerAndLogin();
        // Logging in on the login screen sets up the app's login state for the stale-token case;
        // loginElsewhere later makes the token stale.
        loginOnScreen(phone);
        newAddress("人民路8号");
        putInCart("1001");
        PreviewOrderActivity preview = launch(PreviewOrderActivity.class, new Intent().putExtra(PreviewOrderActivity.DATA_REQ_TYPE, 0));
        waitForText(preview, "人民路8号");
        // Store row 0 is chosen with no meanwhile, so this change is priced and kept; the screen
        // then shows "门店自取".
        deliverBy(preview, 0, null);
        waitForText(preview, "门店自取");
        // another store while the server fails, then express once logged in elsewhere ("302"):
        // both refused, the screen keeps the first store
        deliverBy(preview, 1, new Runnable() {
            @Override
            public void run() {
                serverFails(true);
            }
        });
        deliverBy(preview, -1, new Runnable() {
            @Override
            public void run() {
                loginElsewhere(phone);
            }
        });
        // The stale token is reported by this toast; the account is then logged in again so the
        // commit below is accepted.
        assertTrue(ShadowToast.showedToast("您的账号已经在其他端登录"));
        loginOnScreen(phone);
        preview.findViewById(R.id.activity_preview_order_bottom_commit_order_layout).performClick();
        waitForStart();
        // The order id is read from the PayOrderInfo extra of the pay screen's intent, without
        // building the screen's views.
        final String orderId = ((PayActivity.PayOrderInfo) startedActivity().getIntent().getSerializableExtra(PayActivity.PAY_ORDER_INFO)).getOrderId();
        OrderInfo order = ((GetOrderInfoResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getOrderInfo(RuntimeEnvironment.getApplication(), orderId, listener);
            }
        })).getRespBody().getOrderInfo();
        // The committed order has mode 2 and the store of row 0, so neither refused choice reached
        // the order.
        assertEquals(2, order.getDeliverInfo().getMode());
        assertEquals("美妆门店（王府井店）", order.getStoreInfo().getStoreName());
    }

    // ---- pay ----

    @Test
    public void payOrder() {
        registerAndLogin();
        // An express order of the cleanser, priced at 69 with delivery.
        String orderId = order(1, "1001");
        // REQ_TYPE_JUMP is the request type for which a paid order leads on to the order list, as
        // checked at the end of this test.
        PayActivity pay = payScreen(orderId, 69f, 0, PayActivity.REQ_TYPE_JUMP);

        // WeChat answers through WXPayEntryActivity: cancelled, unpaid
        pay(pay, R.id.activity_pay_type_webchat_layout);
        waitForStart();
        // WXPayEntryActivity is built from the queued intent with no error code extra and finishes
        // at once; the cancel toast is expected afterwards.
        Activity wx = startedActivity();
        assertTrue(wx instanceof WXPayEntryActivity && wx.isFinishing());
        waitForToast("取消支付");
        // Alipay answers unpaid too
        pay(pay, R.id.activity_pay_type_alipay_layout);
        // With resultStatus still null the shadowed Alipay task answers unpaid and the screen
        // stays open.
        waitForToast("支付失败：用户中途取消");
        assertFalse(pay.isFinishing());
        // Type 1 is the unpaid state the server still holds after both failed payments.
        assertEquals(1, orderType(orderId));

        payByAlipay(pay, orderId);
        // The order list is the activity started after a successful payment with REQ_TYPE_JUMP.
        Activity list = startedActivity();
        assertTrue(list instanceof OrderListActivity);
        waitForText(list, "卖家已发货，等待收货");
    }

    @Test
    public void payRules() {
        registerAndLogin();
        String orderId = order(1, "1001");
        // REQ_TYPE_NORMAL is used throughout this test; a paid order here would lead nowhere else.
        PayActivity pay = payScreen(orderId, 69f, 0, PayActivity.REQ_TYPE_NORMAL);
        // Confirming with no method selected is refused at once with a toast, before any request
        // is sent.
        pay.findViewById(R.id.activity_pay_ensure_pay_btn).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // UnionPay: parameters fetched, then nothing
        pay(pay, R.id.activity_pay_type_union_pay_layout);
        // The UnionPay step shows a dialog while its parameters are fetched; the wait ends when
        // that dialog is no longer showing, and no payment screen may have been started.
        waitUntil("union pay answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        // Alipay "pending": the screen waits, nothing follows
        ShadowPayTask.resultStatus = "8000";
        // The pending status from the test's own comment: the screen shows its toast and stays
        // open.
        pay(pay, R.id.activity_pay_type_alipay_layout);
        waitForToast("支付结果确认中");
        assertFalse(pay.isFinishing());

        // back asks first; leaving closes the screen unpaid
        pressBack(pay);
        // The back press opens a confirm dialog instead of closing; only its sure button finishes
        // the screen, with RESULT_CANCELED.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(allText(ask.getWindow().getDecorView()).contains("确认要取消支付？"));
        assertFalse(pay.isFinishing());
        ask.findViewById(R.id.sure_button).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());

        // a paid order asks no second payment
        ShopServer.notifyPaid(orderId);
        PayActivity again = payScreen(orderId, 69f, 0, PayActivity.REQ_TYPE_NORMAL);
        pay(again, R.id.activity_pay_type_alipay_layout);
        waitForToast("该订单无需支付");
    }

    // ---- order list ----

    @Test
    public void orderList() {
        registerAndLogin();
        // Two express orders; only the second is paid, so the list holds one unpaid and one paid
        // order.
        String unpaid = order(1, "1001");
        String paid = order(1, "1003");
        ShopServer.notifyPaid(paid);
        // List type 1 shows both orders, unpaid and paid.
        OrderListActivity list = launch(OrderListActivity.class, new Intent().putExtra(OrderListActivity.ORDER_LIST_TYPE, 1));
        waitForText(list, "等待买家付款");
        ListView orders = list.findViewById(R.id.activity_order_list_listview);
        // newest first: the paid order is row 0
        assertTrue(text(list).indexOf("卖家已发货，等待收货") < text(list).indexOf("等待买家付款"));
        // On a paid row the second button opens logistics and the first confirms receipt; after
        // receipt the first button opens the evaluation list and the second deletes the order.
        row(orders, 0).findViewById(R.id.item_order_list_btn_layout_second_btn).performClick();
        assertTrue(startedActivity() instanceof LogisticsInfoActivity);
        clickAndWait(list, row(orders, 0).findViewById(R.id.item_order_list_btn_layout_first_btn), "交易成功，快去评价吧");
        row(orders, 0).findViewById(R.id.item_order_list_btn_layout_first_btn).performClick();
        Activity evaluate = startedActivity();
        assertTrue(evaluate instanceof EvaluateGoodsListActivity);
        row(orders, 0).findViewById(R.id.item_order_list_btn_layout_second_btn).performClick();
        // After the delete the received order's text must leave the list, which leaves the unpaid
        // order at row 0.
        waitUntil("deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(list).contains("交易成功");
            }
        });

        // pay the other one from its row; the row follows the server
        row(orders, 0).findViewById(R.id.item_order_list_btn_layout_first_btn).performClick();
        // The unpaid row's first button starts the pay screen, which is built from the queued
        // intent.
        PayActivity pay = (PayActivity) startedActivity();
        payByAlipay(pay, unpaid);
        // The pay screen's result is replayed to the list, which must show the paid state for the
        // row that was unpaid before.
        deliverResult(list, pay);
        waitForText(list, "卖家已发货，等待收货");
        assertFalse(text(list).contains("等待买家付款"));
    }

    @Test
    public void orderListLoadsMoreAfterAFailure() {
        registerAndLogin();
        // Buy-now orders built directly by commitOrder with TYPE_GO_PAY; the cart is not used
        // here.
        final CommitOrderParam param = new CommitOrderParam();
        param.setAddressId(newAddress("人民路8号").getId());
        param.setDeliverMode(1);
        final PreOrderGoodsInfo goods = new PreOrderGoodsInfo();
        goods.setGoodsId("1001");
        goods.setBuyCount(1);
        // Eleven orders: with the list's first page showing ten rows, the eleventh only comes with
        // the next page.
        for (int i = 0; i < 11; i++) {
            await(new Call() {
                @Override
                public void send(ProtocolInteractUtil.RequestListener listener) {
                    ProtocolInteractUtil.commitOrder(RuntimeEnvironment.getApplication(), param, goods, PreOrderType.TYPE_GO_PAY, listener);
                }
            });
        }
        OrderListActivity list = launch(OrderListActivity.class, new Intent().putExtra(OrderListActivity.ORDER_LIST_TYPE, 1));
        final ListView orders = list.findViewById(R.id.activity_order_list_listview);
        // Row position 9 is the tenth order, so this waits for the first page to be laid out.
        row(orders, 9);
        // The next page is first loaded while failing and then loaded again; the test then needs
        // all eleven rows.
        ProfileJobTest.loadMoreFails(orders);
        ProfileJobTest.loadMore(orders);
        waitUntil("the eleventh order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProfileJobTest.rows(orders) == 11;
            }
        });
    }

    @Test
    public void filteredListDropsChangedOrders() {
        registerAndLogin();
        String paid = order(1, "1001");
        ShopServer.notifyPaid(paid);
        // List type 3 is the filter whose page shows "待收货" and, here, the paid order.
        OrderListActivity list = launch(OrderListActivity.class, new Intent().putExtra(OrderListActivity.ORDER_LIST_TYPE, 3));
        waitForText(list, "卖家已发货，等待收货");
        assertTrue(text(list).contains("待收货"));
        ListView orders = list.findViewById(R.id.activity_order_list_listview);
        // received on its detail screen: back on the list, it has left this filter
        row(orders, 0).findViewById(R.id.item_order_list_item).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) startedActivity();
        // Receipt is confirmed on the detail screen, and back sets the result that deliverResult
        // then replays to the list.
        clickAndWait(detail, detail.findViewById(R.id.activity_order_detail_bottom_btn_layout_first_btn), "交易成功，快去评价吧");
        pressBack(detail);
        deliverResult(list, detail);
        // The changed order must leave this filtered list, so its shipped text disappears.
        waitUntil("moved out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(list).contains("卖家已发货");
            }
        });
    }

    // ---- order detail ----

    @Test
    public void orderDetail() {
        registerAndLogin();
        // Express order, paid; the detail screen shows the shipped state, the address name from
        // newAddress and the 10.0 delivery fee.
        String orderId = order(1, "1001");
        ShopServer.notifyPaid(orderId);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, orderIntent(OrderDetailActivity.DATA_ORDER_ID, orderId));
        waitForText(detail, "卖家已发货，等待收货");
        assertTrue(text(detail).contains("李四") && text(detail).contains("￥10.0"));
        // a line without goods summary, in a row recycled from the order's line, shows only its count
        ListView lines = (ListView) detail.findViewById(R.id.activity_order_detail_listview);
        // An adapter built here with the order's real line at 0 and an empty OrderGoodsInfo at 1.
        // The row made for position 0 is recycled for position 1, and all its visible text must be
        // just "X0", so no text of the first line may be left in it.
        PreviewOrderAdapter two = new PreviewOrderAdapter(Arrays.asList((OrderGoodsInfo) lines.getAdapter().getItem(0), new OrderGoodsInfo()), detail);
        assertEquals("X0", allText(two.getView(1, two.getView(0, null, lines), lines)).trim());
        // A key the screen does not handle must return false from onKeyDown.
        assertFalse(detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        detail.findViewById(R.id.activity_order_detail_get_deliver_info_layout).performClick();
        assertTrue(startedActivity() instanceof LogisticsInfoActivity);
        clickAndWait(detail, detail.findViewById(R.id.activity_order_detail_bottom_btn_layout_first_btn), "交易成功，快去评价吧");
        // After receipt the second button deletes the order and finishes the screen with
        // RESULT_OK.
        detail.findViewById(R.id.activity_order_detail_bottom_btn_layout_second_btn).performClick();
        waitUntil("deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The result carries the changed order summary; the test expects type 11 for the deleted
        // order.
        OrderSummaryInfo changed = (OrderSummaryInfo) shadowOf(detail).getResultIntent().getSerializableExtra(OrderListActivity.DATA_ORDER_DETAIL_OPERATION);
        assertEquals(11, changed.getOrderType());
    }

    @Test
    public void orderDetailStates() {
        registerAndLogin();
        // unpaid: cancel
        OrderDetailActivity unpaid = launch(OrderDetailActivity.class, orderIntent(OrderDetailActivity.DATA_ORDER_ID, order(1, "1001")));
        waitForText(unpaid, "等待买家付款");
        assertEquals("取消订单", ((TextView) unpaid.findViewById(R.id.activity_order_detail_bottom_btn_layout_second_btn)).getText().toString());
        // On an unpaid order the second button reads "取消订单" and cancels it.
        clickAndWait(unpaid, unpaid.findViewById(R.id.activity_order_detail_bottom_btn_layout_second_btn), "订单已取消");

        // self-pick, paid: pickup code in groups of four, the store, a return
        String pick = order(2, "1003");
        ShopServer.notifyPaid(pick);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, orderIntent(OrderDetailActivity.DATA_ORDER_ID, pick));
        waitForText(detail, "请到门店提货");
        // The pickup code has eight digits shown in two groups of four joined by a space, for
        // example "1234 5678".
        assertTrue(((TextView) detail.findViewById(R.id.activity_order_detail_get_goods_code_layout_text)).getText().toString().matches("\\d{4} \\d{4}"));
        // Self-pick orders hide the first bottom button, so no receipt can be confirmed for them.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_order_detail_bottom_btn_layout_first_btn).getVisibility());
        detail.findViewById(R.id.activity_order_detail_deliver_off_layout).performClick();
        Activity store = startedActivity();
        assertTrue(store instanceof StoreInfoActivity);
        // The second button requests a return; the server then reports type 6 for the order.
        clickAndWait(detail, detail.findViewById(R.id.activity_order_detail_bottom_btn_layout_second_btn), "退货退款处理中");
        assertEquals(6, orderType(pick));
    }

    // ---- logistics ----

    @Test
    public void logistics() {
        registerAndLogin();
        String orderId = order(1, "1001");
        ShopServer.notifyPaid(orderId);
        // An extra courier event is added after payment, so the logistics screen has a new event
        // as well as the order's own events.
        ShopServer.courierEvent(orderId, "快件已到达北京朝阳分拨中心");
        // The intent key is written literally here rather than taken from a constant.
        Activity logistics = launch(LogisticsInfoActivity.class, orderIntent("data_order_id", orderId));
        waitForText(logistics, "快件已到达北京朝阳分拨中心");
        String shown = text(logistics);
        assertTrue(shown.contains(orderId));
        // Events are listed newest first: the courier event comes before the event of the order's
        // submission.
        assertTrue(shown.indexOf("快件已到达") < shown.indexOf("订单已提交，等待付款"));
    }

    // ---- evaluate ----

    /** A received order (state 5) of these goods. */
    private static String receivedOrder(String... goodsIds) {
        // An express order of the goods is paid and then changed with modifyOrderInfo and the
        // value 2, which gives the received state the evaluation tests need.
        final String orderId = order(1, goodsIds);
        ShopServer.notifyPaid(orderId);
        await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.modifyOrderInfo(RuntimeEnvironment.getApplication(), orderId, 2, listener);
            }
        });
        return orderId;
    }

    /** Picked photos as the picker hands them over: real small image files. */
    private static ArrayList<ImageBean> photos(int count) throws Exception {
        // Each call writes files named photo0.png onwards into the app's files directory, so later
        // calls overwrite the files of earlier ones.
        ArrayList<ImageBean> beans = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            // One pixel at (i, i) is coloured, so photos of the same call differ in content.
            image.setRGB(i, i, 0xff3366);
            ImageIO.write(image, "png", file);
            ImageBean bean = new ImageBean();
            bean.setImagePath(file.getAbsolutePath());
            // Both the path and a file URI are set, as picked images carry both.
            bean.setImageUri(android.net.Uri.fromFile(file));
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Hands picked photos to the evaluation screen the way the picker does: a message with the
     * picked-data code and the list under "images_selected", sent to the screen's static handler.
     */
    private static void pick(ArrayList<ImageBean> photos) {
        Message msg = new Message();
        msg.what = GoodsEvaluateActivity.HANDLER_PHOTO_PICKED_WITH_DATA;
        Bundle data = new Bundle();
        data.putParcelableArrayList("images_selected", photos);
        msg.setData(data);
        GoodsEvaluateActivity.handler.sendMessage(msg);
        // The message is only handled when the main looper runs, so it is idled before the test
        // goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void evaluateGoods() throws Exception {
        registerAndLogin();
        String orderId = receivedOrder("1005");
        // The controller is kept so the test can pause and resume the list later, which makes the
        // screen load the order again.
        ActivityController<EvaluateGoodsListActivity> screen = Robolectric.buildActivity(EvaluateGoodsListActivity.class,
                orderIntent(EvaluateGoodsListActivity.DATA_ORDER_ID, orderId)).setup();
        EvaluateGoodsListActivity list = screen.get();
        waitForText(list, "补水保湿面膜 10片");
        ListView goods = list.findViewById(R.id.activity_evaluate_goods_list_list);
        row(goods, 0).findViewById(R.id.item_evaluate_goods_goods_evaluate).performClick();
        // Tapping the row's evaluate button starts the evaluation screen for that goods.
        GoodsEvaluateActivity evaluate = (GoodsEvaluateActivity) startedActivity();
        ((RatingBar) evaluate.findViewById(R.id.activity_goods_evaluate_goods_layout_score_bar)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.activity_goods_evaluate_comment_layout_edite)).setText("很补水，会回购");
        pick(photos(2));
        evaluate.findViewById(R.id.activity_goods_evaluate_images_layout_commit_btn).performClick();
        // The screen finishes once the comment and its photos are sent and answered; the latest
        // toast must then be the success text.
        waitUntil("evaluated", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return evaluate.isFinishing();
            }
        });
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // The comment is read back from the server: its text and the two uploaded photos.
        Comment comment = ((GetGoodsCommentResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getGoodsComment(RuntimeEnvironment.getApplication(), "1005",
                        new PageInfo(1, 10), listener);
            }
        })).getRespBody().getComments().get(0);
        assertEquals("很补水，会回购", comment.getContent());
        assertEquals(2, comment.getImages().size());

        // back on the list: evaluated, and the caller learns the order changed
        screen.pause().resume();
        waitForText(list, "已评价");
        // performItemClick with position 1 must start the goods screen for "1005".
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        assertEquals("1005", shadowOf(list).getNextStartedActivity().getStringExtra("data_goods_id"));
        // a reload whose order comes without a goods list empties the list on screen
        serverAnswers("{\"statusCode\":\"200\",\"respBody\":{\"orderInfo\":{\"orderType\":5}}}");
        screen.pause().resume();
        waitUntil("goods gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !allText(list.getWindow().getDecorView()).contains("补水保湿面膜");
            }
        });
        // Serving is restored before back, so any request the back press sends gets a real answer.
        serverFails(false);
        pressBack(list);
        // Leaving the list sets a result whose evaluate flag tells the order list that the order
        // changed.
        assertTrue(shadowOf(list).getResultIntent().getBooleanExtra(OrderListActivity.DATA_EVALUATE_OPERATION_FLAG, false));
    }

    @Test
    public void evaluateRules() throws Exception {
        registerAndLogin();
        final String orderId = receivedOrder("1006");
        // The order's first goods line is read from the server and passed to the screen as its
        // extra, so the screen is opened directly without the evaluate list.
        OrderGoodsInfo goods = ((GetOrderInfoResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getOrderInfo(RuntimeEnvironment.getApplication(), orderId, listener);
            }
        })).getRespBody().getOrderInfo().getGoodsList().get(0);
        GoodsEvaluateActivity evaluate = launch(GoodsEvaluateActivity.class, orderIntent(GoodsEvaluateActivity.DATA_ORDER_ID, orderId)
                .putExtra(GoodsEvaluateActivity.DATA_ORDER_GOODS, goods));
        // With no comment text the send is refused at once with a toast.
        evaluate.findViewById(R.id.activity_goods_evaluate_images_layout_commit_btn).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        // a photo taken with the camera (the device's storage is mounted)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PhotoPickerJobTest.MediaStoreProvider.class, "media");
        // The first image slot is the add button; it opens a popup whose first entry asks for the
        // camera.
        views(evaluate.getWindow().getDecorView(), R.id.item_goods_evaluate_images_image_layout_icon).get(0).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.pop_window_general_layout1).performClick();
        Intent camera = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes a real JPEG to the output path the screen passed in the camera intent,
        // and then returns RESULT_OK with no data, as a camera app does.
        File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        shadowOf(evaluate).receiveResult(camera, Activity.RESULT_OK, null);
        // three picked: four photos fill the grid, no slot to add more
        pick(photos(3));
        waitUntil("four photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return views(evaluate.getWindow().getDecorView(), R.id.item_goods_evaluate_images_image_layout_icon).size() == 4;
            }
        });
        for (View delete : views(evaluate.getWindow().getDecorView(), R.id.item_goods_evaluate_images_image_layout_delete)) {
            assertEquals(View.VISIBLE, delete.getVisibility());
        }

        // no stars: the photos go up, the comment is refused
        ((RatingBar) evaluate.findViewById(R.id.activity_goods_evaluate_goods_layout_score_bar)).setRating(0);
        ((EditText) evaluate.findViewById(R.id.activity_goods_evaluate_comment_layout_edite)).setText("还行");
        evaluate.findViewById(R.id.activity_goods_evaluate_images_layout_commit_btn).performClick();
        waitForToast("请为商品打分");
        assertFalse(evaluate.isFinishing());
        // scored, sent again: the comment carries the four photos once
        ((RatingBar) evaluate.findViewById(R.id.activity_goods_evaluate_goods_layout_score_bar)).setRating(3);
        // Sending again after scoring must not upload the photos a second time; the comment
        // carries exactly four images.
        evaluate.findViewById(R.id.activity_goods_evaluate_images_layout_commit_btn).performClick();
        waitForToast("评价成功");
        assertEquals(4, comment("1006").getImages().size());
    }

    /**
     * Returns the first comment in the first page of ten for the goods, read from the server.
     */
    private static Comment comment(final String goodsId) {
        return ((GetGoodsCommentResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getGoodsComment(RuntimeEnvironment.getApplication(), goodsId, new PageInfo(1, 10), listener);
            }
        })).getRespBody().getComments().get(0);
    }

    @Test
    public void evaluateUploadEndsOnEveryAnswer() throws Exception {
        String phone = registerAndLogin();
        // One received order with two goods, so each half of the test can evaluate a goods the
        // other half has not.
        final String orderId = receivedOrder("1005", "1006");
        List<OrderGoodsInfo> goods = ((GetOrderInfoResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getOrderInfo(RuntimeEnvironment.getApplication(), orderId, listener);
            }
        })).getRespBody().getOrderInfo().getGoodsList();
        // logged in elsewhere: the upload is answered "302", the wait ends
        GoodsEvaluateActivity evaluate = launch(GoodsEvaluateActivity.class, orderIntent(GoodsEvaluateActivity.DATA_ORDER_ID, orderId)
                .putExtra(GoodsEvaluateActivity.DATA_ORDER_GOODS, goods.get(0)));
        ((EditText) evaluate.findViewById(R.id.activity_goods_evaluate_comment_layout_edite)).setText("不错");
        pick(photos(1));
        // The account logs in on screen and then elsewhere, so the screen's token is stale when
        // the upload starts.
        loginOnScreen(phone);
        loginElsewhere(phone);
        evaluate.findViewById(R.id.activity_goods_evaluate_images_layout_commit_btn).performClick();
        waitForToast("您的账号已经在其他端登录");
        // The stale token ends the upload: the toast shows and the latest dialog has been
        // dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a photo that can't be read is skipped: the comment goes without it
        loginOnScreen(phone);
        evaluate = launch(GoodsEvaluateActivity.class, orderIntent(GoodsEvaluateActivity.DATA_ORDER_ID, orderId)
                .putExtra(GoodsEvaluateActivity.DATA_ORDER_GOODS, goods.get(1)));
        ((RatingBar) evaluate.findViewById(R.id.activity_goods_evaluate_goods_layout_score_bar)).setRating(5);
        ((EditText) evaluate.findViewById(R.id.activity_goods_evaluate_comment_layout_edite)).setText("还会再买");
        ArrayList<ImageBean> gone = photos(1);
        // The file is deleted after its bean was made, so the picked photo points at a missing
        // file.
        new File(gone.get(0).getImagePath()).delete();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no image
        pick(gone);
        evaluate.findViewById(R.id.activity_goods_evaluate_images_layout_commit_btn).performClick();
        waitForToast("评价成功");
        // The comment of the second goods is found with its text, so the unreadable photo did not
        // stop the send.
        assertEquals("还会再买", comment(goods.get(1).getGoodsInfo().getGoodsId()).getContent());
    }

    // ---- group orders ----

    @Test
    public void groupOrders() {
        registerAndLogin();
        // One group order, priced at 68 on the pay screen, with order type 1 for group orders.
        String orderId = groupOrder();
        // paid with WeChat, switched to "paid" for the test; the group order list follows
        PayActivity pay = payScreen(orderId, 68f, 1, PayActivity.REQ_TYPE_JUMP);
        pay(pay, R.id.activity_pay_type_webchat_layout);
        waitForStart();
        // The intent for WXPayEntryActivity is taken from the queue and built again below with an
        // error code extra.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(answer.getComponent().getClassName().equals(WXPayEntryActivity.class.getName()));
        // WeChat answers paid this time (errCode 0)
        Robolectric.buildActivity(WXPayEntryActivity.class, answer.putExtra("wxapi_errcode", 0)).setup();
        waitForToast("支付成功");
        ShopServer.notifyPaid(orderId);
        // With REQ_TYPE_JUMP, paying a group order leads to the group order list.
        GroupOrderListActivity list = (GroupOrderListActivity) startedActivity();
        View all = list.findViewById(R.id.fragment_group_order_all_listview);
        waitUntil("all page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allText(all).contains("待使用");
            }
        });

        // usable page: refund it, it leaves the page
        list.findViewById(R.id.activity_group_order_list_label_use_layout).performClick();
        View use = list.findViewById(R.id.fragment_group_order_use_listview);
        waitUntil("usable page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allText(use).contains("申请退款");
            }
        });
        // The only row's button refunds the order on the usable page; the page must then have no
        // order rows.
        views(use, R.id.item_group_order_list_btn_layout_btn).get(0).performClick();
        waitUntil("refunded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return views(use, R.id.item_group_order_list_item).isEmpty();
            }
        });

        // refunded page: a row opens its detail; its button deletes it
        list.findViewById(R.id.activity_group_order_list_label_back_layout).performClick();
        View back = list.findViewById(R.id.fragment_group_order_back_listview);
        waitUntil("refunded page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allText(back).contains("已退款");
            }
        });
        // On the refunded page tapping a row starts the detail screen with the group order id.
        views(back, R.id.item_group_order_list_item).get(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra(GroupOrderInfoActivity.DATA_GROUP_ORDER_ID));
        // The row's button deletes the refunded order; the page must then have no order rows left.
        views(back, R.id.item_group_order_list_btn_layout_btn).get(0).performClick();
        waitUntil("deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return views(back, R.id.item_group_order_list_item).isEmpty();
            }
        });
    }

    @Test
    public void groupOrderPagesLoadAgainAfterAFailedLoad() {
        registerAndLogin();
        List<String> orders = new ArrayList<>();
        // All eleven orders are paid, so each appears on both the all page and the usable page,
        // ten on the first page and one more on the second.
        for (int i = 0; i < 11; i++) { // two pages
            orders.add(groupOrder());
            ShopServer.notifyPaid(orders.get(i));
        }
        ActivityController<GroupOrderListActivity> screen = Robolectric.buildActivity(GroupOrderListActivity.class).setup();
        GroupOrderListActivity list = screen.get();
        nextPageAfterAFailure(list.findViewById(R.id.fragment_group_order_all_listview));
        list.findViewById(R.id.activity_group_order_list_label_use_layout).performClick();
        nextPageAfterAFailure(list.findViewById(R.id.fragment_group_order_use_listview));
        // Each order is changed with modifyGroupOrderInfo and the value 1, which the test's
        // comment calls refunded, so the refunded page also has eleven.
        for (final String id : orders) { // refunded
            await(new Call() {
                @Override
                public void send(ProtocolInteractUtil.RequestListener listener) {
                    ProtocolInteractUtil.modifyGroupOrderInfo(RuntimeEnvironment.getApplication(), id, 1, listener);
                }
            });
        }
        list.findViewById(R.id.activity_group_order_list_label_back_layout).performClick();
        nextPageAfterAFailure(list.findViewById(R.id.fragment_group_order_back_listview));
        // the list reloads as the user leaves, and its failure comes after
        serverFails(true);
        list.findViewById(R.id.activity_group_order_list_label_all_layout).performClick();
        screen.pause().stop().destroy();
        // JobTest sends one request at a time, so this request is sent only after the reload
        // request has been answered. Its reply coming back means the failure of the reload has
        // been handled first, with the screen already destroyed.
        await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getGroupOrderList(RuntimeEnvironment.getApplication(), new PageInfo(1, 10), 1, listener);
            }
        });
    }

    /** The list's first page of 10 shows; a next page that fails comes with the next pull-up. */
    private static void nextPageAfterAFailure(final ListView list) {
        waitUntil("first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter's count includes one header and one footer around the rows: 1 + 10 +
                // 1 = 12 for a first page of ten.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1 + 10 + 1;
            }
        });
        // row adds the header count, so position 10 is child 11, the footer after the ten rows,
        // used as the load-more trigger.
        final View footer = row(list, 10);
        serverFails(true);
        footer.performClick();
        // A failed load shows the footer's hint view; the test waits for that before serving
        // again.
        waitUntil("load-more failed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return footer.findViewById(R.id.xlistview_footer_hint).getVisibility() == View.VISIBLE;
            }
        });
        serverFails(false);
        footer.performClick();
        // With serving back, a second footer tap must load the eleventh row: 1 + 11 + 1 = 13.
        waitUntil("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1 + 11 + 1;
            }
        });
    }

    /**
     * Opens the detail screen for a group order and waits for its status text.
     */
    private static GroupOrderInfoActivity groupOrderScreen(String orderId, String status) {
        GroupOrderInfoActivity info = launch(GroupOrderInfoActivity.class, orderIntent(GroupOrderInfoActivity.DATA_GROUP_ORDER_ID, orderId));
        waitForText(info, status);
        return info;
    }

    private static void deleteGroupOrder(GroupOrderInfoActivity info) {
        // Only a screen showing the delete button may be passed in; the label is checked before
        // the click.
        TextView button = info.findViewById(R.id.activity_group_order_info_bottom_btn);
        assertEquals("删除", button.getText().toString());
        button.performClick();
        waitUntil("deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info.isFinishing();
            }
        });
        // The result carries the changed summary; a deleted group order comes back with type 5.
        GroupOrderSummaryInfo changed = (GroupOrderSummaryInfo) shadowOf(info).getResultIntent()
                .getSerializableExtra(GroupOrderListActivity.DATA_ORDER_DETAIL_OPERATION);
        assertEquals(5, changed.getGroupOrderType());
    }

    @Test
    public void groupOrderDetail() {
        registerAndLogin();
        String orderId = groupOrder();
        ShopServer.notifyPaid(orderId);
        GroupOrderInfoActivity info = groupOrderScreen(orderId, "待使用");
        assertTrue(text(info).contains("指尖艺术美甲（国贸店）"));
        assertFalse(info.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The group code has twelve digits in three groups of four, for example "1234 5678 9012".
        assertTrue(((TextView) info.findViewById(R.id.activity_group_order_info_code_layout_text)).getText().toString()
                .matches("\\d{4} \\d{4} \\d{4}"));
        // The bottom button of a usable order refunds it; after refund the same button reads "删除",
        // which deleteGroupOrder then checks and presses.
        clickAndWait(info, info.findViewById(R.id.activity_group_order_info_bottom_btn), "已退款");
        deleteGroupOrder(info);
    }

    @Test
    public void recreatedGroupOrderListFollowsTheDetail() {
        registerAndLogin();
        ShopServer.notifyPaid(groupOrder());
        ActivityController<GroupOrderListActivity> screen = Robolectric.buildActivity(GroupOrderListActivity.class, new Intent()).setup();
        // Recreating the list first checks that the new instance, not the first one, loads the
        // page and takes the detail's result.
        screen.recreate();
        GroupOrderListActivity list = screen.get();
        final View all = list.findViewById(R.id.fragment_group_order_all_listview);
        waitUntil("all page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allText(all).contains("待使用");
            }
        });
        views(all, R.id.item_group_order_list_item).get(0).performClick();
        GroupOrderInfoActivity info = (GroupOrderInfoActivity) startedActivity();
        waitForText(info, "待使用");
        clickAndWait(info, info.findViewById(R.id.activity_group_order_info_bottom_btn), "已退款");
        deleteGroupOrder(info);
        // The detail's result is replayed into the recreated list, whose all page must then drop
        // the deleted order.
        deliverResult(list, info);
        waitUntil("row gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return views(all, R.id.item_group_order_list_item).isEmpty();
            }
        });
    }

    @Test
    public void expiredGroupOrderCanBeDeleted() {
        registerAndLogin();
        String orderId = groupOrder();
        ShopServer.notifyPaid(orderId);
        // The order is expired on the server after payment; its detail screen shows "已过期" and
        // still offers delete.
        ShopServer.expire(orderId);
        deleteGroupOrder(groupOrderScreen(orderId, "已过期"));
    }
}
