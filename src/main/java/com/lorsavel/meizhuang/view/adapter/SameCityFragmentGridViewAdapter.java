/*
 * Backs the category grid inside the same-city list: one cell per Function, showing its image
 * through the shared image loader and its name as text. Each cell view is inflated once, given the
 * caller's click listener, and tagged with its holder under tag_first and the bound Function under
 * tag_second, so a click handler given the cell view can recover which Function it shows.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.goods.bean.Function;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SameCityFragmentGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Function> functionList;
	// 声明加载imageLoader
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;

	private View.OnClickListener listener;

	public SameCityFragmentGridViewAdapter(List<Function> functionList,
			Context context, View.OnClickListener listener) {
		this.functionList = functionList;
		this.context = context;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid rather than an error.
		return functionList == null ? 0 : functionList.size();
	}

	@Override
	public Object getItem(int position) {
		return functionList == null ? null : functionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_same_city_category_item, parent, false);
			holder = new ItemHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_same_city_category_item_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_same_city_category_item_text);
			// The listener is attached only at inflation; since tag_second is refreshed on every
			// bind, a recycled cell still carries its current Function when clicked.
			convertView.setOnClickListener(listener);
		} else {
			holder = (ItemHolder) convertView.getTag(R.id.tag_first);
		}

		// Reads the list directly; getView is only called for positions below getCount, so the
		// list is non-null here.
		Function function = functionList.get(position);

		imageLoader.displayImage(function.getImageUrl(), holder.image,
				MainApplication.imageLoaderOption);
		holder.name.setText(function.getName());

		convertView.setTag(R.id.tag_first, holder);
		convertView.setTag(R.id.tag_second, function);

		return convertView;
	}

	class ItemHolder {
		private RelativeLayout layout;
		private ImageView image;
		private TextView name;
	}
}
