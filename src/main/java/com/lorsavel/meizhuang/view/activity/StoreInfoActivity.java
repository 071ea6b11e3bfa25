/*
 * Shows one store's details, fetched by the store id in the launching intent. onCreate binds the
 * views and calls getData, whose callback passes a successful response body to initData. initData
 * fills the name, address, phone, activity row and image carousel, and keeps the store in
 * storeInfo. Unlike the shop screen, nothing is hidden before the data arrives, so the activity
 * row shows whatever the layout sets until then. The click handler reads storeInfo to dial, open
 * the map or start a chat.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil.RequestListener;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreInfo;
import com.lorsavel.meizhuang.protocol.goods.response.GetStoreInfoResp;
import com.lorsavel.meizhuang.protocol.goods.response.GetStoreInfoResp.GetStoreInfoRespBody;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.TextIndentUtil;
import com.lorsavel.meizhuang.view.view.ImageCycleView;
import com.lorsavel.meizhuang.view.view.ImageCycleView.ImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StoreInfoActivity extends BaseActivity implements OnClickListener{

    /**
     * Intent extra key for the store id; onCreate stops early when it is missing or empty.
     */
    public static final String STORE_ID = "store_id";
    /**
     * Extra controlling the chat button; it counts as true when absent.
     */
    private static final String IS_NEED_CHAT = "is_need_chat";
	
	private TextView chatBtn;
	private TextView backbtn;
	private TextView titleText;
	private RelativeLayout addressLayout;
	private TextView addressText;
	private TextView storeNameText;
	private TextView telText;
	private RelativeLayout telLayout;
	private RelativeLayout activityLayout;
	private TextView activityText;
	private TextView activityTag;
	//轮播图图片列表
	List<ImageInfo> imageList = new ArrayList<ImageCycleView.ImageInfo>();
	private ImageCycleView imageCycleView ;									//图片轮播View
	private ImageLoader imageLoader=ImageLoader.getInstance();	
	
	private Handler handler;

	/**
	 * Assigned only by initData after a successful request; null before that.
	 */
	private StoreInfo storeInfo;
	private String storeId;
	private boolean isNeedChat = true;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);
        Intent intent = getIntent();
        // With no intent or an empty id only a toast appears; the views are never bound and no
        // request is made.
        if (intent == null) {
        	mToast.show("数据异常");
        	return;
        }
        storeId = intent.getStringExtra(STORE_ID);
        if (TextUtils.isEmpty(storeId)) {
        	mToast.show("数据异常");
        	return;
        }
        
        isNeedChat = intent.getBooleanExtra(IS_NEED_CHAT, true);
        
        // initView must run before getData because the callback's initData writes into the bound
        // views.
        initView();
        getData();
        MainApplication.addActivity(this);
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	MainApplication.deleteActivity(this);
    }
    
    private void initView(){
    	chatBtn = (TextView) findViewById(R.id.common_title_bar_right);
    	backbtn = (TextView) findViewById(R.id.common_title_bar_left);
    	titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        
    	// The chat button is shown in pink only when the extra allows it; otherwise it is GONE.
    	if (isNeedChat) {
    		chatBtn.setText(getResources().getString(R.string.store_info_chat));
    		chatBtn.setVisibility(View.VISIBLE);
    		chatBtn.setTextColor(getResources().getColor(R.color.text_pink));
		}else {
			chatBtn.setVisibility(View.GONE);
		}
    	titleText.setText(getResources().getString(R.string.store_info_title));
    	backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_back_btn));
    	
    	backbtn.setOnClickListener(this);
    	chatBtn.setOnClickListener(this);
    	
    	addressText = (TextView) findViewById(R.id.activity_store_info_address_layout_text);
    	addressLayout = (RelativeLayout) findViewById(R.id.activity_store_info_address_layout);
    	addressLayout.setOnClickListener(this);
    	storeNameText = (TextView) findViewById(R.id.activity_store_info_name_layout_text);
    	telText = (TextView) findViewById(R.id.activity_store_info_tel_layout_text);
    	telLayout = (RelativeLayout) findViewById(R.id.activity_store_info_tel_layout);
    	telLayout.setOnClickListener(this);
    	activityText = (TextView) findViewById(R.id.activity_store_info_activity_layout_text);
    	activityLayout = (RelativeLayout) findViewById(R.id.activity_store_info_activity_layout);
    	activityTag = (TextView) findViewById(R.id.activity_store_info_activity_layout_tag);
    	imageCycleView = (ImageCycleView) findViewById(R.id.activity_store_info_viewpager);
    }
    
    private void getData(){
    	loadProgressDialog();
    	ProtocolInteractUtil.getStoreInfo(context,storeId,new RequestListener(){

            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
            	// The dialog is dismissed first on every outcome.
            	dismissProgressDialog();
            	if (status && reqResult instanceof GetStoreInfoResp) {
            		GetStoreInfoResp resp = (GetStoreInfoResp) reqResult;
            		int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
            		// Success requires REQUEST_OK and a non-null body; other codes outside the
            		// business-error range produce no message.
            		if (realStatusCode == StatusCode.REQUEST_OK &&
            				resp.getRespBody() != null) {
            			GetStoreInfoRespBody respBody = resp.getRespBody();
            			initData(respBody);
            		}else if(realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN &&
    						realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
    					String respInfo = resp.getStatusInfo();
    					mToast.show(respInfo != null?respInfo:getString(R.string.request_failed));
    				}
            	}else{
            		// A network-level failure or a wrong result type shows the generic failure
            		// text with the raw code appended.
            		mToast.show(getString(R.string.request_failed)+statusCode);
            	}
            }});
    }
    
    private void initData(GetStoreInfoRespBody result){
    	// A null body or a missing store leaves every view as the layout set it.
    	if(result != null && result.getStoreInfo() != null){
    		StoreInfo storeInfo = result.getStoreInfo();
    		if (storeInfo != null) {
    			this.storeInfo = storeInfo;
    			initViewPager(storeInfo.getImages());
    			// A missing name, address or phone becomes empty text rather than null.
    			storeNameText.setText(storeInfo.getStoreName() == null ? "" : storeInfo.getStoreName());
    	    	addressText.setText(storeInfo.getAddress() == null ? "" : storeInfo.getAddress());
    	    	telText.setText(storeInfo.getTel() == null ? "" : storeInfo.getTel());
    			String activity = storeInfo.getActivity();
    			// Empty or null activity text hides the row; otherwise the tag shows the fixed
    			// label and the body text is built by TextIndentUtil from that same label and the
    			// activity string.
    			if(TextUtils.isEmpty(activity)){
    				activityLayout.setVisibility(View.GONE);
    			}else{
    				activityLayout.setVisibility(View.VISIBLE);
    				activityTag.setText("活动");
    				activityText.setText(TextIndentUtil.getText("活动", activity));
    			}
			}
    	}
    }
    
    
    /**ViewPager轮播**/
    private void initViewPager(List<String> images){
        // Null images leave the carousel without data or a click listener.
        if(images == null){
        	return;
        }
        // URLs are appended to imageList as ImageInfo entries with empty second and third fields.
        for (String imageUrl : images) {
			imageList.add(new ImageInfo(imageUrl, "", ""));
		}
        // Cycling is off, so the user changes pages only by swiping.
        imageCycleView.setAutoCycle(false);
        imageCycleView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
			
			@Override
            public void onClick(View imageView, ImageInfo imageInfo) {
				// The position comes from indexOf, and -1 opens nothing. With four images,
				// clicking the first passes index 0 and all four URLs as posterImgs.
				int position = imageList.indexOf(imageInfo);
				if(position > -1){
					Intent i = new Intent(context, ImageScanActivity.class);
					
					List<String> images = new ArrayList<String>();
					for (ImageInfo info : imageList) {
						images.add((String)info.image);
					}
					String[] picStrings = images.toArray(new String[0]);
					i.putExtra("posterImgs", picStrings);
					i.putExtra("index", position);
					i.putExtra("display_type", ImageScanActivity.NUM_TYPE);
					context.startActivity(i);
				}
			}
        });
        imageCycleView.loadData(imageList, new ImageCycleView.LoadImageCallBack() {
            @Override
            public ImageView loadAndDisplay(ImageInfo imageInfo) {
                // Each page gets its own ImageView, filled asynchronously by ImageLoader with the
                // app's shared options.
                ImageView imageView = new ImageView(context);	
                imageLoader.displayImage(imageInfo.image.toString(),imageView,MainApplication.imageLoaderOption);
                return imageView;
            }
        });
        return;
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_store_info_tel_layout:
            // Dials only with a loaded store and a non-empty phone; DIAL fills in the number
            // without placing the call.
            if (storeInfo != null && !TextUtils.isEmpty(storeInfo.getTel())) {  
                Intent phoneIntent = new Intent("android.intent.action.DIAL",  
                    Uri.parse("tel:" + storeInfo.getTel()));  
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                startActivity(phoneIntent);  
            }
			break;
		case R.id.activity_store_info_address_layout:
			Intent intent = new Intent();
			intent.setClass(context, AddressMapActivity.class);
			// Same extra key as the shop screen, told apart by TYPE_STORE; storeInfo is null
			// before a successful load.
			intent.putExtra("data_info_type", AddressMapActivity.TYPE_STORE);
			intent.putExtra("store_shop_info", storeInfo);
			startActivity(intent);
			break;
		case R.id.common_title_bar_left:
			finish();
			break;
		case R.id.common_title_bar_right:
			// Login is checked before the store is. A chat opens only when the store has a
			// non-empty IM user id, sent as targetId.
			if (checkLoginStatus() && storeInfo != null) {
				if (!TextUtils.isEmpty(storeInfo.getImUserId())) {
					Intent chatIntent = new Intent();
					chatIntent.setClass(context, ChatActivity.class);
					chatIntent.putExtra("targetId", storeInfo.getImUserId());
					startActivity(chatIntent);
				}
			}
			break;
		default:
			break;
		}
	}

}
