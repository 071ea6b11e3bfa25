/*
 * Draws the 26 letters in equal slots down the full height of the view and maps a touch's y
 * position to a slot index. Down and move events choose, highlight and report a letter; any other
 * action clears the highlight and the touch background. The field choose is shared by touch
 * handling and drawing, and each change to it is followed by invalidate so onDraw recolours the
 * letters.
 */
package com.lorsavel.meizhuang.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorsavel.meizhuang.R;

/**
 * Vertical A-Z index bar. Touching or sliding over it reports each newly touched letter to the
 * OnTouchingLetterChangedListener.
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 当前按住的字母, -1 表示没有
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getResources().getDimension(R.dimen.my_letter_list_view_text_size));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content width is a little more than two letters; the height is what the parent gives.
		int width = resolveSize((int) (paint.measureText("W") * 2.5f), widthMeasureSpec);
		setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Every letter gets an equal share of the height; for example, a 520 px tall bar gives 20
		// px per letter.
		float slotHeight = (float) getHeight() / LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			// Only the chosen letter is drawn in pink; while choose is -1, all letters are gray.
			paint.setColor(getResources().getColor(
					i == choose ? R.color.pink : R.color.text_gray));
			// 字母在自己那一格里垂直居中
			float y = slotHeight * i + slotHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, y = 105 in a 520 px bar gives 105 / 520 * 26 = 5.25, which truncates to 5,
		// the letter F; a touch at or below the bottom gives 26 or more and is dropped by the
		// range check below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundColor(getResources().getColor(R.color.my_letter_list_view_touch_bg));
			// fall through: the touched letter is reported on down as well as on move
		case MotionEvent.ACTION_MOVE:
			// Moving within the slot already chosen reports nothing, so the listener is called
			// once per letter change and not on every move event.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		// Up, cancel and any other action reset choose to -1, so the next touch reports its letter
		// even if it is the same one as before.
		default:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view after
		// the down.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
