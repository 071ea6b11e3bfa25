package com.lorsavel.meizhuang.view.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavel.meizhuang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of the images handed to loadData with a row of page dots. With auto
 * cycling on it moves to the next page every few seconds (the last page goes back to the first),
 * and stops while off screen.
 */
public class ImageCycleView extends FrameLayout {

	// 自动轮播的间隔
	private static final long CYCLE_DELAY = 3000;

	private ViewPager mViewPager;
	private LinearLayout mIndicatorLayout;
	private int mPageCount = 0;
	private boolean mAutoCycle = true;
	private OnPageClickListener mOnPageClickListener;
	private Handler mHandler = new Handler();
	private Runnable mCycleRunnable = new Runnable() {
		@Override
		public void run() {
			if (mPageCount > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPageCount);
				mHandler.postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorLayout = new LinearLayout(context);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		indicatorParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.image_cycle_view_dot_size);
		addView(mIndicatorLayout, indicatorParams);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
					mIndicatorLayout.getChildAt(i).setSelected(i == position);
				}
			}
		});
	}

	/**
	 * Replaces the pages: one per ImageInfo, in order, each view made by the callback. A tap on a
	 * page goes to the OnPageClickListener with that page's ImageInfo.
	 */
	public void loadData(List<ImageInfo> imageInfos, LoadImageCallBack callBack) {
		final List<View> pages = new ArrayList<View>();
		mIndicatorLayout.removeAllViews();
		int dotSize = getResources().getDimensionPixelSize(R.dimen.image_cycle_view_dot_size);
		for (final ImageInfo imageInfo : imageInfos) {
			ImageView imageView = callBack.loadAndDisplay(imageInfo);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnPageClickListener != null) {
						mOnPageClickListener.onClick(v, imageInfo);
					}
				}
			});
			pages.add(imageView);
			View dot = new View(getContext());
			dot.setBackgroundResource(R.drawable.image_cycle_view_dot);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
			dotParams.leftMargin = dotSize / 2;
			dotParams.rightMargin = dotSize / 2;
			mIndicatorLayout.addView(dot, dotParams);
		}
		mPageCount = pages.size();
		// 只有一张图时不显示圆点
		mIndicatorLayout.setVisibility(mPageCount > 1 ? View.VISIBLE : View.GONE);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (mPageCount > 0) {
			mIndicatorLayout.getChildAt(0).setSelected(true);
		}
		startCycle();
	}

	/**
	 * 设置是否自动轮播
	 *
	 * It takes effect at once, before or after loadData.
	 */
	public void setAutoCycle(boolean autoCycle) {
		mAutoCycle = autoCycle;
		startCycle();
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		mOnPageClickListener = listener;
	}

	private void startCycle() {
		mHandler.removeCallbacks(mCycleRunnable);
		if (mAutoCycle && mPageCount > 1) {
			mHandler.postDelayed(mCycleRunnable, CYCLE_DELAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mCycleRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * One carousel page: image is what the page shows (an image URL), value is the caller's own
	 * payload for clicks.
	 */
	public static class ImageInfo {
		public Object image;
		public Object value;

		public ImageInfo(Object image, String text, Object value) {
			this.image = image;
			this.value = value;
		}
	}

	/**
	 * Makes the view of one page and starts loading its image.
	 */
	public interface LoadImageCallBack {
		ImageView loadAndDisplay(ImageInfo imageInfo);
	}

	/**
	 * 轮播图点击事件
	 */
	public interface OnPageClickListener {
		void onClick(View imageView, ImageInfo imageInfo);
	}
}
