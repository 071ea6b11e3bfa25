/*
 * Lists the goods of one order so the user can open a goods evaluation form or the goods' detail
 * page. onCreate requires an order id under DATA_ORDER_ID and binds the list view to
 * orderGoodsInfos through the adapter. onResume fetches the goods again each time the screen comes
 * to the front, including after returning from GoodsEvaluateActivity. Back, from either the title
 * button or the back key, goes through onBack, which returns the order id and isRefreshStatus to
 * the caller.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderGoodsInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderType;
import com.lorsavel.meizhuang.protocol.order.response.GetOrderGoodsResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.EvaluateGoodsListAdapter;
import com.lorsavel.meizhuang.view.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择需要评价的商品
 */
public class EvaluateGoodsListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Extra key for the order id; the same literal is used again when launching
	 * GoodsEvaluateActivity.
	 */
	public static final String DATA_ORDER_ID="data_order_id";
	
	private String orderId;
	/**
	 * The adapter was given this same list, so replies clear and refill it in place rather than
	 * replacing it.
	 */
	private List<OrderGoodsInfo> orderGoodsInfos = new ArrayList<OrderGoodsInfo>();
	private EvaluateGoodsListAdapter adapter;
	
	private TextView rightBtn;
	private TextView backbtn;
	private TextView titleText;
	private XListView listView;
	
	/**
	 * Set to true once a reply shows an order type other than TYPE_WAIT_TO_EVALUATE, never set
	 * back to false, and returned by onBack.
	 */
	public boolean isRefreshStatus=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_goods_list);
		Intent intent = getIntent();
		// If the order id is missing, a toast is shown and the screen closes.
		if(intent!=null&&intent.getStringExtra(DATA_ORDER_ID)!=null){
			orderId = intent.getStringExtra(DATA_ORDER_ID);
			initView();
			MainApplication.addActivity(this);
		}else{
			mToast.show("数据异常");
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here also covers the first start, because onResume follows onCreate.
		getData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}
	
	private void getData(){
		loadProgressDialog();
		ProtocolInteractUtil.getOrderGoodsList(context, orderId, new ProtocolInteractUtil.RequestListener() {
			
			@Override
			public void onResult(boolean result, int statusCode, Object data, String errorMessage) {
				dismissProgressDialog();
				if(result&&data instanceof GetOrderGoodsResp){
					GetOrderGoodsResp resp = (GetOrderGoodsResp) data;
					int status = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if(status==StatusCode.REQUEST_OK&&resp.getRespBody()!=null){
						OrderSummaryInfo info = resp.getRespBody().getOrderInfo();
						orderGoodsInfos.clear();
						if(info.getGoodsList()!=null){
							orderGoodsInfos.addAll(info.getGoodsList());
							// 订单类型 5 以外时需要刷新订单状态
							if(info.getOrderType()!=OrderType.TYPE_WAIT_TO_EVALUATE){
								isRefreshStatus = true;
							}
						}
						// Told even when the order has no goods list, since the list was cleared above.
						if(adapter!=null)
							adapter.notifyDataSetChanged();
					}else if(status>=StatusCode.REQUESET_BUSINESS_ERROR_MIN
							&&status<=StatusCode.REQUESET_BUSINESS_ERROR_MAX){//请求返回错误
						// Business errors show the server's message, or the generic text if there
						// is none; a status that is neither OK nor in that range shows nothing.
						String info = resp.getStatusInfo();
						mToast.show(info==null?getString(R.string.request_failed):info);
					}
				}else{
					mToast.show(getString(R.string.request_failed)+statusCode);
				}
				
			}
		});
	}
	
	private void initView(){
		rightBtn=(TextView)findViewById(R.id.common_title_bar_right);
		backbtn=(TextView)findViewById(R.id.common_title_bar_left);
		titleText=(TextView)findViewById(R.id.common_title_bar_middle);
		
		titleText.setText(R.string.order_goods_evaluate_title);
		rightBtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		
		listView=(XListView)findViewById(R.id.activity_evaluate_goods_list_list);
		if(adapter==null){
			adapter=new EvaluateGoodsListAdapter(orderGoodsInfos, this, context);
			listView.setAdapter(adapter);
		}else{
			listView.setAdapter(adapter);
		}
		// Pulling to load or refresh is switched off, so new data arrives only through onResume.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_bar_left://返回
			onBack();
			break;
		case R.id.item_evaluate_goods_goods_evaluate:
			// The evaluate button carries its OrderGoodsInfo in its tag, and that item goes to
			// GoodsEvaluateActivity together with the order id.
			Object object = v.getTag();
			if(object!=null&&object instanceof OrderGoodsInfo){
				OrderGoodsInfo info = (OrderGoodsInfo) object;
				Intent intent = new Intent();
				intent.setClass(context, GoodsEvaluateActivity.class);
				intent.putExtra("data_order_id", orderId);
				intent.putExtra("data_order_goods", info);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		
	}


	/**
	 * 点击商品，进入查看商品详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(orderGoodsInfos!=null&&orderGoodsInfos.size()>0){
			// The clicked position is shifted down by one before indexing, so position 1 opens
			// orderGoodsInfos.get(0).
			position--;
			OrderGoodsInfo orderGoodsInfo = orderGoodsInfos.get(position);
			GoodsSummaryInfo info = orderGoodsInfo.getGoodsInfo();
			Intent intent = new Intent();
			intent.setClass(context, GoodsDisplayActiviy.class);
			intent.putExtra("data_goods_id",info.getGoodsId());
			startActivity(intent);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// The back key is consumed and routed to onBack, so the result Intent is set before the
		// screen finishes.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			onBack();
			consumed=true;
		}else{
			consumed=super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	private void onBack(){
		Intent intent = new Intent();
		intent.putExtra("data_evaluate_operation_id", orderId);
		// RESULT_OK is returned on every back; the flag tells whether any reply saw a type other
		// than TYPE_WAIT_TO_EVALUATE.
		intent.putExtra("data_evaluate_operation_flag", isRefreshStatus);
		setResult(RESULT_OK, intent);
		finish();
	}

}
