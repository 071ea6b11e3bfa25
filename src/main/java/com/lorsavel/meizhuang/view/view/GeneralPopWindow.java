/*
 * Bottom popup menu with up to three option rows plus a cancel row. All four rows share one click
 * listener. Each option row is tagged with its string resource ID, so the listener can tell the
 * rows apart. openPopWindow shows an optional backdrop view before the popup, and the dismiss
 * override hides that backdrop again. The context must be an Activity, because the constructor
 * casts it to get a layout inflater.
 */
package com.lorsavel.meizhuang.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;

public class GeneralPopWindow extends PopupWindow {
	TextView btn1,btn2,btn3,btnCancel;
	RelativeLayout layout1,layout2,layout3,layoutCancel;
	/**
	 * Optional backdrop shown while the popup is open; null means no backdrop is toggled.
	 */
	private View layout; //popwindow 背景显示的页面，可以是当前view，也可以是view的父view
	public GeneralPopWindow(Context context,int[] items, View layout,View.OnClickListener onclick) {
		super(context);
		//设置布局
		View contentView = ((Activity)context).getLayoutInflater().inflate(R.layout.pop_window_general, null);
		this.setContentView(contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Together with setFocusable, a background drawable lets a touch outside the popup close
		// it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.popWindow_animation);
		//软键盘不会挡着popupwindow
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		btn1 = (TextView) contentView.findViewById(R.id.pop_window_item1);
		btn2 = (TextView) contentView.findViewById(R.id.pop_window_item2);
		btn3 = (TextView) contentView.findViewById(R.id.pop_window_item3);
		btnCancel = (TextView) contentView.findViewById(R.id.pop_window_item_cancel);
		layout1 = (RelativeLayout) contentView.findViewById(R.id.pop_window_general_layout1);
		layout2 = (RelativeLayout) contentView.findViewById(R.id.pop_window_general_layout2);
		layout3 = (RelativeLayout) contentView.findViewById(R.id.pop_window_general_layout3);
		layoutCancel = (RelativeLayout) contentView.findViewById(R.id.pop_window_general_layout_cancel);
		layout1.setOnClickListener(onclick);
		layout2.setOnClickListener(onclick);
		layout3.setOnClickListener(onclick);
		layoutCancel.setOnClickListener(onclick);
		// items holds string resource IDs used by setText(int), e.g. two IDs show rows 1 and 2 and
		// hide row 3. Three or more IDs take the last branch, which uses only the first three. A
		// null or empty array leaves only the cancel row visible.
		if(items!=null&&items.length>0){
			//设置默认值
			if(items.length==2){
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.GONE);
				btn1.setText(items[0]);
				btn2.setText(items[1]);
				// The tag is the Integer resource ID, which the shared listener can read back to
				// know which option was chosen.
				layout1.setTag(items[0]);
				layout2.setTag(items[1]);
			}else if(items.length==1){
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.GONE);
				btn1.setText(items[0]);
				layout1.setTag(items[0]);
			}else {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.VISIBLE);
				btn1.setText(items[0]);
				btn2.setText(items[1]);
				btn3.setText(items[2]);
				layout1.setTag(items[0]);
				layout2.setTag(items[1]);
				layout3.setTag(items[2]);
			}
		}else {
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
		}
		this.layout = layout; 
	}
	/**
	 * 展示popwindow
	 * @param parent
	 */
	public void openPopWindow(View parent){
		// The backdrop is made visible before the popup appears, so it sits behind it while open.
		if(layout!=null){
			layout.setVisibility(View.VISIBLE);
		}
		this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, parent.getHeight()-this.getHeight());
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		if(layout!=null){
			layout.setVisibility(View.GONE);
		}
	}
}
