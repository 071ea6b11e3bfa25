/*
 * Supplies the mall category grid, one cell per Sort, showing its image, loaded through the shared
 * ImageLoader, and its name. The holder is kept under R.id.tag_first and the bound Sort under
 * R.id.tag_second, and getCount and getItem treat a null list as empty.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.goods.bean.Sort;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MallFragmentGridViewAdapter extends BaseAdapter {
	private List<Sort> sortList;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public MallFragmentGridViewAdapter(List<Sort> sortList, Context context) {
		this.sortList = sortList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sortList == null ? 0 : sortList.size();
	}

	@Override
	public Object getItem(int position) {
		return sortList == null ? null : sortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mall_category_item, parent, false);
			holder = new ItemHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_mall_category_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_mall_category_item_text);
		} else {
			holder = (ItemHolder) convertView.getTag(R.id.tag_first);
		}
		// Each call rebinds the image and name, so a recycled cell never keeps a previous
		// category.
		Sort sort = sortList.get(position);
		imageLoader.displayImage(sort.getImage(), holder.image,MainApplication.imageLoaderOption);
		holder.name.setText(sort.getName());
		convertView.setTag(R.id.tag_first, holder);
		// The Sort stored as the second tag lets code holding the cell view find which category it
		// shows.
		convertView.setTag(R.id.tag_second, sort);
		return convertView;
	}

	class ItemHolder {
		private TextView name;
		private ImageView image;
	}
}
