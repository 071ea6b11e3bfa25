package com.lorsavel.meizhuang.view.view.wheel.widget;

/**
 *	滚轮改变监听
 */
public interface OnWheelChangedListener {

	/**
	 * 滚轮改变值的时候调用
	 * @param wheel wheel view
	 * @param oldValue old value
	 * @param newValue new_value
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
