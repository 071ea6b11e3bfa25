/*
 * Shows one group-buy order and lets the user request a refund or delete it. onCreate takes the
 * order id from the intent, and getData loads the full order into the groupOrderInfo field, which
 * refreshView renders. What the bottom button does depends on the order type: modifyOrderInfo
 * sends the request, copies the returned type into groupOrderInfo and sets isModify. onReturnBack
 * is reached from the title bar back button, the Back key or a delete. It gives the caller
 * RESULT_OK with an order summary when anything changed, and RESULT_CANCELED otherwise.
 */
package com.lorsavel.meizhuang.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderGoodsInfo;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderInfo;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderType;
import com.lorsavel.meizhuang.protocol.order.request.ModifyGroupOrderInfoReq;
import com.lorsavel.meizhuang.protocol.order.response.GetGroupOrderInfoResp;
import com.lorsavel.meizhuang.protocol.order.response.ModifyGroupOrderInfoResp;
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopSummaryInfo;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.Utils;
import com.lorsavel.meizhuang.view.adapter.GroupGoodsListAdapter;
import com.lorsavel.meizhuang.view.fragment.MineFragment;
import com.lorsavel.meizhuang.view.view.EmbedListView;

import java.util.List;

/**
 * 团购订单详情
 */
public class GroupOrderInfoActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra key for the order id. A null or empty value closes the screen at once.
	 */
	public static final String DATA_GROUP_ORDER_ID = "data_group_order_id";
	
	private TextView backbtn;
	private TextView titleText;
	private TextView rightBtn;
	
	private String groupId;
	
	private RelativeLayout shopLayout;
	private TextView shopText;
	
	private TextView orderIdText;
	private TextView orderStatusText;
	private TextView orderTimeText;
	
	private EmbedListView listView;
	private TextView priceText;
	
	private TextView codeText;
	
	private TextView bottomBtn;
	
	/**
	 * Latest order state, shared by refreshView, onClickBtn, onClickShop and onReturnBack. It
	 * stays null until getData succeeds, and the click handlers ignore taps while it is null.
	 */
	private GroupOrderInfo groupOrderInfo;
	
	/**
	 * Becomes true only after a successful modify that returned a summary while an order was
	 * loaded. So whenever it is true, groupOrderInfo is non-null for onReturnBack to read.
	 */
	private boolean isModify = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_order_info);
		
		Intent intent = this.getIntent();
		if (intent == null) {
			Toast.makeText(GroupOrderInfoActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			groupId = intent.getStringExtra(DATA_GROUP_ORDER_ID);
			// TextUtils.isEmpty rejects both a missing extra (null) and an empty string, so no
			// request is ever sent without an id.
			if (TextUtils.isEmpty(groupId)) {
				Toast.makeText(GroupOrderInfoActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
				this.finish();
			} else {
				MainApplication.addActivity(this);
				
				initView();
				
				getData();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}
	
	private void initView() {
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		backbtn = (TextView) findViewById(R.id.common_title_bar_left);
		backbtn.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(this.getResources().getString(R.string.activity_group_order_info_title));
		
		shopLayout = (RelativeLayout) findViewById(R.id.activity_group_order_info_shop_layout);  
		shopLayout.setOnClickListener(this);
		shopText = (TextView) findViewById(R.id.activity_group_order_info_shop_layout_name); 
		
		orderIdText = (TextView) findViewById(R.id.activity_group_order_info_order_title_layout_sn_text); 
		orderStatusText = (TextView) findViewById(R.id.activity_group_order_info_order_title_layout_status); 
		orderTimeText = (TextView) findViewById(R.id.activity_group_order_info_time_title_layout_text);  
		
		listView = (EmbedListView) findViewById(R.id.activity_group_order_info_goods_layout_list);  
		
		priceText = (TextView) findViewById(R.id.activity_group_order_info_price_layout_price); 
		
		codeText = (TextView) findViewById(R.id.activity_group_order_info_code_layout_text); 
		
		bottomBtn = (TextView) findViewById(R.id.activity_group_order_info_bottom_btn);  
		bottomBtn.setOnClickListener(this);
		
	}
	
	/**
	 * 获取团购订单详情数据
	 */
	private void getData() {
		this.loadProgressDialog();
		ProtocolInteractUtil.getGroupOrderInfo(GroupOrderInfoActivity.this, groupId, 
				new ProtocolInteractUtil.RequestListener() {
			
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult,
					String resultInfo) {
				
				// Dismissed first so the dialog closes whatever the outcome.
				dismissProgressDialog();
				if (status && reqResult instanceof GetGroupOrderInfoResp) {
					GetGroupOrderInfoResp resp = (GetGroupOrderInfoResp)reqResult;
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					// On success the order is stored before refreshView runs, since refreshView
					// reads only the field. Business-range codes show the server info or
					// request_failed, and other non-OK codes show nothing.
					if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
						GetGroupOrderInfoResp.GetGroupOrderInfoRespBody respBody = resp.getRespBody();
						groupOrderInfo = respBody.getGroupOrderInfo();
						refreshView();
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
	
	private void refreshView() {
		if (groupOrderInfo != null) {
			ShopSummaryInfo shopInfo = groupOrderInfo.getShopInfo();
			// A missing shop leaves the shop name at its layout text, and onClickShop also ignores
			// taps in that case.
			if (shopInfo != null) {
				shopText.setText(shopInfo.getShopName());
			}
			orderIdText.setText(groupOrderInfo.getGroupOrderId());
			orderStatusText.setText(GroupOrderType.getTypeStatusTitle(context, groupOrderInfo.getGroupOrderType()));
			orderTimeText.setText(groupOrderInfo.getCreateTime());
			
			List<GroupOrderGoodsInfo> groupOrderGoodsInfos = groupOrderInfo.getGroupGoodsList();
			// The adapter is set only for a non-empty list, so a null or empty list leaves the
			// list view as it was.
			if (groupOrderGoodsInfos != null && groupOrderGoodsInfos.size() > 0) {
				GroupGoodsListAdapter adapter = new GroupGoodsListAdapter(groupOrderGoodsInfos, context);
				listView.setAdapter(adapter);
			}
			
			priceText.setText("￥" + groupOrderInfo.getTotalPrice());
			
			codeText.setText(Utils.inertSpaceString(groupOrderInfo.getConsumeCode(), 4));
			
			// TYPE_NO_USE gets the refund label. TYPE_HAS_USED, TYPE_MONEY_RETURN and
			// TYPE_HAS_TIME_OUT get the delete label and also post a MineFragment refresh, while
			// any other type keeps the current button text. Because modifyOrderInfo calls
			// refreshView again, that message is posted after every render of those types.
			boolean isNoticeRefresh = false;
			int groupOrderType = groupOrderInfo.getGroupOrderType();
			switch (groupOrderType) {
			case GroupOrderType.TYPE_NO_USE:
				bottomBtn.setText(R.string.group_order_list_return_money);
				break;
			case GroupOrderType.TYPE_HAS_USED:
			case GroupOrderType.TYPE_MONEY_RETURN:
				bottomBtn.setText(R.string.delete);
				isNoticeRefresh = true;
				break;
			case GroupOrderType.TYPE_HAS_TIME_OUT:
				bottomBtn.setText(R.string.delete);
				isNoticeRefresh = true;
				break;
			default:
				break;
			}
			if (isNoticeRefresh) {
				// Skipped when MineFragment has no handler set.
				if (MineFragment.handler != null) {
					Message msg = new Message();
					msg.what = MineFragment.HANDLER_REFRESH_DATA_VIEW;
					MineFragment.handler.sendMessage(msg);
				}
			}
		}
	}
	/**
	 * 修改团购
	 * @param reqId  1：申请退款，2：删除
	 */
	private void modifyOrderInfo(String groupOrderId, final int reqId) {
		// reqId comes from onClickBtn, and the request is sent with the order id exactly as given.
		this.loadProgressDialog();
		ProtocolInteractUtil.modifyGroupOrderInfo(context, groupOrderId, reqId, new ProtocolInteractUtil.RequestListener() {
			
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				dismissProgressDialog();
				if (status && reqResult instanceof ModifyGroupOrderInfoResp) {
					ModifyGroupOrderInfoResp resp = (ModifyGroupOrderInfoResp)reqResult;
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
						ModifyGroupOrderInfoResp.ModifyGroupOrderInfoRespBody respBody = resp.getRespBody();
						GroupOrderSummaryInfo groupOrderSummaryInfo = respBody.getGroupOrderInfo();
						// Only the type from the summary is copied into the full order; the other
						// fields keep what getData loaded. A response without a summary changes
						// nothing and leaves isModify unchanged.
						if (groupOrderSummaryInfo != null &&
								groupOrderInfo != null) {
							isModify = true;
							groupOrderInfo.setGroupOrderType(groupOrderSummaryInfo.getGroupOrderType());
							// A deleted order has nothing left to show, so the screen closes
							// through onReturnBack, which now reports RESULT_OK because isModify
							// was set above. Any other new type re-renders; for example, if the
							// server returns TYPE_MONEY_RETURN after a refund request, the button
							// switches to the delete label.
							if (groupOrderSummaryInfo.getGroupOrderType() == GroupOrderType.TYPE_HAS_DELETE) {
								onReturnBack();
							} else {
								refreshView();
							}
						}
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
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.activity_group_order_info_shop_layout:
			onClickShop();
			break;
		case R.id.activity_group_order_info_bottom_btn:
			onClickBtn();
			break;
			
		case R.id.common_title_bar_left:
			onReturnBack();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击按钮，申请退款或删除订单
	 */
	private void onClickBtn() {
		// Taps before the order has loaded are ignored.
		if (groupOrderInfo == null) {
			return;
		}
		int type = groupOrderInfo.getGroupOrderType();
		// Clicks act only for types 1 to 4. Type 1 sends reqId 1, types 2 to 4 send reqId 2, and
		// any other type sends nothing.
		switch (type) {
		case GroupOrderType.TYPE_NO_USE:
			modifyOrderInfo(groupOrderInfo.getGroupOrderId(), ModifyGroupOrderInfoReq.ReqType.TYPE_APPLY_FOR_MONEY_RETURN);
			break;
		case GroupOrderType.TYPE_HAS_USED:
		case GroupOrderType.TYPE_MONEY_RETURN:
		case GroupOrderType.TYPE_HAS_TIME_OUT:
			modifyOrderInfo(groupOrderInfo.getGroupOrderId(), ModifyGroupOrderInfoReq.ReqType.TYPE_DELETE_ORDER);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击当前订单对应商家，跳入商家详情页面
	 */
	private void onClickShop() {
		// Opens ShopInfoActivity with the shop id under "shop_id", but only when both the order
		// and its shop summary are present.
		if (groupOrderInfo != null &&
				groupOrderInfo.getShopInfo() != null) {
			ShopSummaryInfo shopSummaryInfo = groupOrderInfo.getShopInfo();
			Intent intent = new Intent();
			intent.setClass(context, ShopInfoActivity.class);
			intent.putExtra("shop_id", shopSummaryInfo.getShopId());
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through onReturnBack, so the caller always receives a result. Other keys
		// (volume and the like) keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onReturnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * With changes, the caller gets a new GroupOrderSummaryInfo under
	 * "data_order_detail_operation", holding only the id and the current type; for a deleted order
	 * that type is TYPE_HAS_DELETE. Without changes it gets RESULT_CANCELED and no data.
	 */
	private void onReturnBack() {
		if (isModify) {
			Intent intent = new Intent();
			GroupOrderSummaryInfo groupOrderSummaryInfo = new GroupOrderSummaryInfo();
			groupOrderSummaryInfo.setGroupOrderId(groupOrderInfo.getGroupOrderId());
			groupOrderSummaryInfo.setGroupOrderType(groupOrderInfo.getGroupOrderType());
			intent.putExtra("data_order_detail_operation", groupOrderSummaryInfo);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
}
