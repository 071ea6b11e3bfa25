/*
 * Builds modal dialogs from custom layouts and reports button presses through small listener
 * interfaces. Each method inflates one of four layouts (standard_dialog, checkbox_dialog,
 * edit_dialog or sure_dialog) and fills in the title and content. It then creates an AlertDialog
 * that back presses and outside touches cannot close, and shows it. Next it puts the inflated
 * layout into the dialog's window and sets the window width to 80% of MainApplication.width. A
 * click is ignored when Utils.isFastDoubleClick says it came too fast. Otherwise the dialog is
 * usually dismissed and then the matching listener method runs, so callers learn the outcome only
 * through listeners; a single createSureDialog overload also returns the Dialog.
 */
package com.lorsavel.meizhuang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;

/**
 * <br>功能简述:Dialog公共类
 * <br>功能详细描述:用于弹出各类Dialog
 */
public class DialogUtils {
	//选中的省，市，区的index值
	private static int mSelectedProvince = 0;
	private static int mSelectedCity = 0;
	private static int mSelectedDist = 0;


	/**
	 * <br>功能简述:通用的提示框
	 * <br>功能详细描述:标题，内容，确定和取消，内容区域高度可指定
	 * @param height 内容区域高度
	 * @param title 提示框标题
	 * @param content 提示框内容
	 * @param sure 确定按钮内容
	 * @param sure_color_id 确定按钮文字颜色的资源id(为0时不设置)
	 * @param context 上下文
	 * @param sdl 按钮点击监听器
	 */
	public static void createStandardDialog(int height,String title,String content,String sure,int sure_color_id,Context context,final StandardDialogListener sdl){
		LayoutInflater li = LayoutInflater.from(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);

		
		LinearLayout layout = (LinearLayout)li.inflate(R.layout.standard_dialog,null);
		TextView titleText = (TextView)layout.findViewById(R.id.title_text);
		TextView contentText = (TextView)layout.findViewById(R.id.content_text);

		ScrollView sv_height = (ScrollView) layout.findViewById(R.id.sv_height);
	
		TextView sureBtn = (TextView)layout.findViewById(R.id.sure_button);
		TextView cancelBtn = (TextView)layout.findViewById(R.id.cancel_button);
		
		// The height is in pixels, because LayoutParams work in pixels. It sets the height of the
		// ScrollView sv_height while the width matches the parent, so longer content scrolls
		// inside that fixed height.
		sv_height.setLayoutParams(params);
		
		titleText.setText(title);
		contentText.setText(content);
		// When Utils.isNull(sure) is true, the button keeps the text and colour from the layout. A
		// colour id of 0 keeps the new text but skips the recolouring.
		if(!Utils.isNull(sure)){
			sureBtn.setText(sure);
			if (sure_color_id!=0) {
				sureBtn.setTextColor(context.getResources().getColor(sure_color_id));
			}
		}
		
		// Both flags are false, so the dialog can only go away through the two button handlers
		// below.
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// show() runs before the window is changed, so the custom layout set afterwards replaces
		// the content that AlertDialog installs when it is first shown.
		dialog.show();

		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		// The window is 80% of MainApplication.width; a width of 1080 gives (int)864.0 = 864.
		// setAttributes is needed so the changed width is applied to the window.
		lp.width = (int)(MainApplication.width*0.8);
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setAttributes(lp);
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A click that Utils.isFastDoubleClick flags is dropped. Otherwise the dialog is
				// dismissed first, so the listener runs with this dialog already closed.
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					sdl.sure();
				}
			}});
		
		cancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					sdl.cancel();
				}
			}});
	}

	/**
	 * <br>功能简述:通用的提示框
	 * <br>功能详细描述:标题，内容，确定和取消
	 * @param title 提示框标题
	 * @param content 提示框内容
	 * @param sure 确定按钮内容
	 * @param context 上下文
	 * @param sdl 按钮点击监听器
	 */
	public static void createStandardDialog(String title,String content,String sure,Context context,final StandardDialogListener sdl){
		// Follows the same steps as the height overload, but keeps the layout's own ScrollView
		// height and the button's default colour.
		LayoutInflater li = LayoutInflater.from(context);
		
		LinearLayout layout = (LinearLayout)li.inflate(R.layout.standard_dialog,null);
		TextView titleText = (TextView)layout.findViewById(R.id.title_text);
		TextView contentText = (TextView)layout.findViewById(R.id.content_text);
		TextView sureBtn = (TextView)layout.findViewById(R.id.sure_button);
		TextView cancelBtn = (TextView)layout.findViewById(R.id.cancel_button);
		titleText.setText(title);
		contentText.setText(content);

		if(!Utils.isNull(sure)){
			sureBtn.setText(sure);
		}

		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width = (int)(MainApplication.width*0.8);
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setAttributes(lp);
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					sdl.sure();
				}
			}});
		
		cancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					sdl.cancel();
				}
			}});
	}
	/**
	 * <br>功能简述:版本更新
	 * <br>功能详细描述:取消按钮内容为空时隐藏取消按钮
	 * @param title 提示框标题
	 * @param content 提示框内容
	 * @param sure 确定按钮内容
	 * @param cancel 取消按钮内容
	 * @param context 上下文
	 * @param sdl 按钮点击监听器
	 */
	public static void createUpdateDialog(String title,String content,String sure,final String cancel,Context context,final StandardDialogListener sdl){
		LayoutInflater li = LayoutInflater.from(context);

		// Shares standard_dialog with the other dialogs, and the cancel button sits inside the
		// ll_cancel_button container.
		LinearLayout layout = (LinearLayout)li.inflate(R.layout.standard_dialog,null);
		LinearLayout ll_cancel_button = (LinearLayout) layout.findViewById(R.id.ll_cancel_button);
		TextView titleText = (TextView)layout.findViewById(R.id.title_text);
		TextView contentText = (TextView)layout.findViewById(R.id.content_text);
		TextView sureBtn = (TextView)layout.findViewById(R.id.sure_button);
		TextView cancelBtn = (TextView)layout.findViewById(R.id.cancel_button);
		titleText.setText(title);
		contentText.setText(content);

		if(!Utils.isNull(sure)){
			sureBtn.setText(sure);
		}
		// An empty cancel text hides the whole cancel container with GONE, which also removes its
		// space, so only the sure button is left. The cancel listener is still attached below, but
		// its button cannot be seen.
		if (!Utils.isNull(cancel)) {
			ll_cancel_button.setVisibility(View.VISIBLE);
			cancelBtn.setText(cancel);
		}else{
			ll_cancel_button.setVisibility(View.GONE);
		}

		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width = (int)(MainApplication.width*0.8);
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setAttributes(lp);
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					sdl.sure();
				}
			}});

		cancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					sdl.cancel();
				}
			}});
	}
	/**
	 * <br>功能简述:通用的提示框
	 * <br>功能详细描述:标题，内容，确定和取消
	 * @param title 提示框标题
	 * @param content 提示框内容
	 * @param sure 确定按钮内容
	 * @param context 上下文
	 * @param sdl 按钮点击监听器
	 * @param is_sure_close_show 点击确定时是否关闭对话框
	 */
	public static void createStandardDialog(String title,String content,String sure,final Context context,final StandardDialogListener sdl,final boolean is_sure_close_show){
		LayoutInflater li = LayoutInflater.from(context);

		LinearLayout layout = (LinearLayout)li.inflate(R.layout.standard_dialog,null);
		TextView titleText = (TextView)layout.findViewById(R.id.title_text);
		TextView contentText = (TextView)layout.findViewById(R.id.content_text);
		TextView sureBtn = (TextView)layout.findViewById(R.id.sure_button);
		TextView cancelBtn = (TextView)layout.findViewById(R.id.cancel_button);
		titleText.setText(title);
		contentText.setText(content);

		if(!Utils.isNull(sure)){
			sureBtn.setText(sure);
		}

		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width = (int)(MainApplication.width*0.8);
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setAttributes(lp);
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					// When is_sure_close_show is false, the dialog stays open after sure(), so the
					// listener runs on every accepted click and only cancel closes the dialog.
					if (is_sure_close_show) {
						dialog.dismiss();						
					}
					sdl.sure();
				}
			}});

		cancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					sdl.cancel();
				}
			}});
	}
	
	
	
	/**
	 * <br>功能简述:通用的提示框
	 * <br>功能详细描述:标题，内容，确定和取消
	 * @param title 提示框标题
	 * @param content 提示框内容
	 * @param sure 确定按钮内容
	 * @param sure_color_id 确定按钮文字颜色的资源id
	 * @param context 上下文
	 * @param sdl 按钮点击监听器
	 */
	public static void createStandardDialog(String title,String content,String sure,int sure_color_id,Context context,final StandardDialogListener sdl){
		LayoutInflater li = LayoutInflater.from(context);
		
		LinearLayout layout = (LinearLayout)li.inflate(R.layout.standard_dialog,null);
		TextView titleText = (TextView)layout.findViewById(R.id.title_text);
		TextView contentText = (TextView)layout.findViewById(R.id.content_text);
		TextView sureBtn = (TextView)layout.findViewById(R.id.sure_button);
		TextView cancelBtn = (TextView)layout.findViewById(R.id.cancel_button);
		titleText.setText(title);
		contentText.setText(content);
		
		if(!Utils.isNull(sure)){
			sureBtn.setText(sure);
			// The colour is read from resources only when sure text is given; otherwise the button
			// keeps the layout's text and colour.
			sureBtn.setTextColor(context.getResources().getColor(sure_color_id));
		}
		
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		dialog.getWindow().setContentView(layout);
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width = (int)(MainApplication.width*0.8);
		dialog.getWindow().setAttributes(lp);
		
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					sdl.sure();
				}
			}});
		
		cancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					sdl.cancel();
				}
			}});
	}
	
	/**
	 * <br>功能简述:通用多选框
	 * <br>功能详细描述:标题，内容，多选项
	 * @param title 对话框标题
	 * @param content 对话框主要内容
	 * @param checkboxContent 对话框多选框内容
	 * @param context 上下文
	 * @param cdl 按钮点击监听器
	 */
	public static void createCheckboxDialog(String title,String content,String checkboxContent,Context context,final CheckboxDialogListener cdl){
		LayoutInflater li = LayoutInflater.from(context);
		
		LinearLayout layout = (LinearLayout)li.inflate(R.layout.checkbox_dialog,null);
		TextView titleText = (TextView)layout.findViewById(R.id.title_text);
		TextView contentText = (TextView)layout.findViewById(R.id.content_text);
		TextView checkboxText = (TextView)layout.findViewById(R.id.checkbox_text);
		// Declared final so the click handlers can read the box's state when a button is pressed.
		final CheckBox checkbox = (CheckBox)layout.findViewById(R.id.checkbox);
		TextView sureBtn = (TextView)layout.findViewById(R.id.sure_button);
		TextView cancelBtn = (TextView)layout.findViewById(R.id.cancel_button);
		titleText.setText(title);
		contentText.setText(content);
		checkboxText.setText(checkboxContent);
		
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		dialog.getWindow().setContentView(layout);
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width = (int)(MainApplication.width*0.8);
		dialog.getWindow().setAttributes(lp);
		
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					// isChecked is read when the button is pressed, not when the dialog opened,
					// and cancel reports it the same way.
					cdl.sure(checkbox.isChecked());
				}
			}});
		
		cancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					cdl.cancel(checkbox.isChecked());
				}
			}});
	}
	
	/**
	 * <br>功能简述:通用的编辑框
	 * <br>功能详细描述:标题，内容，输入框
	 * @param title 提示框标题
	 * @param content 提示框内容
	 * @param context 上下文
	 * @param edl 按钮点击监听器
	 */
	public static void createEditDialog(String title,String content,Context context,final EditDialogListener edl){
		LayoutInflater li = LayoutInflater.from(context);
		
		LinearLayout layout = (LinearLayout)li.inflate(R.layout.edit_dialog,null);
		TextView titleText = (TextView)layout.findViewById(R.id.title_text);
		TextView contentText = (TextView)layout.findViewById(R.id.content_text);
		// Declared final so both handlers can read its current text when a button is clicked.
		final EditText editText = (EditText)layout.findViewById(R.id.edit_text);
		TextView sureBtn = (TextView)layout.findViewById(R.id.sure_button);
		TextView cancelBtn = (TextView)layout.findViewById(R.id.cancel_button);
		titleText.setText(title);
		contentText.setText(content);
		
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		dialog.getWindow().setContentView(layout);

		//允许输入框弹出输入法，并自动显示输入法
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// ADJUST_RESIZE makes the window shrink to make room for the keyboard, so the keyboard
		// does not cover the dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width = (int)(MainApplication.width*0.8);
		dialog.getWindow().setAttributes(lp);
		
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					// The text is taken at click time as a String, which is empty if nothing was
					// typed; cancel gets the same text.
					edl.sure(editText.getText().toString());
				}
			}});
		
		cancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					edl.cancel(editText.getText().toString());
				}
			}});
	}
	
	/**
	 * <br>功能简述:通用的确认框
	 * <br>功能详细描述:标题，内容，确定按钮。
	 * @param context
	 * @param title
	 * @param content
	 * @param activity
	 * @param sdl
	 */
	public static void createSureDialog(Context context,String title,String content,Activity activity,final SureDialogListener sdl){
		// This overload uses activity, not context, for the inflater and the builder, because
		// show() depends on the activity's state.
		LayoutInflater li = LayoutInflater.from(activity);
		
		LinearLayout layout = (LinearLayout)li.inflate(R.layout.sure_dialog,null);
		TextView titleText = (TextView)layout.findViewById(R.id.title_text);
		TextView contentText = (TextView)layout.findViewById(R.id.content_text);
		TextView sureBtn = (TextView)layout.findViewById(R.id.sure_button);
		titleText.setText(title);
		contentText.setText(content);
		
		final Dialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// show() is skipped while the activity is finishing, since a finishing activity cannot
		// host a new dialog window.
		if (!activity.isFinishing()) {
			dialog.show();
		}

		dialog.getWindow().setContentView(layout);
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width = (int)(MainApplication.width*0.8);
		dialog.getWindow().setAttributes(lp);
		
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					// The listener may be null; then the button only closes the dialog.
					if (sdl!=null) {						
						sdl.sure();
					}
				}
			}});
	}

	/**
	 * <br>功能简述:通用的确认框
	 * <br>功能详细描述:标题，内容，确定按钮（重载加了确认按钮的颜色进行区分）
	 * @param context
	 * @param title
	 * @param content
	 * @param sureColor
	 * @param activity
	 * @param sdl
	 */
	public static void createSureDialog(Context context,String title,String content,int sureColor,Activity activity,final SureDialogListener sdl){
		LayoutInflater li = LayoutInflater.from(activity);
		
		LinearLayout layout = (LinearLayout)li.inflate(R.layout.sure_dialog,null);
		TextView titleText = (TextView)layout.findViewById(R.id.title_text);
		TextView contentText = (TextView)layout.findViewById(R.id.content_text);
		TextView sureBtn = (TextView)layout.findViewById(R.id.sure_button);
		titleText.setText(title);
		contentText.setText(content);
		// sureColor goes straight to setTextColor, so it is a colour value such as 0xFFFF0000, not
		// a resource id like sure_color_id in the other overloads.
		sureBtn.setTextColor(sureColor);
		
		final Dialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		if (!activity.isFinishing()) {
			dialog.show();
		}

		dialog.getWindow().setContentView(layout);
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width = (int)(MainApplication.width*0.8);
		dialog.getWindow().setAttributes(lp);
		
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					if (sdl!=null) {
						sdl.sure();
					}
				}
			}});
	}
	


	/**
	 * <br>功能简述:通用的确认框
	 * <br>功能详细描述:标题，内容(带Html标签)，确定按钮。（带返回值）
	 * @param context
	 * @param title
	 * @param content
	 * @param btn_sure
	 * @param activity
	 * @param sdl
	 */
	public static Dialog createSureDialog(Context context,String title,String content,String btn_sure,Activity activity,final SureDialogListener sdl){
		LayoutInflater li = LayoutInflater.from(activity);

		LinearLayout layout = (LinearLayout)li.inflate(R.layout.sure_dialog,null);
		TextView titleText = (TextView)layout.findViewById(R.id.title_text);
		TextView contentText = (TextView)layout.findViewById(R.id.content_text);
		TextView sureBtn = (TextView)layout.findViewById(R.id.sure_button);
		titleText.setText(title);
		// The content is parsed as HTML, so "<b>Note</b>" shows in bold. A literal '<' or '&' in
		// the text must be written as an escaped entity.
		contentText.setText(Html.fromHtml(content));

		final Dialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		if (!activity.isFinishing()) {
			dialog.show();
		}

		dialog.getWindow().setContentView(layout);
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width = (int)(MainApplication.width*0.8);
		dialog.getWindow().setAttributes(lp);

		sureBtn.setText(btn_sure);

		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					dialog.dismiss();
					if (sdl!=null) {
						sdl.sure();
					}
				}
			}});
		// The dialog is returned so the caller can dismiss it directly; isShowing() is false when
		// show() was skipped because the activity was finishing.
		return dialog;
	}

	/**
	 * <br>功能简述:对话框监听器
	 */
	public interface StandardDialogListener{
		/**
		 * Called from the sure button after the dialog is dismissed, except in the overload whose
		 * is_sure_close_show is false.
		 */
		public void sure();
		/**
		 * Called from the cancel button, after the dialog is dismissed.
		 */
		public void cancel();
	}
	
	/**
	 * <br>功能简述:对话框监听器
	 */
	public interface CheckboxDialogListener{
		/**
		 * Both methods get the checkbox state as it was when the button was clicked.
		 */
		public void sure(boolean isChecked);
		public void cancel(boolean isChecked);
	}
	
	/**
	 * <br>功能简述:对话框监听器
	 */
	public interface EditDialogListener{
		/**
		 * Both methods get the input text as it was when the button was clicked, so cancel can
		 * still see what was typed.
		 */
		public void sure(String text);
		public void cancel(String text);
	}
	
	/**
	 * <br>功能简述:对话框监听器
	 */
	public interface SureDialogListener{
		/**
		 * The sure dialogs skip this call when the listener passed in is null.
		 */
		public void sure();
	}

	/**判断闰年 */
	private static boolean isLeapYear(int year) {
		// A year is leap if it divides by 4 but not by 100, or if it divides by 400: 2024 and 2000
		// are leap years, and 1900 is not.
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
	}
}
