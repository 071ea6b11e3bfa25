/*
 * Binds SearchHistory entries to list rows that show their search key. Each new row gets the
 * shared click listener once. Every bind then stores the current entry under tag_second, so a
 * click reports the entry that the recycled row shows at that moment.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.dao.SearchHistory;

import java.util.List;

/**
 * Search history rows of SearchActivity. A tap on a row (id item_search_layout) goes to the given
 * listener with the row's SearchHistory under tag_second.
 */
public class SearchAdapter extends BaseAdapter {

	private List<SearchHistory> historyList;
	private LayoutInflater inflater;
	private View.OnClickListener listener;

	public SearchAdapter(Context context, List<SearchHistory> historyList, View.OnClickListener listener) {
		this.historyList = historyList;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return historyList == null ? 0 : historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList == null ? null : historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView keyText;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search, parent, false);
			keyText = (TextView) convertView.findViewById(R.id.item_search_text);
			// The listener is set only when the row is created. It finds the entry through the
			// row's tag, not through the position.
			convertView.setOnClickListener(listener);
			// tag_first caches the TextView, so a recycled row skips findViewById.
			convertView.setTag(R.id.tag_first, keyText);
		} else {
			keyText = (TextView) convertView.getTag(R.id.tag_first);
		}
		SearchHistory searchHistory = historyList.get(position);
		keyText.setText(searchHistory.getSearchKey());
		// This tag is reset on every bind, because a recycled row still carries the entry it
		// showed before.
		convertView.setTag(R.id.tag_second, searchHistory);
		return convertView;
	}
}
