/*
 * Holds shared static settings: a log switch, an app id, directory path fragments, one thread pool
 * and a two-minute interval in milliseconds.
 */
package com.lorsavel.meizhuang.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Constants {

    public static final boolean PRINTLOG = true;
    public static final String WEB_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";//微信app id

    public static final String APP_FILES_DIR = "/lorsavel";
    public static final String IMAGE_FILES_DIR = "/image_files/";

    /**
     * Created once at class load; a cached pool reuses idle threads and adds new ones without
     * limit.
     */
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();


    //两分钟，单位毫秒
    public static int INTERAL_TIME = 2 * 60 * 1000;


}
