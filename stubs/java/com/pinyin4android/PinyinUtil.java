// Stand-in for the pinyin4android library's com.pinyin4android.PinyinUtil, handing on to jpinyin
// (com.github.stuxuhai:jpinyin), whose word lexicon reads most place names right (成都 cheng du,
// 重庆 chong qing, 厦门 xia men, 六安 lu an; not 藏族, read cang zu): each Chinese character becomes
// its pinyin syllable, lower case, without tones, ü written as v; every character, Chinese or
// not, is followed by a space but the last.
package com.pinyin4android;

import android.content.Context;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public class PinyinUtil {

    public static String toPinyin(Context context, String hanzi) {
        try {
            return PinyinHelper.convertToPinyinString(hanzi, " ", PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            throw new IllegalStateException(e);
        }
    }
}
