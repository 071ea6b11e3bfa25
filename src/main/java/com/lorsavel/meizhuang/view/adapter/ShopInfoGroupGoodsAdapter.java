/*
 * Lists a shop's group-purchase goods, one GroupGoodsSummaryInfo per row, showing image, name,
 * price, struck-through market price and sold count. Each row view gets the caller's click
 * listener once at inflate and carries two tags: the holder under tag_first for reuse, and the
 * bound item under tag_second. The listener can read tag_second to learn which goods was tapped.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.sameCity.bean.GroupGoodsSummaryInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopInfoGroupGoodsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GroupGoodsSummaryInfo> groupGoodsSummaryInfoList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private View.OnClickListener listener;
	
	public ShopInfoGroupGoodsAdapter(Context context, View.OnClickListener listener, List<GroupGoodsSummaryInfo> groupGoodsSummaryInfoList) {
		this.groupGoodsSummaryInfoList = groupGoodsSummaryInfoList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view rather than an error.
		return groupGoodsSummaryInfoList == null ? 0 : groupGoodsSummaryInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupGoodsSummaryInfoList == null ? null : groupGoodsSummaryInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsHolder goodsHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop_info_group, parent, false);
			goodsHolder = new GoodsHolder();
			goodsHolder.image = (ImageView) convertView.findViewById(R.id.item_shop_info_group_goods_image);
			goodsHolder.goodsName = (TextView) convertView.findViewById(R.id.item_shop_info_group_goods_name);
			goodsHolder.goodsNameTag = (TextView) convertView.findViewById(R.id.item_shop_info_group_goods_name_tag);
			goodsHolder.goodsPrice = (TextView) convertView.findViewById(R.id.item_shop_info_group_goods_price);
			goodsHolder.goodsMarketPrice = (TextView) convertView.findViewById(R.id.item_shop_info_group_goods_marketPrice);
			goodsHolder.saleCount = (TextView) convertView.findViewById(R.id.item_shop_info_group_goods_sale_layout_text);
			// The strike-through is added to the paint's flags once at inflate, because the paint
			// stays with the recycled view.
			goodsHolder.goodsMarketPrice.getPaint().setFlags(goodsHolder.goodsMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setOnClickListener(listener);
		} else {
			// The holder is read from tag_first because the row's tag_second slot holds the bound
			// item.
			goodsHolder = (GoodsHolder) convertView.getTag(R.id.tag_first);
		}

		Object object = getItem(position);
		if (object != null && object instanceof GroupGoodsSummaryInfo) {
			GroupGoodsSummaryInfo groupGoodsSummaryInfo = (GroupGoodsSummaryInfo) object;
			imageLoader.displayImage(groupGoodsSummaryInfo.getGroupGoodsImage(), goodsHolder.image, MainApplication.imageLoaderOption);
			goodsHolder.goodsName.setText(groupGoodsSummaryInfo.getGroupGoodsName());
			
			// The name tag is hidden on every bind; no tag value is shown for group goods.
			goodsHolder.goodsNameTag.setVisibility(View.GONE);
			goodsHolder.goodsPrice.setText("￥" + groupGoodsSummaryInfo.getPrice());
			goodsHolder.goodsMarketPrice.setText("￥" + groupGoodsSummaryInfo.getMarketPrice());
			// The sold count is appended to the fixed label, so a count of 35 shows as 已售35.
			goodsHolder.saleCount.setText("已售" + groupGoodsSummaryInfo.getSaleCount());
			// The item is stored on the row view itself, which is the view the shared listener
			// receives.
			convertView.setTag(R.id.tag_second, groupGoodsSummaryInfo);
		}
		// Set on every bind so freshly inflated rows carry their holder for later reuse.
		convertView.setTag(R.id.tag_first, goodsHolder);
		return convertView;
	}
	
	class GoodsHolder {
		private ImageView image;
		private TextView goodsName;
		private RelativeLayout goodsTextLayout;
		private TextView goodsNameTag;
		private TextView goodsPrice;
		private TextView goodsMarketPrice;
		private TextView saleCount;
	}

}
