package com.lorsavel.meizhuang.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.utils.CustomProgressDialog;
import com.lorsavel.meizhuang.utils.CustomToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base for fragment screens. It sets context and a shared toast, and holds at most one progress
 * dialog at a time in progressDialog.
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected Context context;
	protected CustomToast mToast;
	private CustomProgressDialog progressDialog = null;
	private Handler mBaseHandler;
	private final int SHOW_OK = 987654321;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mToast = CustomToast.getInstance(this);
		mBaseHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// SHOW_OK closes the progress dialog when it carries the dialog still held, so a
				// timer of an earlier, closed dialog does nothing. Returning false lets the
				// Handler's own handleMessage still run.
				if (msg.what == SHOW_OK && msg.obj == progressDialog) {
					dismissProgressDialog();
				}
				return false;
			}
		});
	}
	
	/**
	 * 加载提示框
	 * @param message 提示文字
	 */
	protected void loadProgressDialog(String message) {
		// The message is applied only when a new dialog is created. If one is already held, it is
		// shown again with its old text.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		    progressDialog.setMessage(message);
		}
		progressDialog.show();
		
		// Every call starts its own timer that closes this dialog after 20000 ms (20 s), on the main
		// thread through mBaseHandler. If the dialog was already closed, even if a newer one is
		// shown, it does nothing.
		final CustomProgressDialog dialog = progressDialog;
		new Timer().schedule(new TimerTask() {
			public void run() {
				mBaseHandler.obtainMessage(SHOW_OK, dialog).sendToTarget();
			}
		}, 20000);
	}
	
	/**
	 * 加载提示框
	 * @param Cancelable 能否取消
	 */
	protected void loadProgressDialog(boolean Cancelable) {
		// The cancel flag is applied only to a newly created dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setCancelable(Cancelable);
		}
		progressDialog.show();
		
		final CustomProgressDialog dialog = progressDialog;
		new Timer().schedule(new TimerTask() {
			public void run() {
				mBaseHandler.obtainMessage(SHOW_OK, dialog).sendToTarget();
			}
		}, 20000);
	}
	
	/**
	 * 加载提示框
	 */
	protected void loadProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		progressDialog.show();
		
		final CustomProgressDialog dialog = progressDialog;
		new Timer().schedule(new TimerTask() {
			public void run() {
				mBaseHandler.obtainMessage(SHOW_OK, dialog).sendToTarget();
			}
		}, 20000);
	}
	
	/**
	 * 加载提示框
	 * @param message 提示文字
	 * @param Cancelable 能否取消
	 */
	protected void loadProgressDialog(String message, boolean Cancelable) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		    progressDialog.setMessage(message);
			progressDialog.setCancelable(Cancelable);
		}
		progressDialog.show();
		
		final CustomProgressDialog dialog = progressDialog;
		new Timer().schedule(new TimerTask() {
			public void run() {
				mBaseHandler.obtainMessage(SHOW_OK, dialog).sendToTarget();
			}
		}, 20000);
	}
	
	/**
	 * 关闭提示框
	 */
	protected void dismissProgressDialog() {
		// Clearing the field makes the next load call build a fresh dialog, so a new message or
		// cancel flag takes effect.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Returns true only when logged in. Otherwise it opens PwdLoginActivity and returns false so
	 * the caller can stop.
	 */
	protected boolean checkLoginStatus() {
		boolean result = false;
		if (!MainApplication.isLogin()) {
			Intent intent = new Intent();
	        intent.setClass(context, PwdLoginActivity.class);
	        context.startActivity(intent);
		} else {
			result = true;
		}
		return result;
	}
	
}
