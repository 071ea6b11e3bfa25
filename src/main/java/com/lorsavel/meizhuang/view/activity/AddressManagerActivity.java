/*
 * Shows the user's shipping addresses in a list and works in one of two modes read from the
 * launching intent: management, where tapping an entry makes it the default, or choosing, where
 * tapping an entry marks it as picked and leaving hands it back as the activity result. getData
 * fetches the list into addressList, which was handed to the adapter, so clearing and refilling it
 * and then notifying the adapter redraws the rows. Setting a default, deleting, and coming back
 * from the edit screen with RESULT_OK all end in another getData call, so after each successful
 * change the list is reloaded from the server instead of being edited locally.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.accountInfo.request.OperateAddressReq;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetAddressListResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateAddressResp;
import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.AddressManagerListAdapter;
import com.lorsavel.meizhuang.view.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent key for the int mode; when it is absent the screen runs in management mode.
	 */
	public static final String DATA_MODE = "data_mode";
	/**
	 * Request codes for the edit screen; onActivityResult treats both the same way.
	 */
	private static final int REQUEST_TYPE_EDIT = 1;
	private static final int REQUEST_TYPE_CREATE = 2;
	public static final int MODE_TYPE_ADDRESS_MANANGER = 0;
	public static final int MODE_TYPE_ADDRESS_CHOOSE = 1;
	/**
	 * Key for a Serializable Address, read from the incoming intent as the preselected entry and
	 * written to the result intent by onBack.
	 */
	public static final String DATA_MODE_TYPE_CHOOSE = "data_mode_type_choose";
	private TextView backBtn, rightBtn;
	private TextView titleText, createAddressBtn;
	private XListView listView;
	private AddressManagerListAdapter adapter;
	/**
	 * Passed to the adapter when it is built, so getData refills this same instance instead of
	 * assigning a new list.
	 */
	private List<Address> addressList = new ArrayList<Address>();
	private int modeType;
	/**
	 * Picked entry in choose mode; stays null if none was passed in or the reloaded list is empty.
	 */
	private Address chooseAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		Intent intent = getIntent();
		// With no intent the screen closes before any view or request is set up.
		if (intent == null) {
			mToast.show("数据异常");
			finish();
		} else {
			modeType = intent.getIntExtra(DATA_MODE, MODE_TYPE_ADDRESS_MANANGER);
			// Only non-management mode reads the preselected address; a missing or non-Address
			// extra leaves chooseAddress null.
			if (modeType != MODE_TYPE_ADDRESS_MANANGER) {
				Object data = intent.getSerializableExtra(DATA_MODE_TYPE_CHOOSE);
				if (data != null && data instanceof Address) {
					chooseAddress = (Address)data;
				}
			}
			// initView must run before getData, because the request callback in choose mode calls
			// adapter.setChooseAddress without a null check.
			initView();
			getData();
			// Registered with MainApplication here and removed again in onDestroy.
			MainApplication.addActivity(this);
		}	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}
	private void initView() {
		backBtn = (TextView)findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		rightBtn = (TextView)findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		titleText = (TextView)findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.activity_address_manager_title);
		
		createAddressBtn = (TextView)findViewById(R.id.activity_address_manager_bottom_layout_btn);
		createAddressBtn.setOnClickListener(this);
		
		listView = (XListView)findViewById(R.id.activity_address_manager_list);
		//disable pull-to-load and pull-to-refresh
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		// The adapter takes modeType and chooseAddress as they are at construction, which is why
		// onCreate sets both before calling initView.
		if (adapter == null) {
			adapter = new AddressManagerListAdapter(context, addressList, modeType, chooseAddress, this);
		}
		listView.setAdapter(adapter);
	}
	/**
	 * Shows the progress dialog, requests the address list and closes the dialog when the callback
	 * runs; on success it replaces the list contents and, in choose mode, brings the picked entry
	 * in line with the new list.
	 */
	private synchronized void getData() {
		loadProgressDialog();
		ProtocolInteractUtil.getAddressList(context, new ProtocolInteractUtil.RequestListener() {
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				dismissProgressDialog();
				// Three outcomes: REQUEST_OK with a body updates the list, a business-error code
				// shows a toast, and any other server code is ignored without a message.
				if (status && reqResult instanceof GetAddressListResp) {
					GetAddressListResp resp = (GetAddressListResp)reqResult;
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
						GetAddressListResp.GetAddressListRespBody respBody = resp.getRespBody();
						// A null list in the body leaves the rows already shown unchanged.
						if (respBody.getAddressList() != null) {
							addressList.clear();
							addressList.addAll(respBody.getAddressList());
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							if (modeType != MODE_TYPE_ADDRESS_MANANGER) {
								//如果是选择地址，判断选中项是不是还存在于列表中
								int postition = addressList.indexOf(chooseAddress);
								// indexOf compares with Address.equals; a match swaps in the
								// list's own instance, otherwise the first entry becomes the pick,
								// or null if the list is empty, e.g. a picked address deleted from
								// a list of 3 leaves the first of the remaining 2 picked.
								if (postition > -1) {
									chooseAddress = addressList.get(postition);
								} else {
									if (addressList.size() > 0) {
										chooseAddress = addressList.get(0);
										adapter.setChooseAddress(chooseAddress);
									} else {
										chooseAddress = null;
										adapter.setChooseAddress(chooseAddress);
									}
								}
							}	
						}	
					} else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
						// Codes in the business-error range show the server's text, or the default
						// failure text when it is null.
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo==null?getString(R.string.request_failed):respInfo);
					}
				} else {
					// Transport failure or an unexpected response type shows the failure text with
					// the numeric code appended.
					mToast.show(getString(R.string.request_failed)+statusCode);
				}
			}
		});
	}
	/**
	 * Sends a copy with isDefault set to 1, so the Address held by the list row is never changed;
	 * only id, name, tel, detail, province, city and county are copied across.
	 */
	private void setDefault(Address address) {
		Address tempAddress = new Address();
		tempAddress.setId(address.getId());
		tempAddress.setIsDefault(1);
		tempAddress.setName(address.getName());
		tempAddress.setTel(address.getTel());
		tempAddress.setDetail(address.getDetail());
		tempAddress.setProvince(address.getProvince());
		tempAddress.setCity(address.getCity());
		tempAddress.setCounty(address.getCounty());
		loadProgressDialog();
		// This callback does not close the dialog itself; on success getData shows the same dialog
		// again and its callback closes it, while on failure the base class's 10-second timer
		// closes it.
		ProtocolInteractUtil.operateAddress(context, OperateAddressReq.ReqType.modify, tempAddress, new ProtocolInteractUtil.RequestListener() {
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				if (status && reqResult instanceof OperateAddressResp) {
					OperateAddressResp resp = (OperateAddressResp)reqResult;
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
						getData();
					} else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo==null?getString(R.string.request_failed):respInfo);
					}
				} else {
					mToast.show(getString(R.string.request_failed)+statusCode);
				}
			}
		});
	}
	private void deleteAddress(Address address) {
		// In choose mode, deleting is refused when one address or none is left; management mode
		// lets the last one go.
		if (modeType != MODE_TYPE_ADDRESS_MANANGER && addressList.size() <= 1) {
			//选择模式下只有一条收货地址时无法删除
			mToast.show("至少有一条收货地址");
			return;
		}
		loadProgressDialog();
		// Sends the original Address; result handling matches setDefault, reloading the list on
		// success.
		ProtocolInteractUtil.operateAddress(context, OperateAddressReq.ReqType.delete, address, new ProtocolInteractUtil.RequestListener() {
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				if (status && reqResult instanceof OperateAddressResp) {
					OperateAddressResp resp = (OperateAddressResp)reqResult;
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
						getData();
					} else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo==null?getString(R.string.request_failed):respInfo);
					}
				} else {
					mToast.show(getString(R.string.request_failed)+statusCode);
				}
			}
		});
	}
	@Override
	public void onClick(View view) {
		// Item buttons in the list carry their Address in the view tag; a click whose tag is not
		// an Address does nothing.
		switch (view.getId()) {
		case R.id.common_title_bar_left: {
			onBack();
			break;
		}
		case R.id.activity_address_manager_bottom_layout_btn: {
			//创建新地址
			Intent intent = new Intent();
			intent.setClass(context, AddressEditActivity.class);
			// Uses the literal key "data_mode" with the edit screen's new-address mode; the
			// refresh happens in onActivityResult.
			intent.putExtra("data_mode", AddressEditActivity.MODE_TYPE_NEW);
			startActivityForResult(intent, REQUEST_TYPE_CREATE);
			break;
		}
		case R.id.item_address_manager_bottom_operate_layout_delete: {
			//删除地址
			Object deleteData = view.getTag();
			if (deleteData != null && deleteData instanceof Address) {
				Address address = (Address)deleteData;
				deleteAddress(address);
			}
			break;
		}
		case R.id.item_address_manager_bottom_operate_layout_edit: {
			//编辑地址
			Object editData = view.getTag();
			if (editData != null && editData instanceof Address) {
				Address address = (Address)editData;
				Intent editIntent = new Intent();
				editIntent.setClass(context, AddressEditActivity.class);
				editIntent.putExtra("data_mode", AddressEditActivity.MODE_TYPE_EDIT);
				// The edit screen gets the address under the key "data_address".
				editIntent.putExtra("data_address", address);
				startActivityForResult(editIntent, REQUEST_TYPE_EDIT);
			}
			break;
		}
		case R.id.item_address_manager_bottom_select_layout: {
			Object data = view.getTag();
			if (data != null && data instanceof Address) {
				Address address = (Address)data;
				// In management mode only an address with isDefault 0 sends a request, so tapping
				// the current default does nothing; choose mode only updates the local pick and
				// the adapter, with no request.
				if (modeType == MODE_TYPE_ADDRESS_MANANGER) {
					//设为默认地址
					if (address.getIsDefault() == 0) {//不是默认地址
						setDefault(address);
					}
				} else {
					//选择地址
					chooseAddress = address;
					adapter.setChooseAddress(chooseAddress);
				}
			}
			break;
		}
		default:
			break;
		}
	}
	private void onBack() {
		// Only choose mode sets a result; if nothing is picked the caller still gets RESULT_OK,
		// just without the address extra, and management mode finishes with no result set.
		if (modeType == MODE_TYPE_ADDRESS_CHOOSE) {
			//如果是选择地址模式，把选中项放到intent中，点击返回键前就做好结果值
			Intent intent = new Intent();
			if (chooseAddress != null) {
				intent.putExtra(DATA_MODE_TYPE_CHOOSE, chooseAddress);
			}
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onBack so the choose-mode result is set before finishing; the
		// event still reaches the base implementation afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code triggers a reload; a cancelled edit or create leaves the list as it is.
		if (resultCode == RESULT_OK) {
			//从编辑页面回来，重新获取列表刷新界面
			getData();
		}
	}
}
