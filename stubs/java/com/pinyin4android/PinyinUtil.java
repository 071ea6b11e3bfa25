// Stand-in for the pinyin4android library's com.pinyin4android.PinyinUtil, handing on to pinyin4j:
// each Chinese character becomes its (first) pinyin syllable, lower case, without tone numbers,
// ü written as v, followed by a space; other characters are kept as they are.
package com.pinyin4android;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    public static String toPinyin(Context context, String hanzi) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        try {
            for (char c : hanzi.toCharArray()) {
                String[] syllables = PinyinHelper.toHanyuPinyinStringArray(c, format);
                sb.append(syllables != null && syllables.length > 0 ? syllables[0] + " " : String.valueOf(c));
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        return sb.toString().trim();
    }
}
