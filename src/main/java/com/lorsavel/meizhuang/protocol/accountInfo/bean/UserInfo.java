/*
 * Mutable user profile bean holding a nickname, an avatar URL and a numeric sex flag. The setters
 * allow local edits, and the same type is carried by both the get and modify user info responses.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.bean;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class UserInfo implements Serializable {

    private String nickName;
    private String avatar;// 头像URL
    private int sex;// 1:男 0:女

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
