/*
 * Holds a city's name, its code and a growable list of its districts; toString gives only the
 * name, so an ArrayWheelAdapter shows it.
 */
package com.lorsavel.meizhuang.view.view.wheel.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市及其下的区县
 */
public class CityModel {

	private String name;
	private String code;
	private List<DistrictModel> districtList = new ArrayList<DistrictModel>();

	public CityModel(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public List<DistrictModel> getDistrictList() {
		// Returns the list itself, so callers add districts to it directly.
		return districtList;
	}

	/**
	 * 滚轮显示的文字
	 */
	@Override
	public String toString() {
		return name;
	}
}
