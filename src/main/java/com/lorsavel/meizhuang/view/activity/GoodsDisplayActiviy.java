/*
 * Shows one product, identified by a goods id read from the launching Intent, as three swipeable
 * pages (index, detail, comment) in a ViewPager under a tab-style title bar, with collect,
 * add-to-cart, buy, customer-service and go-to-cart actions around it. Tab taps, page swipes and
 * outside calls to selectToFragment all run switchFragment, then swtichLabel, then set
 * currentIndex; both helpers return early when the index equals currentIndex, so currentIndex must
 * only change after them. Collection state, the detail URL and the service IM id arrive through
 * public setters and are read later by the click handlers. Network actions show a progress dialog
 * before the request and dismiss it first thing in the callback.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateCartResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateCollectionResp;
import com.lorsavel.meizhuang.protocol.goods.bean.CollectInfo;
import com.lorsavel.meizhuang.protocol.order.bean.PreOrderGoodsInfo;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.MyFragmentPagerAdapter;
import com.lorsavel.meizhuang.view.fragment.GoodsCommentFragment;
import com.lorsavel.meizhuang.view.fragment.GoodsDetailFragment;
import com.lorsavel.meizhuang.view.fragment.GoodsIndexFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 商品详情界面
 * 
 */
public class GoodsDisplayActiviy extends BaseFragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Intent extra key for the goods id; onCreate calls finish() when the value is missing or
	 * empty.
	 */
	public static final String DATA_GOODS_ID = "data_goods_id";
	/**
	 * Page positions, matching the order initView adds the fragments to the adapter;
	 * switchFragment and swtichLabel compare against these values.
	 */
	public static final int INDEX_FRAGMENT_INDEX = 0;
	public static final int DETAIL_FRAGMENT_INDEX = 1;
	public static final int COMMENT_FRAGMENT_INDEX = 2;
	// 标题栏
	private TextView goodsLabel;
	private RelativeLayout goodsLabelLayout;
	private RelativeLayout goodsLabelLine;
	private TextView detailLabel;
	private RelativeLayout detailLabelLayout;
	private RelativeLayout detailLabelLine;
	private TextView commentLabel;
	private RelativeLayout commentLabelLayout;
	private RelativeLayout commentLabelLine;
	private ImageView backBtn;
	private ImageView collectBtn;
	// 底下栏
	private RelativeLayout serviceBtn;
	private RelativeLayout cartNoticeBtn;
	private TextView cartBtn;
	private TextView payBtn;
	// 中间内容
	private ViewPager viewPager;	// 中间的viewPager
	private FragmentManager fragmentManager = getSupportFragmentManager();
	FragmentPagerAdapter fragmentPagerAdapter;
	// Fragment
	private GoodsIndexFragment goodsIndexFragment = new GoodsIndexFragment();
	private GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment();
	private GoodsCommentFragment goodsCommentFragment = new GoodsCommentFragment();
	/**
	 * -1 matches no page, so the first switchFragment and swtichLabel calls in initView are not
	 * skipped; initView itself leaves it at -1.
	 */
	private int currentIndex = -1;	// 初始化的内容，用于表示当前正在展示的fragment
	
	// 商品编号
	private String goodsId;
	// 商品详情界面的Url
	private String goodsUrl;
	// 客服IM
	private String serverIMId;
	
	private CollectInfo collectInfo;
	
	/**
	 * Returns the id read from the Intent in onCreate, unless setGoodsId has replaced it.
	 */
	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	/**
	 * Read when the service button is tapped; while it is empty, that tap only shows an error
	 * toast.
	 */
	public void setServerIMId(String serverIMId) {
		this.serverIMId = serverIMId;
	}

	/**
	 * Stores the URL and passes it straight to the detail fragment; that field is assigned when
	 * the activity is constructed, so the null check always passes.
	 */
	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
		if (goodsDetailFragment != null) {
			goodsDetailFragment.onUrlChange(this.goodsUrl);
		}
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public CollectInfo getCollectInfo() {
		return collectInfo;
	}

	/**
	 * A collect type of 1 shows the filled icon and any other value the empty one. collectBtn is
	 * bound in initView, so this must run after onCreate, and a null argument throws.
	 */
	public void setCollectInfo(CollectInfo collectInfo) {
		this.collectInfo = collectInfo;
		// 判断收藏的状态
		if (collectInfo.getCollectType() == 1) {
			collectBtn.setBackgroundResource(R.drawable.collection_has);
		} else {
			collectBtn.setBackgroundResource(R.drawable.collection_no);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_goods_display);
		// 获取数据
		Intent intent = getIntent();
		if (intent == null) {
			Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			finish();
		}
		goodsId = intent.getStringExtra(DATA_GOODS_ID);
		if (TextUtils.isEmpty(goodsId)) {
			Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		// Runs even when finish() was called above, because finish() only asks for the activity to
		// close and does not leave onCreate.
		initView();
		// 将本Activity加入到统一的Activity列表进行管理
		MainApplication.addActivity(this);
	}

	/**
	 * Pairs with the addActivity call in onCreate, so the shared list drops this instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 将本Activity从统一的Activity列表中移除
		MainApplication.deleteActivity(this);
	}
	
	/**
	 * Binds the title tabs, the title buttons and the bottom bar, routes all their clicks to
	 * onClick, then builds the pager from the three fragments in INDEX, DETAIL, COMMENT order.
	 */
	private void initView() {
		goodsLabel = (TextView) findViewById(R.id.activity_goods_display_title_goods);
		goodsLabelLayout = (RelativeLayout) findViewById(R.id.activity_goods_display_title_goods_layout);
		goodsLabelLine = (RelativeLayout) findViewById(R.id.activity_goods_display_title_goods_line);
		detailLabel = (TextView) findViewById(R.id.activity_goods_display_title_detail);
		detailLabelLayout = (RelativeLayout) findViewById(R.id.activity_goods_display_title_detail_layout);
		detailLabelLine = (RelativeLayout) findViewById(R.id.activity_goods_display_title_detail_line);
		commentLabel = (TextView) findViewById(R.id.activity_goods_display_title_comment);
		commentLabelLayout = (RelativeLayout) findViewById(R.id.activity_goods_display_title_comment_layout);
		commentLabelLine = (RelativeLayout) findViewById(R.id.activity_goods_display_title_comment_line);
		
		goodsLabelLayout.setOnClickListener(this);
		detailLabelLayout.setOnClickListener(this);
		commentLabelLayout.setOnClickListener(this);

		backBtn = (ImageView) findViewById(R.id.activity_goods_display_title_back);
		collectBtn = (ImageView) findViewById(R.id.activity_goods_display_title_collection);
		serviceBtn = (RelativeLayout) findViewById(R.id.activity_goods_display_bottom_service_layout);
		cartNoticeBtn = (RelativeLayout) findViewById(R.id.activity_goods_display_bottom_cart_layout);
		cartBtn = (TextView) findViewById(R.id.activity_goods_display_bottom_cart);
		payBtn = (TextView) findViewById(R.id.activity_goods_display_bottom_pay);
		
		serviceBtn.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		cartNoticeBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		cartBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		
		viewPager = (ViewPager) findViewById(R.id.activity_goods_display_middle_layout);
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(goodsIndexFragment);
		fragments.add(goodsDetailFragment);
		fragments.add(goodsCommentFragment);
		// The adapter is built only once per activity instance.
		if (fragmentPagerAdapter == null) {
			fragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager, fragments);
		}
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.addOnPageChangeListener(this);
		// A limit of 3 is more than the three pages need, so every fragment stays attached while
		// the user swipes and none is rebuilt.
		viewPager.setOffscreenPageLimit(3);	// 预加载,设置左右各加载的fragment个数
		// currentIndex is still -1 here, so both calls run and the goods tab is highlighted.
		switchFragment(INDEX_FRAGMENT_INDEX);
		swtichLabel(INDEX_FRAGMENT_INDEX);
	}

	/**
	 * Dispatches on the tapped view's id. Tab cases switch, relabel, then store the index, in that
	 * order, because both helpers skip when the index already equals currentIndex.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_goods_display_title_back: // 返回按钮
			finish();
			break;
		case R.id.activity_goods_display_title_goods_layout: // 商品fragment
			switchFragment(INDEX_FRAGMENT_INDEX);
			swtichLabel(INDEX_FRAGMENT_INDEX);
			currentIndex = INDEX_FRAGMENT_INDEX;
			break;
		case R.id.activity_goods_display_title_detail_layout: // 详情fragment
			switchFragment(DETAIL_FRAGMENT_INDEX);
			swtichLabel(DETAIL_FRAGMENT_INDEX);
			currentIndex = DETAIL_FRAGMENT_INDEX;
			break;
		case R.id.activity_goods_display_title_comment_layout: // 评论fragment
			switchFragment(COMMENT_FRAGMENT_INDEX);
			swtichLabel(COMMENT_FRAGMENT_INDEX);
			currentIndex = COMMENT_FRAGMENT_INDEX;
			break;
		case R.id.activity_goods_display_title_collection:	// 收藏按钮
			// Collect, buy, add-to-cart and service actions run only when checkLoginStatus returns
			// true; otherwise this handler does nothing more.
			boolean isLogin = checkLoginStatus();
			if (isLogin) {
				onClickCollect();
			}
			break;
		case R.id.activity_goods_display_bottom_pay:	// 立即购买
			boolean isLoginBuy = checkLoginStatus();
			if (isLoginBuy) {
				onClickGoToBuy();
			}
			break;
		case R.id.activity_goods_display_bottom_cart:	// 加入购物车
			boolean isLoginAddCart = checkLoginStatus();
			if (isLoginAddCart) {
				onClickAddToCart();
			}
			break;
		case R.id.activity_goods_display_bottom_service_layout: // 客服
			boolean isLoginServiceLint = checkLoginStatus();
			if (isLoginServiceLint) {
				// The break leaves the whole switch, so no chat screen opens without a service id.
				if (TextUtils.isEmpty(serverIMId)) {
					mToast.show("数据异常");
					break;
				}
				Intent intent = new Intent();
				intent.setClass(context, ChatActivity.class);
				intent.putExtra("targetId", serverIMId);
				startActivity(intent);
			}
			break;
		case R.id.activity_goods_display_bottom_cart_layout: // 购物车
			// Asks MainActivity, through its static handler, to show the shopping-cart tab, then
			// clears the managed activities and closes this one; if the handler is null, the
			// clearing and closing still happen.
			if (MainActivity.handler != null) {
				Message message = new Message();
				message.what = MainActivity.HANDLER_SWITCH_LABEL;
				message.arg1 = MainActivity.SHOP_CART_FRAGMENT_INDEX;
				MainActivity.handler.sendMessage(message);
			}
			MainApplication.clearActivities();
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 执行收藏或者取消收藏操作
	 */
	private void onClickCollect() {
		// Builds the request from the current state. Collect type 0 sends the goods id with
		// request type 1 (add); any other type sends the stored collect id with type 2 (delete).
		// If collectInfo is null, ids stays empty and type 1 is sent.
		List<String> ids = new ArrayList<>();
		int reqType = 1;
		if (collectInfo != null) {
			if (collectInfo.getCollectType() == 0) {
				// 添加收藏
				ids.add(goodsId);
				reqType = 1;
			} else {
				// 删除收藏
				ids.add(collectInfo.getCollectId());
				reqType = 2;
			}
		}
		
		loadProgressDialog();
		ProtocolInteractUtil.operateCollection(this, reqType, ids, new ProtocolInteractUtil.RequestListener() {
			
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				// Dismissed before any branch, so the dialog closes on every outcome.
				dismissProgressDialog();
				if (status && reqResult instanceof OperateCollectionResp) {
					OperateCollectionResp resp = (OperateCollectionResp) reqResult;
					// The response carries its status code as a string, which is parsed to an int
					// here before the comparisons.
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
						// 请求成功
						OperateCollectionResp.OperateCollectionRespBody respBody = resp.getRespBody();
						// The icon and state flip based on collectInfo's type when the response
						// arrives; when collectInfo is null, the request succeeds but nothing in
						// the screen changes.
						if (collectInfo != null) {
							if(collectInfo.getCollectType() == 0) {
								// 原本没有收藏的，设置成已收藏
								collectInfo.setCollectType(1);
								// The server returns the new collection ids; the first one is kept
								// so a later tap can send it in a delete request. An empty or null
								// list leaves the old id in place.
								List<String> collectIds = respBody.getCollectId();
								if (collectIds != null && collectIds.size() > 0) {
									collectInfo.setCollectId(collectIds.get(0));
								}
								collectBtn.setBackgroundResource(R.drawable.collection_has);
								mToast.show("加入收藏成功");
								
							} else {
								// 原本是收藏的，取消收藏
								collectInfo.setCollectType(0);
								// Cleared so the next tap takes the add branch with the goods id.
								collectInfo.setCollectId("");
								collectBtn.setBackgroundResource(R.drawable.collection_no);
								mToast.show("删除收藏成功");
							}
							// 通知收藏列表更改
							if (CollectGoodsListActivity.handler != null) {
								Message msg = new Message();
								msg.what = CollectGoodsListActivity.HANDLER_TYPE_REFRESH_DATA;
								CollectGoodsListActivity.handler.sendMessage(msg);
							}
						}
					} else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
						// 显示错误提示
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo!= null ? respInfo : getString(R.string.request_failed));
					} else {
						// Any other answer, or 200 without a body, failed as well.
						mToast.show(getString(R.string.request_failed) + realStatusCode);
					}
				} else {
					// Transport-level failure shows the generic text followed by the listener's
					// status code.
					mToast.show(getString(R.string.request_failed) + statusCode);
				}
			}
		});
	}

	/**
	 * 将商品加入购物车
	 */
	private void onClickAddToCart() {
		// Sends operation type 1 with a list holding only this goods id; the callback only reports
		// the result and changes no state.
		final List<String> ids = new ArrayList<>();
		ids.add(goodsId);
		loadProgressDialog();
		ProtocolInteractUtil.operateCart(this, 1, ids,
				new ProtocolInteractUtil.RequestListener() {

					@Override
					public void onResult(boolean status, int statusCode,
							Object reqResult, String resultInfo) {
						dismissProgressDialog();
						if (status && reqResult instanceof OperateCartResp) {
							OperateCartResp resp = (OperateCartResp) reqResult;
							int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
							if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
								mToast.show("加入购物车成功");
							} else {
								// The failure text shows the listener's statusCode, not the parsed
								// realStatusCode.
								Toast.makeText(GoodsDisplayActiviy.this, getString(R.string.request_failed) + statusCode, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(GoodsDisplayActiviy.this, getString(R.string.request_failed) + statusCode, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 跳转到订单确认界面
	 */
	private void onClickGoToBuy() {
		// Opens the order preview in buy mode for this goods with a count of 1; no request is made
		// and no progress dialog is shown here.
		Intent intent = new Intent();
		intent.putExtra(PreviewOrderActivity.DATA_REQ_TYPE, PreviewOrderActivity.REQ_TYPE_BUY);
		
		PreOrderGoodsInfo preOrderGoodsInfo = new PreOrderGoodsInfo();
		preOrderGoodsInfo.setGoodsId(goodsId);
		preOrderGoodsInfo.setBuyCount(1);
		intent.putExtra(PreviewOrderActivity.DATA_GOODS_INFO, preOrderGoodsInfo);
		intent.setClass(context, PreviewOrderActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 切换显示的fragment
	 * @param index
	 */
	private void switchFragment(int index) {
		// 判断是否需要切换
		if (index == currentIndex || viewPager == null || fragmentPagerAdapter == null || index >= fragmentPagerAdapter.getCount()) {
			// Skips the move when the page is already current, when the pager or adapter is not
			// set up, or when the index is at least the page count (3).
			return;
		}
		// Moving to a different page makes the ViewPager call onPageSelected, which repeats the
		// switch, relabel and index update for the same position.
		viewPager.setCurrentItem(index, true);
	}

	/**
	 * 切换标题的显示
	 * @param index
	 */
	private void swtichLabel(int index) {
		
		// Each branch below gives the chosen tab pink text and a visible pink underline, and gives
		// the other two black text and hidden underlines; an index other than 0, 1 or 2 changes
		// nothing.
		if (index == currentIndex) {
			return;
		}
		if (index == INDEX_FRAGMENT_INDEX) {
			goodsLabelLine.setBackgroundColor(getResources().getColor(R.color.pink));
			goodsLabelLine.setVisibility(View.VISIBLE);
			goodsLabel.setTextColor(getResources().getColor(R.color.text_pink));
			detailLabel.setTextColor(getResources().getColor(R.color.black));
			detailLabelLine.setVisibility(View.INVISIBLE);
			commentLabel.setTextColor(getResources().getColor(R.color.black));
			commentLabelLine.setVisibility(View.INVISIBLE);
		} else if (index == DETAIL_FRAGMENT_INDEX) {
			detailLabelLine.setBackgroundColor(getResources().getColor(R.color.pink));
			detailLabel.setTextColor(getResources().getColor(R.color.text_pink));
			detailLabelLine.setVisibility(View.VISIBLE);
			goodsLabel.setTextColor(getResources().getColor(R.color.black));
			goodsLabelLine.setVisibility(View.INVISIBLE);
			commentLabel.setTextColor(getResources().getColor(R.color.black));
			commentLabelLine.setVisibility(View.INVISIBLE);
		} else if (index == COMMENT_FRAGMENT_INDEX) {
			commentLabelLine.setBackgroundColor(getResources().getColor(R.color.pink));
			commentLabel.setTextColor(getResources().getColor(R.color.text_pink));
			commentLabelLine.setVisibility(View.VISIBLE);
			goodsLabel.setTextColor(getResources().getColor(R.color.black));
			goodsLabelLine.setVisibility(View.INVISIBLE);
			detailLabel.setTextColor(getResources().getColor(R.color.black));
			detailLabelLine.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Empty, because only page selection matters here; the interface requires the method.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Fires both for swipes and for setCurrentItem, keeping the tab labels and currentIndex in
	 * step with the visible page; for example, swiping from the goods page to the detail page
	 * gives position 1, highlights the detail tab and sets currentIndex to 1.
	 */
	@Override
	public void onPageSelected(int position) {
		switchFragment(position);
		swtichLabel(position);
		currentIndex = position;
	}

	/**
	 * Empty as well; scroll state plays no part in the tab labels.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * 外界调用，用于fragment间的切换
	 * @param index
	 */
	public void selectToFragment(int index) {
		// Public entry that follows the same sequence as a tab tap. An index of 3 or more leaves
		// the pager and labels unchanged but is still stored in currentIndex.
		switchFragment(index);
		swtichLabel(index);
		currentIndex = index;
	}

}
