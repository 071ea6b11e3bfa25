// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.conversation.YWMessageBody:
// the text of a message (plain text, or JSON for the custom sub-type 66).
package com.alibaba.mobileim.conversation;

public class YWMessageBody {

    private final String content;

    YWMessageBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
