package com.lorsavel.meizhuang.view.view.ADNotice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Notice ticker: shows the notices of a VerticalAutoTextAdapter one at a time, each sliding up
 * out of view as the next slides in.
 */
public class VerticalAutoTextView extends ViewFlipper {

	// 每条播报停留的时间
	private static final int FLIP_INTERVAL = 3000;
	private static final long ANIM_DURATION = 500;

	public VerticalAutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the shown notices with one view per adapter item.
	 */
	public void setAdapter(VerticalAutoTextAdapter adapter) {
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(this);
			adapter.setItem(view, adapter.getItem(i));
			addView(view);
		}
	}

	/**
	 * 开始滚动
	 *
	 * A single notice stays still.
	 */
	public void start() {
		if (getChildCount() < 2) {
			return;
		}
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
		setFlipInterval(FLIP_INTERVAL);
		startFlipping();
	}

	private Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(ANIM_DURATION);
		return animation;
	}
}
