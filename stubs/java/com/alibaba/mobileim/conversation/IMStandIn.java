// Not part of the Alibaba IM SDK: the in-memory IM server behind the IM stand-in
// (com.alibaba.mobileim.*). It keeps the IM accounts, every user's conversations and the
// logged-in cores. Data is touched on the main thread; listeners and callbacks are posted to the
// main Looper.
//
// For the shop server replacement and tests:
//   IMStandIn.registerAccount(userId, password)  an IM account that can log in (the shop server
//                                                calls it for the IM account it hands out)
//   IMStandIn.deliverMessage(from, to, subType, content)  the way a test (or the other side)
//                                                sends a message to a user: stored, unread bumped,
//                                                listeners told
//   IMStandIn.reset()                            forgets all accounts, conversations and logins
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
     * A message from fromUserId arrives for toUserId (any thread; it is handled on the main
     * thread): it is stored in toUserId's conversation with fromUserId (made if missing) as
     * unread, and the message, conversation and unread listeners are told.
     *
     * @param subType 0 for text, 66 for a custom message whose content is JSON
     */
    public static void deliverMessage(final String fromUserId, final String toUserId, final int subType, final String content) {
        onMain(new Runnable() {
            @Override
            public void run() {
                YWMessage message = new Message(subType, content);
                message.stamp(fromUserId);
                conversation(toUserId, YWContactFactory.createAPPContact(fromUserId, null)).append(message, true);
            }
        });
    }

    /** Forgets all accounts, conversations and logins (main thread). */
    public static void reset() {
        accounts.clear();
        conversations.clear();
        online.clear();
    }

    /** Used by IYWLoginService.login: logs the core of this service in when the password fits. */
    public static void login(String userId, String password, IYWConversationService service, final IWxCallback callback) {
        if (userId != null && userId.equals(service.getUserId()) && password != null && password.equals(accounts.get(userId))) {
            if (!online.contains(service)) {
                online.add(service);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(1, "账号或密码错误");
                }
            });
        }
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

    static boolean isOnline(String userId) {
        for (IYWConversationService service : online) {
            if (service.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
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

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
