/*
 * Shows the image folders passed in through the launching intent as a list, each row with a cover
 * image, folder name, image count and a check mark on the current folder. Tapping a row that is
 * not checked makes it the only checked entry and posts a HANDLER_SCAN_GROUP message with the row
 * position to SelectImageActivity's static handler, which switches its grid to that folder. Any
 * tap then closes this screen. The activity and its adapter share the imgs field, which findViews
 * fills before the adapter is attached.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.ImageBean;
import com.lorsavel.meizhuang.utils.Utils;
import com.lorsavel.meizhuang.view.adapter.ImageListAdapter;
import com.lorsavel.meizhuang.view.view.MyImageView;

import java.net.URLDecoder;
import java.util.ArrayList;

public class SelectGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Extra key for the folder list; SelectImageActivity puts its folder summaries under it in
	 * goToGroupScan.
	 */
	public static final String IMGS_KEY = "SELECT_PIC_KEY";
	/**
	 * Folder summaries read from the intent; getCount, getView and onItemClick all index it by row
	 * position, so a row position is also a list index.
	 */
	private ArrayList<ImageBean> imgs;
	private ListView picList;
	private SelectPicAdapter spAdapter;
	private TextView titleText;
	private TextView backBtn;
	private TextView rightBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_group);
		findViews();
		// Registered here and removed in onDestroy, so the two MainApplication calls stay paired
		// for each instance.
		MainApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}

	private void findViews() {

		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.activity_select_group_title);

		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Utils.outOverridePendingTransition(SelectGroupActivity.this);
			}
		});

		picList = (ListView) findViewById(R.id.activity_select_group_dir_list);
		Intent intent = getIntent();
		if (intent != null) {
			// Read before the adapter is built because every adapter method reads imgs directly.
			imgs = intent.getParcelableArrayListExtra(IMGS_KEY);
		}
		spAdapter = new SelectPicAdapter(this);
		picList.setAdapter(spAdapter);
		picList.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ImageBean imgBean = imgs.get(position);
		// A tap on the folder that is already checked sends nothing, because the grid already
		// shows it, but the screen still closes below.
		if (!imgBean.isChecked()) {
			imgBean.setChecked(true);
			int size = imgs.size();
			// Unchecks every other row so exactly one folder stays marked; for example, tapping
			// row 2 of 4 leaves rows 0, 1 and 3 unchecked.
			for (int i = 0; i < size; i++) {
				if (i != position) {
					ImageBean img = imgs.get(i);
					img.setChecked(false);
				}
			}
			// arg1 carries the row position, which SelectImageActivity uses as an index into its
			// own folder list, so this list must keep the order it was sent in.
			Message msg = Message.obtain();
			msg.what = SelectImageActivity.HANDLER_SCAN_GROUP;
			msg.arg1 = position;
			// mHandler is static and is assigned in SelectImageActivity.initViews, so that screen
			// must have been created before a tap here.
			SelectImageActivity.mHandler.sendMessage(msg);
		}

		finish();
		Utils.outOverridePendingTransition(this);
		spAdapter.notifyDataSetChanged();

	}

	/**
	 * Adapter over the outer imgs list; each row shows one folder summary.
	 */
	class SelectPicAdapter extends ImageListAdapter {

		LayoutInflater lInflater;

		public SelectPicAdapter(Context context) {
			lInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public Object getItem(int position) {
			return imgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh;
			// Inflates and caches the row's child views once, then reuses them from the tag when
			// the list recycles a row.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = lInflater.inflate(R.layout.item_select_group, null);
				vh.titleImg = (MyImageView) convertView.findViewById(R.id.items_select_group_icon);
				vh.titleTv = (TextView) convertView.findViewById(R.id.items_select_group_group_name);
				vh.numTv = (TextView) convertView.findViewById(R.id.items_select_group_pics);
				vh.itemCheck = (ImageView) convertView.findViewById(R.id.items_select_group_check);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			ImageBean img = imgs.get(position);
			// The count is followed by the unit character "张", e.g. 12 gives "12张".
			vh.numTv.setText(Integer.toString(img.getImageCounts())+"张");
			// 显示封面图片
			Uri uri = img.getTopImagePath();
			if (uri != null) {
				String imageString = "";
				try {
					// The cover URI string is percent-decoded as UTF-8 before loading; if decoding
					// throws, the trace is printed and the initial value is passed to the loader.
					imageString = URLDecoder.decode(uri.toString(), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				imageLoader.displayImage(imageString, vh.titleImg, MainApplication.imageLoaderOption);
			}

			vh.titleTv.setText(img.getFolderName());

			// The check mark follows isChecked, which onItemClick keeps true for one row only.
			if (img.isChecked()) {
				vh.itemCheck.setVisibility(View.VISIBLE);
			} else {
				vh.itemCheck.setVisibility(View.GONE);
			}

			return convertView;
		}

		final class ViewHolder {
			MyImageView titleImg;
			TextView titleTv;
			TextView numTv;
			ImageView itemCheck;
		}

	}
}
