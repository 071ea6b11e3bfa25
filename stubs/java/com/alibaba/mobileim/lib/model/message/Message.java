// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.lib.model.message.Message:
// the one kind of YWMessage the in-memory IM stand-in makes.
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessage;

public class Message extends YWMessage {

    public Message(int subType, String content) {
        super(subType, content);
    }
}
