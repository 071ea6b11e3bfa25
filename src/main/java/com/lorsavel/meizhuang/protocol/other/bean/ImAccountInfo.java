/*
 * Serializable bean holding an IM account name and its password as plain Strings, each with a
 * getter and setter.
 */
package com.lorsavel.meizhuang.protocol.other.bean;

import java.io.Serializable;

public class ImAccountInfo implements Serializable {

    /**
     * ImAccount im账户
     */
    private String imAccount;
    /**
     * password 密码
     */
    private String password;

    public String getImAccount() {
        return imAccount;
    }

    /**
     * No validation here: null or empty values are stored as given.
     */
    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
