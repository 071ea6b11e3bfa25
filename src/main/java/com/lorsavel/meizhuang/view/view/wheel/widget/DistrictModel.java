/*
 * Holds a district's name and code; toString gives only the name, so a wheel adapter can display
 * it.
 */
package com.lorsavel.meizhuang.view.view.wheel.widget;

/**
 * 区县
 */
public class DistrictModel {

	private String name;
	private String code;

	public DistrictModel(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	/**
	 * 滚轮显示的文字
	 */
	@Override
	public String toString() {
		return name;
	}
}
