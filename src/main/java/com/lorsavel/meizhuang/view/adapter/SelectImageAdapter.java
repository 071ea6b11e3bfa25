/*
 * Binds a grid of pickable images, each cell showing one ImageBean with a check box, and caps the
 * selection at maxCount. The selection lives in the static SelectImageActivity.selectedImage map
 * keyed by image Uri, so each click re-reads the count from that map. In friend mode the list is
 * shifted by one to make room for a camera cell at position 0. In chat, head and goods-evaluation
 * modes the whole cell is clickable and goes through onClick, which toggles the box, updates the
 * map and posts a refresh or a limit message to the caller's Handler.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.ImageBean;
import com.lorsavel.meizhuang.view.activity.SelectImageActivity;
import com.lorsavel.meizhuang.view.view.MyImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends ImageListAdapter implements
		View.OnClickListener {

	/**
	 * Limits meant to be passed in as maxCount for each picking context; the adapter reads only
	 * the maxCount it is given.
	 */
	public static final int MAX_PIC_COUNT_HEAD = 1;
	public static final int MAX_PIC_COUNT_FRIEND = 9;
	public static final int MAX_PIC_COUNT_CHAT = 9;
	public static final int MAX_PIC_COUNT_GOODS_EVALUATE = 4;

	/**
	 * Cached in the convertView tag so findViewById runs only when a cell is inflated.
	 */
	public static class ViewHolder {
		public MyImageView mImageView;
		public CheckBox mCheckBox;
		public RelativeLayout itemLayout;
	}

	protected LayoutInflater mInflater;
	private List<ImageBean> mImgs;
	private int maxCount;
	/**
	 * Refreshed from selectedImage at each click, then stepped up or down; isMaxSelected compares
	 * it to maxCount.
	 */
	private int checkedSize = 0;
	/**
	 * Receives HANDLER_IMG_SELECTED_MAX or HANDLER_IMG_SELECTED_REFRESH after each cell click.
	 */
	private Handler handler;
	// 0 shows a leading camera entry before the images
	private int displayType = 0;

	public SelectImageAdapter(Context context, List<ImageBean> showImgs,
			Handler handler, int maxCount, int displayType) {
		super(context);
		mImgs = showImgs;
		this.handler = handler;
		this.maxCount = maxCount;
		this.displayType = displayType;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Friend mode adds one slot for the camera cell, so 3 images give a count of 4.
		return displayType == SelectImageActivity.TYPE_FRIEND ? mImgs.size() + 1 : mImgs.size();
	}

	@Override
	public Object getItem(int position) {
		if (displayType == SelectImageActivity.TYPE_FRIEND && position == 0)
			return null;
		// In friend mode positions shift by one: position 1 maps to mImgs index 0.
		return displayType == SelectImageActivity.TYPE_FRIEND ? mImgs.get(position - 1) : mImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One point shared by all cells, holding the last width and height any MyImageView reported
	 * through its measure listener.
	 */
	private Point mPoint = new Point(0, 0);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_select_photo, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (MyImageView) convertView
					.findViewById(R.id.item_select_photo);
			viewHolder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.item_select_check);
			viewHolder.mImageView
					.setOnMeasureListener(new MyImageView.OnMeasureListener() {
						@Override
						public void onMeasureSize(int width, int height) {
							mPoint.set(width, height);
						}
					});
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_select_photo_layout);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.mImageView.setTag(position);
		if (displayType == SelectImageActivity.TYPE_FRIEND) {
			if (position == 0) {
				viewHolder.mCheckBox.setVisibility(View.GONE);
				// Position 0 in friend mode is the camera entry, so it hides the check box and
				// shows a fixed icon instead of a loaded image.
				viewHolder.mImageView.setImageResource(R.drawable.video_camera_icon);
			} else {
				final ImageBean img = mImgs.get(position - 1);
				viewHolder.mCheckBox.setVisibility(View.VISIBLE);
				viewHolder.mCheckBox.setTag(img);
				viewHolder.mCheckBox.setChecked(img.isChecked());
				Uri uri = img.getImageUri();
				if (uri != null) {
					String imageString = "";
					try {
						// The Uri string is URL-decoded before loading; if decoding throws, the
						// exception is printed and imageString keeps its initial value.
						imageString = URLDecoder
								.decode(uri.toString(), "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					imageLoader.displayImage(imageString,
							viewHolder.mImageView, MainApplication.imageLoaderOption);
				}
			}
		}else if(displayType == SelectImageActivity.TYPE_CHAT || displayType == SelectImageActivity.TYPE_HEAD || displayType == SelectImageActivity.TYPE_GOODS_EVALUATE){
			final ImageBean img = mImgs.get(position);
			viewHolder.mCheckBox.setVisibility(View.VISIBLE);
			viewHolder.mCheckBox.setChecked(img.isChecked());
			// The bean and its check box are carried on the layout's tags so the single onClick
			// can find them for whichever recycled cell was tapped.
			viewHolder.itemLayout.setOnClickListener(this);
			viewHolder.itemLayout.setTag(R.id.tag_first, img);
			viewHolder.itemLayout.setTag(R.id.tag_second, viewHolder.mCheckBox);
			Uri uri = img.getImageUri();
			if (uri != null) {
				String imageString = "";
				try {
					imageString = URLDecoder
							.decode(uri.toString(), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				imageLoader.displayImage(imageString,
						viewHolder.mImageView, MainApplication.imageLoaderOption);
			}
		}
		return convertView;
	}
	
	/**
	 * Pulses the view from half size up to 1.3 and back to 1 on both axes over 150 ms, with the 14
	 * keyframes spread evenly across that time.
	 */
	@SuppressLint("NewApi") private void addAnimation(View view) {
		float[] vaules = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f,
		 		1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f };
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
				ObjectAnimator.ofFloat(view, "scaleY", vaules));
		set.setDuration(150);
		set.start();
	}

	public ArrayList<ImageBean> getSelectItems() {
		// Copies the map values into a new list, so callers can change the list without touching
		// the shared selection; order follows the map's iteration.
		return new ArrayList<ImageBean>(
				SelectImageActivity.selectedImage.values());
	}

	public int getSelectedImgSize() {
		return SelectImageActivity.selectedImage.size();
	}

	public boolean isMaxSelected() {
		return checkedSize == maxCount;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_select_photo_layout:
			Object imageTag = v.getTag(R.id.tag_first);
			Object checkBoxTag = v.getTag(R.id.tag_second);
			if (imageTag != null && imageTag instanceof ImageBean && checkBoxTag != null && checkBoxTag instanceof CheckBox) {
				CheckBox cb = (CheckBox) checkBoxTag;
				// performClick toggles the box first, so isChecked below is the state the tap asks
				// for, not the old one.
				cb.performClick();
				ImageBean img = (ImageBean) imageTag;
				boolean isChecked = cb.isChecked();
				checkedSize = getSelectedImgSize();
				// Limit case: with maxCount 9 and 9 entries already in the map, a tap that would
				// check a 10th is reverted and the caller gets the max message. Unchecking is
				// still allowed at the limit.
				if (isMaxSelected() && isChecked) {
					isChecked = !isChecked;
					cb.setChecked(isChecked);
					handler.sendEmptyMessage(SelectImageActivity.HANDLER_IMG_SELECTED_MAX);
				} else {
					if (isChecked) {
						checkedSize++;
						// Animates and marks the bean only if it was not already checked, so the
						// pulse does not replay for a bean that is already checked.
						if (!img.isChecked()) {
							addAnimation(cb);
							img.setChecked(isChecked);
						}
						// Keyed by Uri, so adding the same image again replaces its entry instead
						// of growing the map.
						SelectImageActivity.selectedImage.put(img.getImageUri(), img);
					} else {
						img.setChecked(false);
						checkedSize--;
						SelectImageActivity.selectedImage.remove(img.getImageUri());
					}
					handler.sendEmptyMessage(SelectImageActivity.HANDLER_IMG_SELECTED_REFRESH);
				}
			}
			break;
		}
	}
}
