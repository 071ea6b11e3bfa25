/*
 * Lists goods search results, one row per GoodsSummaryInfo in the entity, showing image, name, an
 * optional tag, price, struck-through market price and sales count. getCount and getItem treat a
 * null entity or a null goods list as empty. Each row keeps its holder under tag_first and the
 * bound goods item under tag_second.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.SearchDisplayActivityEntity;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.utils.TextIndentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchDisplayActivityAdapter extends BaseAdapter {
	private Context context;
	private SearchDisplayActivityEntity entity;

	// 声明加载imageLoader
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 声明LayoutInflater布局填充器
	private LayoutInflater inflater;

	public SearchDisplayActivityAdapter(Context context,
			SearchDisplayActivityEntity entity) {
		this.entity = entity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null entity or a null goods list both give 0 rows, so getView is not asked to bind any
		// row then.
		return entity == null ? 0
				: entity.getGoodsSummaryInfoList() == null ? 0 : entity
						.getGoodsSummaryInfoList().size();
	}

	@Override
	public Object getItem(int position) {
		return entity == null ? null
				: entity.getGoodsSummaryInfoList() == null ? null : entity
						.getGoodsSummaryInfoList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GoodsHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_display,
					parent, false);
			holder = new GoodsHolder();

			holder.image = (ImageView) convertView
					.findViewById(R.id.item_search_display_goods_image);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.item_search_display_goods_name);
			holder.goodsNameTag = (TextView) convertView
					.findViewById(R.id.item_search_display_goods_name_tag);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.item_search_display_goods_price);
			holder.goodsMarketPrice = (TextView) convertView
					.findViewById(R.id.item_search_display_goods_marketPrice);
			holder.saleCount = (TextView) convertView
					.findViewById(R.id.item_search_display_goods_sale_count);

			// ORs the strike-through flag into the paint's current flags so any flags already set
			// are kept; done only at inflation because a recycled view keeps its paint.
			holder.goodsMarketPrice.getPaint().setFlags(
					holder.goodsMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder = (GoodsHolder) convertView.getTag(R.id.tag_first);
		}

		Object object = getItem(position);
		// If getItem returns null or something other than a goods item, nothing is rebound and a
		// recycled row keeps what it showed before.
		if (object != null && object instanceof GoodsSummaryInfo) {
			GoodsSummaryInfo info = (GoodsSummaryInfo) object;

			imageLoader.displayImage(info.getGoodsImage(), holder.image,
					MainApplication.imageLoaderOption);

			// With a null or empty tag the tag view is hidden and the name shown as is; otherwise
			// the tag is shown and the name text comes from TextIndentUtil.getText with the tag
			// and name, and both branches set visibility because a recycled row may come from
			// either case.
			if (TextUtils.isEmpty(info.getGoodsTag())) {
				holder.goodsName.setText(info.getGoodsName());
				holder.goodsNameTag.setVisibility(View.GONE);
			} else {
				holder.goodsNameTag.setVisibility(View.VISIBLE);
				holder.goodsNameTag.setText(info.getGoodsTag());

				holder.goodsName.setText(TextIndentUtil.getText(
						info.getGoodsTag(), info.getGoodsName()));
			}
			// Prices get the yuan sign in front and the sales count the prefix meaning sold, so a
			// price of 99 shows as ￥99.
			holder.goodsPrice.setText("￥" + info.getGoodsPrice());
			holder.goodsMarketPrice.setText("￥" + info.getMarketPrice());
			holder.saleCount.setText("已售" + info.getSaleCount());
			// Lets code holding the row view read back the goods item it currently shows.
			convertView.setTag(R.id.tag_second, info);
		}

		convertView.setTag(R.id.tag_first, holder);

		return convertView;
	}

	/** ------------- holder ------------- **/
	class GoodsHolder {
		private ImageView image;
		private RelativeLayout goodsTextLayout;
		private TextView goodsName;
		private TextView goodsNameTag;
		private TextView goodsPrice;
		private TextView goodsMarketPrice;
		private TextView saleCount;
	}

}
