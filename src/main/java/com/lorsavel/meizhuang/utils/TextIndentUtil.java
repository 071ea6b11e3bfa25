/*
 * Builds a string of full-width spaces followed by the text, so a tag drawn over the start of the
 * text does not hide any of it.
 */
package com.lorsavel.meizhuang.utils;

import android.text.TextUtils;

/**
 * 标签画在文字开头之上，文字前面空出标签的位置
 */
public class TextIndentUtil {

    /**
     * 标签每个字留一个全角空格，再多留一个作间隔，如 ("活动", "满100减10") 得 "\u3000\u3000\u3000满100减10"
     */
    public static String getText(String tag, String text) {
        StringBuilder builder = new StringBuilder();
        // An empty or null tag gives no indent, and a null text counts as empty, so the result is
        // never null.
        int count = TextUtils.isEmpty(tag) ? 0 : tag.length() + 1;
        for (int i = 0; i < count; i++) {
            builder.append('\u3000');
        }
        builder.append(text == null ? "" : text);
        return builder.toString();
    }
}
