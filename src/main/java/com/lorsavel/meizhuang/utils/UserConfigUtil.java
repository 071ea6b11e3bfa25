/*
 * Wraps private-mode SharedPreferences. The login record is kept as three string keys in one fixed
 * file, and single string or boolean values are kept under a key and file name that the caller
 * gives. Every write uses commit, which blocks until the value is saved, so a read right after a
 * write sees the new value.
 */
package com.lorsavel.meizhuang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsavel.meizhuang.entity.AccountInfo;

/**
 * SharedPreferences 读写：每个值一个键，读取时用写入时的文件名和键名
 */
public class UserConfigUtil {

    /**
     * 登录信息所在的文件及各字段的键
     */
    private static final String ACCOUNT_PREFS_NAME = "account_prefsname";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";

    /**
     * 读取本地保存的登录信息，从未保存过时各字段为空字符串，不会返回 null
     */
    public static AccountInfo getAccountInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
        AccountInfo accountInfo = new AccountInfo();
        // Each field is read separately with an empty-string default, so a record saved without a
        // token still fills in the account and the password.
        accountInfo.setToken(sp.getString(KEY_TOKEN, ""));
        accountInfo.setAccount(sp.getString(KEY_ACCOUNT, ""));
        accountInfo.setPassword(sp.getString(KEY_PASSWORD, ""));
        return accountInfo;
    }

    /**
     * 保存登录信息到本地，写完才返回
     */
    public static void setAccountInfo(Context context, AccountInfo accountInfo) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Passing a null field to putString acts like remove, so a later read of that key gives
        // back the empty default.
        editor.putString(KEY_TOKEN, accountInfo.getToken());
        editor.putString(KEY_ACCOUNT, accountInfo.getAccount());
        editor.putString(KEY_PASSWORD, accountInfo.getPassword());
        editor.commit();
    }

    /**
     * 未保存过时返回空字符串
     */
    public static String getDataString(Context context, String key, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * defValue comes back only when the key was never written in that file. A key that was stored
     * as a string makes getBoolean throw ClassCastException.
     */
    public static boolean getDataBoolean(Context context, String key, boolean defValue, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * A value must be read with the same prefsName it was written with, because each prefsName is
     * a separate file.
     */
    public static void setData(Context context, String key, String value, String prefsName) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void setData(Context context, String key, boolean value, String prefsName) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
