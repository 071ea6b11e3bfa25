/*
 * Profile-area tests covering the avatar, nickname and sex, addresses, favourites, coin ledger,
 * feedback, cache clearing and the About screen, run against the test shop server. Static helpers
 * read state back from the server (serverUserInfo, await calls), write bitmap files, reach popup
 * items and count list rows without headers or footers. Screens started for a result are not run
 * by the platform here. forResult builds the next one from its recorded intent, and each test
 * hands the result back with receiveResult. The pager helpers lay a list out fully to reach its
 * footer and can make the server fail for one request, waiting on the toast count to see the
 * failure.
 */
package com.lorsavel.meizhuang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.lorsavel.meizhuang.entity.ImageBean;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.CollectionRecordInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.UserInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetAddressListResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetUserInfoResp;
import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.utils.Utils;
import com.lorsavel.meizhuang.view.activity.AddressEditActivity;
import com.lorsavel.meizhuang.view.activity.AddressManagerActivity;
import com.lorsavel.meizhuang.view.activity.CollectGoodsListActivity;
import com.lorsavel.meizhuang.view.activity.FeedbackActivity;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;
import com.lorsavel.meizhuang.view.activity.McMoneyDetailActivity;
import com.lorsavel.meizhuang.view.activity.ModifyInfoActivity;
import com.lorsavel.meizhuang.view.activity.SelectImageActivity;
import com.lorsavel.meizhuang.view.activity.SettingActivity;
import com.lorsavel.meizhuang.view.activity.UserInfoActivity;
import com.lorsavel.meizhuang.view.view.wheel.widget.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static com.lorsavel.meizhuang.AccountJobTest.click;
import static com.lorsavel.meizhuang.AccountJobTest.clearStarted;
import static com.lorsavel.meizhuang.AccountJobTest.confirmDialog;
import static com.lorsavel.meizhuang.AccountJobTest.text;
import static com.lorsavel.meizhuang.AccountJobTest.type;
import static com.lorsavel.meizhuang.AccountJobTest.waitForFinish;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, addresses, favourites, MC coins, feedback, cache and About. */
public class ProfileJobTest extends JobTest {

