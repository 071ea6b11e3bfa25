/*
 * Feeds a list whose first three rows are fixed: an auto-cycling ad banner built from the entity's
 * ad images, a four-column grid of function entries, and a recommended-shop title, followed by one
 * row per shop summary. getItemViewType maps each position to one of four row types, and getView
 * inflates the matching layout only when no recycled view is passed in, caching its child views in
 * a holder stored under tag_first. Shop rows also store their ShopSummaryInfo under tag_second.
 * The click listener goes to every grid cell through a per-bind grid adapter, and the page
 * listener goes to the banner.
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
import com.lorsavel.meizhuang.entity.SameCityFragmentEntity;
import com.lorsavel.meizhuang.protocol.goods.bean.ADImage;
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopSummaryInfo;
import com.lorsavel.meizhuang.view.view.ImageCycleView;
import com.lorsavel.meizhuang.view.view.ItemGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SameCityFragmentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Source of the ad images, functions and shops; when it is null the adapter reports no rows,
	 * and the other methods expect it to be non-null whenever rows exist.
	 */
	private SameCityFragmentEntity entity;

	// 声明加载imageLoader
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 声明LayoutInflater布局填充器
	private LayoutInflater inflater;

	private View.OnClickListener clickListener;
	/**
	 * Set on the banner only when its row view is first inflated; a recycled banner view keeps the
	 * listener it was given then.
	 */
	private ImageCycleView.OnPageClickListener pageClickListener;

	public SameCityFragmentAdapter(Context context,
			SameCityFragmentEntity entity,
			View.OnClickListener clickListener,
			ImageCycleView.OnPageClickListener pageClickListener) {
		this.context = context;
		this.entity = entity;
		this.clickListener = clickListener;
		this.pageClickListener = pageClickListener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Three header rows come before the shops, so 5 shops give 8 rows; the shop list must be
		// non-null whenever the entity is set.
		return entity == null ? 0 : entity.getShopSummaryInfoList().size() + 3;
	}

	@Override
	public Object getItem(int position) {

		// Position 0 yields the ad image list, 1 the function list, 2 an empty placeholder string
		// for the title row, and from 3 on the shop at position - 3, so position 4 gives the
		// second shop.
		return position == 0 ? entity.getADImageList()
				: position == 1 ? entity.getFunctionList()
						: position == 2 ? ""
								: entity.getShopSummaryInfoList().get(
										position - 3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list only hands back a convertView created for the same view type, so the holder
		// read from tag_first in each branch has the class that branch expects.
		int type = getItemViewType(position);

		if (type == TYPE_AD_IMAGE_BAR) {// 广告滚动条
			ADImageHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_same_city_ad,
						parent, false);
				holder = new ADImageHolder();
				holder.imageCycleView = (ImageCycleView) convertView
						.findViewById(R.id.item_same_city_ad_viewpager);
				holder.imageCycleView.setOnPageClickListener(pageClickListener);
			} else {
				holder = (ADImageHolder) convertView.getTag(R.id.tag_first);
			}
			// The banner is rebuilt from the current ad list on every bind, on fresh and recycled
			// views alike.
			initViewPager(entity.getADImageList(), holder.imageCycleView);

			// Re-tagging on both paths keeps the holder under tag_first for the next recycle.
			convertView.setTag(R.id.tag_first, holder);
		} else if (type == TYPE_CATEGORY_FUNCTION) {
			FunctionHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_same_city_category, parent, false);
				holder = new FunctionHolder();

				holder.gridView = (ItemGridView) convertView
						.findViewById(R.id.item_index_same_city_category_gridview);
				// Set once at inflation; a recycled grid keeps this column count.
				holder.gridView.setNumColumns(4);
			} else {
				holder = (FunctionHolder) convertView.getTag(R.id.tag_first);
			}
			// A new grid adapter is made on every bind, so the grid always shows the entity's
			// current function list and each cell gets clickListener.
			SameCityFragmentGridViewAdapter gridViewAdapter = new SameCityFragmentGridViewAdapter(
					entity.getFunctionList(), context, clickListener);
			holder.gridView.setAdapter(gridViewAdapter);
			convertView.setTag(R.id.tag_first, holder);
		} else if (type == TYPE_RECOMMEND_SHOP_TITLE) {
			ShopTitleHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_same_city_recommend_title, parent, false);
				holder = new ShopTitleHolder();

				holder.title = (TextView) convertView
						.findViewById(R.id.item_same_city_recommend_title_text);
				// The title text never changes, so it is set only at inflation and nothing is
				// rebound when the view is recycled.
				holder.title.setText(R.string.same_city_recommend);
			} else {
				holder = (ShopTitleHolder) convertView.getTag(R.id.tag_first);
			}

			convertView.setTag(R.id.tag_first, holder);
		} else if (type == TYPE_RECOMMEND_SHOP) {
			ShopHolder holder = null;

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

			// For positions 3 and up getItem returns a ShopSummaryInfo; the check skips binding
			// for anything else.
			Object object = getItem(position);
			if (object != null && object instanceof ShopSummaryInfo) {
				ShopSummaryInfo info = (ShopSummaryInfo) object;

				imageLoader.displayImage(info.getShopImage(), holder.image,
						MainApplication.imageLoaderOption);
				holder.shopName.setText(info.getShopName());
				// Concatenating with an empty string turns the distance into text, shown here with
				// no unit.
				holder.distance.setText("" + info.getDistance());
				holder.activity.setText(info.getActivity());
				// Lets code holding the row view read back the shop it currently shows.
				convertView.setTag(R.id.tag_second, info);
			}

			convertView.setTag(R.id.tag_first, holder);
		}

		return convertView;
	}

	/** ------------- view types ------------- **/
	private static final int TYPE_AD_IMAGE_BAR = 0;
	private static final int TYPE_CATEGORY_FUNCTION = 1;
	private static final int TYPE_RECOMMEND_SHOP_TITLE = 2;
	private static final int TYPE_RECOMMEND_SHOP = 3;
	/**
	 * TYPE_NUM must equal the number of distinct type ids, and each id must lie between 0 and
	 * TYPE_NUM - 1, because the list keeps one recycle pool per view type index.
	 */
	private static final int TYPE_NUM = 4;

	@Override
	public int getViewTypeCount() {
		return TYPE_NUM;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position from 3 on maps to the shop row type, matching the offset of 3 used in
		// getCount and getItem.
		return position == 0 ? TYPE_AD_IMAGE_BAR
				: position == 1 ? TYPE_CATEGORY_FUNCTION
						: position == 2 ? TYPE_RECOMMEND_SHOP_TITLE
								: TYPE_RECOMMEND_SHOP;
	}

	/** ------------- holder ------------- **/
	class ADImageHolder {
		private ImageCycleView imageCycleView;
	}

	class FunctionHolder {
		private ItemGridView gridView;
	}

	class ShopTitleHolder {
		private TextView title;
	}

	class ShopHolder {
		private ImageView image;
		private RelativeLayout shopTextLayout;
		private TextView shopName;
		private TextView distance;
		private TextView activity;
	}

	/***************************************************************************** 类方法 *******************************************************************************/

	/**
	 * 布局viewpager
	 * 
	 * @param ADImageList
	 *            ：广告图片集合
	 * @param imageCycleView
	 *            ：图片滚动控件
	 */
	private void initViewPager(List<ADImage> ADImageList,
			final ImageCycleView imageCycleView) {

		// 定义ImageCycleView需要的数据集合
		List<ImageCycleView.ImageInfo> infos = new ArrayList<ImageCycleView.ImageInfo>();

		// Each ad becomes one ImageInfo holding its image URL, an empty string and the ADImage
		// itself; an empty list gives a banner with no pages, and the list must be non-null.
		for (int i = 0; i < ADImageList.size(); i++) {
			ADImage image = ADImageList.get(i);
			ImageCycleView.ImageInfo info = new ImageCycleView.ImageInfo(image.getImageUrl(),
					"", image);
			infos.add(info);
		}

		// 加载数据到ImageCycleView
		imageCycleView.loadData(infos, new ImageCycleView.LoadImageCallBack() {

			@Override
			public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {

				// A fresh ImageView is made for each page the banner requests, and the image
				// loader fills it asynchronously using the string form of imageInfo.image.
				ImageView imageView = new ImageView(context);
				imageLoader.displayImage(imageInfo.image.toString(), imageView,
						MainApplication.imageLoaderOption);
				return imageView;
			}
		});

		// Automatic cycling is switched on again after each reload of the banner data.
		imageCycleView.setAutoCycle(true);
	}
}
