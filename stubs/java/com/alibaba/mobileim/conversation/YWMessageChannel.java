// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.conversation.YWMessageChannel.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.lib.model.message.Message;

public class YWMessageChannel {

    public static YWMessage createTextMessage(String text) {
        return new Message(0, text);
    }
}
