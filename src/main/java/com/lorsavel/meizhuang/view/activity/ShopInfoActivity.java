/*
 * Shows one shop's details, fetched by the shop id passed in the launching intent. onCreate binds
 * the views, hides the optional sections with refreshView(null), then calls getData. getData
 * requests the shop and hands a successful response body back to refreshView. refreshView fills
 * the text fields, rating, image carousel and group-goods list, and stores the shop in shopInfo.
 * The click handler reads that stored shopInfo to dial, open the map or start a chat, so those
 * actions depend on a request having succeeded.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil.RequestListener;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.sameCity.bean.GroupGoodsSummaryInfo;
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopInfo;
import com.lorsavel.meizhuang.protocol.sameCity.response.GetShopInfoResp;
import com.lorsavel.meizhuang.protocol.sameCity.response.GetShopInfoResp.GetShopInfoRespBody;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.ShopInfoGroupGoodsAdapter;
import com.lorsavel.meizhuang.view.view.EmbedListView;
import com.lorsavel.meizhuang.view.view.ImageCycleView;
import com.lorsavel.meizhuang.view.view.ImageCycleView.ImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoActivity extends BaseActivity implements OnClickListener{

    /**
     * Intent extra key holding the shop id; onCreate stops early when it is missing or empty.
     */
    public static final String SHOP_ID = "shop_id";
    /**
     * Intent extra key for whether the chat button is shown; an absent extra counts as true.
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
	private RelativeLayout introLayout;
	private TextView introText;
	private RelativeLayout groupListLayout;
	private EmbedListView groupListView;
	private RelativeLayout activityLayout;
	private TextView activityText;
	//轮播图图片列表
	List<ImageInfo> imageList = new ArrayList<ImageCycleView.ImageInfo>();
	private ImageCycleView imageCycleView ;									//图片轮播View
	private RatingBar scoreBar;
	private ImageLoader imageLoader=ImageLoader.getInstance();	
	
	private ShopInfoGroupGoodsAdapter groupGoodsAdapter;
	
	private Handler handler;

	/**
	 * Set only by refreshView on a successful load and null until then; each click case that needs
	 * shop data either checks it or passes it on as it stands.
	 */
	private ShopInfo shopInfo;
	private String shopId;
	
    private boolean isNeedChat = true;
	
	/**
	 * Backing list shared by reference with groupGoodsAdapter; refreshView refills it in place so
	 * the adapter sees the new rows after notifyDataSetChanged.
	 */
	private List<GroupGoodsSummaryInfo> groupGoodsSummaryInfoList = new ArrayList<GroupGoodsSummaryInfo>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);
        Intent intent = getIntent();
        // On a missing intent or an empty id only a toast is shown: initView and getData never
        // run, so the view fields stay null and no request is sent.
        if (intent == null) {
        	mToast.show("数据异常");
        	return;
        }
        shopId = intent.getStringExtra(SHOP_ID);
        if (TextUtils.isEmpty(shopId)) {
        	mToast.show("数据异常");
        	return;
        }
        
        isNeedChat = intent.getBooleanExtra(IS_NEED_CHAT, true);
        
        // Order matters: refreshView dereferences the layouts bound by initView, and passing null
        // hides the introduction, activity and group sections until data arrives.
        initView();
        refreshView(null);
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
    
    /**
     * Shows the progress dialog; the callback dismisses it first, whatever the outcome.
     */
    private void getData(){
    	loadProgressDialog();
    	ProtocolInteractUtil.getShopInfo(context,shopId,new RequestListener(){

            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
            	dismissProgressDialog();
            	if (status && reqResult instanceof GetShopInfoResp) {
            		GetShopInfoResp resp = (GetShopInfoResp) reqResult;
            		int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
            		// Success needs both REQUEST_OK and a body; an OK code with a null body, or a
            		// code outside the business-error range, ends silently with only the dialog
            		// closed.
            		if (realStatusCode == StatusCode.REQUEST_OK &&
            				resp.getRespBody() != null) {
            			GetShopInfoRespBody respBody = resp.getRespBody();
            			refreshView(respBody);
            		}else if(realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN &&
    						realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
    					// Business errors show the server's status text, falling back to the
    					// generic failure message when it is null.
    					String respInfo = resp.getStatusInfo();
    					mToast.show(respInfo != null?respInfo:getString(R.string.request_failed));
    				}
            	}else{
            		// Transport failure or an unexpected result type: the generic message is shown
            		// with the raw status code appended, e.g. the failure text followed by 500.
            		mToast.show(getString(R.string.request_failed)+statusCode);
            	}
            }});
    }
    
    private void initView(){
    	chatBtn = (TextView) findViewById(R.id.common_title_bar_right);
    	backbtn = (TextView) findViewById(R.id.common_title_bar_left);
    	titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        
    	// The chat button is pink and visible by default; GONE removes it from the title bar
    	// entirely.
    	if (isNeedChat) {
    		chatBtn.setText(getResources().getString(R.string.shop_info_chat));
    		chatBtn.setVisibility(View.VISIBLE);
    		chatBtn.setTextColor(getResources().getColor(R.color.text_pink));
		}else {
			chatBtn.setVisibility(View.GONE);
		}
    	titleText.setText(getResources().getString(R.string.shop_info_title));
    	backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_back_btn));
    	
    	backbtn.setOnClickListener(this);
    	chatBtn.setOnClickListener(this);
    	
    	addressText = (TextView) findViewById(R.id.activity_shop_info_address_layout_text);
    	addressLayout = (RelativeLayout) findViewById(R.id.activity_shop_info_address_layout);
    	addressLayout.setOnClickListener(this);
    	
    	storeNameText = (TextView) findViewById(R.id.activity_shop_info_name_layout_text);
    	telText = (TextView) findViewById(R.id.activity_shop_info_tel_layout_text);
    	telLayout = (RelativeLayout) findViewById(R.id.activity_shop_info_tel_layout);
    	telLayout.setOnClickListener(this);
    	scoreBar = (RatingBar) findViewById(R.id.activity_shop_info_name_layout_score);
    	introLayout = (RelativeLayout) findViewById(R.id.activity_shop_info_introducation_layout);
    	introText = (TextView) findViewById(R.id.activity_shop_info_introducation_text);
    	groupListLayout = (RelativeLayout) findViewById(R.id.activity_shop_info_group_layout);
    	groupListView = (EmbedListView) findViewById(R.id.activity_shop_info_group_list);
    	// The adapter is created once and given this activity; onClick's group-item case reads a
    	// GroupGoodsSummaryInfo from the clicked view's tag_second tag.
    	if (groupGoodsAdapter == null) {
    		groupGoodsAdapter = new ShopInfoGroupGoodsAdapter(context, this, groupGoodsSummaryInfoList);
		}
    	groupListView.setAdapter(groupGoodsAdapter);
    	activityText = (TextView) findViewById(R.id.activity_shop_info_activity_layout_text);
    	activityLayout = (RelativeLayout) findViewById(R.id.activity_shop_info_activity_layout);
    	imageCycleView = (ImageCycleView) findViewById(R.id.activity_shop_info_viewpager);
    }
    
    private void refreshView(GetShopInfoRespBody result){
    	// Only the optional sections are hidden here; name, address, phone and rating keep
    	// whatever they already showed.
    	if(result == null || result.getShopInfo() == null){
    		introLayout.setVisibility(View.GONE);
    		activityLayout.setVisibility(View.GONE);
    		groupListLayout.setVisibility(View.GONE);
    	}else{
    		ShopInfo shopInfo = result.getShopInfo();
    		if (shopInfo != null) {
    			this.shopInfo = shopInfo;
    			initViewPager(shopInfo.getImages());
    			// Null strings become empty, so a missing field clears the text instead of passing
    			// null to the view.
    			storeNameText.setText(shopInfo.getShopName() == null ? "" : shopInfo.getShopName());
    	    	addressText.setText(shopInfo.getAddress() == null ? "" : shopInfo.getAddress());
    	    	telText.setText(shopInfo.getTel() == null ? "" : shopInfo.getTel());
    	    	scoreBar.setRating(shopInfo.getStar());
    			String introduction = shopInfo.getIntroduction();
    			// The introduction and activity rows are shown only with non-empty text, so an
    			// empty string hides them just as null does.
    			if(TextUtils.isEmpty(introduction)){
    				introLayout.setVisibility(View.GONE);
    			}else{
    				introLayout.setVisibility(View.VISIBLE);
    				introText.setText(introduction);
    			}
    			String activity = shopInfo.getActivity();
    			if(TextUtils.isEmpty(activity)){
    				activityLayout.setVisibility(View.GONE);
    			}else{
    				activityLayout.setVisibility(View.VISIBLE);
    				activityText.setText(activity);
    			}
			}
    		// A null or empty group list hides the section; otherwise the shared list is cleared
    		// and refilled so the adapter keeps the same reference.
    		if (result.getGroupGoodsList() != null && result.getGroupGoodsList().size() > 0) {
				groupListLayout.setVisibility(View.VISIBLE);
				groupGoodsSummaryInfoList.clear();
				groupGoodsSummaryInfoList.addAll(result.getGroupGoodsList());
				if (groupGoodsAdapter != null) {
					groupGoodsAdapter.notifyDataSetChanged();
				}
			}else {
				groupListLayout.setVisibility(View.GONE);
			}
    	}
    }
    
    
    /**ViewPager轮播**/
    private void initViewPager(List<String> images){
        // Null images skip the carousel setup: neither data nor a page-click listener is set.
        if(images == null){
        	return;
        }
        // Each URL becomes an ImageInfo appended to imageList, with its other two fields empty.
        for (String imageUrl : images) {
			imageList.add(new ImageInfo(imageUrl, "", ""));
		}
        imageCycleView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
			
			@Override
            public void onClick(View imageView, ImageInfo imageInfo) {
				// The page position comes from imageList.indexOf, and -1 means the clicked item
				// isn't in the list, so nothing opens. For three images, clicking the second sends
				// index 1 along with all three URLs.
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
        // Automatic cycling is off, so pages change only when the user swipes.
        imageCycleView.setAutoCycle(false);
        imageCycleView.loadData(imageList, new ImageCycleView.LoadImageCallBack() {
            @Override
            public ImageView loadAndDisplay(ImageInfo imageInfo) {
                // Each page gets a new ImageView that ImageLoader fills asynchronously using the
                // application-wide display options.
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
		case R.id.activity_shop_info_tel_layout:
            // DIAL opens the dialer with the number filled in, without placing the call; it is
            // skipped when no shop is loaded or the phone is empty.
            if (shopInfo != null && !TextUtils.isEmpty(shopInfo.getTel())) {  
                Intent phoneIntent = new Intent("android.intent.action.DIAL",  
                    Uri.parse("tel:" + shopInfo.getTel()));  
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                startActivity(phoneIntent);  
            }
			break;
		case R.id.activity_shop_info_address_layout:
			Intent intent = new Intent();
			intent.setClass(context, AddressMapActivity.class);
			intent.putExtra("data_info_type", AddressMapActivity.TYPE_SHOP);
			// The map screen receives shopInfo as it stands, which is null before a successful
			// request.
			intent.putExtra("store_shop_info", shopInfo);
			startActivity(intent);
			break;
		case R.id.item_shop_info_group_layout:
			// Group rows carry their data under tag_second; any other object found there is
			// ignored.
			Object object = v.getTag(R.id.tag_second);
			if (object != null && object instanceof GroupGoodsSummaryInfo) {
				GroupGoodsSummaryInfo groupGoodsSummaryInfo = (GroupGoodsSummaryInfo)object;
				Intent groupGoodsIntent = new Intent();
				groupGoodsIntent.setClass(context, GroupGoodsInfoActivity.class);
				groupGoodsIntent.putExtra("data_group_goods_id", groupGoodsSummaryInfo.getGroupGoodsId());
				startActivity(groupGoodsIntent);
			}
			break;
		case R.id.common_title_bar_left:
			finish();
			break;
		case R.id.common_title_bar_right:
			// checkLoginStatus() runs first, even before the shop has loaded. A chat opens only
			// when the shop has a non-empty IM user id, which is passed as targetId.
			if (checkLoginStatus() && shopInfo != null) {
				if (!TextUtils.isEmpty(shopInfo.getImUserId())) {
					Intent chatIntent = new Intent();
					chatIntent.setClass(context, ChatActivity.class);
					chatIntent.putExtra("targetId", shopInfo.getImUserId());
					startActivity(chatIntent);
				}
			}
			break;
		default:
			break;
		}
	}

}
