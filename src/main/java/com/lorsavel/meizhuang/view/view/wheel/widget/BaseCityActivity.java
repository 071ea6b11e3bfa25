/*
 * Activity base that parses the bundled area_utf8.xml asset with SAX into province, city and
 * district models. It keeps them in static arrays and code-keyed maps shared by every instance.
 * initProvinceDatas must run before getPCDNo or the code lookups. getPCDNo maps names to array
 * indices stored in p_no, c_no and d_no. getList separately flattens the static cityList into
 * group names and child rows.
 */
package com.lorsavel.meizhuang.view.view.wheel.widget;

import android.content.res.AssetManager;

import com.lorsavel.meizhuang.view.activity.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BaseCityActivity extends BaseActivity {

	/**
	 * Keyed by code and filled by initProvinceDatas; never cleared, so a reparse overwrites
	 * entries that share a code.
	 */
	public static Map<String, ProvinceModel> provinceMap = new HashMap<String, ProvinceModel>();
	public static Map<String, CityModel> cityMap = new HashMap<String, CityModel>();
	public static Map<String, DistrictModel> countyMap = new HashMap<String, DistrictModel>();

	/**
	 * Built by getList: group from the last entry of cityList, child with one row per earlier
	 * entry.
	 */
	public static String[][] child;
	public static String[] group;
	public static ArrayList<ArrayList<Map<String, String>>> cityList = new ArrayList<ArrayList<Map<String, String>>>();

	/**
	 * Indexed as provinces[i], cities[i][j] and districts[i][j][k], matching the XML order of
	 * provinces, their cities and those cities' districts.
	 */
	public static ProvinceModel[] provinces;
	public static CityModel[][] cities;
	public static DistrictModel[][][] districts;

	/**
	 * Results of getPCDNo, usable as indices into the static arrays above.
	 */
	public int p_no = 0;
	public int c_no = 0;
	public int d_no = 0;

	public static void getList() {
		ArrayList<String> groupNames = new ArrayList<String>();
		ArrayList<String[]> childRows = new ArrayList<String[]>();
		for (int i = 0; i < cityList.size(); i++) {
			// The last list supplies the group names and every earlier list becomes one child row,
			// e.g. three lists give two child rows. An empty cityList leaves both arrays empty.
			if (i == cityList.size() - 1) {
				for (int j = 0; j < cityList.get(i).size(); j++) {
					groupNames.add(cityList.get(i).get(j).get("name"));
				}
			} else {
				ArrayList<String> names = new ArrayList<String>();
				for (int j = 0; j < cityList.get(i).size(); j++) {
					names.add(cityList.get(i).get(j).get("name"));
				}
				childRows.add(names.toArray(new String[names.size()]));
			}
		}
		group = groupNames.toArray(new String[groupNames.size()]);
		child = new String[childRows.size()][];
		for (int i = 0; i < childRows.size(); i++) {
			Object[] row = childRows.get(i);
			child[i] = new String[row.length];
			for (int j = 0; j < row.length; j++) {
				child[i][j] = row[j].toString();
			}
		}
	}

	/**
	 * 解析省市区的XML数据
	 */

	protected void initProvinceDatas() {
		List<ProvinceModel> provinceList = null;
		// The handler counts into static fields, so they are zeroed first or a second parse would
		// size the arrays from accumulated totals.
		XmlParserHandler.provinceNum = 0;
		XmlParserHandler.cityNum = 0;
		XmlParserHandler.districtNum = 0;
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("area_utf8.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			provinceList = handler.getDataList();
			CityModel cityModel = null;
			DistrictModel districtModel = null;
			provinces = new ProvinceModel[XmlParserHandler.provinceNum];
			cities = new CityModel[XmlParserHandler.cityNum][];
			districts = new DistrictModel[XmlParserHandler.districtNum][][];

			// 遍历所有省的数据
			for (int i = 0; i < provinceList.size(); i++) {
				ProvinceModel provinceModel = provinceList.get(i);
				provinces[i] = provinceList.get(i);
				provinceMap.put(provinceModel.getCode(), provinceModel);
				// 遍历省下面的所有市的数据
				List<CityModel> cityList = provinceList.get(i).getCityList();
				cities[i] = new CityModel[cityList.size()];
				districts[i] = new DistrictModel[cityList.size()][];
				for (int j = 0; j < cityList.size(); j++) {
					cityModel = cityList.get(j);
					cities[i][j] = cityList.get(j);
					cityMap.put(cityModel.getCode(), cityModel);
					List<DistrictModel> districtList = cityList.get(j).getDistrictList();
					districts[i][j] = new DistrictModel[districtList.size()];
					for (int k = 0; k < districtList.size(); k++) {
						// Each district is copied into a new model holding only its name and code,
						// and the maps and arrays hold that copy.
						districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getCode());
						countyMap.put(districtModel.getCode(), districtModel);
						districts[i][j][k] = districtModel;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each name is cut to 5 characters, then matched by prefix in either direction, and the first
	 * match wins. E.g. "ABCDEFG" becomes "ABCDE" and matches a province named "ABC". With no match
	 * the province index keeps its previous value, and the city and district indices are 0, so
	 * they always fall within the lists of the province found. initProvinceDatas must have run
	 * first.
	 */
	public void getPCDNo(String p, String c, String d) {
		// A null argument throws NullPointerException here.
		if (p.length() > 5) {
			p = p.substring(0, 5);
		}

		if (c.length() > 5) {
			c = c.substring(0, 5);
		}
		if (d.length() > 5) {
			d = d.substring(0, 5);
		}
		for (int i = 0; i < provinces.length; i++) {
			if (provinces[i].getName().startsWith(p) || p.startsWith(provinces[i].getName())) {
				p_no = i;
				break;
			}
		}
		c_no = 0;
		d_no = 0;
		for (int i = 0; i < BaseCityActivity.cities[p_no].length; i++) {
			if (BaseCityActivity.cities[p_no][i].getName().startsWith(c)
					|| c.startsWith(BaseCityActivity.cities[p_no][i].getName())) {
				c_no = i;
				break;
			}
		}
		for (int i = 0; i < BaseCityActivity.districts[p_no][c_no].length; i++) {
			if (BaseCityActivity.districts[p_no][c_no][i].getName().startsWith(d)
					|| d.startsWith(BaseCityActivity.districts[p_no][c_no][i].getName())) {
				d_no = i;
				break;
			}
		}
	}

	/**
	 * Returns null for an unknown code or before initProvinceDatas has filled the map.
	 */
	protected ProvinceModel getProvinceName(String code) {
		if (provinceMap != null) {
			return provinceMap.get(code);
		} else {
			return null;
		}
	}

	protected CityModel getCityeName(String code) {
		if (cityMap != null) {
			return cityMap.get(code);
		} else {
			return null;
		}
	}

	protected DistrictModel getCountyName(String code) {
		if (countyMap != null) {
			return countyMap.get(code);
		} else {
			return null;
		}
	}

}
