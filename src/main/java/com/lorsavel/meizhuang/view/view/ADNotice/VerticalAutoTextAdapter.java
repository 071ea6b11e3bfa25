/*
 * Supplies rows for a VerticalAutoTextView. The constructor throws a RuntimeException on a null or
 * empty list. getView inflates a row, and setItem fills that row's title with one notice's text
 * and color. setItem also tags the row with the notice, so the shared click listener can tell
 * which notice was tapped.
 */
package com.lorsavel.meizhuang.view.view.ADNotice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.goods.bean.ADNotice;

import java.util.List;

/**
 * 播报类的adapter
 */
public class VerticalAutoTextAdapter {
	private List<ADNotice> mDatas;
	private View.OnClickListener listener;
	public VerticalAutoTextAdapter(List<ADNotice> datas,View.OnClickListener listener) {
		this.mDatas = datas;
		this.listener = listener;
		if (mDatas == null || mDatas.isEmpty()) {
			throw new RuntimeException("nothing to show");
		}
	}

	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public ADNotice getItem(int position) {
		return mDatas == null || mDatas.size() == 0 ? null : mDatas.get(position);
	}

	public View getView(VerticalAutoTextView parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_auto_item, null);
	}

	public void setItem(View view, final ADNotice data) {
		TextView tv = (TextView) view.findViewById(R.id.title);
		// The color string is parsed as hex and given a full alpha byte, e.g. "FF0000" becomes
		// 0xFFFF0000 (opaque red); a non-hex string throws NumberFormatException.
		int colorValue = 0xFF000000 + Integer.parseInt(data.getColor(), 16);
		tv.setTextColor(colorValue);
		tv.setText(data.getText());
		view.setTag(data);
		view.setOnClickListener(listener);
	}
}
