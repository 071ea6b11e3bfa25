// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.contact.IYWContact (a chat contact).
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getUserId();

    String getAppKey();

    String getAvatarPath();

    String getShowName();
}
