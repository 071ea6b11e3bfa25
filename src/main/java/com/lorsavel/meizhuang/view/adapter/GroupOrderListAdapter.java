/*
 * Lists group orders. Each row shows the shop name, a status title, the order's goods in a nested
 * EmbedListView, the total price, and an action button whose label depends on the order type. The
 * button and the whole item layout share one click listener, and both carry the bound
 * GroupOrderSummaryInfo as their tag, so the listener finds the order by reading the clicked
 * view's tag. The row view also holds its holder under tag_first and the order under tag_second.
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
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderType;
import com.lorsavel.meizhuang.view.view.EmbedListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupOrderListAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private List<GroupOrderSummaryInfo> groupOrderSummaryInfos = new ArrayList<GroupOrderSummaryInfo>();
	private LayoutInflater inflater;
	private Context context;
	private View.OnClickListener listener;

	public GroupOrderListAdapter(Context context,
			List<GroupOrderSummaryInfo> groupOrderSummaryInfos,
			View.OnClickListener listener) {
		this.context = context;
		this.groupOrderSummaryInfos = groupOrderSummaryInfos;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return groupOrderSummaryInfos == null ? 0 : groupOrderSummaryInfos
				.size();
	}

	@Override
	public Object getItem(int position) {
		return groupOrderSummaryInfos == null ? null : groupOrderSummaryInfos
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_order_list,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.orderName = (TextView) convertView
					.findViewById(R.id.item_group_order_list_title_layout_name);
			viewHolder.orderTitle = (TextView) convertView
					.findViewById(R.id.item_group_order_list_title_layout_title);
			viewHolder.listView = (EmbedListView) convertView
					.findViewById(R.id.item_group_order_list_listview);
			viewHolder.goodsPriceTitle = (TextView) convertView
					.findViewById(R.id.item_group_order_list_goods_price_layout_price_title);
			viewHolder.goodsPriceText = (TextView) convertView
					.findViewById(R.id.item_group_order_list_goods_price_layout_price);
			viewHolder.btnLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_group_order_list_btn_layout);
			viewHolder.btn = (TextView) convertView
					.findViewById(R.id.item_group_order_list_btn_layout_btn);
			// Listeners are attached only when a row is inflated. Recycled rows keep them, and
			// only the tags set further down change on each bind.
			viewHolder.btn.setOnClickListener(listener);
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_group_order_list_item);
			viewHolder.itemLayout.setOnClickListener(listener);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}

		// When the list is null, the row is returned unbound and no tags are set.
		if (groupOrderSummaryInfos != null) {
			GroupOrderSummaryInfo groupOrderSummaryInfo = groupOrderSummaryInfos
					.get(position);
			// getShopInfo is used without a check, so each order must carry shop info.
			viewHolder.orderName.setText(groupOrderSummaryInfo.getShopInfo()
					.getShopName());
			viewHolder.orderTitle.setText(GroupOrderType.getTypeStatusTitle(
					context, groupOrderSummaryInfo.getGroupOrderType()));

			// A new nested adapter on each bind makes a recycled row list the goods of the order
			// now at this position, not those of the order it showed before.
			GroupGoodsListAdapter groupGoodsListAdapter = new GroupGoodsListAdapter(
					groupOrderSummaryInfo.getGroupGoodsList(), context);
			viewHolder.listView.setAdapter(groupGoodsListAdapter);

			viewHolder.goodsPriceText.setText("\uffe5"
					+ groupOrderSummaryInfo.getTotalPrice());// 付款金额
			viewHolder.goodsPriceTitle
					.setText("\u5408\u8ba1\uff1a");
			
			int type = groupOrderSummaryInfo.getGroupOrderType();
			// 判断按钮状态
			switch (type) {
			case GroupOrderType.TYPE_NO_USE://申请退款
				viewHolder.btn.setText(R.string.group_order_list_return_money);
				break;
			case GroupOrderType.TYPE_HAS_USED:
			case GroupOrderType.TYPE_MONEY_RETURN://删除
				viewHolder.btn.setText(R.string.delete);
				break;
			case GroupOrderType.TYPE_HAS_TIME_OUT:
				viewHolder.btn.setText(R.string.delete);
				break;
			default:
				break;
			}

			// Re-tagged on each bind, so clicks on a recycled row report the order now shown
			// there.
			viewHolder.btn.setTag(groupOrderSummaryInfo);
			viewHolder.itemLayout.setTag(groupOrderSummaryInfo);

			// 设置Tag
			convertView.setTag(R.id.tag_first, viewHolder);
			convertView.setTag(R.id.tag_second, groupOrderSummaryInfo);
		}
		return convertView;
	}

	class ViewHolder {
		private EmbedListView listView;
		private TextView orderName;
		private TextView orderTitle;
		private TextView goodsPriceText;
		private TextView goodsPriceTitle;
		private RelativeLayout btnLayout;
		private TextView btn;
		private RelativeLayout itemLayout;
	}

}
