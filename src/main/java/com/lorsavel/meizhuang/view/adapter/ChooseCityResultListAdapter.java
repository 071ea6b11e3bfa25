/*
 * Turns a list of City objects into ListView rows by inflating item_choose_city_result and setting
 * the city name on each row. A null list gives no rows.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.dao.City;

import java.util.List;

/**
 * The city search results of ChooseCityActivity: one row per city name.
 */
public class ChooseCityResultListAdapter extends BaseAdapter {

	private List<City> cityList;
	private LayoutInflater inflater;

	public ChooseCityResultListAdapter(Context context, List<City> cityList) {
		this.cityList = cityList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cityList == null ? 0 : cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList == null ? null : cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a city when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot set to false gives the row the parent's layout
			// params without adding it, because the ListView adds the row itself.
			convertView = inflater.inflate(R.layout.item_choose_city_result, parent, false);
		}
		// The row is the TextView itself.
		((TextView) convertView).setText(cityList.get(position).getName());
		return convertView;
	}
}
