/*
 * Binds each coin consumption record in a list to one row. The views of each inflated row are
 * cached in a ViewHolder stored as the row's tag. Each getView call reads the record at that
 * position and writes its image, name, display time, count and info text. Images load
 * asynchronously through the shared ImageLoader with the application-wide display options.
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
import com.lorsavel.meizhuang.protocol.accountInfo.bean.MCMoneyRecordInfo;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.DateFormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 美妆币消费记录
 * 
 */
public class McMoneyDetailAdapter extends BaseAdapter {
	/**
	 * Created once from the constructor's context and reused to inflate every new row.
	 */
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Backing list held by reference; getCount and getItem treat null as empty, returning 0 and
	 * null.
	 */
	private List<MCMoneyRecordInfo> mcMoneyRecordInfos;

	public McMoneyDetailAdapter(Context context, List<MCMoneyRecordInfo> mcMoneyRecordInfos) {
		this.context = context;
		this.mcMoneyRecordInfos = mcMoneyRecordInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mcMoneyRecordInfos == null ? 0 : mcMoneyRecordInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mcMoneyRecordInfos == null ? null : mcMoneyRecordInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse, so the holder is built from fresh
		// lookups; otherwise it comes back from the plain tag set at the end of an earlier call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mcmoney_detail, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.item_mcmoney_detail_image);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_mcmoney_detail_record_layout_text);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_mcmoney_detail_record_layout_time);
			viewHolder.infoText = (TextView) convertView.findViewById(R.id.item_mcmoney_detail_info_layout_title);
			viewHolder.infoTitleText = (TextView) convertView.findViewById(R.id.item_mcmoney_detail_info_layout_text);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MCMoneyRecordInfo mcMoneyRecordInfo = mcMoneyRecordInfos.get(position);
		// When the record is null no field is written, so a reused row keeps the text and image it
		// showed before.
		if (mcMoneyRecordInfo != null) {
			imageLoader.displayImage(mcMoneyRecordInfo.getImage(), viewHolder.iconView,
					MainApplication.imageLoaderOption);
			viewHolder.titleText.setText(mcMoneyRecordInfo.getName());
			// The raw time from the record is first parsed into a date and then formatted for
			// display with the context.
			viewHolder.timeText.setText(DateFormatUtil.getDisplayDate(
					DataParseUtil.parseDate(mcMoneyRecordInfo.getTime()), context));
			// The count goes into infoTitleText and the info string into infoText; appending an
			// empty string turns the count into text.
			viewHolder.infoTitleText.setText(mcMoneyRecordInfo.getCount() + "");
			viewHolder.infoText.setText(mcMoneyRecordInfo.getInfo());
		}

		// The tag is written on every call, so new and reused rows both carry the holder that the
		// next reuse reads.
		convertView.setTag(viewHolder);
		return convertView;
	}

	class ViewHolder {
		/** 图标 */
		public ImageView iconView;
		/** 标题 */
		public TextView titleText;
		/** 时间 */
		public TextView timeText;
		/** 说明标题 */
		public TextView infoText;
		/** 说明内容 */
		public TextView infoTitleText;
	}
}
