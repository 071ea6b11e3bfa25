/*
 * Tracks the current city in static state from two sources, periodic Baidu location fixes and
 * manual choices, and reports each to the server through commitLocation. init creates and starts
 * the location client with a Beijing default city at coordinates 0,0. It has to run first, because
 * userChooseCity reports mlocation, which init creates. In the main process each fix is matched to
 * a City by name; while a manual choice is active, the chosen city stays current, but the new
 * coordinates are still stored and reported. A successful reply may carry a terminal id, which is
 * saved. When the reported city's code differs from the last one, SameCityFragment is told to
 * refresh.
 */
package com.lorsavel.meizhuang.utils;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.dao.City;
import com.lorsavel.meizhuang.dao.imp.CityDaoImp;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.other.response.CommitLocationResp;
import com.lorsavel.meizhuang.view.fragment.SameCityFragment;

/**
 * 1.用户选中了一个城市   （手动）一直保持，除非下次选city，或重启
 * 2.未选（0）的时候，当前定位的地点，当地址发生变化，比如北京到南京，再更新产品，根据当前城市。
 */
public class LocationManager {

    /**
     * Both are created in init; the listener is registered on the client before start is called.
     */
    private static LocationClient mLocationClient = null;
    private static BDLocationListener myListener = null;

    public static final int TYPE_AUTO_FREQUENCY = 1;//频率定位
    public static final int TYPE_USER_CHOOSE = 2;//用户选择地址

    /**
     * 用户选择城市Id
     */
    private static City mCity; //记录用户选择的城市
    /**
     * 用户城市变更，才通知更新产品列表
     */
    private static City lastCity;
    /**
     * 默认的地址，或定位的地址
     */
    private static City locationCity;
    /**
     * Starts at longitude and latitude 0 from init, and is replaced only by fixes whose city
     * lookup succeeds.
     */
    private static BDLocation mlocation;
    /**
     * 用户选择城市
     */
    private static boolean isUserChooseed = false;

    /**
     * Built when the class loads, so MainApplication.context must already be set before first use.
     */
    private static CityDaoImp cityDaoImp = CityDaoImp.getInstance(MainApplication.context);

    private Context context;

    public static void init(Context context) {
        mLocationClient = new LocationClient(context);     //声明LocationClient类
        myListener = new MyLocationListenner();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        // Default city with id 0 and code "0"; locationCity points to the same object until the
        // first fix arrives.
        mCity = new City(Long.valueOf(0), "北京市", "beijingshi", "0");
        locationCity = mCity;
        mlocation = new BDLocation();
        mlocation.setLongitude(0);
        mlocation.setLatitude(0);
        initLocation();
        mLocationClient.start();
    }

    private static void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option
                .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备 设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        // 10 × 60 × 1000 = 600000 ms, so a new fix is requested every ten minutes.
        int span = 10 * 60 * 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);//可选，默认false，设置是否当卫星定位有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(false);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(false);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    private static class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 只在主进程处理定位结果
            String currentProcessName = MainApplication.getCurProcessName(MainApplication.context);

            String packeage = MainApplication.context.getPackageName();
            // Fixes that reach a process whose name is not the package name are ignored.
            if (TextUtils.equals(currentProcessName, packeage)) {
                City city = cityDaoImp.getCity(location.getCity());
                // locationCity always takes the looked-up city, even while a manual choice
                // overrides mCity.
                locationCity = city;
                if (isUserChooseed) {
                    city = mCity;
                }
                // A null city or location makes frequencyUpdateLoaction skip both the state update
                // and the server report.
                frequencyUpdateLoaction(location, city);
            }
        }
    }

    public static BDLocation getLocation() {
        return mlocation;
    }

    public static City getmCity() {
        return mCity;
    }

    /**
     * 用户选择切换城市，首先使用怼那就控制到用户选择的城市   用户选择后，不在更新经纬度等信息，包括产品生效时间，都按照用户城市定义去
     *
     * @param city
     */
    public static void userChooseCity(City city) {
        // A null city is ignored, leaving the choice flag and current city unchanged.
        if (city != null) {
            mCity = city;
            isUserChooseed = true;
            String terId = UserConfigUtil.getDataString(MainApplication.context, "terminal_id", "config_prefsname");
            // Reports the last stored coordinates with the chosen city, using TYPE_USER_CHOOSE so
            // the refresh check in the reply always runs.
            updateLoactionInfo(mlocation, mCity, terId, TYPE_USER_CHOOSE);
        }
    }

    /**
     * 频繁更新地址  提供服务器做数据分析
     *
     * @param location
     */
    private static void frequencyUpdateLoaction(BDLocation location, City city) {
        if (city != null && location != null) {
            mlocation = location;
            mCity = city;
            // The terminal id comes from preferences and is sent as stored, possibly empty on
            // first launch; the reply may supply one.
            String terId = UserConfigUtil.getDataString(MainApplication.context, "terminal_id", "config_prefsname");
            updateLoactionInfo(mlocation, mCity, terId, TYPE_AUTO_FREQUENCY);
        }
    }

    /**
     * @param location
     */
    private static void updateLoactionInfo(BDLocation location, City city, String terId, final int requestType) {
        ProtocolInteractUtil.commitLocation(MainApplication.context, location.getLongitude(), location.getLatitude(), city.getName(),
                city.getCode(), terId, new ProtocolInteractUtil.RequestListener() {
                    @Override
                    public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                        if (status && reqResult instanceof CommitLocationResp) {
                            CommitLocationResp resp = (CommitLocationResp) reqResult;
                            int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                            if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                                CommitLocationResp.CommitLocationRespBody respBody = resp.getRespBody();
                                String terId = respBody.getTerId();
                                // Only a non-empty id replaces the stored one, both in preferences
                                // and in MainApplication.terId.
                                if (!TextUtils.isEmpty(terId)) {
                                    //存本地
                                    UserConfigUtil.setData(MainApplication.context, "terminal_id", terId, "config_prefsname");
                                    MainApplication.terId = terId;
                                }
                                // Manual-choice reports always pass; automatic reports pass only
                                // while no manual choice is active. Example: with Nanjing chosen,
                                // a ten-minute fix that reports Nanjing again sends no refresh.
                                if (requestType != TYPE_AUTO_FREQUENCY || !isUserChooseed) {
                                    // The first successful report always refreshes because
                                    // lastCity is null; after that, only a change of city code
                                    // does, e.g. default "0" to a located city.
                                    if (lastCity == null || !TextUtils.equals(lastCity.getCode(), mCity.getCode())) {
                                        if (SameCityFragment.handler != null) {
                                            Message message = new Message();
                                            // Sends mCity as it is when the reply arrives, which
                                            // can differ from the city that was reported if mCity
                                            // changed in between.
                                            message.obj = mCity;
                                            message.what = SameCityFragment.HANDLER_REFRESH_CITY;
                                            SameCityFragment.handler.sendMessage(message);
                                        }
                                    }
                                    // Recorded even when the fragment has no handler, so a change
                                    // seen then is not sent again later.
                                    lastCity = mCity;
                                }
                            } else {
                                if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                    resp.getStatusInfo();
                                }
                            }
                        }
                    }
                });
    }

    public static boolean isUserChooseed() {
        return isUserChooseed;
    }

    public static void setUserChooseed(boolean userChooseed) {
        // Setting false lets the next automatic fix replace mCity with the located city.
        isUserChooseed = userChooseed;
    }

    public static void setmCity(City mCity) {
        // Changes the current city without sending a report or a refresh.
        LocationManager.mCity = mCity;
    }

    public static City getLocationCity() {
        return locationCity;
    }
}
