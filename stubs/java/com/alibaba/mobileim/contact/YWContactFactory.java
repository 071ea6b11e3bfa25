// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.contact.YWContactFactory.
// A contact made here shows its user id as its name and has no avatar.
package com.alibaba.mobileim.contact;

public class YWContactFactory {

    public static IYWContact createAPPContact(final String userId, final String appKey) {
        return new IYWContact() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public String getAppKey() {
                return appKey;
            }

            @Override
            public String getAvatarPath() {
                return "";
            }

            @Override
            public String getShowName() {
                return userId;
            }
        };
    }
}
