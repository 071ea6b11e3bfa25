/*
 * Search entry screen for goods or shops, chosen by an int intent extra. It shows past searches of
 * that type from a database and reloads them in onStart. Entering text or tapping a history row
 * records the key, opens the goods or shop results screen with a SearchInfo, and finishes this
 * screen. The clear button deletes the stored history of the current type and hides the history
 * section.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.dao.SearchHistory;
import com.lorsavel.meizhuang.dao.imp.SearchHistoryDaoImp;
import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;
import com.lorsavel.meizhuang.view.adapter.SearchAdapter;
import com.lorsavel.meizhuang.view.view.EmbedListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key for the search type. A missing extra means goods, and any value other than
	 * TYPE_SEARCH_GOODS is handled as a shop search.
	 */
	public final static String DATA_TYPE_SEARCH = "data_type_search";

	public static final int TYPE_SEARCH_GOODS = 0;
	public static final int TYPE_SEARCH_SHOP = 1;

	private SearchHistoryDaoImp searchHistoryDaoImp;

	/**
	 * The same list object is handed to the adapter; it is cleared and refilled in place, never
	 * reassigned.
	 */
	private List<SearchHistory> searchHistoryList = new ArrayList<SearchHistory>();

	private int searchType;

	/** 页面控件 */
	private TextView backBtn;
	private EditText searchEdit;
	private TextView searchBtn;
	private RelativeLayout historyLayout;
	private EmbedListView listView;
	private TextView clearBtn;
	private SearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// 此页面必须有Intent才可以工作
		Intent intent = getIntent();
		// Finishing inside onCreate skips onStart, so onStart never reaches the DAO while it is
		// still null.
		if (intent == null) {
			mToast.show("数据异常");
			finish();
		} else {
			MainApplication.addActivity(this);
			searchType = intent.getIntExtra(DATA_TYPE_SEARCH,
					TYPE_SEARCH_GOODS);
			// 页面控件初始化
			backBtn = (TextView) findViewById(R.id.activity_search_top_back_layout_btn);
			backBtn.setOnClickListener(this);
			historyLayout = (RelativeLayout) findViewById(R.id.activity_search_history_layout);
			searchEdit = (EditText) findViewById(R.id.activity_search_top_edit_layout_edit);
			listView = (EmbedListView) findViewById(R.id.activity_search_history_layout_list);
			clearBtn = (TextView) findViewById(R.id.activity_search_history_layout_clear);
			clearBtn.setOnClickListener(this);
			if (searchType == TYPE_SEARCH_GOODS) {
				searchEdit.setHint(R.string.activity_search_goods_hint);
			} else {
				searchEdit.setHint(R.string.activity_search_shop_hint);
			}
			searchBtn = (TextView) findViewById(R.id.activity_search_top_text_layout_search);
			searchBtn.setOnClickListener(this);
			// 对数据库中的数据进行加载 & 对listView进行适配
			if (searchHistoryDaoImp == null) {
				searchHistoryDaoImp = SearchHistoryDaoImp
						.getInstance(this);
			}
			if (adapter == null) {
				adapter = new SearchAdapter(context, searchHistoryList,
						this);
			}
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 对数据库中的数据进行加载 & 对listView进行适配
		List<SearchHistory> histories = searchHistoryDaoImp
				.getHistoriesWithType(searchType);
		// A null result keeps whatever list is already shown.
		if (histories != null) {
			searchHistoryList.clear();
			searchHistoryList.addAll(histories);
		}
		refreshView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}

	/** 刷新页面 */
	private void refreshView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// An empty list hides both the history section and its clear button.
		if (searchHistoryList == null || searchHistoryList.size() == 0) {
			clearBtn.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
		} else {
			clearBtn.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 历史记录条目的响应
		case R.id.item_search_layout:
			// The row's SearchHistory is read from its tag_second tag; a missing tag, or a value
			// of another type, makes the click do nothing.
			Object object = view.getTag(R.id.tag_second);
			if (object != null && object instanceof SearchHistory) {
				SearchHistory searchHistory = (SearchHistory) object;
				goToSearch(searchHistory.getSearchKey());
			}
			break;
		case R.id.activity_search_top_back_layout_btn:
			finish();
			break;
		// 头部按钮的响应
		case R.id.activity_search_top_text_layout_search:
			String searchText = searchEdit.getText().toString();
			// Empty input stays on this screen with a toast. The text is not trimmed, so input
			// made only of spaces still counts as a search.
			if (TextUtils.isEmpty(searchText)) {
				mToast.show("输入不能为空");
				break;
			}
			goToSearch(searchText);
			break;
		case R.id.activity_search_history_layout_clear:// 清除历史纪录的按钮
			// Deletes only the current type's rows, then empties the in-memory list, so the view
			// hides without a database reload.
			searchHistoryDaoImp.deleteWithType(searchType);
			searchHistoryList.clear();
			refreshView();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存搜索关键字并跳转到搜索结果页
	 * 
	 * @param searchKey 搜索关键字
	 */
	private void goToSearch(String searchKey) {
		SearchHistory searchHistory = new SearchHistory();
		searchHistory.setSearchKey(searchKey);
		searchHistory.setSearchType(searchType);
		// The key is saved before leaving, so it appears in the history the next time this screen
		// starts.
		searchHistoryDaoImp.addSearchHistory(searchHistory);
		Intent intent = new Intent();
		if (searchType == TYPE_SEARCH_GOODS) {
			intent.setClass(this, SearchDisplayActivity.class);
		} else {
			intent.setClass(this, SearchShopDisplayActivity.class);
		}
		SearchInfo searchInfo = new SearchInfo(1, searchKey);
		intent.putExtra("search_info", searchInfo);
		startActivity(intent);
		// Finishing here makes the results screen take this screen's place in the back stack.
		finish();
	}
}
