/*
 * Feeds a grid of entries on the mine screen, each built from an ItemInfo carrying a drawable id,
 * a name, a type and a badge count. getView inflates or reuses a cell, sets the background image
 * and name, and shows the badge only for positive counts. Each cell keeps two keyed tags: its
 * holder under tag_first and its current ItemInfo under tag_second. Code that receives the cell
 * view can look up which entry it shows through tag_second.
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

import com.lorsavel.meizhuang.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面gridView适配器
 * 
 */
public class MineFragmentGridViewAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;

	private Context context;
	/**
	 * The constructor replaces this initial empty list with the one it is given; getCount calls
	 * size on it directly, while getItem checks for null.
	 */
	private List<ItemInfo> itemInfos = new ArrayList<ItemInfo>();

	public MineFragmentGridViewAdapter(Context context, List<ItemInfo> itemInfos) {
		this.context = context;
		this.itemInfos = itemInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return itemInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return itemInfos == null ? null : itemInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		// Fresh cells look up their three views once; reused cells read the holder back from the
		// tag_first key.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mine_orders_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.image = (ImageView) convertView.findViewById(R.id.item_mine_orders_item_image);
			itemHolder.name = (TextView) convertView.findViewById(R.id.item_mine_orders_item_text);
			itemHolder.notice = (TextView) convertView.findViewById(R.id.item_mine_orders_item_notice);
		} else {
			itemHolder = (ItemHolder) convertView.getTag(R.id.tag_first);
		}

		ItemInfo itemInfo = itemInfos.get(position);
		itemHolder.image.setBackgroundResource(itemInfo.getDrawableId());
		itemHolder.name.setText(itemInfo.getItemName());
		// A count of 3 shows the badge with "3". Zero or a negative count hides the badge and
		// clears its text, which also resets a recycled cell that showed a badge earlier.
		if (itemInfo.getItemCount() > 0) {
			itemHolder.notice.setVisibility(View.VISIBLE);
			// Concatenation turns the int into text; passing the bare int to setText would make
			// Android read it as a string resource id.
			itemHolder.notice.setText(itemInfo.getItemCount() + "");
		} else {
			itemHolder.notice.setVisibility(View.GONE);
			itemHolder.notice.setText("");
		}

		// Both tags are rewritten on each bind, so tag_second always matches the position just
		// drawn.
		convertView.setTag(R.id.tag_first, itemHolder);
		convertView.setTag(R.id.tag_second, itemInfo);
		return convertView;
	}

	class ItemHolder {
		private ImageView image;
		private TextView name;
		private TextView notice;
		private RelativeLayout layout;
	}

	/**
	 * Plain data holder filled by the caller through setters; the adapter reads the drawable id,
	 * name and count, and does not read itemType here.
	 */
	public static class ItemInfo {
		/** 资源id */
		private int drawableId;
		/** 名字 */
		private String itemName;
		/** 类型 */
		private int itemType;
		/** itemCount 角标的数字 */
		private int itemCount;

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public int getDrawableId() {
			return drawableId;
		}

		public void setDrawableId(int drawableId) {
			this.drawableId = drawableId;
		}

		public int getItemType() {
			return itemType;
		}

		public void setItemType(int itemType) {
			this.itemType = itemType;
		}

		public int getItemCount() {
			return itemCount;
		}

		public void setItemCount(int itemCount) {
			this.itemCount = itemCount;
		}
	}

}
