/*
 * Shows the shipping entries for one order, whose id comes from the intent and is also printed
 * above the list. onCreate builds the views, then getData asks the server through
 * ProtocolInteractUtil.getExpressInfo and, on success, appends the entries to expressInfos, the
 * list the adapter was built on, then notifies the adapter and scrolls to the top. Business errors
 * and request failures are reported with a toast; a progress dialog covers the wait.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.other.bean.ExpressInfo;
import com.lorsavel.meizhuang.protocol.other.response.GetExpressInfoResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.LogisticsListAdapter;
import com.lorsavel.meizhuang.view.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看物流信息界面
 */
public class LogisticsInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Extra key holding the order id sent with the request and shown in the header.
	 */
	public static final String DATA_ORDER_ID="data_order_id";

	private TextView backBtn,rightBtn,titleText;

	private XListView listView;
	private LogisticsListAdapter adapter;

	private TextView orderIdText;

	private String orderId;

	/**
	 * The adapter is built over this same list, so rows appear by adding to it and notifying the
	 * adapter; replacing the list object would leave the adapter on the old one.
	 */
	private List<ExpressInfo> expressInfos = new ArrayList<ExpressInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics);
		MainApplication.addActivity(this);

		Intent intent = getIntent();
		if (intent == null) {
			mToast.show("数据异常");
			finish();
		}

		orderId=intent.getStringExtra(DATA_ORDER_ID);

		initView();

		getData();
	}

	/**
	 * Adds fixed sample entries into expressInfos, the list the adapter displays.
	 */
	private void testData(){
		ExpressInfo e=new ExpressInfo();
		e.setContext("已经到达广州集散中心");
		e.setTime("2016-10-08-17:20:00");
		expressInfos.add(e);
		ExpressInfo e1=new ExpressInfo();
		e1.setContext("已经到深圳集散中心，准备发往广州");
		e1.setTime("2016-10-08-17:20:00");
		expressInfos.add(e1);
		expressInfos.add(e1);expressInfos.add(e1);expressInfos.add(e1);expressInfos.add(e1);
		expressInfos.add(e1);
		ExpressInfo e2=new ExpressInfo();
		e2.setContext("订单提交，已发货");
		e2.setTime("2016-10-08-17:20:00");
		expressInfos.add(e2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}

	private void initView(){
		backBtn=(TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		rightBtn=(TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		titleText=(TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.activity_logistics_title);

		orderIdText=(TextView) findViewById(R.id.activity_logistics_order_layout_text);
		orderIdText.setText(orderId);

		listView=(XListView) findViewById(R.id.activity_logistics_list);
		if (adapter == null) {
			adapter = new LogisticsListAdapter(expressInfos, context);
		}
		listView.setAdapter(adapter);

		// Pull-to-refresh and load-more are both off, so the list is filled only by the single
		// getData call.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
	}

	/**
	 * Shows the progress dialog before the request; the callback dismisses it first, whatever the
	 * outcome.
	 */
	private synchronized void getData() {
		loadProgressDialog();
		ProtocolInteractUtil.getExpressInfo(context, orderId,
				new ProtocolInteractUtil.RequestListener() {

					@Override
					public void onResult(boolean status, int statusCode,
										 Object reqResult, String resultInfo) {
						dismissProgressDialog();
						// Success needs both a true status and a GetExpressInfoResp; otherwise the
						// failure toast includes the status code.
						if (status && (reqResult instanceof GetExpressInfoResp)) {
							GetExpressInfoResp resp = (GetExpressInfoResp) reqResult;
							int code = DataParseUtil.parseActivedInt(resp
									.getStatusCode());
							if ((code == StatusCode.REQUEST_OK)
									&& (resp.getRespBody() != null)) {
								GetExpressInfoResp.GetExpressInfoRespBody respBody = resp
										.getRespBody();
								// Entries are appended, not replaced, so a second call would add
								// them after the first set.
								expressInfos.addAll(respBody.getExpressInfo());
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}

								// Posting runs the selection after the list has processed the data
								// change, so position 0 refers to the new rows.
								listView.post(new Runnable() {
									@Override
									public void run() {
										listView.requestFocusFromTouch();
										listView.setSelection(0);
									}
								});

							} else if ((code >= StatusCode.REQUESET_BUSINESS_ERROR_MIN)
									&& (code <= StatusCode.REQUESET_BUSINESS_ERROR_MAX)) {
								String respInfo = resp.getStatusInfo();
								mToast.show((respInfo == null) ? getString(R.string.request_failed)
										: respInfo);
								return;
							}
						} else {
							mToast.show(getString(R.string.request_failed)
									+ statusCode);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The title bar's left button closes the screen; no other view uses this listener.
		switch (v.getId()) {
			case R.id.common_title_bar_left:
				finish();
				break;

			default:
				break;
		}

	}

}
