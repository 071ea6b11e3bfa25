package com.lorsavel.meizhuang.view.view.wheel.widget;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
	/** 
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index 获得项目在轮子中的索引
	 * @return 在指定索引处的滚轮项
	 */
	public String getItem(int index);
	
	/**
	 * Gets maximum item length. 最长的字符串
	 * @return the maximum length of wheel item
	 */
	public int getMaximumLength();
}
