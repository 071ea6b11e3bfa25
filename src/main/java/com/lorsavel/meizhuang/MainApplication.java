/*
 * Holds process-wide state for the app and runs its startup. onCreate stores the application
 * context, reads the version name, sets up the image loader, and restores the saved account and
 * terminal id. It then starts the IM SDK, logging in only when a token exists, starts the map SDK,
 * loads city data on a worker thread and starts location. Static fields and methods expose that
 * state, a list of open activities, and lazily built DAO master and session objects for the
 * "db_data" database, with the list and DAO methods guarded by the class lock.
 */
package com.lorsavel.meizhuang;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.lorsavel.meizhuang.dao.DaoMaster;
import com.lorsavel.meizhuang.dao.DaoSession;
import com.lorsavel.meizhuang.dao.imp.CityDaoImp;
import com.lorsavel.meizhuang.entity.AccountInfo;
import com.lorsavel.meizhuang.utils.Constants;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.utils.LocationManager;
import com.lorsavel.meizhuang.utils.UserConfigUtil;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {
    /**
     * Defaults to 1.5, and width and height start at 0; no code in this class assigns them new
     * values.
     */
    public static Float density = 1.5f;
    public static int width = 0;
    public static int height = 0;

    public static AccountInfo accountInfo = new AccountInfo();//用户的基本信息
    public static String terId = "";           //终端号
    public static final String appType = "1";    //终端类型
    public static final String srcType = "0";    //请求的来源
    public static final String proVer = "1001";   //协议版本
    public static String appVer = "";            //应用版本号
    public static final String terType = "1";  //终端的类型

    /**
     * Built once when the class loads, so every caller shares one options object; iconLoaderOption
     * differs only in its placeholders and in its corner radius of 1000, which rounds avatars far
     * more than the 3 used here.
     */
    public static final DisplayImageOptions imageLoaderOption = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.loading_image)//图片加载路径是空的时候，要显示的图片
            .showImageOnFail(R.drawable.load_image_failed)//图片加载失败后要显示的图片
            .displayer(new RoundedBitmapDisplayer(3))//圆角，弧度
            .cacheInMemory(true)//设置图片在加载于内存缓存中
            .cacheOnDisk(true)//设置图片时下载后将缓存于文件系统中
            .considerExifParams(true)//考虑JPEG图像EXIF参数（旋转，翻转）
            .build();

    public static final DisplayImageOptions iconLoaderOption = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_avatar)//图片加载路径是空的时候，要显示的图片
            .showImageOnFail(R.drawable.default_avatar)//图片加载失败后要显示的图片
            .displayer(new RoundedBitmapDisplayer(1000))//圆角，弧度
            .cacheInMemory(true)//设置图片在加载于内存缓存中
            .cacheOnDisk(true)//设置图片时下载后将缓存于文件系统中
            .considerExifParams(true)//考虑JPEG图像EXIF参数（旋转，翻转）
            .build();

    public static Context context; //上下文变量

    /**
     * Finds the running process whose pid equals this one and returns its name; returns null when
     * no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the IM login, map SDK, city loader and location setup below all
        // receive this static context.
        context = getApplicationContext();
        appVer = getVersion();
        initImageLoader(this);//初始化图片框架
        // Must run before isLogin below, which checks the token of this restored account.
        accountInfo = UserConfigUtil.getAccountInfo(this);//设置当前登录人
        terId = UserConfigUtil.getDataString(this, "terminal_id", "config_prefsname");//恢复终端号

        // The IM SDK is initialised before any login attempt, and login is skipped when no token
        // was restored.
        IMManager.initIMSDK(this, this);
        if (isLogin()) {  //登录IM
            IMManager.loginIM(context);
        }
        //初始化百度地图SDK
        SDKInitializer.initialize(context);
        //初始化城市
        Constants.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                CityDaoImp cityDaoImp = CityDaoImp.getInstance(context);
                cityDaoImp.initCityData(context, true);
                cityDaoImp.getAllCities();
            }
        });
        //初始化位置信息
        LocationManager.init(context);
    }

    //获取当前程序的版本名
    public String getVersion() {
        // Any failure, such as the package not being found, is printed and the empty string is
        // returned instead.
        try {
            //获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            //getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initImageLoader(Context context) {//配置图片加载框架
        // Skipped when the singleton is already initialised, so a second call does not reconfigure
        // it.
        if (!ImageLoader.getInstance().isInited()) {
            // Loader threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3; only one size of each
            // image is kept in the memory cache; disk files are named by MD5 hash; LIFO loads the
            // most recently requested image first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * 获取全局上下文
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 当前栈里存在的Activity
     */
    private static ArrayList<Activity> activities;

    /**
     * The list is created on first add; an activity added twice appears twice, and deleteActivity
     * removes only one occurrence per call. All three list methods share the class lock.
     */
    public synchronized static void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(activity);
    }

    public synchronized static void deleteActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    public synchronized static void clearActivities() {
        if (activities == null || activities.size() == 0) {
            return;
        }
        // Activities to drop are gathered and removed after the loop, since removing inside the
        // for-each would throw ConcurrentModificationException; every MainActivity instance stays
        // open and listed.
        List<Activity> delList = new ArrayList<>();
        for (Activity activity : activities) {
            if (!(activity instanceof MainActivity)) {
                delList.add(activity);
                activity.finish();
            }
        }
        activities.removeAll(delList);
    }

    public static boolean isLogin() {
        // A null account and a null or empty token both count as logged out.
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getToken())) {
            return false;
        }
        return true;
    }

    /**
     * db
     */
    private static final String DB_DATA = "db_data";

    /**
     * The daoMaster parameter shadows the static field, so the field is not set here. If opening
     * the database throws, that failure is thrown on to the caller.
     */
    public synchronized static DaoMaster getDaoMaster(Context context, String db_name, DaoMaster daoMaster) {
        // Nothing is opened when a master is passed in; the caller gets the same object back.
        if (daoMaster == null) {
            try {
                DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, db_name, null);
                if (helper != null) {
                    daoMaster = new DaoMaster(helper.getWritableDatabase());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return daoMaster;
    }

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * Works only on its arguments: a passed non-null session is returned as is. Otherwise a master
     * is obtained for db_name when none was passed, and a new session is created from it; the
     * static fields are not read or written.
     */
    public synchronized static DaoSession getDaoSession(Context context, DaoMaster daoMaster, DaoSession daoSession, String db_name) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context, db_name, daoMaster);
            }
            if (daoMaster != null) {
                daoSession = daoMaster.newSession();
            }
        }
        return daoSession;
    }

    /**
     * Caches the master and the session in the static fields, so the database named by DB_DATA is
     * opened once and later calls return the same session; a failure to open it surfaces as the
     * RuntimeException from getDaoMaster.
     */
    public synchronized static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context, DB_DATA, daoMaster);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
