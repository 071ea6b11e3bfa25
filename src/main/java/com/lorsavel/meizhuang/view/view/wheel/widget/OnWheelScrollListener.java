package com.lorsavel.meizhuang.view.view.wheel.widget;

/**
 *	滚轮滚动监听
 */
public interface OnWheelScrollListener {

	/**
	 * 滚轮开始滚动的时候调用
	 * @param wheel wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚轮结束滚动的时候调用
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
