/*
 * Small helpers used across the screens. They cover per-thread date formats, a guard against
 * double taps, string checks and formatting, external storage paths, hiding the keyboard, saving
 * the screen metrics into static fields of MainApplication, and the slide transitions for opening
 * and closing screens.
 */
package com.lorsavel.meizhuang.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 零散的小工具
 */
public class Utils {

    /**
     * 服务器的日期时间格式，如 "2016-05-01 12:30:45"
     */
    public static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        // initialValue runs the first time each thread calls get(), so every thread gets its own
        // SimpleDateFormat instead of sharing one, which would not be thread-safe.
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }
    };

    /**
     * 精确到分钟的日期时间，如 "2016-05-01 12:30"（带秒的文字也能解析，秒被忽略）
     */
    public static final ThreadLocal<SimpleDateFormat> dateMinuteFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        }
    };

    /**
     * 两次点击间隔小于这个毫秒数算作连击
     */
    private static final long DOUBLE_CLICK_TIME = 500;
    /**
     * All callers share this field, so a tap on one button within 500 ms of an accepted tap on
     * another button also counts as a double click.
     */
    private static long lastClickTime = 0;

    /**
     * 距上次点击不到 500 毫秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A rejected tap leaves lastClickTime unchanged, so the window is timed from the last
        // accepted tap. Taps at 0, 300 and 600 ms give false, true and false.
        if (time - lastClickTime < DOUBLE_CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * null、空串或只有空白都算空
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 11 位手机号：1 开头，第二位 3 到 9
     */
    public static boolean isTelPhone(String phone) {
        // matches() must fit the whole string, so a number with spaces or a leading +86 returns
        // false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * SD 卡上应用目录下的路径，上级目录不存在时先建好
     */
    public static String getPath(String relativePath) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + Constants.APP_FILES_DIR + relativePath);
        // Only the parent directories are created. The file itself is not made, and the caller
        // gets just its path.
        file.getParentFile().mkdirs();
        return file.getAbsolutePath();
    }

    public static boolean isCanUseSdCard() {
        // Returns true only for the read-write mounted state. MEDIA_MOUNTED_READ_ONLY is a
        // different state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 每 n 个字符后插一个空格，如 ("12345678", 4) 得 "1234 5678"；null 得空串
     */
    public static String inertSpaceString(String str, int n) {
        StringBuilder builder = new StringBuilder();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                // The check i > 0 keeps out a leading space, and a space goes only before a
                // character, so there is never a trailing one: ("123456", 3) gives "123 456". If n
                // is zero, this throws ArithmeticException as soon as the string has a second
                // character.
                if (i > 0 && i % n == 0) {
                    builder.append(' ');
                }
                builder.append(str.charAt(i));
            }
        }
        return builder.toString();
    }

    public static void setHidekeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks the system to hide the keyboard whichever way it was opened. The token
        // identifies the window that holds the EditText.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 记下屏幕密度和宽高（像素）
     */
    public static void setDensityWH(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // widthPixels and heightPixels are in pixels. density is a scale factor, so 2.0 means 2
        // pixels per dp.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        MainApplication.density = metrics.density;
        MainApplication.width = metrics.widthPixels;
        MainApplication.height = metrics.heightPixels;
    }

    /**
     * 打开新界面：新界面从右边进入，当前界面向左退出
     */
    public static void inOverridePendingTransition(Activity activity) {
        // Must be called right after startActivity, or the system animation is used instead.
        activity.overridePendingTransition(R.anim.utils_slide_in_right, R.anim.utils_slide_out_left);
    }

    /**
     * 关闭界面：上一个界面从左边回来，当前界面向右退出
     */
    public static void outOverridePendingTransition(Activity activity) {
        // Must be called right after finish() for the slide to take effect.
        activity.overridePendingTransition(R.anim.utils_slide_in_left, R.anim.utils_slide_out_right);
    }
}
