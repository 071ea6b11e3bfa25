// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener.
// Called on the main thread when the logged-in user's total unread count changes.
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {

    void onUnreadChange();
}
