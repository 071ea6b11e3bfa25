/*
 * Builds a modal loading dialog from a layout with a message line. The private constructor means
 * every instance comes from createDialog, which has already set the content view, so setMessage
 * can find its TextView.
 */
package com.lorsavel.meizhuang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;

/**
 * 加载中的等待框：转圈加一行文字
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // Must come before setContentView: Android rejects a window feature request once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        // A transparent window background, so only the layout's own drawing shows and the default
        // dialog frame does not.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside the dialog do not close it. The back key can still cancel it, because
        // cancelable keeps its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setMessage(String message) {
        TextView messageText = (TextView) findViewById(R.id.custom_progress_dialog_message);
        messageText.setText(message);
    }
}
