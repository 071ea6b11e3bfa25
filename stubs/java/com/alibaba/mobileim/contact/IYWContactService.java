// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.contact.IYWContactService (a class here,
// the app only calls it). Profiles come from the callback the app sets; when it gives none, the
// profile is a plain contact named by its user id.
package com.alibaba.mobileim.contact;

public class IYWContactService {

    private IYWCrossContactProfileCallback profileCallback;

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        profileCallback = callback;
    }

    public IYWContact getContactProfileInfo(String userId, String appKey) {
        IYWContact contact = profileCallback.onFetchContactInfo(userId, appKey);
        return contact != null ? contact : YWContactFactory.createAPPContact(userId, appKey);
    }
}
