/*
 * Shows shop search results in rows that reuse the same-city shop layout, one per ShopSummaryInfo
 * in the given list, with image, name, distance and activity text. A null list counts as empty in
 * getCount and getItem. Each row keeps its holder under tag_first and the bound shop under
 * tag_second, the same tagging used for shop rows in the same-city list.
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
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopSummaryInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchShopDisplayAdapter extends BaseAdapter {
	private Context context;
	private List<ShopSummaryInfo> shopSummaryInfoList;

	// 声明加载imageLoader
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 声明LayoutInflater布局填充器
	private LayoutInflater inflater;

	public SearchShopDisplayAdapter(Context context,
			List<ShopSummaryInfo> shopSummaryInfoList) {
		this.context = context;
		// The list is kept by reference, so changes made to it show up the next time the list view
		// refreshes.
		this.shopSummaryInfoList = shopSummaryInfoList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return shopSummaryInfoList == null ? 0 : shopSummaryInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopSummaryInfoList == null ? null : shopSummaryInfoList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopHolder holder = null;
		// Child views are found once at inflation; a recycled row reuses the holder stored under
		// tag_first.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_same_city_shop,
					parent, false);
			holder = new ShopHolder();

			holder.image = (ImageView) convertView
					.findViewById(R.id.item_same_city_shop_image);
			holder.shopName = (TextView) convertView
					.findViewById(R.id.item_same_city_shop_info_name_layout_name);
			holder.distance = (TextView) convertView
					.findViewById(R.id.item_same_city_shop_info_name_layout_distance);
			holder.activity = (TextView) convertView
					.findViewById(R.id.item_same_city_shop_info_layout_activity);
		} else {
			holder = (ShopHolder) convertView.getTag(R.id.tag_first);
		}

		Object object = getItem(position);
		// Binding is skipped when getItem returns null, which happens only if the list is null.
		if (object != null && object instanceof ShopSummaryInfo) {
			ShopSummaryInfo info = (ShopSummaryInfo) object;

			imageLoader.displayImage(info.getShopImage(), holder.image,
					MainApplication.imageLoaderOption);
			holder.shopName.setText(info.getShopName());
			// Here the distance gets an m suffix, so 350 shows as 350m, whereas the same-city list
			// shows it with no unit.
			holder.distance.setText(info.getDistance() + "m");
			holder.activity.setText(info.getActivity());
			// Lets code holding the row view read back the shop it currently shows.
			convertView.setTag(R.id.tag_second, info);
		}

		convertView.setTag(R.id.tag_first, holder);

		return convertView;
	}

	/** ------------- holder ------------- **/
	class ShopHolder {
		private ImageView image;
		private RelativeLayout shopTextLayout;
		private TextView shopName;
		private TextView distance;
		private TextView activity;
	}

}
