/*
 * Lists the goods inside one order, one row per OrderGoodsInfo, with quantity, name, price and
 * image. OrderListAdapter builds a fresh instance for each order row's nested list. Rows cache
 * their views in a ViewHolder kept as the plain tag, and images load through the shared
 * ImageLoader.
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
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderGoodsInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订单商品预览adapter
 * 
 */
public class PreviewOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Held by reference; getCount and getItem treat null as an empty list.
	 */
	private List<OrderGoodsInfo> orderGoodsInfos;

	public PreviewOrderAdapter(List<OrderGoodsInfo> orderGoodsInfos, Context context) {
		this.orderGoodsInfos = orderGoodsInfos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return orderGoodsInfos == null ? 0 : orderGoodsInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return orderGoodsInfos == null ? null : orderGoodsInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_preview_order_goods, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.goodsImage = (ImageView) convertView
					.findViewById(R.id.item_preview_order_goods_image);
			viewHolder.goodsName = (TextView) convertView
					.findViewById(R.id.item_preview_order_goods_name);
			viewHolder.goodsPrice = (TextView) convertView
					.findViewById(R.id.item_preview_order_goods_price);
			viewHolder.goodsCount = (TextView) convertView
					.findViewById(R.id.item_preview_order_goods_count);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// get is called without a null-list check; this relies on getCount having reported 0 for a
		// null list, so no row is requested.
		OrderGoodsInfo orderGoodsInfo = orderGoodsInfos.get(position);
		// A null entry writes nothing, so a reused row keeps its previous contents.
		if (orderGoodsInfo != null) {
			// Quantity is shown as "X" plus the count, for example "X2" for two bought.
			viewHolder.goodsCount.setText("X" + orderGoodsInfo.getBuyCount());
			GoodsSummaryInfo goodsSummaryInfo = orderGoodsInfo.getGoodsInfo();
			if (goodsSummaryInfo != null) {
				viewHolder.goodsName.setText(goodsSummaryInfo.getGoodsName());
				viewHolder.goodsPrice.setText("￥" + goodsSummaryInfo.getGoodsPrice());
				imageLoader.displayImage(goodsSummaryInfo.getGoodsImage(), viewHolder.goodsImage,
						MainApplication.imageLoaderOption);
			} else {
				viewHolder.goodsName.setText("");
				viewHolder.goodsPrice.setText("");
				imageLoader.displayImage(null, viewHolder.goodsImage, MainApplication.imageLoaderOption);
			}
		}

		// The tag is rewritten on every bind, so fresh and reused rows both carry their holder.
		convertView.setTag(viewHolder);
		return convertView;
	}

	class ViewHolder {
		/** 图片 */
		private ImageView goodsImage;
		/** 名称 */
		private TextView goodsName;
		/** 价格 */
		private TextView goodsPrice;
		/** 数量 */
		private TextView goodsCount;
	}
}
