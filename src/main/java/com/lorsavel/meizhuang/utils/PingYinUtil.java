/*
 * Turns text into pinyin initials with the JPinyin library and leaves every other character
 * unchanged.
 */
package com.lorsavel.meizhuang.utils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 汉字转拼音首字母
 */
public class PingYinUtil {

    /**
     * 每个汉字换成它拼音的首字母（小写），其它字符原样保留，如 "北京" 得 "bj"，"beijing" 不变
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder firstSpell = new StringBuilder();
        for (char c : chines.toCharArray()) {
            // Characters up to code 128 skip the lookup. A character with several readings uses
            // its first one, and a character with no pinyin is copied as it is.
            String[] pinyins = c > 128 ? PinyinHelper.convertToPinyinArray(c, PinyinFormat.WITHOUT_TONE) : null;
            if (pinyins != null && pinyins.length > 0) {
                firstSpell.append(pinyins[0].charAt(0));
            } else {
                firstSpell.append(c);
            }
        }
        return firstSpell.toString();
    }
}
