/*
 * Shows a group-buy product's details and lets the user buy it. onCreate reads the product id from
 * the launching intent and closes the screen when it is missing; otherwise it binds the views in
 * initView and then getData requests the product through ProtocolInteractUtil. A successful reply
 * goes to refreshView, which fills in the name, prices, images, introduction list, time lines and
 * notice list. Tapping buy, once checkLoginStatus passes, calls onClickGoPay, which commits an
 * order with the same id and opens PayActivity with the returned order id and price.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.order.response.CommitGroupOrderResp;
import com.lorsavel.meizhuang.protocol.sameCity.bean.GroupGoodsInfo;
import com.lorsavel.meizhuang.protocol.sameCity.bean.Introduction;
import com.lorsavel.meizhuang.protocol.sameCity.response.GetGroupGoodsInfoResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.GroupGoodsInfoAttentionsAdapter;
import com.lorsavel.meizhuang.view.adapter.GroupGoodsInfoContentAdapter;
import com.lorsavel.meizhuang.view.fragment.MineFragment;
import com.lorsavel.meizhuang.view.view.EmbedListView;
import com.lorsavel.meizhuang.view.view.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupGoodsInfoActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra key under which callers pass the product id as a String; onCreate closes the
	 * screen when it is absent.
	 */
	public static final String DATA_GROUP_GOODS_ID = "data_group_goods_id";
	
	private TextView backbtn;
	private TextView titleText;
	private TextView rightBtn;
	
	private ImageCycleView imageCycleView;
	private TextView groupGoodsNameText;
	private TextView priceText;
	private TextView marketPriceText;
	private TextView buyBtn;
	
	private EmbedListView contentList;
	private RelativeLayout contentLayout;
	
	private TextView validTimeText;
	private TextView useTimeText;
	
	private EmbedListView attentionList;
	
	/**
	 * Product id taken from the intent. Both the detail request and the order commit send it, so
	 * it must be set before initView and getData run.
	 */
	private String groupGoodsId;
	
	/**
	 * Image entries shown by imageCycleView. The page click handler also reads this list to build
	 * the full-screen image list and to find the tapped position.
	 */
	List<ImageCycleView.ImageInfo> imageList = new ArrayList<ImageCycleView.ImageInfo>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_goods_info);
		
		// 获取传入参数
		Intent intent = this.getIntent();
		// Without an intent there is no product id, so the screen shows a toast and closes before
		// any view is bound or any request is sent.
		if (intent == null) {
			mToast.show("数据异常");
			finish();
		} else {
			// getStringExtra yields null when the key is absent, and the next check sends that
			// case down the same error-and-finish path.
			Object data = intent.getStringExtra(DATA_GROUP_GOODS_ID);
			if (data == null || !(data instanceof String)) {
				mToast.show("数据异常");
				finish();
			} else {
				groupGoodsId = (String)data;
				// 添加到activity列表
				MainApplication.addActivity(this);
				
				initView();
				
				getData();
			}
		}
	}
	
	private void initView() {
		backbtn = (TextView) findViewById(R.id.common_title_bar_left);
		backbtn.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.group_goods_info_title);
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		// 商品介绍图片
		imageCycleView = (ImageCycleView) findViewById(R.id.activity_group_goods_info_images_layout_viewpager);
		groupGoodsNameText = (TextView) findViewById(R.id.activity_group_goods_info_images_layout_text);
		// 价格介绍
		priceText = (TextView) findViewById(R.id.activity_group_goods_info_buy_price_layout_price);
		marketPriceText = (TextView) findViewById(R.id.activity_group_goods_info_buy_price_layout_market);
		buyBtn = (TextView) findViewById(R.id.activity_group_goods_info_buy_price_layout_btn);
		buyBtn.setOnClickListener(this);
		// 商品明细
		contentList = (EmbedListView) findViewById(R.id.activity_group_goods_info_list_layout_list);
		contentLayout = (RelativeLayout) findViewById(R.id.activity_group_goods_info_list_layout);
		// 时间列表
		validTimeText = (TextView) findViewById(R.id.activity_group_goods_info_notice_valid_time_layout_text);
		useTimeText = (TextView) findViewById(R.id.activity_group_goods_info_notice_use_time_layout_text);
		// 注意事项列表
		attentionList = (EmbedListView) findViewById(R.id.activity_group_goods_info_notice_attention_layout_list);
		
	}
	
	/**
	 * 获取数据
	 */
	private void getData() {
		// The dialog is shown before the request and dismissed first thing in the callback, so it
		// closes on every outcome.
		this.loadProgressDialog();
		ProtocolInteractUtil.getGroupGoodsInfo(context, groupGoodsId, new ProtocolInteractUtil.RequestListener() {
			
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				dismissProgressDialog();
				// A failed call or an unexpected result type shows request_failed followed by the
				// numeric statusCode. A response that does arrive is judged by its own status code
				// instead.
				if (status && reqResult instanceof GetGroupGoodsInfoResp) {
					GetGroupGoodsInfoResp resp = (GetGroupGoodsInfoResp) reqResult;
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					// Only REQUEST_OK with a body is rendered. Codes in the business-error range
					// show the server's status info, or request_failed when that is null. Any
					// other code leaves the screen as it is and shows no message.
					if (realStatusCode == StatusCode.REQUEST_OK &&
							resp.getRespBody() != null) {
						GetGroupGoodsInfoResp.GetGroupGoodsInfoRespBody respBody = resp.getRespBody();
						refreshView(respBody);
					} else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
					}
				} else {
					mToast.show(getString(R.string.request_failed) + statusCode);
				}
			}
		});
	}
	
	/**
	 * 更新界面
	 */
	private void refreshView(GetGroupGoodsInfoResp.GetGroupGoodsInfoRespBody respBody) {
		// Nothing is drawn for a null body or a null product, so the views keep their layout
		// defaults.
		if (respBody != null) {
			// 商品基本信息
			GroupGoodsInfo groupGoodsInfo = respBody.getGroupGoodsInfo();
			if (groupGoodsInfo != null) {
				// 商品介绍图片
				initViewPager(groupGoodsInfo.getGroupGoodsImages());
				groupGoodsNameText.setText(groupGoodsInfo.getGroupGoodsName());
				priceText.setText("￥" + groupGoodsInfo.getPrice());
				marketPriceText.setText("￥" + groupGoodsInfo.getMarketPrice());
				// Draws the market price struck through, beside the selling price.
				marketPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// 商品明细
				List<Introduction> introductions = groupGoodsInfo.getIntroductions();
				// The introduction block is hidden for a null or empty list, so no empty section
				// is shown.
				if (introductions != null && introductions.size() != 0) {
					contentLayout.setVisibility(View.VISIBLE);
					GroupGoodsInfoContentAdapter contentAdapter = new GroupGoodsInfoContentAdapter(context, introductions);
					contentList.setAdapter(contentAdapter);
				} else {
					contentLayout.setVisibility(View.GONE);
				}
				// 时间列表
				validTimeText.setText("• " + groupGoodsInfo.getExpiryDate());
				useTimeText.setText("• " + groupGoodsInfo.getUseTime());
				// 注意事项列表
				String attentionString = groupGoodsInfo.getNotice();
				// The notice arrives as one string, and the adapter is built from it directly. The
				// adapter is set even when that string is null.
				GroupGoodsInfoAttentionsAdapter attentionsAdapter = new GroupGoodsInfoAttentionsAdapter(context, attentionString);
				attentionList.setAdapter(attentionsAdapter);
			}
		}
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(List<String> images) {
		// A null list skips everything here, including the click listener and loadData, so
		// imageCycleView stays empty.
		if (images != null) {
			for (String imageUrl : images) {
				// Each URL becomes an ImageInfo with empty second and third arguments and is
				// appended to imageList.
				imageList.add(new ImageCycleView.ImageInfo(imageUrl, "", ""));
			}
			imageCycleView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
				
				@Override
				public void onClick(View imageView, ImageCycleView.ImageInfo imageInfo) {
					// The tapped entry is found with indexOf. With three images, tapping the
					// second gives position 1, which becomes the "index" extra so the viewer opens
					// on that image. A miss (-1) opens nothing.
					int position = imageList.indexOf(imageInfo);
					if (position > -1) {
						Intent intent = new Intent(context, ImageScanActivity.class);
						List<String> images = new ArrayList<String>();
						// Rebuilds the URL list from imageList so the viewer gets every image in
						// display order, not only the tapped one.
						for (ImageCycleView.ImageInfo info : imageList) {
							images.add((String) info.image);
						}
						String[] picStrings = images.toArray(new String[]{});
						intent.putExtra("posterImgs", picStrings);
						intent.putExtra("index", position);
						intent.putExtra("display_type", ImageScanActivity.NUM_TYPE);
						context.startActivity(intent);
					}
				}
			});
			imageCycleView.loadData(imageList, new ImageCycleView.LoadImageCallBack() {
				
				@Override
				public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {
					ImageView imageView = new ImageView(context);
					imageLoader.displayImage(imageInfo.image.toString(), imageView, MainApplication.imageLoaderOption);
					return imageView;
				}
			});		
			// 设置不自动轮播视图
			imageCycleView.setAutoCycle(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		MainApplication.deleteActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_bar_left:
			finish();
			break;
		case R.id.activity_group_goods_info_buy_price_layout_btn:
			// The purchase goes ahead only when checkLoginStatus returns true; otherwise no
			// request is sent.
			if (checkLoginStatus()) {
				onClickGoPay();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击购买，转入支付界面
	 */
	private void onClickGoPay() {
		this.loadProgressDialog();
		ProtocolInteractUtil.commitGroupOrder(context, groupGoodsId, new ProtocolInteractUtil.RequestListener() {
			
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				dismissProgressDialog();
				// Results are handled as in getData: a transport failure shows request_failed plus
				// statusCode, business-range codes show the server info, and other codes show
				// nothing.
				if (status && reqResult instanceof CommitGroupOrderResp) {
					CommitGroupOrderResp resp = (CommitGroupOrderResp) reqResult;
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if (realStatusCode == StatusCode.REQUEST_OK &&
							resp.getRespBody() != null) {
						CommitGroupOrderResp.CommitGroupOrderRespBody respBody = resp.getRespBody();
						// Once an order is created, HANDLER_REFRESH_DATA_VIEW is posted to
						// MineFragment's static handler. This is skipped when that handler is
						// null.
						if (MineFragment.handler != null) {
							Message msg = new Message();
							msg.what = MineFragment.HANDLER_REFRESH_DATA_VIEW;
							MineFragment.handler.sendMessage(msg);
						}
						// 转入支付页面
						PayActivity.PayOrderInfo payOrderInfo = new PayActivity.PayOrderInfo();
						payOrderInfo.setOrderId(respBody.getGroupOrderId());
						payOrderInfo.setOrderPrice(respBody.getGroupOrderPrice());
						payOrderInfo.setOrderType(1);
						Intent payIntent = new Intent();
						payIntent.putExtra("pay_order_info", payOrderInfo);
						payIntent.putExtra(PayActivity.DATA_REQ_TYPE, PayActivity.REQ_TYPE_JUMP);
						payIntent.setClass(context, PayActivity.class);
						startActivity(payIntent);
					} else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
					}
				} else {
					mToast.show(getString(R.string.request_failed) + statusCode);
				}
			}
		});
	}
	
}
