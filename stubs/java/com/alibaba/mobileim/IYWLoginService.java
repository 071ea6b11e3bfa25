// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.IYWLoginService (a class here, the app
// only calls it). Login succeeds only for an account known to the in-memory IM server
// (conversation.IMStandIn.registerAccount) with its password and the core's own user id;
// otherwise the callback gets onError. Callbacks arrive on the main thread.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IMStandIn;

public class IYWLoginService {

    private final YWIMCore core;

    IYWLoginService(YWIMCore core) {
        this.core = core;
    }

    public void login(YWLoginParam param, IWxCallback callback) {
        IMStandIn.login(param.getUserId(), param.getPassword(), core.getConversationService(), callback);
    }

    public void logout(IWxCallback callback) {
        IMStandIn.logout(core.getConversationService(), callback);
    }
}
