package com.lorsavel.meizhuang.view.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lorsavel.meizhuang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: shows the adapter's items in a vertical column with the current item in the middle
 * between two lines. Dragging or flinging moves the current item; each change is reported to the
 * changing listeners, and the wheel settles on a whole item when it stops.
 */
public class WheelView extends View {

	// 可见的行数(奇数, 当前项在正中)
	private static final int VISIBLE_ITEMS = 5;
	// 行高与字体大小之比
	private static final float ITEM_HEIGHT_RATIO = 2.4f;
	private static final int JUSTIFY_DURATION = 200;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	// How far the items are drawn below their rest position, within half an item.
	private float scrollingOffset = 0;
	private float lastTouchY;
	private Scroller scroller;
	private int lastScrollerY;
	private GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		float textSize = getResources().getDimension(R.dimen.wheel_view_text_size);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(getResources().getColor(R.color.text_gray3));
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(getResources().getColor(R.color.text_black));
		linePaint.setColor(getResources().getColor(R.color.time_line));
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	/**
	 * Sets the items. With keepCurrent the current index is kept (moved onto the last item if the
	 * new list is shorter); otherwise the wheel goes back to the first item. Listeners are not
	 * told: the item list changed, not the choice.
	 */
	public void setAdapter(WheelAdapter adapter, boolean keepCurrent) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		currentItem = keepCurrent ? Math.max(0, Math.min(currentItem, count - 1)) : 0;
		scroller.forceFinished(true);
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项
	 *
	 * An index outside the items is moved onto the nearest one. The changing listeners are told
	 * when the current item changes.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrentItem(Math.max(0, Math.min(index, adapter.getItemsCount() - 1)));
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** 滚轮的字体大小(sp) */
	public void setItemTextSize(int size) {
		itemPaint.setTextSize(spToPx(size));
		requestLayout();
		invalidate();
	}

	/** 选中项的字体大小(sp) */
	public void setValueTextSize(int size) {
		valuePaint.setTextSize(spToPx(size));
		requestLayout();
		invalidate();
	}

	/** 选中项的字体颜色 */
	public void setValueTextColor(int color) {
		valuePaint.setColor(color);
		invalidate();
	}

	private float spToPx(int sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	private int getItemHeight() {
		return (int) (Math.max(itemPaint.getTextSize(), valuePaint.getTextSize()) * ITEM_HEIGHT_RATIO);
	}

	private void changeCurrentItem(int newItem) {
		if (newItem != currentItem) {
			int oldItem = currentItem;
			currentItem = newItem;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, oldItem, newItem);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// wrap_content: room for the longest item in the larger font, plus the padding.
		int desiredWidth = (int) (valuePaint.measureText("国") * (maxLength + 1)) + getPaddingLeft() + getPaddingRight();
		int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 选中区域的上下两条线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		// One row more on each side, so rows sliding in at the edges are drawn too.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			Paint paint = i == 0 ? valuePaint : itemPaint;
			float y = centerY + i * itemHeight + scrollingOffset;
			canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			// 滚轮自己处理上下滑动, 不让外层拦截
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(event.getY() - lastTouchY);
			lastTouchY = event.getY();
			break;
		default:
			break;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/**
	 * Moves the items down by dy pixels (up if negative). Every half item passed changes the current
	 * item; at the first and last item the movement stops.
	 */
	private void doScroll(float dy) {
		int itemHeight = getItemHeight();
		int count = adapter.getItemsCount();
		int newItem = currentItem;
		scrollingOffset += dy;
		while (scrollingOffset > itemHeight / 2f && newItem > 0) {
			newItem--;
			scrollingOffset -= itemHeight;
		}
		while (scrollingOffset < -itemHeight / 2f && newItem < count - 1) {
			newItem++;
			scrollingOffset += itemHeight;
		}
		scrollingOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollingOffset));
		changeCurrentItem(newItem);
		invalidate();
	}

	/**
	 * Slides the items back onto the rest position of the current item.
	 */
	private void justify() {
		if (Math.abs(scrollingOffset) < 1) {
			scrollingOffset = 0;
			invalidate();
			return;
		}
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, Math.round(-scrollingOffset), JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (adapter == null || !scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		doScroll(y - lastScrollerY);
		lastScrollerY = y;
		if (scroller.isFinished()) {
			justify();
		} else if ((currentItem == 0 && scrollingOffset >= getItemHeight() / 2f)
				|| (currentItem == adapter.getItemsCount() - 1 && scrollingOffset <= -getItemHeight() / 2f)) {
			// 已滚到第一项或最后一项, 不再继续惯性滚动
			scroller.forceFinished(true);
			justify();
		}
	}
}
