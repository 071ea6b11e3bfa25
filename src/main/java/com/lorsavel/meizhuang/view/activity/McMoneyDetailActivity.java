/*
 * Shows the user's coin balance figures and a paged list of balance-change records. onCreate
 * builds the views, then getData sets paging to page 1 with 10 rows and calls getNextPage.
 * getNextPage requests that page through ProtocolInteractUtil.getMCMoneyDetail and, on success,
 * appends the records to the list the adapter displays and fills in the remain and total fields. A
 * pull-up on the XListView calls onLoadMore, which advances the page and requests again; load-more
 * stays enabled only while the server's hasMore is non-zero.
 */
package com.lorsavel.meizhuang.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.MCCoinInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.MCMoneyRecordInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetMCMoneyDetailResp;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.McMoneyDetailAdapter;
import com.lorsavel.meizhuang.view.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class McMoneyDetailActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener{
	/**
	 * 返回按钮
	 */
	private TextView backBtn;
	/**
	 * 右侧按钮
	 */
	private TextView rightBtn;
	/**
	 * 顶部标题
	 */
	private TextView titleText;
	/**
	 * 美币剩余量
	 */
	private TextView remainText;
	/**
	 * 获取美币总量
	 */
	private TextView totalText;
	/**
	 * 规则按钮
	 */
	private TextView ruleBtn;
	/**
	 * 美币变更明细列表
	 */
	private XListView listView;
	/**
	 * listView的适配器
	 */
	private McMoneyDetailAdapter adapter;
	
	/**
	 * 美币变更列表
	 */
	private List<MCMoneyRecordInfo> mcMoneyRecordInfos = new ArrayList<MCMoneyRecordInfo>();
	/**
	 * 是否有更多
	 */
	private boolean isHasMore;
	/**
	 * 总共条目数
	 */
	private int totalCount;
	/**
	 * 默认每页数量
	 */
	private int DEFAULT_PAGE_COUNT = 10;
	/**
	 * 分页参数
	 */
	private PageInfo pageInfo = new PageInfo(1, DEFAULT_PAGE_COUNT);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mcmoney_detail);
		
		initView();
		
		getData();
	}
	
	private void initView(){
		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.activity_mcmoney_title);
		remainText = (TextView) findViewById(R.id.activity_mcmoney_detail_info_layout_remain_text);
		totalText = (TextView) findViewById(R.id.activity_mcmoney_detail_info_all_layout_text);
		ruleBtn = (TextView) findViewById(R.id.activity_mcmoney_detail_info_layout_rule);
		ruleBtn.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.activity_mcmoney_detail_info_list);
		if(adapter == null){
			adapter = new McMoneyDetailAdapter(this,mcMoneyRecordInfos);
		}
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		// Only load-more is turned on; pull-to-refresh stays off, and onRefresh does nothing.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
	}
	
	private synchronized void getData() {
		pageInfo.setPage(1);
		pageInfo.setCount(DEFAULT_PAGE_COUNT);
		getNextPage();
	}
	
	private void getNextPage() {
		loadProgressDialog();
		ProtocolInteractUtil.getMCMoneyDetail(context, pageInfo, new ProtocolInteractUtil.RequestListener() {
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				// Both list indicators are stopped on every outcome, before the result is
				// examined.
				dismissProgressDialog();
				listView.stopLoadMore();
				listView.stopRefresh();
				if (status && reqResult instanceof GetMCMoneyDetailResp) {
					GetMCMoneyDetailResp resp = (GetMCMoneyDetailResp) reqResult;
					int realStatusCode = DataParseUtil.parseActivedInt(resp
							.getStatusCode());
					// 判断statusCode,成功or失败
					if (realStatusCode == StatusCode.REQUEST_OK
							&& resp.getRespBody() != null) {//成功返回
						GetMCMoneyDetailResp.GetMCMoneyDetailRespBody respBody = resp.getRespBody();
						mcMoneyRecordInfos.addAll(respBody.getMCMoneyRecordInfos());
						// A hasMore of 0 turns load-more off; any other value keeps it on.
						isHasMore = 0==respBody.getHasMore()?false:true;
						listView.setPullLoadEnable(isHasMore);
						totalCount = respBody.getTotal();
						if (adapter != null)
							adapter.notifyDataSetChanged();
						MCCoinInfo mcCoinInfo = respBody.getMCCoinInfo();
						if(mcCoinInfo != null){
							remainText.setText(""+mcCoinInfo.getMCMoneyTotal());
							totalText.setText(""+mcCoinInfo.getCumulative());
						}
						// Returning here skips the page step-back that every other outcome
						// reaches.
						return;
					}else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN //失败返回
							&& realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
					}
				}else{
					// A failed request or an unexpected result type shows the generic message with
					// the status code appended.
					mToast.show(getString(R.string.request_failed)+statusCode);
				}
				// A failed page is stepped back, so the next load-more asks for it again.
				pageInfo.setPage(pageInfo.getPage()-1);
			}
		});
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request; getNextPage steps it back on failure.
		pageInfo.setPage(pageInfo.getPage()+1);
		getNextPage();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.common_title_bar_left:
			// The back button closes this screen.
			finish();
			break;
		case R.id.activity_mcmoney_detail_info_layout_rule:
			mToast.show("跳转规则网页");
			break;
		}
	}

}
