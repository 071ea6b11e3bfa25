/*
 * Converts objects to and from JSON through one shared Gson instance with default settings.
 */
package com.lorsavel.meizhuang.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorsavel.meizhuang.exception.SerializeException;

/**
 * 序列化和反序列化
 */
public class GsonTranslator {
    private final static Gson gson = new GsonBuilder().create();

    public static <T> T deserialize(String srcValue, Class<T> classOfT) throws Exception {
        // Null or empty input is rejected before Gson parses anything; malformed JSON fails inside
        // Gson instead.
        if (TextUtils.isEmpty(srcValue)) {
            throw new IllegalArgumentException("srcValue should not be null");
        }
        return gson.fromJson(srcValue, classOfT);
    }

    public static String serialize2String(Object obj) throws SerializeException {
        return gson.toJson(obj);
    }
}
