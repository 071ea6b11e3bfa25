// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.contact.IYWContactService (a class here,
// the app only calls it). Profiles come from the callback the app sets; when it has none, the
// profile is a plain contact named by its user id.
package com.alibaba.mobileim.contact;

import android.text.TextUtils;

public class IYWContactService {

    private IYWCrossContactProfileCallback profileCallback;

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        profileCallback = callback;
    }

    /**
     * @return the profile of userId, or null for an empty user id
     */
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (profileCallback != null) {
            IYWContact contact = profileCallback.onFetchContactInfo(userId, appKey);
            if (contact != null) {
                return contact;
            }
        }
        return YWContactFactory.createAPPContact(userId, appKey);
    }
}
