/*
 * Serves a fixed array to a wheel by index, treating a null array as empty and giving null for an
 * index out of range or a null element.
 */
package com.lorsavel.meizhuang.view.view.wheel.widget;

/**
 * Wheel adapter over an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount() && items[index] != null) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Scans every item; null items count as length 0, and an empty array gives 0.
		int maxLength = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String item = getItem(i);
			if (item != null && item.length() > maxLength) {
				maxLength = item.length();
			}
		}
		return maxLength;
	}
}
