/*
 * Holds a province's name, its code and its cities; toString gives only the name for display in a
 * wheel.
 */
package com.lorsavel.meizhuang.view.view.wheel.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其下的城市
 */
public class ProvinceModel {

	private String name;
	private String code;
	private List<CityModel> cityList = new ArrayList<CityModel>();

	public ProvinceModel(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public List<CityModel> getCityList() {
		// Returns the field itself, so cities are added through it.
		return cityList;
	}

	/**
	 * 滚轮显示的文字
	 */
	@Override
	public String toString() {
		return name;
	}
}
