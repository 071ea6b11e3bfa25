/*
 * Lists the goods of one group order, each row with an image loaded through the shared
 * ImageLoader, the goods name and a prefixed price. GroupOrderListAdapter builds one of these for
 * each order row it binds and passes in that order's goods list. That list may be null, which
 * gives no rows.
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
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderGoodsInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupGoodsListAdapter extends BaseAdapter{
	
	/**
	 * This is the process-wide loader. It must be initialised with a configuration before
	 * displayImage runs, or the library throws.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private List<GroupOrderGoodsInfo> groupOrderGoodsInfos;
	private LayoutInflater inflater;
	private Context context;
	
	public GroupGoodsListAdapter(List<GroupOrderGoodsInfo> groupOrderGoodsInfos, Context context) {
		this.groupOrderGoodsInfos = groupOrderGoodsInfos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return groupOrderGoodsInfos == null ? 0 : groupOrderGoodsInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return groupOrderGoodsInfos == null ? null : groupOrderGoodsInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_order_goods_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.goodsImage = (ImageView)convertView.findViewById(R.id.item_group_order_goods_image);
			viewHolder.goodsName = (TextView)convertView.findViewById(R.id.item_group_order_goods_name);
			viewHolder.goodsPrice = (TextView)convertView.findViewById(R.id.item_group_order_goods_price);
			viewHolder.goodsCount = (TextView)convertView.findViewById(R.id.item_group_order_goods_count);
		} else {
			// The holder lives in the view's default tag. This must match the setTag(viewHolder)
			// call below.
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		GroupOrderGoodsInfo groupOrderGoodsInfo = groupOrderGoodsInfos.get(position);
		// A null entry skips binding, leaving whatever a recycled row last showed.
		if (groupOrderGoodsInfo != null) {
			viewHolder.goodsName.setText(groupOrderGoodsInfo.getGroupGoodsName());
			viewHolder.goodsPrice.setText("\uffe5" + groupOrderGoodsInfo.getPrice());
			// The load is asynchronous. The loader remembers which URI each view last asked for,
			// so a late result for an earlier item is not put on a recycled row.
			imageLoader.displayImage(groupOrderGoodsInfo.getGroupGoodsImage(), viewHolder.goodsImage, MainApplication.imageLoaderOption);
		}
		// Done on every bind, so a newly inflated row stores its holder before it is first reused.
		convertView.setTag(viewHolder);
		return convertView;
	}

	class ViewHolder {
		private ImageView goodsImage;
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView goodsCount;
	}

}
