package com.lorsavel.meizhuang.view.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image grid of a goods comment row; shows all its rows like ItemGridView.
 */
public class ImageItemGridView extends ItemGridView {

	public ImageItemGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
