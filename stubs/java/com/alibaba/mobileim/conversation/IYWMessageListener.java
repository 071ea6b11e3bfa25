// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.conversation.IYWMessageListener.
// Called on the main thread: onItemComing for a received message, onItemUpdated for a sent one.
// The in-memory stand-in has no input status to report.
package com.alibaba.mobileim.conversation;

public interface IYWMessageListener {

    void onItemUpdated();

    void onItemComing();

    void onInputStatus(byte status);
}
