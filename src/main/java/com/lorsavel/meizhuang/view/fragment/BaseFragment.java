package com.lorsavel.meizhuang.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.utils.CustomProgressDialog;
import com.lorsavel.meizhuang.utils.CustomToast;
import com.lorsavel.meizhuang.view.activity.PwdLoginActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base for the fragments, as BaseFragmentActivity is for screens: context (the host activity, set
 * on attach), a shared toast, one progress dialog at a time, and the login check.
 */
public class BaseFragment extends Fragment {

    protected Context context;
    protected CustomToast mToast;
    private CustomProgressDialog progressDialog = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mToast = CustomToast.getInstance(context);
    }

    /**
     * 加载提示框
     *
     * It closes by itself after 20 s, on the main thread, unless it was closed before (even if a
     * newer one is shown).
     */
    protected void loadProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();

        final CustomProgressDialog dialog = progressDialog;
        new Timer().schedule(new TimerTask() {
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (dialog == progressDialog) {
                            dismissProgressDialog();
                        }
                    }
                });
            }
        }, 20000);
    }

    /**
     * 关闭提示框
     */
    protected void dismissProgressDialog() {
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
        if (!MainApplication.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(context, PwdLoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }
}
