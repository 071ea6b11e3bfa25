/*
 * Shows shop search results in a paged list and opens a shop's details when a row is tapped.
 * onCreate runs initView and then initData, which reads the SearchInfo from the intent, picks
 * either the search bar or the category title bar for the header, and sends the first request.
 * Replies are written into shopSummaryInfoList, the list the adapter was built on. pageInfo and
 * isHasMore carry paging state between getData calls and the list's load-more callback.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopSummaryInfo;
import com.lorsavel.meizhuang.protocol.sameCity.response.SearchShopListResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.SearchShopDisplayAdapter;
import com.lorsavel.meizhuang.view.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 对店铺进行搜索的界面
 */
public class SearchShopDisplayActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {

	/**
	 * Intent key for the SearchInfo; without it the screen shows an error toast and closes.
	 */
	public static final String SEARCH_INFO = "search_info";
	/**
	 * Intent key for the title text, read only when the search type is not 1.
	 */
	public static final String DATA_CATEGORY_NAME = "data_category_name";

	private SearchInfo searchInfo;
	private RelativeLayout titleLayout;
	private TextView leftBtn;
	private TextView rightBtn;
	private TextView titleText;
	private String categoryName;
	private ImageView backBtn;
	private RelativeLayout searchLayout;
	private TextView searchNotice;
	private XListView listView;
	private SearchShopDisplayAdapter adapter;
	
