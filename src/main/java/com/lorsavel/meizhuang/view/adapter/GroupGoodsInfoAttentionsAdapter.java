/*
 * Splits one attention text on "<br/>" markers and shows each piece as its own row, with a fixed
 * prefix before pieces that have text. The row list is built once in the constructor and never
 * changes, so showing a different text takes a new adapter.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupGoodsInfoAttentionsAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so a null or empty text gives zero rows instead of a null list.
	 */
	private List<String> attentions = new ArrayList<String>();
	private String text;
	
	public GroupGoodsInfoAttentionsAdapter(Context context, String totalAttention) {
		this.text = totalAttention;
		if (!TextUtils.isEmpty(totalAttention)) {
			// A limit of -1 keeps trailing empty pieces, e.g. "a<br/>b<br/>" gives ["a", "b", ""],
			// three rows.
			// Arrays.asList gives a fixed-size list, so rows cannot be added or removed
			// afterwards.
			attentions =  Arrays.asList(totalAttention.split("<br/>", -1));
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return attentions == null ? 0 : attentions.size();
	}

	@Override
	public Object getItem(int position) {
		return attentions == null ? null : attentions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_goods_info_attention, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView)convertView.findViewById(R.id.item_group_goods_info_attention_text);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}
		
		String content = attentions.get(position);
		// An empty piece, like the last one from "a<br/>b<br/>", still takes a row. Setting ""
		// also clears text that a recycled row kept from its previous piece.
		if (!TextUtils.isEmpty(content)) {
			viewHolder.text.setText("\u2022 " + content);
		} else {
			viewHolder.text.setText("");
		}
		// Set on every bind, so a freshly inflated row has its holder stored before its first
		// reuse.
		convertView.setTag(R.id.tag_first, viewHolder);
		return convertView;
	}

	class ViewHolder {
		private TextView text;
	}
	
}
