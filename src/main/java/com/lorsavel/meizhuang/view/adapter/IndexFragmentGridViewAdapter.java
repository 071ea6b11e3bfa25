/*
 * Supplies the cells of the home function grid, one per Function, each showing its icon, loaded
 * through the shared ImageLoader, and its name. Views are recycled through an ItemHolder kept
 * under R.id.tag_first, and the bound Function is stored under R.id.tag_second.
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

public class IndexFragmentGridViewAdapter extends BaseAdapter {
	private List<Function> functionList;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private View.OnClickListener listener;

	public IndexFragmentGridViewAdapter(List<Function> functionList, Context context, View.OnClickListener listener) {
		this.functionList = functionList;
		this.context = context;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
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
			convertView = inflater.inflate(R.layout.item_index_function_item, parent, false);
			holder = new ItemHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_index_function_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_index_function_item_text);
		} else {
			holder = (ItemHolder) convertView.getTag(R.id.tag_first);
		}
		// Image and name are rebound on every call, so a recycled cell always shows the Function
		// at its current position.
		Function function = functionList.get(position);
		imageLoader.displayImage(function.getImageUrl(), holder.image, MainApplication.imageLoaderOption);
		holder.name.setText(function.getName());
		convertView.setTag(R.id.tag_first, holder);
		// Storing the Function on the view lets code that receives the cell read which entry it
		// shows.
		convertView.setTag(R.id.tag_second, function);
		return convertView;
	}

	class ItemHolder {
		private RelativeLayout layout;
		private TextView name;
		private ImageView image;
	}
}
