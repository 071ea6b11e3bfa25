/*
 * Full-screen image viewer that pages through the image URIs passed as a string array, starting at
 * the given index. Depending on the display type extra, it marks the current page either with a
 * row of dots, one per image, or with a "current/total" text, and updates that mark on every page
 * change. A tap on an image closes the screen.
 */
package com.lorsavel.meizhuang.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.view.adapter.ImagePagerAdapter;
import com.lorsavel.meizhuang.view.view.HackyViewPager;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 
 * 图片浏览Activity
 * 
 */

public class ImageScanActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, PhotoViewAttacher.OnViewTapListener {

	private ViewPager mViewPager;
	private RadioGroup radioGroup = null;
	private TextView pageText;
	/**
	 * Extra keys: the URI array, the starting position and which page marker to show.
	 */
	public static final String IMG_KEY = "posterImgs";
	public static final String SECLEC_INDEX = "index";
	public static final String DISPALY_TYPE = "display_type";
	/**
	 * Display types: RADIO_TYPE shows dots, NUM_TYPE shows "n/total" text; any other value shows
	 * neither marker update in onCreate.
	 */
	public static final int RADIO_TYPE = 0;
	public static final int NUM_TYPE = 1;

	private ImagePagerAdapter ppa;
	private String[] uriArr;
	private int totalNum;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pic_gallery);
		Bundle extras = getIntent().getExtras();
		uriArr = extras.getStringArray(IMG_KEY);
		// Bundle.getInt returns 0 for a missing key, so the viewer then starts at the first image
		// and uses RADIO_TYPE.
		int index = extras.getInt(SECLEC_INDEX);
		type = extras.getInt(DISPALY_TYPE);

		// With no image array passed the viewer has no pages: an empty array, and totalNum 0.
		if (uriArr == null)
			uriArr = new String[0];
		totalNum = uriArr.length;
		ppa = new ImagePagerAdapter(ImageScanActivity.this, uriArr, this);
		mViewPager = (HackyViewPager) findViewById(R.id.img_scan_view_pager);
		mViewPager.setAdapter(ppa);
		mViewPager.setCurrentItem(index);
		mViewPager.setOnPageChangeListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.app_intro_gallery_mark);
		pageText = (TextView) findViewById(R.id.chat_image_mark);
		if (type == RADIO_TYPE) {
			radioGroup.setVisibility(View.VISIBLE);
			pageText.setVisibility(View.GONE);
			// Each dot's id is its image position, so radioGroup.check(position) selects the
			// matching dot; dots are not clickable so only paging moves them.
			for (int i = 0; i < uriArr.length; i++) {
				RadioButton rb = new RadioButton(ImageScanActivity.this);
				rb.setId(i);
				rb.setButtonDrawable(R.drawable.adv_gallery_mark_selector);
				rb.setClickable(false);
				radioGroup.addView(rb);
			}
			// The modulo keeps the id within the dot range. For example, index 5 with 3 images
			// checks dot 2. With no images there is no dot to check.
			if (totalNum > 0)
				radioGroup.check(index % uriArr.length);
		} else if (type == NUM_TYPE) {
			radioGroup.setVisibility(View.GONE);
			pageText.setVisibility(View.VISIBLE);
			// Shown positions are 1-based: starting index 0 with 4 images reads "1/4".
			index += 1;
			pageText.setText(index + "/" + totalNum);
		}
		MainApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Keeps the marker in step with the pager: position 2 of 5 checks dot 2 or shows "3/5".
	 */
	public void onPageSelected(int position) {
		if (type == RADIO_TYPE) {
			radioGroup.check(position % uriArr.length);
		} else {
			pageText.setText((position + 1) + "/" + totalNum);
		}
	}

	/**
	 * A tap anywhere on the photo closes the viewer.
	 */
	public void onViewTap(View arg0, float arg1, float arg2) {
		finish();
	}
}
