/*
 * Builds one row per order summary for the orders list. Each bind fills the creation time and a
 * status title from the order type. It also fills a nested EmbedListView of the order's goods,
 * backed by a new PreviewOrderAdapter, plus the total price and item count. The order type then
 * decides which of two action buttons show, with what text and style. The click listener given at
 * construction is attached to both buttons and the row layout, and each of those views carries the
 * current OrderSummaryInfo as its tag, so the listener can read from the clicked view which order
 * it belongs to.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.order.bean.OrderSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderType;
import com.lorsavel.meizhuang.view.view.EmbedListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单adapter
 * 
 */
public class OrderListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/** 按钮监听 */
	private View.OnClickListener listener;

	/**
	 * Replaced by the constructor argument; a null list makes getCount return 0 and getItem return
	 * null.
	 */
	private List<OrderSummaryInfo> orderSummaryInfos = new ArrayList<OrderSummaryInfo>();

	public OrderListAdapter(Context context, List<OrderSummaryInfo> orderSummaryInfos, View.OnClickListener listener) {
		this.context = context;
		this.orderSummaryInfos = orderSummaryInfos;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return orderSummaryInfos == null ? 0 : orderSummaryInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return orderSummaryInfos == null ? null : orderSummaryInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both view-type methods defer to BaseAdapter, which reports a single view type, so every
	 * order row uses the same layout and any row can be reused for any order type.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.orderTime = (TextView) convertView
					.findViewById(R.id.item_order_list_title_layout_time);
			viewHolder.orderTitle = (TextView) convertView
					.findViewById(R.id.item_order_list_title_layout_title);
			viewHolder.listView = (EmbedListView) convertView
					.findViewById(R.id.item_order_list_listview);
			viewHolder.goodsPriceTitle = (TextView) convertView
					.findViewById(R.id.item_order_list_goods_price_layout_price_title);
			viewHolder.goodsPriceText = (TextView) convertView
					.findViewById(R.id.item_order_list_goods_price_layout_price);
			viewHolder.goodsCountText = (TextView) convertView
					.findViewById(R.id.item_order_list_goods_price_layout_count);
			viewHolder.btnLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_order_list_btn_layout);
			viewHolder.btn01 = (TextView) convertView
					.findViewById(R.id.item_order_list_btn_layout_first_btn);
			viewHolder.btn02 = (TextView) convertView
					.findViewById(R.id.item_order_list_btn_layout_second_btn);
			// The listener is attached only here, at inflation; reused rows keep it, so binding
			// does not register it again.
			viewHolder.btn01.setOnClickListener(listener);
			viewHolder.btn02.setOnClickListener(listener);
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_order_list_item);
			viewHolder.itemLayout.setOnClickListener(listener);
		} else {
			// Reused rows read the holder from the tag_first key written at the end of an earlier
			// bind.
			viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}

		if (orderSummaryInfos != null) {
			OrderSummaryInfo orderSummaryInfo = orderSummaryInfos.get(position);
			viewHolder.orderTime.setText(orderSummaryInfo.getCreateTime());
			viewHolder.orderTitle.setText(OrderType.getTypeStatusTitle(context,
					orderSummaryInfo.getOrderType()));
			// A new goods adapter is created on every bind rather than updated, so the nested list
			// always shows the goods of the order at this position.
			PreviewOrderAdapter adapter = new PreviewOrderAdapter(orderSummaryInfo.getGoodsList(),
					context);
			viewHolder.listView.setAdapter(adapter);

			// These lines set the default footer before the switch: the total with a yuan sign,
			// the total title, and a visible count such as "共3件商品" for three goods. This also
			// resets a recycled row, and the refund cases below override part of it.
			viewHolder.goodsPriceText.setText("￥" + orderSummaryInfo.getOrderTotal());
			viewHolder.goodsPriceTitle.setText("合计：");
			viewHolder.goodsCountText.setVisibility(View.VISIBLE);
			viewHolder.goodsCountText.setText("共" + orderSummaryInfo.getGoodsTotalCount() + "件商品");

			// Each case writes only the button views it uses; a type matching no case leaves the
			// button area as the reused row last had it.
			int type = orderSummaryInfo.getOrderType();
			switch (type) {
			// Awaiting payment shows only the first button, styled pink, as the pay action.
			case OrderType.TYPE_WAIT_TO_PAY:
				viewHolder.btnLayout.setVisibility(View.VISIBLE);
				viewHolder.btn01.setVisibility(View.VISIBLE);
				viewHolder.btn01.setText(R.string.order_list_go_pay);
				viewHolder.btn01.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.common_btn_pink_shape));
				viewHolder.btn01.setTextColor(context.getResources().getColor(R.color.text_pink));
				viewHolder.btn02.setVisibility(View.GONE);
				break;
			// Awaiting receipt shows both buttons: pink confirm-receipt first, gray delivery-info
			// second.
			case OrderType.TYPE_WAIT_TO_GOODS:
				viewHolder.btnLayout.setVisibility(View.VISIBLE);
				viewHolder.btn01.setVisibility(View.VISIBLE);
				viewHolder.btn01.setText(R.string.order_list_ensure_get_goods);
				viewHolder.btn01.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.common_btn_pink_shape));
				viewHolder.btn01.setTextColor(context.getResources().getColor(R.color.text_pink));
				viewHolder.btn02.setVisibility(View.VISIBLE);
				viewHolder.btn02.setText(R.string.order_list_get_deliver_info);
				viewHolder.btn02.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.common_btn_gray_shape));
				viewHolder.btn02.setTextColor(context.getResources().getColor(R.color.text_black));
				break;
			case OrderType.TYPE_HOME_DELIVERY:
				viewHolder.btnLayout.setVisibility(View.VISIBLE);
				viewHolder.btn01.setVisibility(View.VISIBLE);
				viewHolder.btn01.setText(R.string.order_list_ensure_get_goods);
				viewHolder.btn01.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.common_btn_pink_shape));
				viewHolder.btn01.setTextColor(context.getResources().getColor(R.color.text_pink));
				viewHolder.btn02.setVisibility(View.GONE);
				break;
			// Self pickup hides the whole button area and leaves both buttons as they were.
			case OrderType.TYPE_DELIVERY_SELF:
				viewHolder.btnLayout.setVisibility(View.GONE);
				break;
			case OrderType.TYPE_WAIT_TO_EVALUATE:
				viewHolder.btnLayout.setVisibility(View.VISIBLE);
				viewHolder.btn01.setVisibility(View.VISIBLE);
				viewHolder.btn01.setText(R.string.order_list_go_evluate);
				viewHolder.btn01.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.common_btn_pink_shape));
				viewHolder.btn01.setTextColor(context.getResources().getColor(R.color.text_pink));
				viewHolder.btn02.setVisibility(View.VISIBLE);
				viewHolder.btn02.setText(R.string.order_list_delete_order);
				viewHolder.btn02.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.common_btn_gray_shape));
				viewHolder.btn02.setTextColor(context.getResources().getColor(R.color.text_black));
				break;
			// The three refund types hide the buttons and the item count and relabel the price as
			// the refund amount, still showing the order total.
			case OrderType.TYPE_SALES_RETURN:
			case OrderType.TYPE_MONEY_RETURN:
			case OrderType.TYPE_HAS_MONEY_RETURN:
				viewHolder.btnLayout.setVisibility(View.GONE);
				viewHolder.goodsCountText.setVisibility(View.GONE);
				viewHolder.goodsPriceText.setText("￥" + orderSummaryInfo.getOrderTotal());
				viewHolder.goodsPriceTitle.setText("退款金额：");
				break;
			// Finished and cancelled orders show only the gray delete button as btn02, with btn01
			// hidden.
			case OrderType.TYPE_FINISH:
			case OrderType.TYPE_CANCEL:
				viewHolder.btnLayout.setVisibility(View.VISIBLE);
				viewHolder.btn02.setVisibility(View.VISIBLE);
				viewHolder.btn02.setText(R.string.order_list_delete_order);
				viewHolder.btn02.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.common_btn_gray_shape));
				viewHolder.btn02.setTextColor(context.getResources().getColor(R.color.text_black));
				viewHolder.btn01.setVisibility(View.GONE);
				break;
			}

			// Tags are refreshed on each bind, so a reused row's buttons and row layout point to
			// the order now shown, not the one bound before.
			viewHolder.btn01.setTag(orderSummaryInfo);
			viewHolder.btn02.setTag(orderSummaryInfo);
			viewHolder.itemLayout.setTag(orderSummaryInfo);
			// Both keyed tags are written only inside the null check; a null list gives getCount
			// 0, so binds normally reach this branch.
			convertView.setTag(R.id.tag_first, viewHolder);
			convertView.setTag(R.id.tag_second, orderSummaryInfo);
		}

		return convertView;
	}

	class ViewHolder {
		/** 时间 */
		private TextView orderTime;
		/** 标题 */
		private TextView orderTitle;
		/** 套装 */
		private EmbedListView listView;
		/** 总价-标题 */
		private TextView goodsPriceTitle;
		/** 总价-价格 */
		private TextView goodsPriceText;
		/** 总价-个数 */
		private TextView goodsCountText;
		/** 按钮 */
		private RelativeLayout btnLayout;
		/** 按钮 */
		private TextView btn01;
		/** 按钮 */
		private TextView btn02;
		private RelativeLayout itemLayout;

	}
}