    /**
     * Sends the user-info request through await and casts the returned response to
     * GetUserInfoResp, so the caller sees what the server has saved.
     */
    static UserInfo serverUserInfo() {
        return ((GetUserInfoResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getUserInfo(RuntimeEnvironment.getApplication(), listener);
            }
        })).getRespBody().getUserInfo();
    }

    /**
     * Writes a 48×48 magenta bitmap to the path. The parent folder must already exist, or
     * FileOutputStream throws. The quality of 90 only affects JPEG, since PNG ignores it.
     */
    static File image(String path, Bitmap.CompressFormat format) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File file = new File(path);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(format, 90, out);
        out.close();
        return file;
    }

    static View popupItem(int id) {
        // Looks the id up in the most recently shown popup window, so the popup must be opened
        // just before this call.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static int rows(ListView list) {
        // Counts data rows only. For example, an adapter count of 13 with one header and one
        // footer gives 11.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the list's load-more footer. */
    static void loadMore(ListView list) {
        // Measuring at a fixed width of 1080 with up to 20000 height, then laying out, creates a
        // child for every row. The last child is then the footer.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(list.getChildCount() - 1).performClick();
    }

    /** Waits for one more toast than count. */
    static void waitForToastAfter(final int count) {
        waitUntil("a toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True only once a toast beyond the first count has been shown.
                return ShadowToast.shownToastCount() > count;
            }
        });
    }

    /** Loads more while the server fails, then lets it serve again. */
    static void loadMoreFails(ListView list) {
        serverFails(true);
        // The count is taken before loading, so the toast from the failed request is the one
        // awaited.
        int toasts = ShadowToast.shownToastCount();
        loadMore(list);
        waitForToastAfter(toasts);
        // The server is restored only after the failure toast, so the failing request has
        // finished.
        serverFails(false);
    }

    static <T extends Activity> T forResult(Activity from, Class<T> type) {
        // Fails unless the next for-result intent targets the expected class.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        // Robolectric's setup() runs create, start and resume on an activity built from that same
        // intent, so it sees the caller's extras.
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    // ---- profile ----

    @Test
    public void avatarPickedIsCroppedUploadedAndSaved() throws IOException {
        registerAndLogin();
        Activity info = launch(UserInfoActivity.class, new Intent());
        waitForText(info, "男");
        click(info, R.id.activity_user_info_avatar_layout);
        // The second popup item leads to the picker, started for a result.
        popupItem(R.id.pop_window_general_layout2).performClick(); // 从相册选择
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SelectImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is asked for type 2.
        assertEquals(2, pick.intent.getIntExtra("type", 0));

        File photo = image(Utils.getPath("/test/photo.png"), Bitmap.CompressFormat.PNG);
        ArrayList<ImageBean> chosen = new ArrayList<>();
        chosen.add(new ImageBean(0, photo.length(), null, Uri.fromFile(photo), photo.getPath(), "test", 1, true));
        // The picker's result is simulated with one ImageBean for the PNG under the
        // "images_selected" key.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images_selected", chosen));

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop reads the chosen file and keeps a 1:1 aspect ratio.
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a JPEG at the crop's output path, taking the place of the crop app's
        // output.
        File cropped = image(output.getPath(), Bitmap.CompressFormat.JPEG);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The avatar counts as saved once the server's avatar URL contains the upload path.
        waitUntil("avatar saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return serverUserInfo().getAvatar().contains("/upload/avatar_");
            }
        });
        InputStream in = new URL(serverUserInfo().getAvatar()).openStream();
        byte[] served = readAll(in);
        // The bytes served at the avatar URL must equal the cropped file, proving it was uploaded
        // unchanged.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), served);
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops when read returns -1 at end of stream, or 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void avatarTakenWithCameraGoesToCrop() throws IOException {
        // Mounted storage and the fake media provider are needed for the camera intent's file
        // output.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PhotoPickerJobTest.MediaStoreProvider.class, "media");
        registerAndLogin();
        Activity info = launch(UserInfoActivity.class, new Intent());
        waitForText(info, "男");
        click(info, R.id.activity_user_info_avatar_layout);
        popupItem(R.id.pop_window_general_layout1).performClick(); // 拍照
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes a JPEG at the camera's "output" uri, then returns RESULT_OK with no data
        // intent.
        Uri shot = camera.intent.getParcelableExtra("output");
        image(shot.getPath(), Bitmap.CompressFormat.JPEG);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop input is the same uri the camera was given.
        assertEquals(shot, crop.intent.getData());
    }

    @Test
    public void nicknameAndSexAreSaved() {
        String phone = registerAndLogin();
        Activity info = launch(UserInfoActivity.class, new Intent());
        // The default nickname is "用户" plus the phone from index 7 on, for example the last four
        // digits of an 11-digit number.
        waitForText(info, "用户" + phone.substring(7));
        click(info, R.id.activity_user_info_nickname_layout);
        Activity modify = forResult(info, ModifyInfoActivity.class);
        assertEquals("用户" + phone.substring(7), text(modify, R.id.activity_modify_info_edit));
        type(modify, R.id.activity_modify_info_edit, "小美");
        click(modify, R.id.common_title_bar_right);
        assertTrue(modify.isFinishing());
        // The edit screen's result is handed back to the profile by hand.
        shadowOf(info).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        waitForText(info, "小美");

        click(info, R.id.activity_user_info_sex_layout);
        popupItem(R.id.pop_window_general_layout2).performClick(); // 女
        waitForText(info, "女");
        UserInfo saved = serverUserInfo();
        assertEquals("小美", saved.getNickName());
        // Choosing the second sex option saves sex 0 on the server.
        assertEquals(0, saved.getSex());
    }

    @Test
    public void nicknameLengthRuleAndEmptyFeedbackAreRefused() {
        registerAndLogin();
        // modify_type 1 edits a nickname, starting from the value "旧".
        Intent intent = new Intent().putExtra("modify_type", 1).putExtra("modify_data", "旧");
        Activity modify = launch(ModifyInfoActivity.class, intent);
        type(modify, R.id.activity_modify_info_edit, "");
        click(modify, R.id.common_title_bar_right);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.activity_modify_info_edit, "a");
        click(modify, R.id.common_title_bar_right);
        // A one-character nickname is refused, and the screen stays open.
        assertEquals("非法的数据格式", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        type(modify, R.id.activity_modify_info_edit, "一二三四五六七八九十一二三四五六七八");
        click(modify, R.id.common_title_bar_right);
        // An 18-character input comes back as its first 16 characters.
        assertEquals("一二三四五六七八九十一二三四五六", shadowOf(modify).getResultIntent().getStringExtra("modify_data"));

        Activity feedback = launch(FeedbackActivity.class, new Intent());
        click(feedback, R.id.activity_feedback_btn);
        // An empty feedback is refused before any request.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    // ---- addresses ----

    static void pickArea(Activity edit, int province, int city, int county) {
        // Opens the area wheels, sets the province, city and county indexes, then confirms.
        click(edit, R.id.activity_address_edit_info_city_area_layout);
        ((WheelView) edit.findViewById(R.id.wheel_first)).setCurrentItem(province);
        ((WheelView) edit.findViewById(R.id.wheel_second)).setCurrentItem(city);
        ((WheelView) edit.findViewById(R.id.wheel_third)).setCurrentItem(county);
        click(edit, R.id.activity_address_edit_wheel_btn_layout_sure);
    }

    static String rowText(ListView list, int position) {
        return ((android.widget.TextView) row(list, position).findViewById(R.id.item_address_manager_address_layout_detail)).getText().toString();
    }

    /**
     * Adds an address on the server with operation 1 and fixed Beijing Chaoyang area codes,
     * waiting for the response.
     */
    static void addAddress(final String name, final String detail) {
        final Address address = new Address();
        address.setName(name);
        address.setTel("13800000000");
        address.setDetail(detail);
        address.setProvince("110000");
        address.setProvinceName("北京市");
        address.setCity("110100");
        address.setCityName("北京市");
        address.setCounty("110105");
        address.setCountyName("朝阳区");
        await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.operateAddress(RuntimeEnvironment.getApplication(), 1, address, listener);
            }
        });
    }

    @Test
    public void addressAddedAndEditedWithAreaWheels() {
        String phone = registerAndLogin();
        Activity setting = launch(SettingActivity.class, new Intent());
        // Clearing earlier started intents makes startedActivity return the address manager opened
        // by the next click.
        clearStarted();
        click(setting, R.id.activity_setting_delivery_layout);
        final Activity manager = startedActivity();
        final ListView list = (ListView) manager.findViewById(R.id.activity_address_manager_list);

        click(manager, R.id.activity_address_manager_bottom_layout_btn);
        Activity edit = forResult(manager, AddressEditActivity.class);
        type(edit, R.id.activity_address_edit_info_name_layout_edit, "张三");
        type(edit, R.id.activity_address_edit_info_tel_layout_edit, phone);
        type(edit, R.id.activity_address_edit_info_detail_layout_edit, "文三路1号");
        // Indexes 10, 0, 5 select 浙江省 杭州市 西湖区.
        pickArea(edit, 10, 0, 5);
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.activity_address_edit_info_city_area_layout_text));
        click(edit, R.id.activity_address_edit_btn);
        waitForFinish(edit);
        shadowOf(manager).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("address listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 1;
            }
        });
        // The list row joins area and detail without spaces.
        assertEquals("浙江省杭州市西湖区文三路1号", rowText(list, 0));

        row(list, 0).findViewById(R.id.item_address_manager_bottom_operate_layout_edit).performClick();
        edit = forResult(manager, AddressEditActivity.class);
        // Editing reopens with the saved area already shown.
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.activity_address_edit_info_city_area_layout_text));
        // Indexes 10, 1, 1 move the address to 宁波市.
        pickArea(edit, 10, 1, 1);
        click(edit, R.id.activity_address_edit_btn);
        waitForFinish(edit);
        shadowOf(manager).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("address edited", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowText(list, 0).startsWith("浙江省宁波市");
            }
        });
        // The edit replaced the address rather than adding a second one.
        assertEquals(1, rows(list));
        Address saved = ((GetAddressListResp) await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.getAddressList(RuntimeEnvironment.getApplication(), listener);
            }
        })).getRespBody().getAddressList().get(0);
        assertEquals("330000", saved.getProvince());
        assertEquals("330200", saved.getCity());
        // The server stores the codes of the wheel choice: 330000, 330200, 330203.
        assertEquals("330203", saved.getCounty());
    }

    @Test
    public void addressSetDefaultAndDelete() throws InterruptedException {
        registerAndLogin();
        addAddress("甲", "一号");
        addAddress("乙", "二号");
        // data_mode 0 opens the manager for managing rather than choosing.
        Activity manager = launch(AddressManagerActivity.class, new Intent().putExtra("data_mode", 0));
        final ListView list = (ListView) manager.findViewById(R.id.activity_address_manager_list);
        waitUntil("two addresses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 甲 is listed first until a default is set.
                return rows(list) == 2 && rowText(list, 0).endsWith("一号");
            }
        });
        row(list, 1).findViewById(R.id.item_address_manager_bottom_select_layout).performClick();
        waitUntil("乙 default, listed first, its area kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After 乙 is made default it moves to row 0 and keeps its full Beijing area.
                return rowText(list, 0).equals("北京市北京市朝阳区二号");
            }
        });
        // Row 1 is now 甲. This delete needs no confirm dialog.
        row(list, 1).findViewById(R.id.item_address_manager_bottom_operate_layout_delete).performClick();
        waitUntil("甲 deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 1;
            }
        });
        assertTrue(rowText(list, 0).endsWith("二号"));
    }

    @Test
    public void addressChosenForOrderKeepsOneAndReturnsTheChoice() {
        registerAndLogin();
        addAddress("甲", "一号");
        // data_mode 1 opens the manager to choose an address for an order.
        Activity chooser = launch(AddressManagerActivity.class, new Intent().putExtra("data_mode", 1));
        final ListView list = (ListView) chooser.findViewById(R.id.activity_address_manager_list);
        waitUntil("one address", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 1;
            }
        });
        row(list, 0).findViewById(R.id.item_address_manager_bottom_operate_layout_delete).performClick();
        // Deleting the only address is refused with a toast.
        assertEquals("至少有一条收货地址", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.item_address_manager_bottom_select_layout).performClick();
        // Back is sent straight to onKeyDown. It finishes with the chosen address as a
        // Serializable under "data_mode_type_choose".
        chooser.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Address chosen = (Address) shadowOf(chooser).getResultIntent().getSerializableExtra("data_mode_type_choose");
        assertEquals("甲", chosen.getName());
        assertEquals("一号", chosen.getDetail());
    }

    // ---- favourites ----

    @Test
    public void favouritesListedOpenedAndDeleted() throws InterruptedException {
        registerAndLogin();
        await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                // Operation 1 adds both goods ids as favourites.
                ProtocolInteractUtil.operateCollection(RuntimeEnvironment.getApplication(), 1, Arrays.asList("1001", "1002"), listener);
            }
        });
        Activity favourites = launch(CollectGoodsListActivity.class, new Intent());
        ListView list = (ListView) favourites.findViewById(R.id.activity_collect_goods_list_list);
        waitForText(favourites, "控油清爽洁面泡沫 150ml");
        waitForText(favourites, "氨基酸温和洁面乳 120ml");
        assertEquals(2, rows(list));
        clearStarted();
        View first = row(list, 0);
        StartAndBrowseJobTest.assertStruckThrough(first, R.id.item_collect_goods_goods_marketPrice);
        // Tapping the first row opens goods 1002, which the assertion places at the top.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        Activity goods = startedActivity();
        assertEquals(GoodsDisplayActiviy.class.getName(), goods.getComponentName().getClassName());
        assertEquals("1002", goods.getIntent().getStringExtra("data_goods_id"));
        // a record without goods info bound into the first row's view, as a recycled row: delete and tap point at it
        int h = list.getHeaderViewsCount();
        // h + 1 is the second record, since adapter positions include the headers.
        CollectionRecordInfo bare = (CollectionRecordInfo) list.getAdapter().getItem(h + 1);
        bare.setGoodsInfo(null);
        list.getAdapter().getView(h + 1, first, list);
        // Binding into a reused view must point the delete button at the new record and clear
        // tag_second when goods info is null.
        assertSame(bare, first.findViewById(R.id.item_collect_goods_delete).getTag());
        assertNull(first.getTag(R.id.tag_second));
        // Rebinding position h restores the first row's own record, so the delete below acts on
        // it.
        list.getAdapter().getView(h, first, list);

        first.findViewById(R.id.item_collect_goods_delete).performClick();
        confirmDialog();
        waitForToast("删除成功");
        assertEquals(1, rows(list));
        Activity again = launch(CollectGoodsListActivity.class, new Intent());
        waitForText(again, "氨基酸温和洁面乳 120ml");
        // A new screen lists only the remaining favourite.
        assertFalse(allText(again.getWindow().getDecorView()).contains("控油清爽洁面泡沫"));
    }

    @Test
    public void favouritesLoadMoreAfterAFailure() {
        registerAndLogin();
        await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.operateCollection(RuntimeEnvironment.getApplication(), 1, Arrays.asList("1001", "1002",
                        "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011"), listener);
            }
        });
        Activity favourites = launch(CollectGoodsListActivity.class, new Intent());
        final ListView list = (ListView) favourites.findViewById(R.id.activity_collect_goods_list_list);
        row(list, 9);
        // A failed load followed by a good one must still end with exactly the eleven records.
        loadMoreFails(list);
        loadMore(list);
        waitUntil("the eleventh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 11;
            }
        });
    }

    // ---- MC coins ----

    @Test
    public void coinLedgerShowsBalanceAndRecords() {
        registerAndLogin();
        Activity coins = launch(McMoneyDetailActivity.class, new Intent());
        waitForText(coins, "注册奖励");
        assertEquals("100", text(coins, R.id.activity_mcmoney_detail_info_layout_remain_text));
        // A new account holds 100 coins, both remaining and in total, from its registration
        // reward.
        assertEquals("100", text(coins, R.id.activity_mcmoney_detail_info_all_layout_text));

        // the first page fails: loading more asks for it again
        serverFails(true);
        int toasts = ShadowToast.shownToastCount();
        Activity again = launch(McMoneyDetailActivity.class, new Intent());
        waitForToastAfter(toasts);
        serverFails(false);
        // Loading more after the failed first page must fetch that page again and show the reward
        // record.
        loadMore((ListView) again.findViewById(R.id.activity_mcmoney_detail_info_list));
        waitForText(again, "注册奖励");
    }

    // ---- feedback ----

    @Test
    public void feedbackCountsAndSends() {
        registerAndLogin();
        Activity feedback = launch(FeedbackActivity.class, new Intent());
        type(feedback, R.id.activity_feedback_info_layout_edit, "包装很好");
        // The counter shows typed characters over the 250 allowed.
        assertEquals("4/250", text(feedback, R.id.activity_feedback_info_layout_notice));
        click(feedback, R.id.activity_feedback_btn);
        waitForToast("谢谢您宝贵的意见");
        // A successful send clears the input.
        assertEquals("", text(feedback, R.id.activity_feedback_info_layout_edit));
    }

    // ---- cache and About ----

    @Test
    public void cacheClearedAndAboutShowsVersion() throws IOException {
        String uri = ShopServer.BASE + "/images/red.png";
        // Puts three bytes into the image loader's disk cache, so clearing has something to
        // remove.
        ImageLoader.getInstance().getDiskCache().save(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
        assertTrue(ImageLoader.getInstance().getDiskCache().get(uri).exists());
        Activity setting = launch(SettingActivity.class, new Intent());
        click(setting, R.id.activity_setting_clear_cache_layout);
        waitForToast("清除成功");
        File cached = ImageLoader.getInstance().getDiskCache().get(uri);
        // After clearing, the cache returns either no file or one that no longer exists.
        assertTrue(cached == null || !cached.exists());

        // Cleared so that startedActivity returns the About screen.
        clearStarted();
        click(setting, R.id.activity_setting_about_layout);
        Activity about = startedActivity();
        assertEquals("美妆", text(about, R.id.activity_about_middle_layout_name));
        assertEquals("v1.0.0", text(about, R.id.activity_about_middle_layout_version));
    }
}
