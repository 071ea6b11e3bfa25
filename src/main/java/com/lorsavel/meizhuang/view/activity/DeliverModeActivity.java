/*
 * Lets the user choose how an order is delivered: by express (mode 1), by self pickup at a store
 * (2) or by home delivery (3), plus a store for the last two. onCreate reads the current choice
 * and store id from the launching Intent, finds the views and calls getData. The getData callback
 * stores the server reply in displayBody and calls refreshView to draw the selection. Mode clicks
 * change userDeliverInfo and redraw, and store-row clicks update selectStoreId. Save returns both
 * values under the extra keys they arrived with, while back returns RESULT_CANCELED with no data.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.bean.DeliverInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.response.GetGoodsDeliverInfoResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.DeliverStoreInfoListAdapter;
import com.lorsavel.meizhuang.view.view.EmbedListView;

import java.io.Serializable;
import java.util.List;

public class DeliverModeActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Edited in place by the mode clicks and sent back on save, holding both the numeric mode and
	 * its display text.
	 */
	private DeliverInfo userDeliverInfo;//用户选择的配送方式
	/**
	 * Stays null when the caller passed no String store id, and is returned as is on save.
	 */
	private String selectStoreId;//用户选择的门店id
	
	private TextView backBtn;
	private TextView saveBtn;
	private TextView titleText;
	
	private ImageView expressBtn;
	private ImageView selfPickBtn;
	private ImageView homeDeliverBtn;
	
	private RelativeLayout expressLayout;
	private RelativeLayout nearbyDeliverLayout;
	private RelativeLayout nearbyDeliverChooseLayout;
	private RelativeLayout selfPickLayout;
	private RelativeLayout homeDeliverLayout;
	
	private EmbedListView storeListView;
	private DeliverStoreInfoListAdapter adapter;
	
	//显示的配送方式信息
	private GetGoodsDeliverInfoResp.GetGoodsDeliverInfoRespBody displayBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver_mode);
		Intent intent = getIntent();
		if(intent == null){
			// Without an Intent there is nothing to edit, so the screen closes.
			finish();
		}else{
			Serializable deliverInfo = intent.getSerializableExtra("operation_deliver_info_data");
			Serializable storeId = intent.getSerializableExtra("operation_deliver_store_id_data");
			// A missing deliver-info extra closes the screen before any view is looked up.
			if(deliverInfo == null&&!(deliverInfo instanceof DeliverInfo)){
				finish();
			}else{
				userDeliverInfo=(DeliverInfo)deliverInfo;
				if(storeId != null && storeId instanceof String){
					selectStoreId = (String)storeId;
				}
				backBtn=(TextView)findViewById(R.id.common_title_bar_left);
				backBtn.setOnClickListener(this);
				saveBtn=(TextView)findViewById(R.id.common_title_bar_right);
				saveBtn.setText(R.string.deliver_mode_save);
				saveBtn.setOnClickListener(this);
				titleText=(TextView)findViewById(R.id.common_title_bar_middle);
				titleText.setText(R.string.deliver_mode_title);
				
				expressBtn=(ImageView)findViewById(R.id.activity_deliver_mode_express_layout_image);
				expressLayout=(RelativeLayout)findViewById(R.id.activity_deliver_mode_express_layout);
				expressLayout.setOnClickListener(this);
				
				nearbyDeliverLayout=(RelativeLayout)findViewById(R.id.activity_deliver_mode_nearby_delivers_layout);
				
				nearbyDeliverChooseLayout=(RelativeLayout)findViewById(R.id.activity_deliver_mode_nearby_delivers_choose_layout);
				selfPickBtn=(ImageView)findViewById(R.id.activity_deliver_mode_nearby_delivers_self_pick_layout_image);
				selfPickLayout=(RelativeLayout)findViewById(R.id.activity_deliver_mode_nearby_delivers_self_pick_layout);
				selfPickLayout.setOnClickListener(this);
				homeDeliverBtn=(ImageView)findViewById(R.id.activity_deliver_mode_nearby_delivers_home_deliver_layout_image);
				homeDeliverLayout=(RelativeLayout)findViewById(R.id.activity_deliver_mode_nearby_delivers_home_deliver_layout);
				homeDeliverLayout.setOnClickListener(this);
				
				storeListView=(EmbedListView)findViewById(R.id.activity_deliver_mode_nearby_delivers_choose_layout_list);
				
				// The views must be found first, because the getData callback ends in refreshView,
				// which uses them.
				getData();
				
				// Registered with MainApplication here and removed again in onDestroy.
				MainApplication.addActivity(this);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}
	
	/**
	 * Does nothing until displayBody holds at least one deliver option. With exactly one option
	 * the nearby section is hidden and the mode is forced to express. With more, the current mode
	 * decides which of the three images is drawn selected. Any mode other than 1 or 3 is drawn as
	 * self pickup and shows the store list.
	 */
	private void refreshView(){
		if(displayBody != null && displayBody.getDeliverInfos() != null && displayBody.getDeliverInfos().size() != 0){
			List<DeliverInfo> deliverInfos = displayBody.getDeliverInfos();
			List<StoreSummaryInfo> storeSummaryInfos = displayBody.getNearByStoreList();
			if(deliverInfos.size() == 1){//只有一个配送方式，默认是快递
				nearbyDeliverLayout.setVisibility(View.GONE);
				// Replaces whatever mode the caller passed in, so a single-option reply saves as
				// mode 1.
				userDeliverInfo.setMode(1);
				expressBtn.setBackgroundResource(R.drawable.select_image_selected);
				
			}else if(deliverInfos.size() > 1){
				if(userDeliverInfo.getMode()==1){//快递
					expressBtn.setBackgroundResource(R.drawable.select_image_selected);
					homeDeliverBtn.setBackgroundResource(R.drawable.select_image_unselected);
					selfPickBtn.setBackgroundResource(R.drawable.select_image_unselected);
					nearbyDeliverChooseLayout.setVisibility(View.GONE);
				}else if(userDeliverInfo.getMode() == 3){//配送上门
					homeDeliverBtn.setBackgroundResource(R.drawable.select_image_selected);
					selfPickBtn.setBackgroundResource(R.drawable.select_image_unselected);
					expressBtn.setBackgroundResource(R.drawable.select_image_unselected);
					nearbyDeliverChooseLayout.setVisibility(View.VISIBLE);
				}else{//门店自取
					homeDeliverBtn.setBackgroundResource(R.drawable.select_image_unselected);
					selfPickBtn.setBackgroundResource(R.drawable.select_image_selected);
					expressBtn.setBackgroundResource(R.drawable.select_image_unselected);
					nearbyDeliverChooseLayout.setVisibility(View.VISIBLE);
				}
				
				// The adapter is built once, from the store list and store id held at that moment;
				// later calls reattach the same instance instead of building a new one.
				if(adapter == null){
					adapter = new DeliverStoreInfoListAdapter(this,storeSummaryInfos,selectStoreId,this);
					storeListView.setAdapter(adapter);
				}else{
					storeListView.setAdapter(adapter);
				}
			}
		}
	}
	
	private void getData(){
		loadProgressDialog();
		// The progress dialog shown here is dismissed first thing in the callback, whatever the
		// outcome.
		ProtocolInteractUtil.getGoodsDeliverInfo(this, new ProtocolInteractUtil.RequestListener() {
			
			@Override
			public void onResult(boolean result, int statusCode, Object data, String errorMessage) {
				dismissProgressDialog();
				if(result&&data instanceof GetGoodsDeliverInfoResp){
					GetGoodsDeliverInfoResp resp = (GetGoodsDeliverInfoResp) data;
					int status = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if(status==StatusCode.REQUEST_OK&&resp.getRespBody()!=null){
						displayBody = resp.getRespBody();
						refreshView();
					}else{
						// The number appended is the callback's statusCode argument, not the
						// status parsed from the reply body.
						mToast.show(getString(R.string.request_failed)+statusCode);
					}
				}else{
					mToast.show(getString(R.string.request_failed)+statusCode);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_deliver_mode_express_layout://快递
			// Each mode click sets both the numeric mode and its display text before redrawing.
			userDeliverInfo.setMode(1);
			userDeliverInfo.setInfo(getString(R.string.deliver_mode_express));
			refreshView();
			break;
		case R.id.activity_deliver_mode_nearby_delivers_self_pick_layout://门店自取
			userDeliverInfo.setMode(2);
			userDeliverInfo.setInfo(getString(R.string.deliver_mode_self_pick));
			refreshView();
			break;
		case R.id.activity_deliver_mode_nearby_delivers_home_deliver_layout://配送上门
			userDeliverInfo.setMode(3);
			userDeliverInfo.setInfo(getString(R.string.deliver_mode_home_deliver));
			refreshView();
			break;
		case R.id.common_title_bar_left://返回
			// Back sends no Intent, so the caller receives none of the edits made here.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.common_title_bar_right://保存
			Intent intent = new Intent();
			// Same keys as read in onCreate, so the caller reads the result the way it built the
			// request.
			intent.putExtra("operation_deliver_info_data", userDeliverInfo);
			intent.putExtra("operation_deliver_store_id_data", selectStoreId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.item_deliver_store_info_layout_id://选中门店
			// The clicked row's StoreSummaryInfo is read from its tag_second slot, and the new id
			// is handed to the adapter.
			Object storeInfo = v.getTag(R.id.tag_second);
			if(storeInfo != null && storeInfo instanceof StoreSummaryInfo){
				StoreSummaryInfo info = (StoreSummaryInfo) storeInfo;
				selectStoreId = info.getStoreId();
				adapter.setSelectInfo(selectStoreId);
			}
			break;
		default:
			break;
		}
	}

}
