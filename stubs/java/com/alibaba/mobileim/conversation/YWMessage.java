// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.conversation.YWMessage.
// Sub-type 0 is a text message, 66 a custom one whose body is JSON. The author and time are set
// when the message is sent or delivered.
package com.alibaba.mobileim.conversation;

public abstract class YWMessage {

    private static long lastTime;

    private final int subType;
    private final YWMessageBody messageBody;
    private String authorUserId;
    private long timeInMillisecond;

    protected YWMessage(int subType, String content) {
        this.subType = subType;
        this.messageBody = new YWMessageBody(content);
    }

    public int getSubType() {
        return subType;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public long getTimeInMillisecond() {
        return timeInMillisecond;
    }

    public String getContent() {
        return messageBody.getContent();
    }

    public YWMessageBody getMessageBody() {
        return messageBody;
    }

    /** Sets the author and a time later than any message before, so messages keep their order. */
    void stamp(String authorUserId) {
        this.authorUserId = authorUserId;
        this.timeInMillisecond = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = timeInMillisecond;
    }
}
