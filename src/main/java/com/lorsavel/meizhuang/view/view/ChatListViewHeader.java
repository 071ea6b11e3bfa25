/*
 * Header for a pull-to-refresh list that wraps an inflated container whose height the list sets
 * while the user drags. It starts zero high and is bottom-aligned, so its lower part shows first
 * as it grows. setState shows the progress bar only while refreshing and hides it in every other
 * state.
 */
package com.lorsavel.meizhuang.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorsavel.meizhuang.R;

public class ChatListViewHeader extends LinearLayout {
    
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private ProgressBar mProgressBar;
    private int mState = STATE_NORMAL;
    public ChatListViewHeader(Context context) {
	super(context);
	initView(context);
    }

    public ChatListViewHeader(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView(context);
    }

    @SuppressLint("NewApi")
    public ChatListViewHeader(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initView(context);
    }
    
    private void initView(Context context){
    	// 顶部正在刷新...
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0);
    	mContainer = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.chat_listview_header, null);
    	addView(mContainer, lp);
    	setGravity(Gravity.BOTTOM);
		// The lookup runs on this view, so it only succeeds after mContainer has been added as a
		// child.
		mProgressBar = (ProgressBar) findViewById(R.id.chat_listview_header_progress);
    }
    public void setState(int state) {
		// Repeating the current state is a no-op, so progress-bar visibility is only touched on a
		// real change.
		if (state == mState) return ;
		
		if (state == STATE_REFRESHING) {	// 显示进度
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		
		mState = state;
	}
    
    public void setVisiableHeight(int height) {
		// A negative drag distance is clamped to 0 and never a negative layout height.
		if (height < 0)
			height = 0;
    	LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
    }
    
    public int getVisiableHeight() {
    	// This reads the measured height from the last layout pass, so it can lag a just-set
    	// layout height until the next layout.
    	return mContainer.getHeight();
    }

}
