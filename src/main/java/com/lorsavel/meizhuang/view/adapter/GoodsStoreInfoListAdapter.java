/*
 * Binds a list of store summaries to rows that show each store's name and sends every row click to
 * one shared listener. A row is inflated only when no recycled view is offered. Its holder is kept
 * under the tag_first tag and the bound StoreSummaryInfo under tag_second, so the listener can
 * read the clicked store back from the view it is given.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreSummaryInfo;

import java.util.List;

public class GoodsStoreInfoListAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * May be null, giving zero rows. The list is kept by reference, so later changes show only
	 * after the adapter is notified.
	 */
	private List<StoreSummaryInfo> entity;
	private View.OnClickListener listener;
	private LayoutInflater inflater;
	
	public GoodsStoreInfoListAdapter(Context context, List<StoreSummaryInfo> entity, View.OnClickListener listener) {
		this.context = context;
		this.entity = entity;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entity == null ? 0 : entity.size();
	}

	@Override
	public Object getItem(int position) {
		return entity == null ? null : entity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_store_info, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView)convertView.findViewById(R.id.item_goods_store_info_title);
			viewHolder.name = (TextView)convertView.findViewById(R.id.item_goods_store_info_name);
			viewHolder.moreBtn = (ImageView)convertView.findViewById(R.id.item_goods_store_info_more);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}
		
		StoreSummaryInfo storeSummaryInfo = entity.get(position);
		viewHolder.name.setText(storeSummaryInfo.getStoreName());
		
		convertView.setTag(R.id.tag_first, viewHolder);
		// Re-tagged on each bind, so a recycled row never reports the store it showed before.
		convertView.setTag(R.id.tag_second, storeSummaryInfo);
		convertView.setOnClickListener(listener);//每项的点击事件的回调
		return convertView;
	}
	
	class ViewHolder {
		TextView title;
		TextView name;
		ImageView moreBtn;
	}

}
