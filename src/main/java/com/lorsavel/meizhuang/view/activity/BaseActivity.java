/*
 * Base activity: onCreate stores the activity as context, takes the CustomToast instance and
 * builds a Handler on the main thread. It holds at most one progress dialog at a time; the
 * loadProgressDialog overloads create it on demand, show it and schedule a 10-second auto-close,
 * except when timeoutEable is false, while dismissProgressDialog closes it and drops the
 * reference. checkLoginStatus sends the user to the password login screen when not logged in.
 */
package com.lorsavel.meizhuang.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.utils.CustomProgressDialog;
import com.lorsavel.meizhuang.utils.CustomToast;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity
{
	/**
	 * Set to this activity in onCreate; subclasses use it for requests, intents and dialogs.
	 */
	protected Context context;
	protected CustomToast mToast;
	private CustomProgressDialog progressDialog = null;
	private Handler mBaseHandler;
	/**
	 * The handler closes the dialog only for messages with this what value, and only when the
	 * message carries the dialog still held (a timer of an earlier, closed dialog does nothing).
	 */
	private final int SHOW_OK = 987654321;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		mToast = CustomToast.getInstance(this);
		// Timer tasks run on their own thread, so they post here and the dialog is closed on the
		// thread that created this Handler; returning false lets the Handler's own handling run as
		// well.
		mBaseHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Example: dialog A shown at 0 s and dismissed at 3 s, dialog B shown at 5 s; A's
				// message arrives at 10 s carrying A, not B, and is ignored, and B is closed at 15
				// s if still open.
				if (msg.what == SHOW_OK && msg.obj == progressDialog) {
					dismissProgressDialog();
				}
				return false;
			}
		});
	}
	protected void loadProgressDialog(String message)
	{
		// The message is set only on a newly created dialog; if one already exists it is shown
		// again with its old message and gets one more timer.
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
		// Every call schedules its own auto-dismiss of this dialog after 10 000 ms, done on the main
		// thread through mBaseHandler. Nulling the field makes the next call build a new dialog.
		final CustomProgressDialog dialog = progressDialog;
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				mBaseHandler.obtainMessage(SHOW_OK, dialog).sendToTarget();
			}
			
		}, 10000);
	}
	
	/**
	 * False when no dialog is held.
	 */
	protected boolean isProgressDialogShow()
	{
		return progressDialog == null?false:progressDialog.isShowing();
	}
	protected void loadProgressDialog(boolean Cancelable)
	{
		// Cancelable is applied only when the dialog is created here.
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setCancelable(Cancelable);
		}
		progressDialog.show();
		final CustomProgressDialog dialog = progressDialog;
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				mBaseHandler.obtainMessage(SHOW_OK, dialog).sendToTarget();
			}
			
		}, 10000);
	}
	
	protected void loadProgressDialog(boolean Cancelable, boolean timeoutEable)
	{
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setCancelable(Cancelable);
		}
		progressDialog.show();
		// With timeoutEable false no timer is set, and the dialog stays until
		// dismissProgressDialog is called.
		if (timeoutEable) {
			final CustomProgressDialog dialog = progressDialog;
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					mBaseHandler.obtainMessage(SHOW_OK, dialog).sendToTarget();
				}
				
			}, 10000);
		}
	}
	
	protected void loadProgressDialog()
	{
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		progressDialog.show();
		final CustomProgressDialog dialog = progressDialog;
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				mBaseHandler.obtainMessage(SHOW_OK, dialog).sendToTarget();
			}
			
		}, 10000);
	}
	protected void loadProgressDialog(String message, boolean Cancelable)
	{
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(Cancelable);
		}
		progressDialog.show();
		final CustomProgressDialog dialog = progressDialog;
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				mBaseHandler.obtainMessage(SHOW_OK, dialog).sendToTarget();
			}
			
		}, 10000);
	}
	protected void dismissProgressDialog()
	{
		// Only a dialog that is showing is cleared; one the user cancelled stays held and is shown
		// again by the next load.
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	//判断是否登陆
	protected boolean checkLoginStatus() {
		// Returns false after launching the login screen, so the caller can stop the action it was
		// about to take.
		if (!MainApplication.isLogin()) {
			Intent intent = new Intent();
			intent.setClass(context, PwdLoginActivity.class);
			context.startActivity(intent);
			return false;
		} else {
			return true;
		}
	}
}