	/**
	 * Rows shown by the adapter; the list is cleared and refilled in place, never reassigned, and
	 * the adapter is notified after each change.
	 */
	private List<ShopSummaryInfo> shopSummaryInfoList = new ArrayList<ShopSummaryInfo>();
	private int totalCount;
	private boolean isHasMore;
	private int DEFAULT_PAGE_COUNT = 10;
	/**
	 * initData replaces this with a fresh page 1 before the first request.
	 */
	private PageInfo pageInfo = new PageInfo(1, DEFAULT_PAGE_COUNT);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop_display);
		initView();
		initData();
	}

	private void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.activity_search_shop_display_top_title_layout);
		leftBtn = (TextView) findViewById(R.id.common_title_bar_left);
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		backBtn = (ImageView) findViewById(R.id.activity_search_shop_display_top_search_layout_back);
		searchLayout = (RelativeLayout) findViewById(R.id.activity_search_shop_display_top_search_layout);
		searchNotice = (TextView) findViewById(R.id.activity_search_shop_display_top_search_search_layout_text);
		listView = (XListView) findViewById(R.id.activity_search_shop_display_listview);

		// Footer paging starts on and pull-to-refresh off; each successful reply then sets footer
		// paging from its hasMore flag.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		if (adapter == null)
			adapter = new SearchShopDisplayAdapter(this, shopSummaryInfoList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);

		// Only the search bar, the title bar's left button and the back arrow are clickable here.
		searchLayout.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent == null || intent.getSerializableExtra(SEARCH_INFO) == null) {
			mToast.show("数据异常");
			finish();
		} else {
			this.searchInfo = (SearchInfo) intent
					.getSerializableExtra(SEARCH_INFO);
			pageInfo = new PageInfo(1, DEFAULT_PAGE_COUNT);
			// Type 1 shows the search bar with the key. Any other type hides the search bar and
			// shows the title bar with the category name extra instead, with its right button
			// hidden.
			if (searchInfo.getSearchType() == 1) {
				searchLayout.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				searchNotice.setText(searchInfo.getSearchKey());
			} else {
				categoryName = intent.getStringExtra(DATA_CATEGORY_NAME);
				searchLayout.setVisibility(View.GONE);
				titleLayout.setVisibility(View.VISIBLE);
				titleText.setText(categoryName);
				rightBtn.setVisibility(View.GONE);
			}
			getData(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_search_shop_display_top_search_layout:
			// Opens the search screen in shop mode and closes this one, so going back does not
			// return to these results.
			Intent intent = new Intent();
			intent.putExtra("data_type_search", SearchActivity.TYPE_SEARCH_SHOP);
			intent.setClass(context, SearchActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.common_title_bar_left:
		case R.id.activity_search_shop_display_top_search_layout_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The shop record comes from the clicked row's view tag under tag_second; a row with no
		// tag does nothing.
		Object object = view.getTag(R.id.tag_second);
		if (object != null) {
			ShopSummaryInfo shopSummaryInfo = (ShopSummaryInfo) object;
			if (shopSummaryInfo != null) {
				Intent intent = new Intent();
				intent.setClass(context, ShopInfoActivity.class);
				// The detail screen receives the shop id under the key shop_id.
				intent.putExtra("shop_id", shopSummaryInfo.getShopId());
				startActivity(intent);
			}
		}
	}

	/**
	 * The paging rules match the goods results screen. A first-page load resets to page 1;
	 * load-more advances the page only while isHasMore holds, otherwise it just stops the footer.
	 * A request that brings no page takes the page back, so the next load-more asks for it again,
	 * and a load-more stops the footer.
	 */
	private synchronized void getData(final boolean isNextPage) {
		if (isNextPage) {
			if (!this.isHasMore) {
				listView.stopLoadMore();
				return;
			} else {
				this.pageInfo.setPage(this.pageInfo.getPage() + 1);
			}
		} else {
			this.pageInfo.setPage(1);
			this.isHasMore = true;
			this.totalCount = 0;
		}
		// The progress dialog is shown for load-more as well as first-page loads, and every reply
		// dismisses it first.
		this.loadProgressDialog();
		ProtocolInteractUtil.searchShopList(this, searchInfo, pageInfo,
				new ProtocolInteractUtil.RequestListener() {

					@Override
					public void onResult(boolean status, int statusCode,
							Object reqResult, String resultInfo) {
						SearchShopDisplayActivity.this.dismissProgressDialog();
						boolean loaded = false;
						if (status && reqResult instanceof SearchShopListResp) {
							SearchShopListResp resp = (SearchShopListResp) reqResult;

							int realStatusCode = DataParseUtil
									.parseActivedInt(resp.getStatusCode());

							// Only REQUEST_OK with a body changes the list; a first-page reply
							// replaces the rows, and a load-more reply appends to them.
							if (realStatusCode == StatusCode.REQUEST_OK
									&& resp.getRespBody() != null) {
								SearchShopListResp.SearchShopListRespBody respBody = resp
										.getRespBody();
								if (isNextPage) {
									SearchShopDisplayActivity.this.listView
											.stopLoadMore();
								} else {
									SearchShopDisplayActivity.this.listView
											.stopRefresh();
									SearchShopDisplayActivity.this.shopSummaryInfoList
											.clear();
								}

								SearchShopDisplayActivity.this.shopSummaryInfoList
										.addAll(respBody.getShopList());
								// Zero hasMore turns the footer off and makes the next load-more
								// return without sending a request.
								SearchShopDisplayActivity.this.isHasMore = (respBody
										.getHasMore() != 0);
								SearchShopDisplayActivity.this.totalCount = respBody
										.getTotal();
								if (adapter != null)
									adapter.notifyDataSetChanged();

								SearchShopDisplayActivity.this.listView
										.setPullLoadEnable(SearchShopDisplayActivity.this.isHasMore);
								loaded = true;
							} else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN
									&& realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
								// 失败
								String respInfo = resp.getStatusInfo();
								// Codes in the business error range show the server's message, or
								// the generic one when it is null; other codes show nothing but
								// still roll the page back below.
								mToast.show(respInfo == null ? getString(R.string.request_failed)
										: respInfo);
							}
						} else {
							// A failed request or a reply of another type shows the generic
							// message with the status code appended.
							mToast.show(getString(R.string.request_failed)
									+ statusCode);
						}
						// A failed first-page load leaves the page at 0, so the next load-more
						// asks for page 1 again; a failed page 3 goes back to 2.
						if (!loaded) {
							// The page did not come: the next load-more asks for it again.
							SearchShopDisplayActivity.this.pageInfo.setPage(SearchShopDisplayActivity.this.pageInfo.getPage() - 1);
							if (isNextPage) {
								SearchShopDisplayActivity.this.listView.stopLoadMore();
							}
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// Reloads from page 1.
		getData(false);
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page when the footer is pulled.
		getData(true);
	}
}
