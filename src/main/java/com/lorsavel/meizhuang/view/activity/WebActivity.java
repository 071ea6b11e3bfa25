/*
 * Shows a web page inside the app. onCreate reads the address from the intent and initView sets up
 * the title bar and the WebView. Links to a host other than the starting page's are opened by
 * another app, and same-host links stay in the WebView. The title text follows the page title as
 * pages load. Page script can call jumpFunction through meizhuangJS, and the back key and the left
 * title button both step back through history before closing.
 */
package com.lorsavel.meizhuang.view.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.bean.JumpInfo;
import com.lorsavel.meizhuang.utils.JumpIntentUtil;

/**
 * 封装webview及相关处理
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	/** intent data(url) */
	public static final String DATA_WEB_URL = "data_web_url";

	/**
	 * Starting address. Link handling compares each later link's host against this value, and it
	 * is assigned only once, in onCreate.
	 */
	private String url = "";

	private WebView webView;
	private JavascriptInterface javascriptInterface;

	private TextView backBtn;

	private TextView rightBtn;

	private TextView titleText;

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Intent intent = getIntent();
		// Without the extra the activity finishes before initView runs. In that case webView stays
		// null and MainApplication.addActivity is not called.
		if (intent == null || intent.getStringExtra(DATA_WEB_URL) == null) {
			mToast.show("数据异常");
			finish();
		} else {
			url = getIntent().getStringExtra(DATA_WEB_URL);
			initView();

			MainApplication.addActivity(this);
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initView() {
		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		webView = (WebView) findViewById(R.id.activity_web_webview);

		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);// 打开Js脚本执行权限
		// Pages are always fetched from the network rather than from the WebView cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		javascriptInterface = new JavascriptInterface();
		// 调用 JS 时所定义的对象名，两者需保持一致
		webView.addJavascriptInterface(javascriptInterface, "meizhuangJS");
		// 开启WebView的远程调试功能，这样可以在chrome里进行远程连接
		WebView.setWebContentsDebuggingEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			/*
			 * (non-Javadoc)
			 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android
			 * .webkit.WebView, java.lang.String)
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 其他网站的链接交给浏览器打开，不在这里拿到 meizhuangJS
				if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebActivity.this.url).getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// 没有能打开它的应用时，链接不打开
					}
					return true;
				}
				// Same-host links load here, and so do links where both hosts are null, because
				// TextUtils.equals treats two nulls as equal. Returning true stops the WebView
				// from also handling the URL itself.
				view.loadUrl(url);
				titleText.setText(view.getTitle());
				return true;
			}

			/*
			 * (non-Javadoc)
			 * @see
			 * android.webkit.WebViewClient#onPageFinished(android.webkit.WebView
			 * , java.lang.String)
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				titleText.setText(view.getTitle());
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 dismisses the dialog opened at the end of initView. The title is
				// refreshed on every progress step, so it tracks the page as it loads.
				if (newProgress == 100) {
					dismissProgressDialog();
				}
				titleText.setText(view.getTitle());
			}
		});
		webView.loadUrl(url);
		// The dialog opens once loading has been started, and onProgressChanged closes it when
		// progress reaches 100.
		loadProgressDialog();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the default handling never closes the activity
		// directly and onBack decides instead.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_bar_left:
			onBack();
			break;
		}

	}

	/**
	 * Steps back one page while the WebView has history, and closes the activity only when no
	 * earlier page is left.
	 */
	private void onBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * 封装JS调用
	 */
	public class JavascriptInterface {
		/**
		 * Called from page script as meizhuangJS.jumpFunction. type and param go into a JumpInfo.
		 * A non-empty extraData is passed on as the data_category_name extra, while null or empty
		 * extraData uses the overload without a Bundle.
		 */
		@android.webkit.JavascriptInterface
		public void jumpFunction(int type, String param, String extraData) {
			JumpInfo jumpInfo = new JumpInfo();
			jumpInfo.setParam(param);
			jumpInfo.setType(type);
			if (!TextUtils.isEmpty(extraData)) {
				Bundle bundle = new Bundle();
				bundle.putString("data_category_name", extraData);
				JumpIntentUtil.handleIntent(context, jumpInfo, bundle);
			} else {
				JumpIntentUtil.handleIntent(context, jumpInfo);
			}
		}
	}
}
