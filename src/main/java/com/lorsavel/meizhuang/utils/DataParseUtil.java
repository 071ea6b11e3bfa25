/*
 * Turns possibly empty strings into numbers, dates or non-null strings without throwing. Empty
 * input returns a default directly, while a failed parse prints the stack trace and returns the
 * same default: 0 for longs and ints, 1 for parseActivedInt, the current time for dates.
 */
package com.lorsavel.meizhuang.utils;

import android.text.TextUtils;

import java.util.Date;

public class DataParseUtil {

    /**
     * A real "0" and bad text such as "12a" both give 0, so callers cannot tell them apart.
     */
    public static long parseLong(String data){
        long value = 0;
        if(TextUtils.isEmpty(data)){
            value =  0;
        }else{
            try{
                // Values outside the long range, such as "9999999999999999999", also fail here and
                // give 0.
                value =  Long.parseLong(data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return value;
    }

    public static int parseInt(String data){
        int value = 0;
        if(TextUtils.isEmpty(data)){
            value =  0;
        }else{
            try{
                // Out-of-range text such as "3000000000" fails and leaves value at 0.
                value =  Integer.parseInt(data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Unlike parseInt, missing data defaults to 1, but unparseable text still gives 1 because value
     * keeps its start value.
     */
    public static int parseActivedInt(String data){
        int value = 1;
        if(TextUtils.isEmpty(data)){
            value =  1;
        }else{
            try{
                value =  Integer.parseInt(data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Never returns null: empty or unparseable input yields the current time, which callers may
     * mistake for real data.
     */
    public static Date parseDate(String data){
        Date date;
        if(TextUtils.isEmpty(data)){
            date = new Date();
        }else{
            try{
                date = Utils.dateMinuteFormat.get().parse(data);
            }catch (Exception e){
                date = new Date();
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String parseString(String data){
        // Maps null to "" so callers can use the result without a null check.
        return TextUtils.isEmpty(data)?"":data;
    }
}
