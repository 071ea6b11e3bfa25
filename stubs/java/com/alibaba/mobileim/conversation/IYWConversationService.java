// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.conversation.IYWConversationService
// (a class here, the app only calls it): the conversations of one IM user, kept by IMStandIn.
// The app key is not looked at (one app). Listeners hear of changes only while this service's
// core is logged in. The SDK's conversation creator type is not named by the app; here it is
// IYWConversationService.ConversationCreater.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IYWConversationService {

    private final String userId;
    private final List<IYWConversationUnreadChangeListener> unreadListeners = new ArrayList<IYWConversationUnreadChangeListener>();
    private final List<IYWConversationListener> conversationListeners = new ArrayList<IYWConversationListener>();
    private final ConversationCreater conversationCreater = new ConversationCreater();

    public IYWConversationService(String userId) {
        this.userId = userId;
    }

    String getUserId() {
        return userId;
    }

    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        unreadListeners.add(listener);
    }

    public void addConversationListener(IYWConversationListener listener) {
        conversationListeners.add(listener);
    }

    public void removeConversationListener(IYWConversationListener listener) {
        conversationListeners.remove(listener);
    }

    public int getAllUnreadCount() {
        int count = 0;
        for (YWConversation conversation : IMStandIn.conversations(userId)) {
            count += conversation.getUnreadCount();
        }
        return count;
    }

    /** @return the conversation with peerId, or null when there is none yet */
    public YWConversation getConversationByUserId(String peerId, String appKey) {
        return IMStandIn.find(userId, peerId);
    }

    public ConversationCreater getConversationCreater() {
        return conversationCreater;
    }

    public void markReaded(YWConversation conversation) {
        if (conversation.markReaded()) {
            IMStandIn.post(new Runnable() {
                @Override
                public void run() {
                    IMStandIn.fireChanged(userId, true);
                }
            });
        }
    }

    /** @return the conversations, latest first */
    public List<YWConversation> getConversationList() {
        List<YWConversation> list = new ArrayList<YWConversation>(IMStandIn.conversations(userId));
        Collections.sort(list, new Comparator<YWConversation>() {
            @Override
            public int compare(YWConversation a, YWConversation b) {
                return Long.compare(b.getLatestTimeInMillisecond(), a.getLatestTimeInMillisecond());
            }
        });
        return list;
    }

    void fireChanged(boolean unreadChanged) {
        for (IYWConversationListener listener : new ArrayList<IYWConversationListener>(conversationListeners)) {
            listener.onItemUpdated();
        }
        if (unreadChanged) {
            for (IYWConversationUnreadChangeListener listener : new ArrayList<IYWConversationUnreadChangeListener>(unreadListeners)) {
                listener.onUnreadChange();
            }
        }
    }

    public class ConversationCreater {

        public YWConversation createConversationIfNotExist(IYWContact contact) {
            return IMStandIn.conversation(userId, contact);
        }
    }
}
