/*
 * Formats timestamps as short strings relative to today. Today shows only the clock time,
 * yesterday shows 昨天, other dates this year show MM-dd, and other years show yy-MM-dd. The String
 * overloads parse with Utils.dateTimeFormat and hand the Date to the matching Date overload.
 * getDisplayTime also appends the clock time to every date part. Whether hours use 12- or 24-hour
 * style follows the system TIME_12_24 setting read by getSystemClock12_24.
 */
package com.lorsavel.meizhuang.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {

    /**
     * The two codes returned by getSystemClock12_24; callers only compare against HOUR_CLOCK_12,
     * so any other value means 24-hour.
     */
    private static int HOUR_CLOCK_12 = 0;

    private static int HOUR_CLOCK_24 = 1;

    public static String getDisplayDate(String datetime, Context context) {
        Date date;
        String time = "";
        if (!TextUtils.isEmpty(datetime) && context != null) {
            try {
                // Only ParseException is caught; on it the method returns "".
                date = Utils.dateTimeFormat.get().parse(datetime);
                time = getDisplayDate(date, context);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }


    /**
     * Returns exactly one form, either a clock time or a date, never both; a null date or context
     * gives "".
     */
    public static String getDisplayDate(Date date, Context context) {
        String time = "";
        if (date != null && context != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int mon = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int dayY = calendar.get(Calendar.DAY_OF_YEAR);
            Calendar current = Calendar.getInstance();
            int currentYear = current.get(Calendar.YEAR);
            int currentMon = current.get(Calendar.MONTH) + 1;
            int currentDay = current.get(Calendar.DAY_OF_MONTH);
            int currentDayY = current.get(Calendar.DAY_OF_YEAR);
            try {
                // Today means same year, month and day as the device's current time zone reports
                // now.
                if (currentYear == year && mon == currentMon && day == currentDay) {
                    int type = getSystemClock12_24(context);
                    if (type == HOUR_CLOCK_12) {
                        time = calendar.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午";
                        // Calendar.HOUR runs 0 to 11, so noon reads "00" with PM and is rewritten
                        // to "12" below, giving 下午12:05 for 12:05. Midnight stays 上午00:05.
                        String hour = formatNum(calendar.get(Calendar.HOUR));
                        if (TextUtils.equals(hour, "00") && calendar.get(Calendar.AM_PM) == Calendar.PM) {
                            hour = "12";
                        }
                        time = time + hour;
                        time = time + ":" + formatNum(calendar.get(Calendar.MINUTE));
                    } else {
                        time = formatNum(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatNum(calendar.get(Calendar.MINUTE));
                    }
                } else if ((currentYear == year && dayY == currentDayY - 1)
                        || (currentYear == (year + 1) && mon == 12 && day == 31 && currentMon == 1 && currentDay == 1)) {
                    // Yesterday is either the previous day-of-year in the same year (today day 60,
                    // date day 59) or, across a year change, Dec 31 when today is Jan 1.
                    time = "昨天";
                } else {
                    if(currentYear == year){
                        time = formatNum(mon) + "-" + formatNum(day);
                    }else if (currentYear > year) {
                        // formatNum(2023) is "2023" and substring(2, 4) gives "23", so 2023-05-07
                        // becomes "23-05-07". A year below 1000 has fewer than four digits and
                        // throws StringIndexOutOfBoundsException, caught below so "" is returned.
                        // Future years take the same yy-MM-dd form.
                        time = formatNum(year).substring(2, 4) + "-" + formatNum(mon) + "-" + formatNum(day);
                    } else {
                        time = formatNum(year).substring(2, 4) + "-" + formatNum(mon) + "-" + formatNum(day);
                    }
                }
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return time;
    }


    /**
     * Always ends with the clock time after the date part, which is empty for today. Example
     * results: " 14:30" today, "昨天 14:30" yesterday, "05-07 下午02:30" earlier this year.
     */
    public static String getDisplayTime(Date date, Context context) {
        String time = "";
        if (date != null && context != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int mon = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int dayY = calendar.get(Calendar.DAY_OF_YEAR);
            Calendar current = Calendar.getInstance();
            int currentYear = current.get(Calendar.YEAR);
            int currentMon = current.get(Calendar.MONTH) + 1;
            int currentDay = current.get(Calendar.DAY_OF_MONTH);
            int currentDayY = current.get(Calendar.DAY_OF_YEAR);

            String date_str = "";
            if (currentYear == year && mon == currentMon && day == currentDay) {
                date_str = "";
            } else if ((currentYear == year && dayY == currentDayY - 1)
                    || (currentYear == (year + 1) && mon == 12 && day == 31 && currentMon == 1 && currentDay == 1)) {
                date_str = "昨天";
            } else {
                if(currentYear == year){
                    date_str = formatNum(mon) + "-" + formatNum(day);
                }else if (currentYear > year) {
                    // Unlike getDisplayDate there is no catch here, so a year below 1000 makes
                    // substring throw to the caller.
                    date_str = formatNum(year).substring(2, 4) + "-" + formatNum(mon) + "-" + formatNum(day);
                } else {
                    date_str = formatNum(year).substring(2, 4) + "-" + formatNum(mon) + "-" + formatNum(day);
                }

            }

            int type = getSystemClock12_24(context);
            String time_str;
            if (type == HOUR_CLOCK_12) {
                // The leading space separates the date part from the time, and stays at the front
                // when the date part is empty.
                time_str = calendar.get(Calendar.AM_PM) == Calendar.AM ? " 上午" : " 下午";
                String hour = formatNum(calendar.get(Calendar.HOUR));
                if (TextUtils.equals(hour, "00") && calendar.get(Calendar.AM_PM) == Calendar.PM) {
                    hour = "12";
                }
                time_str = time_str + hour;
                time_str = time_str + ":" + formatNum(calendar.get(Calendar.MINUTE));
            } else {
                time_str = " " + formatNum(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatNum(calendar.get(Calendar.MINUTE));
            }
            time = date_str + time_str;
        }
        return time;
    }


    /**
     * Parses the text, then delegates to getDisplayTime(Date, Context). A ParseException or empty
     * text returns "".
     */
    public static String getDisplayTime(String datetime, Context context) {
        Date date;
        String time = "";
        if (!TextUtils.isEmpty(datetime) && context != null) {
            try {
                date = Utils.dateTimeFormat.get().parse(datetime);
                time = getDisplayTime(date, context);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }


    public static int getSystemClock12_24(Context context) {
        // Reads the system TIME_12_24 setting. The result may be null when the user never chose a
        // format.
        String timeFormat = android.provider.Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.System.TIME_12_24);
        // Only the exact value "12" selects 12-hour style; "24", null or anything else gives
        // 24-hour.
        return TextUtils.equals(timeFormat, "12") ? HOUR_CLOCK_12 : HOUR_CLOCK_24;
    }


    private static String formatNum(int num) {
        // Pads one-digit values to two characters, for example 5 becomes "05" while 12 stays "12".
        return num < 10 ? "0" + num : "" + num;
    }


}
