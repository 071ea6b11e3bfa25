/*
 * Renders a shipment tracking timeline in which each ExpressInfo becomes a row with its text and
 * time beside a marker and two connector lines. The first row gets the larger arriving marker and
 * no line above it. The last row gets no line below it, and rows in between get both lines, so the
 * lines join into one vertical track. The holder is kept in the untagged setTag slot, not in the
 * id-keyed slots the other adapters use.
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
import com.lorsavel.meizhuang.protocol.other.bean.ExpressInfo;
import com.lorsavel.meizhuang.utils.DpSpPxUtil;

import java.util.List;

/**
 * 物流信息的adapter
 * 
 */
public class LogisticsListAdapter extends BaseAdapter {
	/**
	 * List order is display order: index 0 is drawn at the top with the arriving marker.
	 */
	private List<ExpressInfo> expressInfos;
	private Context context;
	private LayoutInflater inflater;

	public LogisticsListAdapter(List<ExpressInfo> expressInfos, Context context) {
		this.expressInfos = expressInfos;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return expressInfos == null ? 0 : expressInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return expressInfos == null ? null : expressInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_logistics_list, parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.item_logistics_list_info_layout_content);
			holder.time = (TextView) convertView.findViewById(R.id.item_logistics_list_info_layout_time);
			holder.topLine = (RelativeLayout) convertView.findViewById(R.id.item_logistics_list_line_top);
			holder.bottomLine = (RelativeLayout) convertView.findViewById(R.id.item_logistics_list_line_bottom);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_logistics_list_line_image);
		} else {
			// Uses the untagged slot, matching setTag(holder) below.
			holder = (ViewHolder) convertView.getTag();
		}
		// A null or empty list skips binding; getCount already returns 0 in those cases.
		if(expressInfos!=null && expressInfos.size() > 0){
			ExpressInfo info = expressInfos.get(position);
			holder.content.setText(info.getContext());
			holder.time.setText(info.getTime());
			// The marker's layout params are edited in place and reapplied below. Size and top
			// margin differ by row, and a recycled view still carries the values from its previous
			// position.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
			if (position == 0) {
				holder.topLine.setVisibility(View.INVISIBLE);
				holder.imageView.setBackgroundResource(R.drawable.logistics_arriving);
				params.width = DpSpPxUtil.dip2px(context, 16.67f);
				params.height = DpSpPxUtil.dip2px(context, 16.67f);
				params.topMargin = DpSpPxUtil.dip2px(context, 10.67f);
				// With only one entry there is nothing below it, so the bottom line is hidden; a
				// single row also never reaches the last-row branch, because position 0 is checked
				// first.
				if(expressInfos.size() > 1){
					holder.bottomLine.setVisibility(View.VISIBLE);
					holder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.time_line));
				}else{
					holder.bottomLine.setVisibility(View.INVISIBLE);
				}
				
			} else if(position == expressInfos.size() -1){
				params.width = DpSpPxUtil.dip2px(context, 6f);
				params.height = DpSpPxUtil.dip2px(context, 6f);
				params.topMargin = DpSpPxUtil.dip2px(context, 16f);
				holder.topLine.setVisibility(View.VISIBLE);
				holder.topLine.setBackgroundColor(context.getResources().getColor(R.color.time_line));
				holder.imageView.setBackgroundResource(R.drawable.logistics_has_arrive);
				holder.bottomLine.setVisibility(View.INVISIBLE);
			}else {
				// Middle rows also set every property, so nothing stale from a recycled first or
				// last row stays visible.
				params.width = DpSpPxUtil.dip2px(context, 6f);
				params.height = DpSpPxUtil.dip2px(context, 6f);
				params.topMargin = DpSpPxUtil.dip2px(context, 16f);
				holder.topLine.setVisibility(View.VISIBLE);
				holder.topLine.setBackgroundColor(context.getResources().getColor(R.color.time_line));
				holder.imageView.setBackgroundResource(R.drawable.logistics_has_arrive);
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.time_line));
			}
			holder.imageView.setLayoutParams(params);
		}
		convertView.setTag(holder);
		return convertView;
	}

	class ViewHolder {
		private TextView content;
		private TextView time;
		private RelativeLayout topLine;
		private RelativeLayout bottomLine;
		private ImageView imageView;
	}
}
