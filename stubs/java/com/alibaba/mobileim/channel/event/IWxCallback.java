// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.channel.event.IWxCallback.
// The in-memory IM stand-in calls it on the main thread (posted to the main Looper).
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int errCode, String description);
}
