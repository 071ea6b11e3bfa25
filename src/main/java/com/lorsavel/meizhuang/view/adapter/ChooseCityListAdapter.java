package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.dao.City;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The full city list of ChooseCityActivity, one row per city in list order (sorted by pinyin). The
 * first city of each initial letter carries a letter bar, and the alpha indexer maps each letter to
 * the position of that city.
 */
public class ChooseCityListAdapter extends BaseAdapter {

	private List<City> cityList;
	private LayoutInflater inflater;
	// 字母 -> 该字母第一个城市的位置
	private Map<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	public ChooseCityListAdapter(Context context, List<City> cityList) {
		this.cityList = cityList;
		this.inflater = LayoutInflater.from(context);
		buildAlphaIndexer();
	}

	public Map<String, Integer> getAlphaIndexer() {
		return alphaIndexer;
	}

	/**
	 * Rebuilds the letter index after the city list was filled, then redraws the rows.
	 */
	public void refreshData() {
		buildAlphaIndexer();
		notifyDataSetChanged();
	}

	private void buildAlphaIndexer() {
		alphaIndexer.clear();
		for (int i = 0; i < cityList.size(); i++) {
			String letter = getLetter(cityList.get(i));
			if (!alphaIndexer.containsKey(letter)) {
				alphaIndexer.put(letter, i);
			}
		}
	}

	/**
	 * 城市拼音的首字母(大写), e.g. "beijingshi" gives "B"; "#" without pinyin.
	 */
	private String getLetter(City city) {
		String pinyin = city.getPinyin();
		return TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_choose_city, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.item_choose_city_letter);
			holder.name = (TextView) convertView.findViewById(R.id.item_choose_city_name);
			convertView.setTag(R.id.tag_first, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}
		City city = cityList.get(position);
		holder.name.setText(city.getName());
		// The letter bar shows only where the letter differs from the row above.
		String letter = getLetter(city);
		if (position == 0 || !letter.equals(getLetter(cityList.get(position - 1)))) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(letter);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView letter;
		TextView name;
	}
}
