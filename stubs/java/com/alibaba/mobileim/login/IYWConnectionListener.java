// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.login.IYWConnectionListener.
// The in-memory IM stand-in never loses its connection, so it never calls these.
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {

    void onDisconnect(int code, String info);

    void onReConnecting();

    void onReConnected();
}
