/*
 * Shows one order's details, loaded by the order id that the caller passes in the launching
 * intent. Each onResume fetches the order through ProtocolInteractUtil.getOrderInfo and stores it
 * in orderInfo, the state every other method reads. refreshView then fills the widgets and
 * delegates the delivery, invoice and bottom-button sections to helpers keyed on order type and
 * delivery mode. Each bottom button's click action switches on the same order type as its label,
 * and sends a modify request whose response updates the type and redraws the page, or leaves it
 * when the order is deleted. isModify records any status change, and onReturnBack reports that
 * change to the caller as the activity result.
 */
package com.lorsavel.meizhuang.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.protocol.bean.DeliverInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.InvoiceInfo;
import com.lorsavel.meizhuang.protocol.order.bean.MCMoneyInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderGoodsInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderType;
import com.lorsavel.meizhuang.protocol.order.request.ModifyOrderInfoReq;
import com.lorsavel.meizhuang.protocol.order.response.GetOrderInfoResp;
import com.lorsavel.meizhuang.protocol.order.response.ModifyOrderInfoResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.Utils;
import com.lorsavel.meizhuang.view.adapter.PreviewOrderAdapter;
import com.lorsavel.meizhuang.view.view.EmbedListView;

import java.util.List;

/**
 * @ClassName: OrderDetailActivity
 * @Description: 显示订单详情的页面
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	// 订单id的key值
	public final static String DATA_ORDER_ID = "data_order_id";

	// 头部
	// 返回按钮
	private TextView backBtn;
	// 显示当前页面的标题
	private TextView titleText;
	// 扩展按钮
	private TextView rightBtn;

	// 中间
	// 订单号
	private TextView orderSnText;
	// 订单状态
	private TextView orderStatusText;
	// 订单物流信息
	private RelativeLayout getDeliverInfoBtn;
	// 取货吗布局
	private RelativeLayout getGoodsCodelayout;
	// 取货码
	private TextView getGoodsCodeText;

	// 地址布局
	// 地址这一栏的布局（包含地址、定位布局）
	private RelativeLayout addressLayout;
	// 兑换的默认地址布局
	private RelativeLayout addressNormalLayout;
	// 兑换地址的名字
	private TextView nameText;
	// 兑换地址的电话
	private TextView telText;
	// 兑换地址的详细地址
	private TextView detailAddress;

	// 商品总金额
	private TextView goodsTotalPriceText;

	// 线下配送为门店配送，显示的该布局
	private RelativeLayout offDeliverLayout;
	/**
	 * Title switches between the home-delivery and self-pick strings by delivery mode; the info
	 * text shows the store name, and tapping the layout opens that store's page.
	 */
	private TextView offDeliverTitleText;
	private TextView offDeliverInfoText;
	// 在线配送，显示的该布局
	private RelativeLayout onDeliverLayout;
	// 配送金额
	private TextView onDeliverFeeText;

	// 显示使用了的美妆值
	private TextView useMcMoneyText;
	// 订单合计
	private TextView orderTotalText;

	// 发票信息
	private TextView invoiceInfoText;
	/**
	 * Shown only when the order carries invoice info, hidden otherwise.
	 */
	private RelativeLayout invoiceLayout;

	// 底部
	// 底部的两个按钮
	private TextView bottomBtn01;
	/**
	 * Secondary button; refreshBottomBtn sets its label and onClickSecondBtn picks its action,
	 * both from the same order type.
	 */
	private TextView bottomBtn02;

	// 显示列表
	private EmbedListView listView;

	/**
	 * Set once in onCreate and never empty afterwards, because onCreate finishes the activity
	 * before initView when the id is missing; used for fetching and for the logistics page.
	 */
	private String orderId;
	/**
	 * Null until the first successful fetch, then replaced wholesale by each later fetch; every
	 * refresh and click handler checks it for null first, so taps before loading do nothing.
	 */
	private OrderInfo orderInfo;

	// 记录是否有修改
	private boolean isModify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		// 获取传递过来的数据（订单id）
		Intent intent = getIntent();
		// A missing intent or empty id shows a toast and finishes; finishing inside onCreate skips
		// onResume, so getData never runs without an id.
		if (intent == null) {
			Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			orderId = intent.getStringExtra(DATA_ORDER_ID);
			if (TextUtils.isEmpty(orderId)) {
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// 初始化界面
				initView();
				// 添加Activity实例
				MainApplication.addActivity(this);
			}
		}
	}

	@Override
	protected void onResume() {
		// Re-fetching on every resume picks up changes made on pages opened from here, such as
		// payment or evaluation; getData sets isModify when the type differs.
		super.onResume();
		// 发送获取数据
		getData();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the addActivity call made in onCreate once the id is valid.
		super.onDestroy();
		// 删除Activity实例
		MainApplication.deleteActivity(this);
	}

	/**
	 * 初始化该页面的界面
	 */
	private void initView() {
		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		// This page uses no right-hand title action.
		rightBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.order_detail_title);

		orderSnText = (TextView) findViewById(R.id.activity_order_detail_order_title_layout_sn_text);
		orderStatusText = (TextView) findViewById(R.id.activity_order_detail_order_title_layout_status);
		getDeliverInfoBtn = (RelativeLayout) findViewById(R.id.activity_order_detail_get_deliver_info_layout);
		getDeliverInfoBtn.setOnClickListener(this);
		getGoodsCodeText = (TextView) findViewById(R.id.activity_order_detail_get_goods_code_layout_text);
		getGoodsCodelayout = (RelativeLayout) findViewById(R.id.activity_order_detail_get_goods_code_layout);

		addressLayout = (RelativeLayout) findViewById(R.id.activity_order_detail_address_layout);
		addressNormalLayout = (RelativeLayout) findViewById(R.id.activity_order_detail_address_normal_layout);
		nameText = (TextView) findViewById(R.id.activity_order_detail_address_normal_layout_name);
		telText = (TextView) findViewById(R.id.activity_order_detail_address_normal_layout_tel);
		detailAddress = (TextView) findViewById(R.id.activity_order_detail_address_normal_layout_detail);

		goodsTotalPriceText = (TextView) findViewById(R.id.activity_order_detail_total_price_layout_price);

		offDeliverLayout = (RelativeLayout) findViewById(R.id.activity_order_detail_deliver_off_layout);
		offDeliverLayout.setOnClickListener(this);
		offDeliverTitleText = (TextView) findViewById(R.id.activity_order_detail_deliver_off_layout_title);
		offDeliverInfoText = (TextView) findViewById(R.id.activity_order_detail_deliver_off_layout_info);
		onDeliverLayout = (RelativeLayout) findViewById(R.id.activity_order_detail_deliver_on_layout);
		onDeliverFeeText = (TextView) findViewById(R.id.activity_order_detail_deliver_on_layout_text);

		useMcMoneyText = (TextView) findViewById(R.id.activity_order_detail_use_mcmoney_layout_text);
		orderTotalText = (TextView) findViewById(R.id.activity_order_detail_order_total_layout_price);

		invoiceInfoText = (TextView) findViewById(R.id.activity_order_detail_invoice_info_layout_info);
		invoiceLayout = (RelativeLayout) findViewById(R.id.activity_order_detail_invoice_info_layout);

		bottomBtn01 = (TextView) findViewById(R.id.activity_order_detail_bottom_btn_layout_first_btn);
		bottomBtn01.setOnClickListener(this);
		bottomBtn02 = (TextView) findViewById(R.id.activity_order_detail_bottom_btn_layout_second_btn);
		bottomBtn02.setOnClickListener(this);

		listView = (EmbedListView) findViewById(R.id.activity_order_detail_listview);

		// Runs while orderInfo is still null, so it changes nothing; widgets keep their layout
		// defaults until getData's callback calls refreshView again.
		refreshView();
	}

	@Override
	public void onClick(View v) {
		// Clicks route by view id; the logistics and store entries also need orderInfo loaded, and
		// the bottom buttons check it inside their handlers.
		switch (v.getId()) {
		case R.id.common_title_bar_left:
			// 返回上一页面
			onReturnBack();
			break;
		case R.id.activity_order_detail_bottom_btn_layout_first_btn:
			onClickFirstBtn(v);
			break;
		case R.id.activity_order_detail_bottom_btn_layout_second_btn:
			onClickSecondBtn(v);
			break;
		case R.id.activity_order_detail_get_deliver_info_layout:
			// 跳转到查看物流信息页面
			if (orderInfo != null) {
				Intent intent = new Intent();
				intent.setClass(context, LogisticsInfoActivity.class);
				// Same string value as DATA_ORDER_ID, passed on to the logistics page.
				intent.putExtra("data_order_id", orderId);
				startActivity(intent);
			}
			break;
		case R.id.activity_order_detail_deliver_off_layout:
			// 跳转到门店信息页面
			if (orderInfo != null) {
				StoreSummaryInfo storeInfo = orderInfo.getStoreInfo();
				if (storeInfo != null) {
					Intent intent = new Intent();
					intent.setClass(this, StoreInfoActivity.class);
					// The store page receives only the store id; no store info means the tap is
					// ignored.
					intent.putExtra("store_id", storeInfo.getStoreId());
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新界面数据
	 */
	private void refreshView() {
		if (orderInfo != null) {
			// 获取显示各个数据
			String orderId = orderInfo.getOrderId();
			if (!TextUtils.isEmpty(orderId)) {
				orderSnText.setText(orderId);
			}
			int orderType = orderInfo.getOrderType();
			orderStatusText.setText(OrderType.getTypeStatusTitle(this, orderType));

			float goodsTotalPrce = orderInfo.getGoodsTotal();
			// The float is concatenated directly, so 12.5f shows as "￥12.5" and 12f as "￥12.0".
			goodsTotalPriceText.setText("￥" + goodsTotalPrce);

			MCMoneyInfo mcMoneyInfo = orderInfo.getMCMoneyInfo();
			// Without deduction info the text keeps whatever it showed before.
			if (mcMoneyInfo != null) {
				useMcMoneyText.setText("￥" + mcMoneyInfo.getDeductionMoney());
			}
			orderTotalText.setText("￥" + orderInfo.getOrderTotal());

			// 商品列表
			List<OrderGoodsInfo> orderGoodsInfos = orderInfo.getGoodsList();
			// A new adapter is built on every refresh, so the list always reflects the latest
			// goods list.
			PreviewOrderAdapter adapter = new PreviewOrderAdapter(orderGoodsInfos, this);
			listView.setAdapter(adapter);

			// 根据订单状态显示各个布局
			refreshDeliverInfo();
			// Invoice and buttons are refreshed after delivery, each reading the same orderInfo.
			refreshInvoiceInfo();
			refreshBottomBtn();
		}
	}

	/**
	 * 刷新配送信息
	 */
	private void refreshDeliverInfo() {
		if (orderInfo != null) {
			int orderType = orderInfo.getOrderType();
			DeliverInfo deliverInfo = orderInfo.getDeliverInfo();
			// With no delivery info, no section visibility changes at all.
			if (deliverInfo != null) {
				// Codes used below: 1 shows logistics and a delivery fee, 2 shows the self-pick
				// title and a pickup code, 3 shows the home-delivery title with a store; other
				// values change nothing in these branches.
				int mode = deliverInfo.getMode();
				// 刷新界面
				if (orderType == OrderType.TYPE_WAIT_TO_PAY || orderType == OrderType.TYPE_CANCEL) {
					// 物流信息
					if (mode == 1 || mode == 3) {
						// Unpaid and cancelled orders never show the logistics entry or pickup
						// code; modes 1 and 3 still show the delivery address.
						getDeliverInfoBtn.setVisibility(View.GONE);
						getGoodsCodelayout.setVisibility(View.GONE);
						addressLayout.setVisibility(View.VISIBLE);
						// 显示配送地址信息
						Address address = orderInfo.getAddress();
						if (address != null) {
							addressNormalLayout.setVisibility(View.VISIBLE);
							nameText.setText(address.getName());
							telText.setText(address.getTel());
							detailAddress.setText(address.getAddressDetail());
						} else {
							addressNormalLayout.setVisibility(View.GONE);
						}
					} else if (mode == 2) {
						// Self pick has no address, logistics entry or pickup code before payment.
						getDeliverInfoBtn.setVisibility(View.GONE);
						getGoodsCodelayout.setVisibility(View.GONE);
						addressLayout.setVisibility(View.GONE);
					}
				} else {
					// 物流信息
					if (mode == 1) {
						// Once past unpaid or cancelled, mode 1 gains the logistics entry, which
						// opens LogisticsInfoActivity on tap.
						getDeliverInfoBtn.setVisibility(View.VISIBLE);
						getGoodsCodelayout.setVisibility(View.GONE);
						addressLayout.setVisibility(View.VISIBLE);
						// 显示配送地址信息
						Address address = orderInfo.getAddress();
						if (address != null) {
							addressNormalLayout.setVisibility(View.VISIBLE);
							nameText.setText(address.getName());
							telText.setText(address.getTel());
							detailAddress.setText(address.getDetail());
						} else {
							addressNormalLayout.setVisibility(View.GONE);
						}
					} else if (mode == 3) {
						// Mode 3 shows the address like mode 1, but without the logistics entry.
						getDeliverInfoBtn.setVisibility(View.GONE);
						getGoodsCodelayout.setVisibility(View.GONE);
						addressLayout.setVisibility(View.VISIBLE);
						// 显示配送地址信息
						Address address = orderInfo.getAddress();
						if (address != null) {
							addressNormalLayout.setVisibility(View.VISIBLE);
							nameText.setText(address.getName());
							telText.setText(address.getTel());
							detailAddress.setText(address.getDetail());
						} else {
							addressNormalLayout.setVisibility(View.GONE);
						}
					} else if (mode == 2) {
						getDeliverInfoBtn.setVisibility(View.GONE);
						// Self pick shows the pickup code, formatted through
						// Utils.inertSpaceString with 4; an empty code leaves the old text.
						getGoodsCodelayout.setVisibility(View.VISIBLE);
						String getGoodsCode = orderInfo.getGetGoodsCode();
						if (!TextUtils.isEmpty(getGoodsCode)) {
							getGoodsCodeText.setText(Utils.inertSpaceString(getGoodsCode, 4));
						}
						addressLayout.setVisibility(View.GONE);
					}
				}
				// 配送方式
				if (mode == 1) {
					// This delivery-method section depends only on mode, not on order type; mode 1
					// shows the fee, e.g. 8.0f as "￥8.0".
					offDeliverLayout.setVisibility(View.GONE);
					onDeliverLayout.setVisibility(View.VISIBLE);
					onDeliverFeeText.setText("￥" + orderInfo.getDeliverFee());
				} else if (mode == 3 || mode == 2) {
					offDeliverLayout.setVisibility(View.VISIBLE);
					if (mode == 3) {
						offDeliverTitleText.setText(R.string.deliver_mode_home_deliver);
					} else {
						offDeliverTitleText.setText(R.string.deliver_mode_self_pick);
					}
					StoreSummaryInfo storeSummaryInfo = orderInfo.getStoreInfo();
					// The store name is shown only when present, otherwise the previous text
					// stays.
					if (storeSummaryInfo != null && !TextUtils.isEmpty(storeSummaryInfo.getStoreName())) {
						offDeliverInfoText.setText(storeSummaryInfo.getStoreName());
					}
					onDeliverLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 刷新发票信息
	 */
	private void refreshInvoiceInfo() {
		if (orderInfo != null) {
			InvoiceInfo invoiceInfo = orderInfo.getInvoiceInfo();
			if (invoiceInfo != null) {
				invoiceLayout.setVisibility(View.VISIBLE);
				int invoicType = invoiceInfo.getType();
				// Type 0 shows a fixed string resource; any other type shows the server's info
				// text, or keeps the old text if that is empty.
				if (invoicType == 0) {
					// 不开发票
					invoiceInfoText.setText(R.string.invoice_choose_person);
				} else {
					// 个人或企业发票信息
					String info = invoiceInfo.getInfo();
					if (!TextUtils.isEmpty(info)) {
						invoiceInfoText.setText(info);
					}
				}
			} else {
				invoiceLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 配置订单状态的布局
	 */
	private void refreshBottomBtn() {
		if (orderInfo != null) {
			int type = orderInfo.getOrderType();
			switch (type) {
			// Pink is used for the primary first button and gray for the second; each case must
			// match the actions in onClickFirstBtn and onClickSecondBtn.
			case OrderType.TYPE_WAIT_TO_PAY:
				bottomBtn01.setVisibility(View.VISIBLE);
				bottomBtn01.setText(R.string.order_list_go_pay);
				bottomBtn01.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_btn_pink_shape));
				bottomBtn01.setTextColor(context.getResources().getColor(R.color.text_pink));
				bottomBtn02.setVisibility(View.VISIBLE);
				bottomBtn02.setText(R.string.order_list_cancel);
				bottomBtn02.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_btn_gray_shape));
				bottomBtn02.setTextColor(context.getResources().getColor(R.color.text_black));
				break;
			case OrderType.TYPE_WAIT_TO_GOODS:
			case OrderType.TYPE_HOME_DELIVERY:
				bottomBtn01.setVisibility(View.VISIBLE);
				bottomBtn01.setText(R.string.order_list_ensure_get_goods);
				bottomBtn01.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_btn_pink_shape));
				bottomBtn01.setTextColor(context.getResources().getColor(R.color.text_pink));
				bottomBtn02.setVisibility(View.VISIBLE);
				bottomBtn02.setText(R.string.order_detail_apply_return);
				bottomBtn02.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_btn_gray_shape));
				bottomBtn02.setTextColor(context.getResources().getColor(R.color.text_black));
				break;
			case OrderType.TYPE_SALES_RETURN:
			case OrderType.TYPE_MONEY_RETURN:
				// Return states offer no actions, so both buttons are hidden.
				bottomBtn01.setVisibility(View.GONE);
				bottomBtn02.setVisibility(View.GONE);
				break;
			case OrderType.TYPE_WAIT_TO_EVALUATE:
				bottomBtn01.setVisibility(View.VISIBLE);
				bottomBtn01.setText(R.string.order_list_go_evluate);
				bottomBtn01.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_btn_pink_shape));
				bottomBtn01.setTextColor(context.getResources().getColor(R.color.text_pink));
				bottomBtn02.setVisibility(View.VISIBLE);
				bottomBtn02.setText(R.string.order_list_delete_order);
				bottomBtn02.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_btn_gray_shape));
				bottomBtn02.setTextColor(context.getResources().getColor(R.color.text_black));
				break;
			// Self-pick orders only offer a return request.
			case OrderType.TYPE_DELIVERY_SELF:
				bottomBtn02.setVisibility(View.VISIBLE);
				bottomBtn02.setText(R.string.order_detail_apply_return);
				bottomBtn02.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_btn_gray_shape));
				bottomBtn02.setTextColor(context.getResources().getColor(R.color.text_black));
				bottomBtn01.setVisibility(View.GONE);
				break;
			case OrderType.TYPE_FINISH:
			case OrderType.TYPE_CANCEL:
			case OrderType.TYPE_HAS_MONEY_RETURN:
				// Finished, cancelled and refunded orders only offer deletion; for example,
				// cancelling an unpaid order redraws the page here with a lone delete button.
				bottomBtn02.setVisibility(View.VISIBLE);
				bottomBtn02.setText(R.string.order_list_delete_order);
				bottomBtn02.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_btn_gray_shape));
				bottomBtn02.setTextColor(context.getResources().getColor(R.color.text_black));
				bottomBtn01.setVisibility(View.GONE);
				break;
			// Unlisted types leave both buttons as the previous refresh, or the layout default,
			// set them.
			default:
				break;
			}
		}
	}

	/**
	 * 点击第一个按钮时的响应动作
	 * 
	 * @param v
	 */
	private void onClickFirstBtn(View v) {
		// The actions must stay in step with the labels from refreshBottomBtn for the same type.
		if (orderInfo != null) {
			int type = orderInfo.getOrderType();
			switch (type) {
			case OrderType.TYPE_WAIT_TO_PAY:
				// 我去支付
				// 跳转到订单支付页面
				Intent intent = new Intent();
				intent.setClass(this, PayActivity.class);
				// 封装支付所需参数
				PayActivity.PayOrderInfo payInfo = new PayActivity.PayOrderInfo();
				payInfo.orderId = orderInfo.getOrderId();
				payInfo.orderPrice = orderInfo.getOrderTotal();
				intent.putExtra("pay_order_info", payInfo);
				startActivity(intent);
				break;
			case OrderType.TYPE_WAIT_TO_GOODS:
			case OrderType.TYPE_HOME_DELIVERY:
				// 确认收货
				modifyOrderInfo(orderInfo.getOrderId(), ModifyOrderInfoReq.ReqType.has_take_goods);
				break;
			case OrderType.TYPE_WAIT_TO_EVALUATE:
				// 去评价
				Toast.makeText(this, "跳转评价", Toast.LENGTH_SHORT).show();
				Intent mIntent = new Intent();
				mIntent.putExtra("data_order_id", orderInfo.getOrderId());
				mIntent.setClass(context, EvaluateGoodsListActivity.class);
				startActivity(mIntent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 点击第二个按钮时的响应动作
	 * 
	 * @param v
	 */
	private void onClickSecondBtn(View v) {
		// TYPE_DELIVERY_SELF appears here but not in onClickFirstBtn, matching the gray-only
		// button for that type.
		if (orderInfo != null) {
			int type = orderInfo.getOrderType();
			switch (type) {
			case OrderType.TYPE_WAIT_TO_PAY:
				// 取消订单
				modifyOrderInfo(orderInfo.getOrderId(), ModifyOrderInfoReq.ReqType.cancel);
				break;
			case OrderType.TYPE_WAIT_TO_GOODS:
			case OrderType.TYPE_HOME_DELIVERY:
			case OrderType.TYPE_DELIVERY_SELF:
				// 申请退货
				modifyOrderInfo(orderInfo.getOrderId(), ModifyOrderInfoReq.ReqType.apply_return);
				break;
			case OrderType.TYPE_WAIT_TO_EVALUATE:
			case OrderType.TYPE_FINISH:
			case OrderType.TYPE_CANCEL:
			case OrderType.TYPE_HAS_MONEY_RETURN:
				// 删除订单
				modifyOrderInfo(orderInfo.getOrderId(), ModifyOrderInfoReq.ReqType.delete);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 发送修改订单状态的请求
	 * 
	 * @param orderId
	 *            订单id
	 * @param reqId
	 *            请求类型
	 */
	private void modifyOrderInfo(String orderId, int reqId) {
		// The dialog is dismissed first thing in the callback, whatever the outcome.
		loadProgressDialog();
		ProtocolInteractUtil.modifyOrderInfo(this, orderId, reqId, new ProtocolInteractUtil.RequestListener() {

			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				dismissProgressDialog();

				// Three outcomes: OK with a body applies the change, a status in the
				// business-error range shows the server text or a default, and transport failure
				// shows the default with the code appended; OK with a null body, or any other
				// status, shows nothing.
				if (status && reqResult instanceof ModifyOrderInfoResp) {
					// 解析请求结果
					ModifyOrderInfoResp resp = (ModifyOrderInfoResp) reqResult;

					// 返回参数有效
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
						ModifyOrderInfoResp.ModifyOrderInfoRespBody respBody = resp.getRespBody();
						OrderSummaryInfo orderSummaryInfo = respBody.getOrderInfo();
						if (orderSummaryInfo != null) {
							// 处理订单状态变化
							isModify = true;
							handlerOrderStatusChange(orderSummaryInfo);
						}
					} else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
						// 请求错误 201-299
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
					}
				} else {
					// 返回参数无效，给出错误提示
					mToast.show(getString(R.string.request_failed) + statusCode);
				}
			}
		});
	}

	/**
	 * 根据返回的订单状态变化实施响应的变化
	 * 
	 * @param info
	 */
	private void handlerOrderStatusChange(OrderSummaryInfo info) {
		if (info != null) {
			int orderType = info.getOrderType();
			// A deleted order has nothing left to show, so the page leaves with the new type,
			// TYPE_DELETE, in its result.
			if (orderType == OrderType.TYPE_DELETE) {
				// 订单被删除，直接返回上一个页面，因为该页面不存在了
				orderInfo.setOrderType(OrderType.TYPE_DELETE);
				onReturnBack();
			} else {
				// Only the type is copied from the summary; other fields keep the last fetched
				// values until the next getData, while refreshView redraws every section.
				orderInfo.setOrderType(orderType);
				refreshView();
			}
		}
	}

	/**
	 * 获取订单详细信息
	 */
	private void getData() {
		loadProgressDialog();
		ProtocolInteractUtil.getOrderInfo(context, orderId, new ProtocolInteractUtil.RequestListener() {

			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				dismissProgressDialog();

				if (status && reqResult instanceof GetOrderInfoResp) {
					// 解析请求结果
					GetOrderInfoResp resp = (GetOrderInfoResp) reqResult;

					// 返回参数有效
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
						GetOrderInfoResp.GetOrderInfoRespBody respBody = resp.getRespBody();
						// A type change seen on re-fetch, e.g. unpaid to paid after returning from
						// PayActivity, counts as a modification; the first fetch never does,
						// because orderInfo is still null.
						if (orderInfo != null && orderInfo.getOrderType() != respBody.getOrderInfo().getOrderType()) {
							isModify = true;
						}
						// The whole object is replaced, so no earlier local type change survives a
						// fetch.
						orderInfo = respBody.getOrderInfo();
						refreshView();
					} else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
						// 请求错误 201-299
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
					}
				} else {
					// 返回参数无效，给出错误提示
					mToast.show(getString(R.string.request_failed) + statusCode);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the title back button, so the result is always set
		// before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onReturnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回上一个页面
	 */
	private void onReturnBack() {
		// isModify is set only after orderInfo exists, so reading it here is safe; the caller
		// receives the id and current type under "data_order_detail_operation", else
		// RESULT_CANCELED.
		if (isModify) {
			// 有响应的修改，需要刷新上一个页面
			Intent intent = new Intent();
			OrderSummaryInfo orderSummaryInfo = new OrderSummaryInfo();
			orderSummaryInfo.setOrderId(orderInfo.getOrderId());
			orderSummaryInfo.setOrderType(orderInfo.getOrderType());
			intent.putExtra("data_order_detail_operation", orderSummaryInfo);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			// 无其他响应修改，直接返回上一个页面
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
}
