// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.YWIMCore: the IM entry of one user,
// backed by the in-memory IM server conversation.IMStandIn. The user id is also the show name.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWConnectionListener;

public class YWIMCore {

    private final String userId;
    private final String appKey;
    private final IYWLoginService loginService = new IYWLoginService(this);
    private final IYWConversationService conversationService;
    private final IYWContactService contactService = new IYWContactService();

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        this.conversationService = new IYWConversationService(userId);
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        // The in-memory connection never drops, so there is nothing to tell the listener.
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public String getLoginUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getShowName() {
        return userId;
    }
}
