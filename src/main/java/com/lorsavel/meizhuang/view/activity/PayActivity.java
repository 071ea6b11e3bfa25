/*
 * Shows the price of an order passed in the launching intent, lets the user pick one of three
 * payment rows, fetches payment parameters from the server and hands them to the Alipay or WeChat
 * SDK. SDK results come back as messages on the static mHandler and go to aliPayResultHandler or
 * webChatPayResultHandler. onPayFinish then either returns a result to the caller or opens an
 * order list, depending on reqType and the order type. onCreate must find a PayOrderInfo extra
 * before initView and initData run, and mHandler exists only between initData and onDestroy.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.order.bean.PayResult;
import com.lorsavel.meizhuang.protocol.order.bean.WebChatPayInfo;
import com.lorsavel.meizhuang.protocol.order.request.GetOrderListReq;
import com.lorsavel.meizhuang.protocol.order.response.GetPayParamsResp;
import com.lorsavel.meizhuang.utils.Constants;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.DialogUtils;
import com.lorsavel.meizhuang.utils.GsonTranslator;
import com.lorsavel.meizhuang.view.fragment.MineFragment;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;

/**
 * 支付页面
 * 
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Static so that code outside this activity can post payment results to it; it is null before
	 * initData and after onDestroy.
	 */
	public static Handler mHandler;
	
	public static final String PAY_ORDER_INFO = "pay_order_info";
	/**
	 * Key for an int extra choosing between REQ_TYPE_NORMAL (return a result to the caller) and
	 * REQ_TYPE_JUMP (open an order list); a missing extra means normal.
	 */
	public static String DATA_REQ_TYPE = "data_req_type";
	
	public static final int REQ_TYPE_NORMAL = 0;
	public static final int REQ_TYPE_JUMP = 1;
	
	/**
	 * Message what codes that mHandler dispatches on; the WeChat code is public so other classes
	 * can post it.
	 */
	private static final int ALI_SDK_PAY_FLAG = 1;
	public static final int WEB_CHAT_SDK_PAY_FLAG = 2;
	
	private int reqType;
	private PayOrderInfo payOrderInfo;
	
	private TextView backBtn, rightBtn, titleText;
	private TextView orderPrice;
	private RelativeLayout aliPayLayout, webchatLayout, unionLayout;
	private ImageView aliPayBtn, webchatBtn, unionPayBtn;
	private TextView ensurePayBtn;
	
	/**
	 * 0 means nothing selected, 1 Alipay, 2 WeChat and 3 the union row; the value is also sent to
	 * the server in getPayInfo.
	 */
	private int payMode = 0;
	
	/**
	 * Created on the first WeChat payment and reused for later attempts in the same activity.
	 */
	private IWXAPI wxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		
		Intent intent = this.getIntent();
		if (intent != null) {
			Serializable object = intent.getSerializableExtra(PayActivity.PAY_ORDER_INFO);
			// The instanceof test already rejects null; a missing or wrongly typed extra closes
			// the page before any view or handler is set up.
			if (object == null || !(object instanceof PayOrderInfo)) {
				mToast.show("数据异常");
				finish();
				return;
			} else {
				payOrderInfo = (PayOrderInfo) object;
				reqType = intent.getIntExtra(DATA_REQ_TYPE, REQ_TYPE_NORMAL);
				
				initView();
				initData();
				
				// Paired with deleteActivity in onDestroy.
				MainApplication.addActivity(this);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at this finished activity's
		// callbacks.
		mHandler = null;
		MainApplication.deleteActivity(this);
	}
	
	private void initData() {
		// Built on the main thread in onCreate, so the callbacks run on the UI thread and may
		// touch views, dialogs and toasts; returning true marks every message as consumed.
		mHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				
				switch (msg.what) {
				case ALI_SDK_PAY_FLAG:
					aliPayResultHandler(msg);
					break;
				case WEB_CHAT_SDK_PAY_FLAG:
					webChatPayResultHandler(msg);
					break;
				default:
					
					break;
				}
				
				return true;
			}
		});
	}
	
	private void initView() {
		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.pay_order_title);
		
		orderPrice = (TextView) findViewById(R.id.activity_pay_order_price_layout_text);
		// The float is concatenated as is, e.g. 12.5 is shown as "￥12.5".
		orderPrice.setText("￥" + payOrderInfo.getOrderPrice());
		
		aliPayBtn = (ImageView) findViewById(R.id.activity_pay_type_alipay_layout_check);
		aliPayLayout = (RelativeLayout) findViewById(R.id.activity_pay_type_alipay_layout);
		aliPayLayout.setOnClickListener(this);
		
		webchatBtn = (ImageView) findViewById(R.id.activity_pay_type_webchat_layout_check);
		webchatLayout = (RelativeLayout) findViewById(R.id.activity_pay_type_webchat_layout);
		webchatLayout.setOnClickListener(this);
		
		unionPayBtn = (ImageView) findViewById(R.id.activity_pay_type_union_pay_layout_check);
		unionLayout = (RelativeLayout) findViewById(R.id.activity_pay_type_union_pay_layout);
		unionLayout.setOnClickListener(this);
		
		ensurePayBtn = (TextView) findViewById(R.id.activity_pay_ensure_pay_btn);
		ensurePayBtn.setOnClickListener(this);
	}
	
	/**
	 * msg.obj is the raw string returned by PayTask.pay, which PayResult parses. Only the success
	 * status closes the page through onPayFinish; the pending and failure branches leave it open
	 * so the user can pay again.
	 */
	private void aliPayResultHandler(Message msg) {
		dismissProgressDialog();
		PayResult payResult = new PayResult((String) msg.obj);
		
		// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
		String resultInfo = payResult.getResult();
		
		String memoInfo = payResult.getMemo();
		
		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为9000则代表支付成功
		if (TextUtils.equals(resultStatus, "9000")) {
			// 支付成功
			mToast.show("支付成功");
			onPayFinish(true);
		} else if (TextUtils.equals(resultStatus, "8000")) {
			// 支付结果确认中
			mToast.show("支付结果确认中");
		} else {
			// 其他值就可以判断为支付失败
			mToast.show("支付失败：" + memoInfo);
		}
	}
	
	/**
	 * arg1 carries the WeChat result code; only 0 finishes the page, while -2, -4 and any other
	 * value just show a message.
	 */
	private void webChatPayResultHandler(Message msg) {
		dismissProgressDialog();
		
		String resultInfo = "";
		switch (msg.arg1) {
		case 0:
			resultInfo = "支付成功";
			onPayFinish(true);
			break;
		case -2:
			resultInfo = "取消支付";
			break;
		case -4:
			resultInfo = "支付被拒绝";
			break;
		
		default:
			resultInfo = "未知错误";
			break;
		}
		mToast.show(resultInfo);
	}
	
	/**
	 * Each payment row sets all three check images so exactly one shows as selected, and records
	 * the matching payMode.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_pay_type_alipay_layout:
			aliPayBtn.setBackgroundResource(R.drawable.select_image_selected);
			webchatBtn.setBackgroundResource(R.drawable.select_image_unselected);
			unionPayBtn.setBackgroundResource(R.drawable.select_image_unselected);
			payMode = 1;
			break;
		case R.id.activity_pay_type_webchat_layout:
			webchatBtn.setBackgroundResource(R.drawable.select_image_selected);
			aliPayBtn.setBackgroundResource(R.drawable.select_image_unselected);
			unionPayBtn.setBackgroundResource(R.drawable.select_image_unselected);
			payMode = 2;
			break;
		case R.id.activity_pay_type_union_pay_layout:
			aliPayBtn.setBackgroundResource(R.drawable.select_image_unselected);
			webchatBtn.setBackgroundResource(R.drawable.select_image_unselected);
			unionPayBtn.setBackgroundResource(R.drawable.select_image_selected);
			payMode = 3;
			break;
		case R.id.activity_pay_ensure_pay_btn:
			// Payment starts only after a row has been chosen.
			if (payMode == 0) {
				mToast.show("请选择支付方式");
			} else {
				pay();
			}
			break;
		
		case R.id.common_title_bar_left:
			onBack();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * The dialog shown here is dismissed first thing in the callback; aliPay and webChatPay show
	 * it again, and the result handlers dismiss it once the SDK answers.
	 */
	private void pay() {
		loadProgressDialog();
		ProtocolInteractUtil.getPayInfo(context, payMode, payOrderInfo.getOrderId(), payOrderInfo.getOrderPrice(), new ProtocolInteractUtil.RequestListener() {
			
			@Override
			public void onResult(boolean isSuccess, int reqCode, Object result, String resultMsg) {
				dismissProgressDialog();
				if (isSuccess && result instanceof GetPayParamsResp) {
					GetPayParamsResp resp = (GetPayParamsResp) result;
					int statusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if (statusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
						GetPayParamsResp.GetPayParamsRespBody respBody = resp.getRespBody();
						// Records on the response body which method these parameters belong to.
						respBody.setPayType(payMode);
						if (payMode == 1) {
							aliPay(respBody.getPayInfo());
						} else if (payMode == 2) {
							webChatPay(respBody.getPayInfo());
						} else if (payMode == 3) {
							
						}
						
					} else if (statusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && statusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
					}
				} else {
					mToast.show(getString(R.string.request_failed) + reqCode);
				}
			}
		});
		
	}
	
	/**
	 * PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on the shared
	 * pool, and its result is posted to mHandler to get back to the UI thread.
	 */
	private void aliPay(final String params) {
		
		if (TextUtils.isEmpty(params)) {
			mToast.show("数据异常");
		} else {
			loadProgressDialog();
			Constants.cachedThreadPool.execute(new Runnable() {
				public void run() {
					
					PayTask alipay = new PayTask(PayActivity.this);
					String result = alipay.pay(params, true);
					
					Message msg = new Message();
					msg.what = ALI_SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			});
		}
	}
	
	/**
	 * params is a JSON string from the server, deserialized into WebChatPayInfo and copied field
	 * by field into a PayReq; the signature is upper-cased before sending. Any exception during
	 * parsing or sending shows the data error toast, and the result arrives later as a
	 * WEB_CHAT_SDK_PAY_FLAG message.
	 */
	private void webChatPay(String params) {
		if (TextUtils.isEmpty(params)) {
			mToast.show("数据异常");
		} else {
			try {
				loadProgressDialog();
				WebChatPayInfo payInfo = GsonTranslator.deserialize(params, WebChatPayInfo.class);
				
				if (wxApi == null) {
					wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
					wxApi.registerApp("YOUR_WECHAT_APP_ID");
				}
				
				PayReq req = new PayReq();
				req.appId = "YOUR_WECHAT_APP_ID";
				req.partnerId = payInfo.getPartnerid();
				req.prepayId = payInfo.getPrepayid();
				req.nonceStr = payInfo.getNoncestr();
				req.timeStamp = payInfo.getTimestamp();
				req.packageValue = payInfo.getPackagevalue();
				req.sign = payInfo.getSign().toUpperCase();
				
				wxApi.sendReq(req);
			} catch (Exception e) {
				e.printStackTrace();
				
				mToast.show("数据异常");
			}
		}
	}
	
	/**
	 * In normal mode a success returns RESULT_OK with the order id and flag, while a failure just
	 * finishes. In jump mode MineFragment is asked to refresh if its handler exists; order type 0
	 * always opens the full order list, and any other type opens the group order list only on
	 * success.
	 */
	private void onPayFinish(boolean isSuccess) {
		if (reqType == REQ_TYPE_NORMAL) {
			if (isSuccess) {
				Intent intent = new Intent();
				intent.putExtra("data_pay_operation_id", payOrderInfo.getOrderId());
				intent.putExtra("data_pay_operation_flag", isSuccess);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
		} else {
			if (payOrderInfo.getOrderType() == 0) {
				if (MineFragment.handler != null) {
					Message msg = new Message();
					msg.what = MineFragment.HANDLER_REFRESH_DATA_VIEW;
					MineFragment.handler.sendMessage(msg);
				}
				
				Intent intent = new Intent();
				intent.setClass(context, OrderListActivity.class);
				intent.putExtra("order_list_type", GetOrderListReq.ReqType.all);
				startActivity(intent);
				finish();
			} else {
				if (MineFragment.handler != null) {
					Message msg = new Message();
					msg.what = MineFragment.HANDLER_REFRESH_DATA_VIEW;
					MineFragment.handler.sendMessage(msg);
				}
				
				if (isSuccess) {
					Intent intent = new Intent();
					intent.setClass(context, GroupOrderListActivity.class);
					startActivity(intent);
				}
				
				finish();
			}
		}
	}
	
	/**
	 * Both the title back button and the hardware back key come here; "sure" leaves through
	 * onPayFinish(false), and cancel keeps the page open.
	 */
	private void onBack() {
		DialogUtils.createStandardDialog("确认要取消支付？", "下单后24小时内未支付成功，订单将被取消，请尽快完成支付", "确认离开", context, new DialogUtils.StandardDialogListener() {
			
			@Override
			public void sure() {
				onPayFinish(false);
			}
			
			@Override
			public void cancel() {
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the activity is not closed without the
		// confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Serializable so it can travel as the PAY_ORDER_INFO intent extra; orderType defaults to 0,
	 * which selects the plain order list path in onPayFinish.
	 */
	public static class PayOrderInfo implements Serializable {
		
		public String orderId;
		public float orderPrice;
		
		private int orderType = 0;
		
		public String getOrderId() {
			return orderId;
		}
		
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		
		public float getOrderPrice() {
			return orderPrice;
		}
		
		public void setOrderPrice(float orderPrice) {
			this.orderPrice = orderPrice;
		}
		
		public int getOrderType() {
			return orderType;
		}
		
		public void setOrderType(int orderType) {
			this.orderType = orderType;
		}
		
	}
}
