/*
 * Robolectric job tests for the IM inbox and chat screens. Before each test, loginIM registers a
 * fresh user and logs it into IM. Each test then has IMStandIn deliver messages from contacts
 * named merchant_N or agent_N to that user. Then it checks ChatListActivity rows, ChatActivity's
 * message list, unread marks and MainActivity's red dot. Helpers find rows by their visible text
 * and read messages from the adapters. Waits poll with waitUntil because delivered messages show
 * up on the screens asynchronously.
 */
package com.lorsavel.meizhuang;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IMStandIn;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.view.activity.ChatActivity;
import com.lorsavel.meizhuang.view.activity.ChatListActivity;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.lorsavel.meizhuang.view.activity.ShopInfoActivity;
import com.lorsavel.meizhuang.view.activity.StoreInfoActivity;
import com.lorsavel.meizhuang.view.activity.WebActivity;
import com.lorsavel.meizhuang.view.adapter.ChatAdapter;
import com.lorsavel.meizhuang.view.adapter.ChatListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages inbox and chat, against the IM stand-in. */
public class ChatJobTest extends JobTest {

    /**
     * The IM user id of this test's account, user_ plus its phone, set in loginIM.
     */
    private String me;

    /** Logs a new user in, then into IM as the app does after a login. */
    @Before
    public void loginIM() {
        if (IMManager.getImCore() != null) {
            // the core is bound to the account it was made for; a new account needs a new one
            IMManager.logoutIMServer();
        }
        String phone = registerAndLogin();
        // The IM login is started directly, and the wait polls for the core because it appears
        // asynchronously.
        IMManager.loginIM(RuntimeEnvironment.getApplication());
        waitUntil("IM login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return IMManager.getImCore() != null;
            }
        });
        me = IMManager.getImUserid();
        // Confirms the core belongs to the new account and not to one left by an earlier test.
        assertEquals("user_" + phone, me);
    }

    @Test
    public void inboxShowsConversationsAndUnreadAndOpensChat() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // the dot may still show an earlier test's count (the count is static); the messages below set it
        final View dot = main.findViewById(R.id.index_search_msg_new_image);

        // Two unread messages from merchant_1 make the home screen's dot appear without opening
        // the inbox.
        IMStandIn.deliverMessage("merchant_1", me, 0, "您好，新品到店");
        IMStandIn.deliverMessage("merchant_1", me, 0, "欢迎光临");
        waitUntil("red dot", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });

        // agent_2's message adds a second unread conversation, opened later to clear the dot.
        IMStandIn.deliverMessage("agent_2", me, 0, "门店到货了");
        final ChatListActivity inbox = launch(ChatListActivity.class, new Intent());
        waitForText(inbox, "merchant_1");
        View merchantRow = contactRow(inbox, "merchant_1");
        // The row previews the conversation's latest message, the second of the two.
        assertTrue(allText(merchantRow).contains("欢迎光临"));
        // The mark counts unread messages per conversation: two from merchant_1.
        assertEquals("2", unreadMark(merchantRow));

        // a live update: another message comes while the inbox is open
        IMStandIn.deliverMessage("merchant_1", me, 0, "送您一张优惠券");
        waitForText(inbox, "送您一张优惠券");
        // The live update raises merchant_1's mark from 2 to 3.
        assertEquals("3", unreadMark(contactRow(inbox, "merchant_1")));

        assertEquals("1", unreadMark(contactRow(inbox, "agent_2")));
        contactRow(inbox, "merchant_1").performClick();
        Activity chat = startedActivity();
        assertTrue(chat instanceof ChatActivity);
        assertEquals("merchant_1", chat.getIntent().getStringExtra(ChatActivity.TARGET_ID));
        // Opening the chat reads merchant_1's three messages, so the total unread falls from 4 to
        // 1, agent_2's single message.
        waitForText(chat, "送您一张优惠券");
        // merchant_1 is read now; agent_2's message is still unread, so the dot stays
        waitUntil("one unread left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return IMManager.getImCore().getConversationService().getAllUnreadCount() == 1;
            }
        });
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Opening agent_2's chat as well leaves no unread message, so the dot hides.
        contactRow(inbox, "agent_2").performClick();
        startedActivity();
        waitUntil("red dot gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dot.getVisibility() == View.GONE;
            }
        });

        // a new conversation starts while the inbox is open
        IMStandIn.deliverMessage("merchant_5", me, 0, "新店开业");
        waitForText(inbox, "merchant_5");
        // The new conversation's row shows its one unread message.
        assertEquals("1", unreadMark(contactRow(inbox, "merchant_5")));
    }

    @Test
    public void chatShowsLatestTwentyLoadsOlderSendsAndReceives() {
        IMStandIn.registerAccount("merchant_1", "pw1"); // as the server does for the shop's IM id
        // 25 messages, five more than the first page of 20.
        for (int i = 1; i <= 25; i++) {
            IMStandIn.deliverMessage("merchant_1", me, 0, "消息" + i);
        }
        final ChatActivity chat = openChat("merchant_1");
        assertEquals("merchant_1", ((TextView) chat.findViewById(R.id.common_title_bar_middle)).getText().toString());
        // The chat shows the newest 20, so of 消息1 to 消息25 it lists 消息6 to 消息25, oldest first.
        assertEquals(20, shown(chat).size());
        assertEquals("消息6", shown(chat).get(0));
        // Opening the chat reads the conversation, so no unread message remains.
        assertEquals(0, IMManager.getImCore().getConversationService().getAllUnreadCount());
        // it opens at the newest message
        ListView list = (ListView) chat.findViewById(R.id.activity_chat_list);
        // The last visible position equals the last index, so the newest message is on screen.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());

        // scroll up to the oldest, pull the list down past the refresh height and let go
        list.setSelection(0);
        // Idling applies the selection before the touch sequence starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Touches down at y=10, moves to 200 and 400, then lets go at 400, a 390-pixel pull.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 200);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        // The pull loads the five older messages, giving 25 with 消息1 first.
        waitUntil("older messages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(chat).size() == 25;
            }
        });
        assertEquals("消息1", shown(chat).get(0));

        ((EditText) chat.findViewById(R.id.activity_chat_edit)).setText("有粉色款吗");
        chat.findViewById(R.id.activity_chat_send_btn).performClick();
        waitUntil("sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(chat).contains("有粉色款吗");
            }
        });
        // The input is cleared after a send.
        assertEquals("", ((EditText) chat.findViewById(R.id.activity_chat_edit)).getText().toString());
        // the merchant got it
        YWConversation merchantSide = YWAPI.createIMCore("merchant_1", IMManager.getImAppKey()).getConversationService()
                .getConversationByUserId(me, IMManager.getImAppKey());
        List<YWMessage> got = merchantSide.getMessageLoader().loadMessage(20, null);
        // The last message loaded is the one just sent.
        assertEquals("有粉色款吗", got.get(got.size() - 1).getContent());

        // A reply after the send shows in the open chat.
        IMStandIn.deliverMessage("merchant_1", me, 0, "有的，今天发货");
        waitUntil("reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(chat).contains("有的，今天发货");
            }
        });
    }

    @Test
    public void unreadMarksAndNoIMGiveAnEmptyInbox() {
        for (int i = 0; i < 12; i++) {
            IMStandIn.deliverMessage("merchant_2", me, 0, "第" + i + "条");
        }
        for (int i = 0; i < 100; i++) {
            IMStandIn.deliverMessage("agent_1", me, 0, "通知" + i);
        }
        ChatListActivity inbox = launch(ChatListActivity.class, new Intent());
        // Twelve unread messages show as 12.
        assertEquals("12", unreadMark(contactRow(inbox, "merchant_2")));
        // A hundred unread messages are more than the mark shows, so it reads 99+.
        assertEquals("99+", unreadMark(contactRow(inbox, "agent_1")));

        IMManager.logoutIMServer();
        inbox = launch(ChatListActivity.class, new Intent());
        // With IM logged out the inbox lists no conversations.
        assertEquals(0, ((ListView) inbox.findViewById(R.id.activity_chat_list_list)).getAdapter().getCount());
        // a chat opened without IM closes with a message
        assertTrue(openChat("merchant_2").isFinishing());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardOpensWebPageAndAvatarsOpenShopOrStore() {
        String url = "http://api.shop.example/pages/join.html";
        // Type 66 is a card whose content is JSON with title, imageUrl and url; the second type-66
        // message below holds plain text instead.
        IMStandIn.deliverMessage("merchant_3", me, 66, "{\"title\":\"春季新品\",\"imageUrl\":\"http://api.shop.example/images/pink.png\",\"url\":\"" + url + "\"}");
        IMStandIn.deliverMessage("merchant_3", me, 66, "春季上新");
        IMStandIn.deliverMessage("merchant_3", me, 0, "欢迎进店看看");
        ChatActivity chat = openChat("merchant_3");
        waitForText(chat, "春季新品");
        // a card whose content is no card, in a row recycled from the first card's, keeps nothing of it
        ListView list = (ListView) chat.findViewById(R.id.activity_chat_list);
        View card = view(chat, R.id.chat_item_middle_id);
        // Binds the next message, the non-JSON card, into the first card's row through the
        // adapter, as list recycling would.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, card, list);
        assertEquals("", allText(card).trim());
        // The rebound row keeps no tag_second from the first card.
        assertNull(card.getTag(R.id.tag_second));
        // The first card is bound back into the row before it is clicked.
        list.getAdapter().getView(list.getHeaderViewsCount(), card, list);
        view(chat, R.id.chat_item_middle_id).performClick();
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The card's url reaches WebActivity unchanged.
        assertEquals(url, web.getStringExtra("data_web_url"));

        view(chat, R.id.chat_item_left_ico).performClick();
        Intent shop = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        // The avatar of merchant_3 opens the shop with id 3, the number after merchant_.
        assertEquals("3", shop.getStringExtra("shop_id"));

        // my own avatar opens nothing
        ((EditText) chat.findViewById(R.id.activity_chat_edit)).setText("好的");
        chat.findViewById(R.id.activity_chat_send_btn).performClick();
        waitForText(chat, "好的");
        view(chat, R.id.chat_item_right_ico).performClick();
        // Tapping the user's own avatar starts nothing.
        assertNull(shadowOf(chat).getNextStartedActivity());

        IMStandIn.deliverMessage("agent_4", me, 0, "门店营业中");
        chat = openChat("agent_4");
        view(chat, R.id.chat_item_left_ico).performClick();
        Intent store = shadowOf(chat).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), store.getComponent().getClassName());
        // An agent's avatar opens the store with the number after agent_, 4 here.
        assertEquals("4", store.getStringExtra("store_id"));
    }

    @Test
    public void rowsOfAContactWithoutProfileShowNoOtherContact() {
        IMStandIn.deliverMessage("merchant_5", me, 0, "您好");
        IMStandIn.deliverMessage("agent_5", me, 0, "到货了");
        IYWConversationService service = IMManager.getImCore().getConversationService();
        List<YWConversation> both = Arrays.asList(service.getConversationByUserId("merchant_5", IMManager.getImAppKey()),
                service.getConversationByUserId("agent_5", IMManager.getImAppKey()));
        // A contacts map holding merchant_5 only, so agent_5 has no profile.
        Map<String, IYWContact> onlyMerchant = Collections.singletonMap("merchant_5", YWContactFactory.createAPPContact("merchant_5", null));

        // agent_5 in the inbox, in a row recycled from merchant_5's
        ChatListActivity inbox = launch(ChatListActivity.class, new Intent());
        ListView list = (ListView) inbox.findViewById(R.id.activity_chat_list_list);
        // The adapter is built directly with that map so agent_5's lookup finds nothing.
        ChatListAdapter rows = new ChatListAdapter(inbox, both, onlyMerchant, inbox);
        // Position 1 is bound into the view made for position 0, recycling merchant_5's row for
        // agent_5.
        View row = rows.getView(1, rows.getView(0, null, list), list);
        assertFalse(allText(row).contains("merchant_5"));
        row.performClick();
        // Clicking a row with no profile opens no screen.
        assertNull(shadowOf(inbox).getNextStartedActivity());

        // agent_5's message in the chat, in a row recycled from merchant_5's
        ChatActivity chat = openChat("agent_5");
        list = (ListView) chat.findViewById(R.id.activity_chat_list);
        ChatAdapter messages = new ChatAdapter(chat, Arrays.asList(both.get(0).getMessageLoader().loadMessage(20, null).get(0),
                both.get(1).getMessageLoader().loadMessage(20, null).get(0)), onlyMerchant, chat);
        // The same recycling check on the chat's message rows: agent_5's avatar, in merchant_5's
        // row, opens nothing.
        View icon = messages.getView(1, messages.getView(0, null, list), list).findViewById(R.id.chat_item_left_ico);
        icon.performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void emptyTextIsNotSent() {
        ChatActivity chat = openChat("merchant_4");
        chat.findViewById(R.id.activity_chat_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping send with an empty input only shows a toast, and nothing is added to the list.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(chat).isEmpty());
    }

    /** The first view with this id in the chat's message rows. */
    private static View view(Activity chat, int id) {
        ListView list = (ListView) chat.findViewById(R.id.activity_chat_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out as list children are searched, each row itself and then
            // its descendants.
            View v = list.getChildAt(i).getId() == id ? list.getChildAt(i) : list.getChildAt(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // Reached when no visible row holds the id.
        throw new AssertionError("no view " + id);
    }

    private static ChatActivity openChat(String target) {
        ChatActivity chat = launch(ChatActivity.class, new Intent().putExtra(ChatActivity.TARGET_ID, target));
        // Idling after launch lets posted loading run before the test reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** The texts of the messages the chat list holds, oldest first. */
    private static List<String> shown(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.activity_chat_list);
        List<String> texts = new ArrayList<String>();
        // Reads adapter items rather than row views, so messages scrolled off screen count too;
        // items that are not YWMessage are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof YWMessage) {
                texts.add(((YWMessage) item).getContent());
            }
        }
        return texts;
    }

    /** The unread count a row shows, "" when it shows none. */
    private static String unreadMark(View row) {
        TextView count = (TextView) row.findViewById(R.id.item_chat_list_msg_count);
        // A hidden count view means no unread mark, returned as an empty string.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /** The inbox row showing this contact. */
    private static View contactRow(Activity inbox, String name) {
        ListView list = (ListView) inbox.findViewById(R.id.activity_chat_list_list);
        // Idles first so pending list updates apply before rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Requiring a line break after the name keeps merchant_1 from matching a row for a
            // longer name such as merchant_10.
            if (allText(row(list, i)).contains(name + "\n")) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + name + " in " + allText(list));
    }
}
