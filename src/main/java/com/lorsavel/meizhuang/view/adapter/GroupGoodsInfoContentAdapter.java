/*
 * Shows a list of Introduction entries, one row each, with the entry's name, count and price. Rows
 * are inflated once and then recycled, with their holder kept under the tag_first tag. A null list
 * gives zero rows.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.sameCity.bean.Introduction;

import java.util.List;

public class GroupGoodsInfoContentAdapter extends BaseAdapter{
	
	
	private Context context;
	private LayoutInflater inflater;
	private List<Introduction> introductions;
	
	
	public GroupGoodsInfoContentAdapter(Context context, List<Introduction> introductions) {
		this.introductions = introductions;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return introductions == null ? 0 : introductions.size();
	}

	@Override
	public Object getItem(int position) {
		return introductions == null ? null : introductions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_goods_info_content, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.item_group_goods_info_content_name);
			viewHolder.count = (TextView)convertView.findViewById(R.id.item_group_goods_info_content_count);
			viewHolder.price = (TextView)convertView.findViewById(R.id.item_group_goods_info_content_price);
		} else {
			// A recycled row was returned by this method before, and that call stored its holder
			// under tag_first at its end.
			viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}
		
		Introduction introduction = introductions.get(position);
		// A null entry skips binding, so the row keeps the texts it last showed.
		if (introduction != null) {
			viewHolder.name.setText(introduction.getName());
			viewHolder.count.setText(introduction.getNum());
			// The price follows a fixed one-character prefix, so a price of 12.5 shows as that
			// character followed by 12.5.
			viewHolder.price.setText("\uffe5" + introduction.getPrice());
		}
		convertView.setTag(R.id.tag_first, viewHolder);
		return convertView;
	}
	
	class ViewHolder {
		private TextView name;
		private TextView count;
		private TextView price;
	}

}
