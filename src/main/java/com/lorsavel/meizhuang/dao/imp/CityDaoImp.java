/*
 * Loads a city list from the area_utf8.xml asset into the greenDAO City table, then lets callers
 * look cities up by name or pinyin. getInstance creates one lazily built instance that holds the
 * CityDao from the application's DaoSession. initCityData parses the asset and bulk-inserts the
 * rows when the closing root tag is reached. The query methods read only that table, so they
 * return nothing until an import has run. getCity falls back to the Beijing row when its key
 * matches nothing.
 */
package com.lorsavel.meizhuang.dao.imp;

import android.content.Context;
import android.text.TextUtils;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.dao.City;
import com.lorsavel.meizhuang.dao.CityDao;
import com.lorsavel.meizhuang.dao.DaoSession;
import com.lorsavel.meizhuang.utils.CustomLog;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.pinyin4android.PinyinUtil;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 城市数据库管理接口
 */
public class CityDaoImp {
	
	/**
	 * Created on the first getInstance call; the context given then is kept for the life of the
	 * process, and contexts passed on later calls are ignored.
	 */
	private static CityDaoImp instance = null;
	
	private CityDao cityDao;
	private Context context;

	private CityDaoImp(Context context) {
		DaoSession daoSession = MainApplication.getDaoSession(context);
		cityDao = daoSession.getCityDao();
		this.context = context;
	}

	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized CityDaoImp getInstance(Context context) {
		if(instance == null) {
			instance = new CityDaoImp(context);
		}
		
		return instance;
	}
	
	/**
	 * 初始化城市列表
	 * @param context
	 * @param checkExist
	 */
	public void initCityData(Context context, boolean checkExist) {
		CustomLog.i("*******", "init city adb");
		String currentProcessName = MainApplication.getCurProcessName(MainApplication.context);
		String packeage = MainApplication.context.getPackageName();
		// The import runs only in the process whose name equals the package name; in any other
		// process of the app this method does nothing.
		if(TextUtils.equals(currentProcessName, packeage)) {
			// Equivalent to "!checkExist || count == 0": with checkExist false the import always
			// runs, and because nothing is deleted first it appends a second full set of rows.
			if((checkExist && getCityCount() == 0) || !checkExist) {
				try (InputStream input = context.getAssets().open("area_utf8.xml")) {
					XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
					parser.setInput(input, "utf-8");
			
					boolean done = false;
					List<City> cities = new ArrayList<City>();
					// Start tags for root, province and area are passed over, so only city
					// elements produce rows and the province grouping is not stored.
					while(!done) {
						int eventType = parser.next();
				        if(eventType == XmlPullParser.START_TAG) {
				        	String name = parser.getName();
				        	if(TextUtils.equals(name, "root")) {
				        		
				        	} else if(TextUtils.equals(name, "province")) {
				        		
				        	} else if(TextUtils.equals(name, "area")) {
				        		
				        	} else if(TextUtils.equals(name, "city")) {
				        		City city = new City();
				        		// Attributes are read by position, not by name: the first is taken
				        		// as the city name and the second as its code.
				        		String cityName = DataParseUtil.parseString(parser.getAttributeValue(0));
				        		String cityCode = DataParseUtil.parseString(parser.getAttributeValue(1));
				        		city.setCode(cityCode);
				        		city.setName(cityName);
				        		// getAllCities sorts by this stored pinyin and getCities matches
				        		// against it; for example, a converted value of "Bei Jing" is
				        		// stored as "beijing".
				        		city.setPinyin(PinyinUtil.toPinyin(context, cityName).replaceAll(" ", "").toLowerCase());
				        		cities.add(city);
				        	}
				        	
				        } else if(eventType == XmlPullParser.END_TAG) {
				            String name = parser.getName();
				            if(TextUtils.equals(name, "root")) {
				            	done = true;
				            	// The cities go in as one transaction, and only when root closes;
				            	// a parse or IO error before that leaves the table unchanged,
				            	// since the exception is only printed.
				            	cityDao.insertInTx(cities);
				            } 
				        }
					}
					
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}
	
	public int getCityCount() {
		QueryBuilder<City> queryBuilder = cityDao.queryBuilder();
		CountQuery<City> query = queryBuilder.buildCount();
		return (int) query.count();
	}

	
	public List<City> getAllCities() {
		QueryBuilder<City> queryBuilder = cityDao.queryBuilder();
		// Rows come back sorted alphabetically by their stored pinyin rather than by the Chinese
		// name.
		Query<City> query = queryBuilder.orderAsc(CityDao.Properties.Pinyin).build();
		return query.list();
	}
	
	public List<City> getCities(String key) {
		QueryBuilder<City> queryBuilder = cityDao.queryBuilder();
		// The key is matched as a substring of either the name or the pinyin; for example, "bei"
		// matches every city whose pinyin contains "bei". A "%" or "_" in the key acts as a LIKE
		// wildcard.
		Query<City> query = queryBuilder.whereOr(CityDao.Properties.Name.like("%"+key + "%"),
				CityDao.Properties.Pinyin.like("%"+key + "%"))
				.orderAsc(CityDao.Properties.Pinyin)
				.build();
		return query.list();
	}

	public City getCity(String key) {
		QueryBuilder<City> queryBuilder = cityDao.queryBuilder();
		Query<City> query = queryBuilder.whereOr(CityDao.Properties.Name.like("%"+key + "%"),
				CityDao.Properties.Pinyin.like("%"+key + "%"))
				.orderAsc(CityDao.Properties.Pinyin)
				.build();
		List<City> cities = query.list();
		if(cities == null || cities.isEmpty()) {
			// 找不到时回退到北京，北京也没有则返回 null
			return "北京".equals(key) ? null : getCity("北京");
		} else {
			// When several cities match, the one earliest in pinyin order is returned, so a short
			// key can pick a different city than the one the user meant.
			return cities.get(0);
		}
	}
}
