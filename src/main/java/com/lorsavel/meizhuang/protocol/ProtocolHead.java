/*
 * Header block attached to every request. It holds fixed protocol, app, terminal and source type
 * strings, plus the app version and terminal id copied from MainApplication statics and the
 * current login token. All values are read once, when the head is constructed, and BaseRequest
 * does that for each new request.
 */
package com.lorsavel.meizhuang.protocol;

import com.lorsavel.meizhuang.MainApplication;

import java.io.Serializable;

public class ProtocolHead implements Serializable {
    private String proVer = "1001";
    /**
     * Copied at construction, so later changes to the static field are not seen by heads that
     * already exist.
     */
    private String appVer = MainApplication.appVer;
    private String appType = "1";
    private String terType = "1";
    private String srcType = "0";
    private String token;
    private String terId = MainApplication.terId;

    public ProtocolHead() {
        // Without an account the token stays null. After the 302 logout path has run, it is the
        // empty string instead.
        if (MainApplication.accountInfo!=null) {
            token = MainApplication.accountInfo.getToken();
        }
    }

    public String getProVer() {
        return proVer;
    }

    public void setProVer(String proVer) {
        this.proVer = proVer;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getTerType() {
        return terType;
    }

    public void setTerType(String terType) {
        this.terType = terType;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTerId() {
        return terId;
    }

    public void setTerId(String terId) {
        this.terId = terId;
    }
}
