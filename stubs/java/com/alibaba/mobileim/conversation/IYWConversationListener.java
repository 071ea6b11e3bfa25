// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.conversation.IYWConversationListener.
// Called on the main thread when one of the logged-in user's conversations changes.
package com.alibaba.mobileim.conversation;

public interface IYWConversationListener {

    void onItemUpdated();
}
