/*
 * A SAX callback that builds a three-level tree of provinces, cities and districts. Each province
 * start appends a new ProvinceModel to the list. Each city or area start is added under the
 * province or city started most recently. getDataList returns the tree once parsing ends.
 */
package com.lorsavel.meizhuang.view.view.wheel.widget;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/area_utf8.xml：root 下 province，province 下 city，city 下 area（区县），
 * 每个元素带 name 和 code 属性。解析时累加三级的个数。
 */
public class XmlParserHandler extends DefaultHandler {

	/**
	 * 解析出的省、市、区县的个数，由调用方在解析前清零
	 */
	public static int provinceNum = 0;
	public static int cityNum = 0;
	public static int districtNum = 0;

	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();

	private ProvinceModel provinceModel;
	private CityModel cityModel;

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = attributes.getValue("name");
		String code = attributes.getValue("code");
		if (qName.equals("province")) {
			provinceModel = new ProvinceModel(name, code);
			provinceList.add(provinceModel);
			provinceNum++;
		} else if (qName.equals("city")) {
			cityModel = new CityModel(name, code);
			// Document order matters here: a city before any province, or an area before any city,
			// finds the held model still null.
			provinceModel.getCityList().add(cityModel);
			cityNum++;
		} else if (qName.equals("area")) {
			cityModel.getDistrictList().add(new DistrictModel(name, code));
			districtNum++;
		}
	}
}
