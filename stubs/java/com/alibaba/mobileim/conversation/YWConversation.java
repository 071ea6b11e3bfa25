// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.conversation.YWConversation:
// a one-to-one conversation of one user, held in memory by IMStandIn. The SDK's message loader,
// message sender and conversation body types are not named by the app; here they are
// YWConversation.MessageLoader, YWConversation.MessageSender and YWP2PConversationBody.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {

    private final String ownerId;
    private final YWP2PConversationBody conversationBody;
    private final long createTime = System.currentTimeMillis();
    /** Every message of the conversation, oldest first. */
    private final List<YWMessage> messages = new ArrayList<YWMessage>();
    private int unreadCount;
    private final MessageLoader messageLoader = new MessageLoader();
    private final MessageSender messageSender = new MessageSender();

    YWConversation(String ownerId, IYWContact contact) {
        this.ownerId = ownerId;
        this.conversationBody = new YWP2PConversationBody(contact);
    }

    public YWP2PConversationBody getConversationBody() {
        return conversationBody;
    }

    public MessageLoader getMessageLoader() {
        return messageLoader;
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }

    public long getLatestTimeInMillisecond() {
        return messages.isEmpty() ? createTime : messages.get(messages.size() - 1).getTimeInMillisecond();
    }

    public String getLatestContent() {
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getContent();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    String getPeerId() {
        return conversationBody.getContact().getUserId();
    }

    /** @return whether there were unread messages */
    boolean markReaded() {
        boolean hadUnread = unreadCount > 0;
        unreadCount = 0;
        return hadUnread;
    }

    /**
     * Stores a message (main thread). The loader's list and the listeners get it in a later turn
     * of the main Looper, as from a network.
     */
    void append(final YWMessage message, final boolean incoming) {
        messages.add(message);
        if (incoming) {
            unreadCount++;
        }
        IMStandIn.post(new Runnable() {
            @Override
            public void run() {
                messageLoader.show(message, incoming);
                IMStandIn.fireChanged(ownerId, incoming);
            }
        });
    }

    /**
     * Keeps the list handed out by loadMessage, filled in place: the latest messages, older ones
     * put in front by loadMoreMessage, new ones added at the end.
     */
    public class MessageLoader {

        private final List<YWMessage> shown = new ArrayList<YWMessage>();
        private final List<IYWMessageListener> listeners = new ArrayList<IYWMessageListener>();

        /**
         * @param callback not called (the app passes null)
         * @return the list of the latest count messages, kept up to date afterwards
         */
        public List<YWMessage> loadMessage(int count, IWxCallback callback) {
            shown.clear();
            shown.addAll(messages.subList(Math.max(0, messages.size() - count), messages.size()));
            return shown;
        }

        /** Puts up to 20 messages older than the shown ones in front of them. */
        public void loadMoreMessage(final IWxCallback callback) {
            IMStandIn.post(new Runnable() {
                @Override
                public void run() {
                    int end = shown.isEmpty() ? messages.size() : messages.indexOf(shown.get(0));
                    shown.addAll(0, messages.subList(Math.max(0, end - 20), end));
                    callback.onSuccess();
                }
            });
        }

        public void addMessageListener(IYWMessageListener listener) {
            listeners.add(listener);
        }

        public void removeMessageListener(IYWMessageListener listener) {
            listeners.remove(listener);
        }

        private void show(YWMessage message, boolean incoming) {
            // a message loadMessage already took (it ran before this post) is not added twice
            if (shown.isEmpty() || messages.indexOf(message) > messages.indexOf(shown.get(shown.size() - 1))) {
                shown.add(message);
            }
            for (IYWMessageListener listener : new ArrayList<IYWMessageListener>(listeners)) {
                if (incoming) {
                    listener.onItemComing();
                } else {
                    listener.onItemUpdated();
                }
            }
        }
    }

    /**
     * Sends: the message goes into this conversation and, when the peer has an IM account
     * (IMStandIn.registerAccount), into the peer's conversation with the owner, unread there.
     * The timeout is not needed in memory.
     */
    public class MessageSender {

        public void sendMessage(final YWMessage message, long timeoutMs, final IWxCallback callback) {
            message.stamp(ownerId);
            append(message, false);
            IYWContact peer = conversationBody.getContact();
            if (IMStandIn.hasAccount(peer.getUserId())) {
                IYWContact owner = YWContactFactory.createAPPContact(ownerId, peer.getAppKey());
                IMStandIn.conversation(peer.getUserId(), owner).append(message, true);
            }
            IMStandIn.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(message);
                }
            });
        }
    }
}
