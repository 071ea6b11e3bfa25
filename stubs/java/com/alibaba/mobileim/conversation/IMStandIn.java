// Not part of the Alibaba IM SDK: the in-memory IM server behind the IM stand-in
// (com.alibaba.mobileim.*). It keeps the IM accounts, every user's conversations and the
// logged-in cores. Data is touched on the main thread; listeners and callbacks are posted to the
// main Looper.
//
// For the shop server replacement and tests:
//   IMStandIn.registerAccount(userId, password)  an IM account that can log in (the shop server
//                                                calls it for the IM account it hands out)
//   IMStandIn.deliverMessage(from, to, subType, content)  the way a test (the other side)
//                                                sends a message to a user: stored, unread bumped,
//                                                listeners told
// A test reads what a user received through the SDK classes, e.g.
//   YWAPI.createIMCore(userId, key).getConversationService().getConversationByUserId(peer, key)
//   .getMessageLoader().loadMessage(20, null)
package com.alibaba.mobileim.conversation;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.lib.model.message.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMStandIn {

    /** user id -> password; written from the shop server's thread, hence concurrent. */
    private static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    /** user id -> that user's conversations. */
    private static final Map<String, List<YWConversation>> conversations = new HashMap<String, List<YWConversation>>();
    /** conversation services of the logged-in cores. */
    private static final List<IYWConversationService> online = new ArrayList<IYWConversationService>();

    /** Makes an IM account that can log in with this password (any thread). */
    public static void registerAccount(String userId, String password) {
        accounts.put(userId, password);
    }

    /**
     * A message from fromUserId arrives for toUserId (main thread): it is stored in toUserId's
     * conversation with fromUserId (made if missing) as unread, and the message, conversation and
     * unread listeners are told.
     *
     * @param subType 0 for text, 66 for a custom message whose content is JSON
     */
    public static void deliverMessage(String fromUserId, String toUserId, int subType, String content) {
        YWMessage message = new Message(subType, content);
        message.stamp(fromUserId);
        conversation(toUserId, YWContactFactory.createAPPContact(fromUserId, null)).append(message, true);
    }

    /** Used by IYWLoginService.login: logs the core of this service in when the password fits. */
    public static void login(String userId, String password, IYWConversationService service, final IWxCallback callback) {
        final boolean ok = service.getUserId().equals(userId) && password.equals(accounts.get(userId));
        if (ok && !online.contains(service)) {
            online.add(service);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(1, "账号或密码错误");
                }
            }
        });
    }

    /** Used by IYWLoginService.logout. */
    public static void logout(IYWConversationService service, final IWxCallback callback) {
        online.remove(service);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    static boolean hasAccount(String userId) {
        return accounts.containsKey(userId);
    }

    static List<YWConversation> conversations(String userId) {
        List<YWConversation> list = conversations.get(userId);
        if (list == null) {
            list = new ArrayList<YWConversation>();
            conversations.put(userId, list);
        }
        return list;
    }

    /** @return ownerId's conversation with peerId, or null */
    static YWConversation find(String ownerId, String peerId) {
        for (YWConversation conversation : conversations(ownerId)) {
            if (conversation.getPeerId().equals(peerId)) {
                return conversation;
            }
        }
        return null;
    }

    /** @return ownerId's conversation with peer, made if missing */
    static YWConversation conversation(String ownerId, IYWContact peer) {
        YWConversation conversation = find(ownerId, peer.getUserId());
        if (conversation == null) {
            conversation = new YWConversation(ownerId, peer);
            conversations(ownerId).add(conversation);
        }
        return conversation;
    }

    /** Tells the logged-in services of userId that a conversation (and maybe the unread count) changed. */
    static void fireChanged(String userId, boolean unreadChanged) {
        for (IYWConversationService service : new ArrayList<IYWConversationService>(online)) {
            if (service.getUserId().equals(userId)) {
                service.fireChanged(unreadChanged);
            }
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
