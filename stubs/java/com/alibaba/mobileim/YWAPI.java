// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.YWAPI: makes the IM core of a user.
// The IM accounts and messages live in the in-memory IM server conversation.IMStandIn.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {

    public static void init(Application application, String appKey) {
        // Nothing to set up for the in-memory IM server.
    }

    public static YWIMCore createIMCore(String userId, String appKey) {
        return new YWIMCore(userId, appKey);
    }
}
