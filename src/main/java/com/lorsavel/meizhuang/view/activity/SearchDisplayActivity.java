/*
 * Shows goods search results in a paged list and lets the user re-sort them by composite, sales
 * count or price. onCreate must run initView before initData, because initData reads the intent,
 * writes into the header views and sends the first request through getData. Replies land in the
 * entity list the adapter was built on. The click handlers and list callbacks change pageInfo,
 * sortInfo, isHasMore and loadCount before each request. Changing the sort empties the list and
 * reloads from page one; pulling the footer asks for the next page.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.SearchDisplayActivityEntity;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.SortInfo;
import com.lorsavel.meizhuang.protocol.goods.response.SearchGoodsLisResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.SearchDisplayActivityAdapter;
import com.lorsavel.meizhuang.view.view.XListView;

public class SearchDisplayActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Intent key for the SearchInfo; without it the screen shows an error toast and closes.
	 */
	public static final String SEARCH_INFO = "search_info";
	/**
	 * Intent key for the header text, read only when the search type is not 1.
	 */
	public static final String DATA_CATEGORY_NAME = "data_category_name";

	/**
	 * The adapter is built on this entity; replies clear and append to its goods list in place,
	 * and the adapter is notified after each change.
	 */
	private SearchDisplayActivityEntity entity = new SearchDisplayActivityEntity();
	private SearchInfo searchInfo;
	private String categoryName;
	private ImageView backBtn;
	private RelativeLayout searchLayout;
	private TextView searchNotice;
	private ImageView searchImage;
	private RelativeLayout compositeLayout;
	private RelativeLayout salesLayout;
	private RelativeLayout priceLayout;
	private TextView compositeTitle;
	private TextView salesTitle;
	private TextView priceTitle;
	private ImageView priceImage;
	private XListView listView;
	private SearchDisplayActivityAdapter adapter;

	private PageInfo pageInfo;
	private SortInfo sortInfo;
	private int totalCount;
	private boolean isHasMore;
	/** Counts first-page loads, so a reply to a request sent before the latest one is dropped. */
	private int loadCount;
	/**
	 * Page size sent with every request.
	 */
	private int DEFAULT_PAGE_COUNT = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_display);
		initView();
		initData();
		MainApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}

	private void initView() {
		backBtn = (ImageView) findViewById(R.id.activity_search_display_top_back);
		searchLayout = (RelativeLayout) findViewById(R.id.activity_search_display_top_search_layout);
		searchImage = (ImageView) findViewById(R.id.activity_search_display_top_search_image);
		searchNotice = (TextView) findViewById(R.id.activity_search_display_top_search_text);
		compositeLayout = (RelativeLayout) findViewById(R.id.activity_search_display_middle_composite_layout);
		compositeTitle = (TextView) findViewById(R.id.activity_search_display_middle_composite_text);
		salesLayout = (RelativeLayout) findViewById(R.id.activity_search_display_middle_sales_layout);
		salesTitle = (TextView) findViewById(R.id.activity_search_display_middle_sales_text);
		priceLayout = (RelativeLayout) findViewById(R.id.activity_search_display_middle_price_layout);
		priceTitle = (TextView) findViewById(R.id.activity_search_display_middle_price_text);
		priceImage = (ImageView) findViewById(R.id.activity_search_display_middle_price_image);
		listView = (XListView) findViewById(R.id.activity_search_display_listview);

		// Footer paging starts on and pull-to-refresh off; each successful reply then sets footer
		// paging again from its hasMore flag.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		if (adapter == null)
			adapter = new SearchDisplayActivityAdapter(this, entity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);

		// Each tab registers its layout and its text, and the price tab its arrow too, so a tap on
		// any part of a tab reaches the same case in onClick.
		searchLayout.setOnClickListener(this);
		searchImage.setOnClickListener(this);
		searchNotice.setOnClickListener(this);
		compositeTitle.setOnClickListener(this);
		compositeLayout.setOnClickListener(this);
		salesTitle.setOnClickListener(this);
		salesLayout.setOnClickListener(this);
		priceTitle.setOnClickListener(this);
		priceImage.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent == null
				|| intent.getSerializableExtra(SEARCH_INFO) == null) {
			mToast.show("数据异常");
			finish();
		} else {
			this.searchInfo = (SearchInfo) intent
					.getSerializableExtra(SEARCH_INFO);
			// Starting state is page 1 of 10 rows in composite order, descending. switchLabel
			// follows so the tab colours match sortInfo before the first reply arrives.
			pageInfo = new PageInfo(1, DEFAULT_PAGE_COUNT);
			sortInfo = new SortInfo(SortInfo.SortType.TYPE_COMPOSITE, SortInfo.SortStyle.STYLE_DESC);
			switchLabel();
			// Type 1 shows the search key; any other type shows the category name extra, which is
			// null if the intent lacks it.
			if (searchInfo.getSearchType() == 1)
				searchNotice.setText(searchInfo.getSearchKey());
			else {
				categoryName = intent.getStringExtra(DATA_CATEGORY_NAME);
				searchNotice.setText(categoryName);
			}
			getData(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_search_display_top_back:
			finish();
			break;
		case R.id.activity_search_display_top_search_layout:
		case R.id.activity_search_display_top_search_image:
		case R.id.activity_search_display_top_search_text:
			// Opens the search screen in goods mode and closes this one, so going back does not
			// return to these results.
			Toast.makeText(context, "点击了搜索框", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("data_type_search", SearchActivity.TYPE_SEARCH_GOODS);
			intent.setClass(context, SearchActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.activity_search_display_middle_composite_layout:
		case R.id.activity_search_display_middle_composite_text:
			// Tapping the tab that is already active does nothing, and the order style is left as
			// it is, so sortInfo keeps whatever style the price tab last set.
			if (this.sortInfo.getOrderType() != SortInfo.SortType.TYPE_COMPOSITE) {
				Toast.makeText(this, "点击了综合", Toast.LENGTH_SHORT).show();
				sortInfo.setOrderType(SortInfo.SortType.TYPE_COMPOSITE);
				// The list is emptied before the request so rows in the old order are not shown
				// while waiting; if the request fails, the list stays empty.
				entity.getGoodsSummaryInfoList().clear();
				adapter.notifyDataSetChanged();
				switchLabel();
				getData(false);
			}

			break;
		case R.id.activity_search_display_middle_sales_layout:
		case R.id.activity_search_display_middle_sales_text:
			if (this.sortInfo.getOrderType() != SortInfo.SortType.TYPE_SALE_COUNT) {
				Toast.makeText(this, "点击了销量排序", Toast.LENGTH_SHORT).show();
				entity.getGoodsSummaryInfoList().clear();
				adapter.notifyDataSetChanged();
				sortInfo.setOrderType(SortInfo.SortType.TYPE_SALE_COUNT);
				switchLabel();
				getData(false);
			}
			break;
		case R.id.activity_search_display_middle_price_layout:
		case R.id.activity_search_display_middle_price_text:
		case R.id.activity_search_display_middle_price_image:
			// Unlike the other tabs, price always reloads, because each tap flips the direction:
			// ASC becomes DESC and anything else becomes ASC. From the starting composite/DESC
			// state, the first tap sorts price ascending and the second descending.
			Toast.makeText(this, "点击了价格", Toast.LENGTH_SHORT).show();
			entity.getGoodsSummaryInfoList().clear();
			adapter.notifyDataSetChanged();
			sortInfo.setOrderType(SortInfo.SortType.TYPE_PRICE);
			sortInfo.setOrderStyle(sortInfo.getOrderStyle() == SortInfo.SortStyle.STYLE_ASC ? SortInfo.SortStyle.STYLE_DESC : SortInfo.SortStyle.STYLE_ASC);
			switchLabel();
			getData(false);
			break;
		}
	}

	/**
	 * Paints the active tab pink and the others black. The price arrow shows the neutral icon
	 * unless price is the sort, when it shows the ascending or descending icon. A sort type other
	 * than these three changes nothing.
	 */
	private void switchLabel() {
		if (sortInfo.getOrderType() == SortInfo.SortType.TYPE_COMPOSITE) {
			compositeTitle.setTextColor(getResources().getColor(
					R.color.text_pink));
			salesTitle.setTextColor(getResources().getColor(R.color.text_black));
			priceTitle.setTextColor(getResources().getColor(R.color.text_black));
			priceImage.setBackgroundResource(R.drawable.order_default);
		} else if (sortInfo.getOrderType() == SortInfo.SortType.TYPE_SALE_COUNT) {
			salesTitle.setTextColor(getResources().getColor(R.color.text_pink));
			compositeTitle.setTextColor(getResources().getColor(
					R.color.text_black));
			priceTitle.setTextColor(getResources().getColor(R.color.text_black));
			priceImage.setBackgroundResource(R.drawable.order_default);
		} else if (sortInfo.getOrderType() == SortInfo.SortType.TYPE_PRICE) {
			priceTitle.setTextColor(getResources().getColor(R.color.text_pink));
			if (sortInfo.getOrderStyle() == SortInfo.SortStyle.STYLE_ASC)
				priceImage.setBackgroundResource(R.drawable.order_asc);
			else
				priceImage.setBackgroundResource(R.drawable.order_desc);
			compositeTitle.setTextColor(getResources().getColor(
					R.color.text_black));
			salesTitle.setTextColor(getResources().getColor(R.color.text_black));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The goods record is read from the clicked row's view tag under tag_second; rows whose
		// tag is missing or of another type are ignored.
		Object object = view.getTag(R.id.tag_second);
		if (object != null && object instanceof GoodsSummaryInfo) {
			GoodsSummaryInfo goodsSummaryInfo = (GoodsSummaryInfo) object;
			Toast.makeText(this, "点击了商品：" + goodsSummaryInfo.getGoodsName(),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("data_goods_id",
					goodsSummaryInfo.getGoodsId());
			intent.setClass(this, GoodsDisplayActiviy.class);
			startActivity(intent);
		}
	}

	/**
	 * A first-page load resets to page 1, re-enables paging, ends a load-more still running and
	 * shows the progress dialog. Load-more advances the page only while isHasMore holds; otherwise
	 * it just stops the footer. A request that brings no page takes the page back, so the next
	 * load-more asks for it again, and a load-more stops the footer. The lock covers only this
	 * setup, because the callback runs later.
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
			// Each first-page load bumps loadCount; the copy captured below lets the callback tell
			// whether a newer first-page load has started since this request was sent.
			this.loadCount++;
			listView.stopLoadMore();
			this.loadProgressDialog();
		}
		// A load-more does not bump the count, so its reply is also dropped if a tab was tapped
		// after it was sent.
		final int load = this.loadCount;

		ProtocolInteractUtil.searchGoodsList(this, searchInfo, sortInfo,
				pageInfo, new ProtocolInteractUtil.RequestListener() {

					@Override
					public void onResult(boolean status, int statusCode,
							Object reqResult, String resultInfo) {
						// A reply for the sort shown before the latest tab tap.
						if (load != SearchDisplayActivity.this.loadCount) {
							// Returning before dismissProgressDialog leaves the dialog up for the
							// newest request to close. Example: tapping sales (count 2) and then
							// price (count 3) means the sales reply sees load 2 and is dropped.
							return;
						}
						SearchDisplayActivity.this.dismissProgressDialog();
						boolean loaded = false;
						if (status && reqResult instanceof SearchGoodsLisResp) {
							SearchGoodsLisResp resp = (SearchGoodsLisResp) reqResult;

							// The reply's status code is parsed to an int; only REQUEST_OK with a
							// body changes the list.
							int realStatusCode = DataParseUtil
									.parseActivedInt(resp.getStatusCode());

							if (realStatusCode == StatusCode.REQUEST_OK
									&& resp.getRespBody() != null) {
								SearchGoodsLisResp.SearchGoodsLisRespBody respBody = resp
										.getRespBody();
								// A first-page reply replaces the rows; a load-more reply is
								// appended after the rows already shown.
								if (isNextPage) {
									SearchDisplayActivity.this.listView
											.stopLoadMore();
								} else {
									SearchDisplayActivity.this.listView
											.stopRefresh();
									SearchDisplayActivity.this.entity
											.getGoodsSummaryInfoList().clear();
								}

								SearchDisplayActivity.this.entity
										.getGoodsSummaryInfoList().addAll(
												respBody.getGoodsList());
								// A nonzero hasMore keeps paging on. Zero turns the footer off
								// below and makes the next onLoadMore stop at once without a
								// request.
								SearchDisplayActivity.this.isHasMore = (respBody
										.getHasMore() != 0);
								SearchDisplayActivity.this.totalCount = respBody
										.getTotal();
								if (adapter != null)
									adapter.notifyDataSetChanged();

								SearchDisplayActivity.this.listView
										.setPullLoadEnable(SearchDisplayActivity.this.isHasMore);
								loaded = true;
							} else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN
									&& realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
								// Codes in the business error range show the server's message, or
								// the generic one when it is null. Any other code shows nothing
								// but still rolls the page back below.
								String respInfo = resp.getStatusInfo();
								mToast.show(respInfo == null ? getString(R.string.request_failed)
										: respInfo);
							}
						} else {
							// A failed request or a reply of another type shows the generic
							// message with the status code appended.
							mToast.show(getString(R.string.request_failed)
									+ statusCode);
						}
						// For a failed first-page load this leaves the page at 0, so a later
						// load-more (isHasMore is still true) asks for page 1 again; a failed page
						// 3 goes back to 2.
						if (!loaded) {
							// The page did not come: the next load-more asks for it again.
							SearchDisplayActivity.this.pageInfo.setPage(SearchDisplayActivity.this.pageInfo.getPage() - 1);
							if (isNextPage) {
								SearchDisplayActivity.this.listView.stopLoadMore();
							}
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// Reloads from page 1 with the current sort.
		getData(false);
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page when the footer is pulled.
		getData(true);
	}
}
