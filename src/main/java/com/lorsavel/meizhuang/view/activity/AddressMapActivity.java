/*
 * Shows a store or a shop on a map together with its name and address, chosen by an int extra
 * (TYPE_STORE when absent) and the matching Serializable extra. A missing or wrongly typed object
 * toasts and finishes the activity before initData runs. initData puts a marker at the object's
 * latitude and longitude, centres the map there at zoom 14, and adds a second marker with the same
 * icon at the last known device location when LocationManager has one. The MapView gets its
 * onResume, onPause and onDestroy from the matching activity callbacks.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreInfo;
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopInfo;
import com.lorsavel.meizhuang.utils.LocationManager;

/**
 * Suppresses the deprecation warnings from setBackgroundDrawable and getDrawable(int), used in
 * initView.
 */
@SuppressWarnings("deprecation")
public class AddressMapActivity extends BaseActivity implements View.OnClickListener {
	public static final String DATA_INFO_TYPE = "data_info_type";
	public static final String DATA_STORE_SHOP_INFO = "store_shop_info";
	public static final int TYPE_SHOP = 0;
	public static final int TYPE_STORE = 1;
	private TextView backbtn,rightBtn;
	private TextView titleText,storeName,storeAddress,tagText;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * One icon descriptor, built when the activity object is constructed, serves both markers.
	 */
	private BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	private StoreInfo storeInfo;
	private ShopInfo shopInfo;
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_map);
		// Views are looked up before the intent is checked so the text views exist when they are
		// filled below.
		initView();
		Intent intent = getIntent();
		if (intent == null) {
			mToast.show("数据异常");
			finish();
		} else {
			type = intent.getIntExtra(DATA_INFO_TYPE, TYPE_STORE);
			Object data = intent.getSerializableExtra(DATA_STORE_SHOP_INFO);
			// Any type value other than TYPE_STORE is handled as a shop.
			if (type == TYPE_STORE) {
				if (data == null || !(data instanceof StoreInfo)) {
					mToast.show("数据异常");
					finish();
					return;
				}
				storeInfo = (StoreInfo)data;
				// Null name or address fields are shown as empty text.
				storeAddress.setText((storeInfo.getAddress()==null?"":storeInfo.getAddress()));
				storeName.setText(storeInfo.getStoreName()==null?"":storeInfo.getStoreName());
			} else {
				if (data == null || !(data instanceof ShopInfo)) {
					mToast.show("数据异常");
					finish();
					return;
				}
				shopInfo = (ShopInfo)data;
				storeAddress.setText((shopInfo.getAddress()==null?"":shopInfo.getAddress()));
				storeName.setText(shopInfo.getShopName()==null?"":shopInfo.getShopName());
				// The tag view is hidden only for shops.
				tagText.setVisibility(View.GONE);
			}
			initData();
			// Registration happens only when the data is valid, while onDestroy calls
			// deleteActivity in every case.
			MainApplication.addActivity(this);
		}	
	}
	private void initView() {
		rightBtn = (TextView)findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.INVISIBLE);
		backbtn = (TextView)findViewById(R.id.common_title_bar_left);
		titleText = (TextView)findViewById(R.id.common_title_bar_middle);
		titleText.setText(getResources().getString(R.string.address_map_store_map));
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_back_btn));
		backbtn.setOnClickListener(this);
		storeName = (TextView)findViewById(R.id.activity_address_map_store_layout_info_text);
		storeAddress = (TextView)findViewById(R.id.activity_address_map_store_layout_address_text);
		tagText = (TextView)findViewById(R.id.activity_address_map_store_layout_info_tag);
		mMapView = (MapView)findViewById(R.id.activity_address_map_baidu_layout);
		// The BaiduMap controller taken from the view is what initData draws markers on.
		mBaiduMap = mMapView.getMap();
	}
	private void initData() {
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		LatLng shopPoint = new LatLng(39.963175, 116.400244);
		if (shopInfo != null) {
			shopPoint = new LatLng(shopInfo.getLatitude(), shopInfo.getLongitude());
		} else if (storeInfo != null) {
			shopPoint = new LatLng(storeInfo.getLatitude(), storeInfo.getLongitude());
		}
		if (shopPoint != null) {
			// The object's marker is added first, and the camera is centred on it at zoom level
			// 14.
			OverlayOptions option = new MarkerOptions().position(shopPoint).icon(bitmap);
			mBaiduMap.addOverlay(option);
			// 设定中心点坐标  
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(shopPoint, 14)); 
		}
		// The device location marker is added only when LocationManager returns a location; the
		// camera is not moved to it.
		BDLocation location = LocationManager.getLocation();
		if (location != null) {
			LatLng minePoint = new LatLng(location.getLatitude(), location.getLongitude());
			if (minePoint != null) {
				OverlayOptions option = new MarkerOptions().position(minePoint).icon(bitmap);
				mBaiduMap.addOverlay(option);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_bar_left:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is destroyed before the field is cleared, so no later callback reaches a
		// destroyed view through this field.
		mMapView.onDestroy();
		mMapView = null;
		MainApplication.deleteActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
