// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.contact.IYWCrossContactProfileCallback:
// the profile source the app hands to the contact service.
package com.alibaba.mobileim.contact;

import android.content.Intent;

import com.alibaba.mobileim.lib.model.contact.Contact;

public interface IYWCrossContactProfileCallback {

    IYWContact onFetchContactInfo(String userId, String appKey);

    Intent onShowProfileActivity(String userId, String appKey);

    void updateContactInfo(Contact contact);
}
