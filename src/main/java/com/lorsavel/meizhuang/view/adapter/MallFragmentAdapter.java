package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.goods.bean.Category;
import com.lorsavel.meizhuang.view.view.ItemGridView;

import java.util.List;

/**
 * The mall's category list: one row per Category with its name and a grid of its sorts. A tap on
 * a sort cell goes to the given listener; the cell carries its Sort under tag_second.
 */
public class MallFragmentAdapter extends BaseAdapter {

	private List<Category> categoryList;
	private Context context;
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener listener;

	public MallFragmentAdapter(List<Category> categoryList, Context context, AdapterView.OnItemClickListener listener) {
		this.categoryList = categoryList;
		this.context = context;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return categoryList == null ? 0 : categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList == null ? null : categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mall_category, parent, false);
			holder = new ItemHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_mall_category_name);
			holder.gridView = (ItemGridView) convertView.findViewById(R.id.item_mall_category_grid);
			holder.gridView.setOnItemClickListener(listener);
			convertView.setTag(R.id.tag_first, holder);
		} else {
			holder = (ItemHolder) convertView.getTag(R.id.tag_first);
		}
		Category category = categoryList.get(position);
		holder.name.setText(category.getName());
		// A new grid adapter on every bind, so a recycled row shows this category's sorts.
		holder.gridView.setAdapter(new MallFragmentGridViewAdapter(category.getSortList(), context));
		return convertView;
	}

	class ItemHolder {
		private TextView name;
		private ItemGridView gridView;
	}
}
