/*
 * Shows a goods' detail page inside GoodsDisplayActiviy. It reads the goods id from the host
 * activity when the view is built, then sends two independent requests: one for the goods index
 * data and one for a short first page of comments. Each reply that arrives while the fragment is
 * still attached fills its own group of views. The goods reply fills the image carousel, the name
 * with an optional tag, the prices, the sale count, the grace and nearby-store lists and the
 * detail web page. The comment reply fills the score, the count and the preview list. The detail
 * URL, collect state and IM id are pushed back to the host, and taps on store rows and comment
 * images come back through onClick.
 */
package com.lorsavel.meizhuang.view.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.Comment;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreSummaryInfo;
import com.lorsavel.meizhuang.protocol.goods.response.GetGoodsCommentResp;
import com.lorsavel.meizhuang.protocol.goods.response.GetGoodsIndexResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.TextIndentUtil;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;
import com.lorsavel.meizhuang.view.activity.ImageScanActivity;
import com.lorsavel.meizhuang.view.activity.StoreInfoActivity;
import com.lorsavel.meizhuang.view.adapter.GoodsCommentListAadapter;
import com.lorsavel.meizhuang.view.adapter.GoodsGraceInfoListAdapter;
import com.lorsavel.meizhuang.view.adapter.GoodsStoreInfoListAdapter;
import com.lorsavel.meizhuang.view.view.EmbedListView;
import com.lorsavel.meizhuang.view.view.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Requires a GoodsDisplayActiviy host: onCreateView and the data handlers cast the context to it,
 * so any other host fails with a ClassCastException.
 */
public class GoodsIndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read once from the host in onCreateView and sent with both requests; it is null until the
     * view has been created.
     */
    private String goodsId;//商品id

    //需要获取的数据
    private GetGoodsIndexResp.GetGoodsIndexRespBody getGoodsIndexRespBody;
    private GetGoodsCommentResp.GetGoodsCommentRespBody getGoodsCommentRespBody;

    //使用的显示控件
    private Handler handler;
	private ImageCycleView mImageCycleView;
    private TextView goodsNameTag;
    private TextView goodsName;
    private TextView goodsMarketPrice;
    private TextView goodsPrice;
	private TextView saleCount;
    private EmbedListView graceInfoListView;
    private EmbedListView storeInfoListView;
	private TextView scoreText;
    private TextView commentCount;
    private EmbedListView commentListView;
    private RelativeLayout getAllCommentLayout;
	private WebView webview;  

    //图片加载
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_index, container, false);
        // The id has to be read before getData runs, because both requests send it.
        goodsId = ((GoodsDisplayActiviy)context).getGoodsId();
        initView(view);
        // Requests start on every view creation, so a recreated view fetches and fills every
        // section again.
        getData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化UI
     * @param view 绑定布局
     */
    private void initView(View view){
		mImageCycleView = (ImageCycleView)view.findViewById(R.id.fragment_goods_index_viewpager);
        goodsNameTag = (TextView)view.findViewById(R.id.fragment_goods_index_name_layout_name_tag);
		goodsName = (TextView)view.findViewById(R.id.fragment_goods_index_name_layout_name);
        goodsMarketPrice = (TextView)view.findViewById(R.id.fragment_goods_index_marketPrice);
        //添加文字中间删除线
        goodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsPrice = (TextView)view.findViewById(R.id.fragment_goods_index_price);
        saleCount = (TextView)view.findViewById(R.id.fragment_goods_index_goods_sale_count);
        graceInfoListView = (EmbedListView)view.findViewById(R.id.fragment_goods_index_goods_grace_list);
        storeInfoListView = (EmbedListView)view.findViewById(R.id.fragment_goods_index_store_layout_info_list);

        scoreText = (TextView)view.findViewById(R.id.fragment_goods_index_goods_comment_tilte_text2);
        commentCount = (TextView)view.findViewById(R.id.fragment_goods_index_goods_comment_tilte_text1);
        commentListView = (EmbedListView)view.findViewById(R.id.fragment_goods_index_goods_comment_comment_list);
        getAllCommentLayout = (RelativeLayout)view.findViewById(R.id.fragment_goods_index_goods_comment_get_all_layout);
        // Tapping the all-comments row asks the host activity to switch to its comment page by
        // index; nothing is opened from this fragment.
        getAllCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsDisplayActiviy)getActivity()).selectToFragment(GoodsDisplayActiviy.COMMENT_FRAGMENT_INDEX);
            }
        });
		webview= (WebView) view.findViewById(R.id.fragment_goods_index_webview);  
        //不提供点击事件
        webview.setClickable(false);
        // JavaScript is enabled so the detail page loaded later in initGoodsInfoData can run its
        // scripts.
        webview.getSettings().setJavaScriptEnabled(true); 
		// Loading the URL into this same view and returning true keeps link navigation inside the
		// embedded page instead of handing it to another app.
		webview.setWebViewClient(new WebViewClient() {   
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {   
                view.loadUrl(url);  
                return true;  
            }  
            @Override  
            public void onPageFinished(WebView view, String url) {   
                super.onPageFinished(view, url); 
            }     
        }); 
		// The chrome client's progress callback is empty, so load progress is not shown anywhere.
		webview.setWebChromeClient(new WebChromeClient(){  
            @Override  
            public void onProgressChanged(WebView view, int newProgress) {   
            }     
        });    
    }

    /**
     * Both requests are sent back to back without waiting. Replies may come in either order, and
     * because each fills separate views, neither depends on the other.
     */
    private void getData(){
        //获取商品信息
        ProtocolInteractUtil.getGoodsIndex(context, goodsId, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                // A reply that comes after the user has left finds no activity, and is dropped.
                if(getActivity() == null){
                    return;
                }
                // A successful transport with the expected type is judged by the server status
                // code: REQUEST_OK with a body fills the views, the business error range shows a
                // message, and any other code shows nothing. A failed transport or a wrong type
                // shows the failure text with the transport status code appended.
                if(status && reqResult instanceof GetGoodsIndexResp) {
                    GetGoodsIndexResp resp = (GetGoodsIndexResp) reqResult;
                    // The response's status code is run through DataParseUtil.parseActivedInt to
                    // get an int before it is compared with the StatusCode constants.
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if(realStatusCode == StatusCode.REQUEST_OK
                            && resp.getRespBody() != null) {
                        GetGoodsIndexResp.GetGoodsIndexRespBody respBody = resp.getRespBody();
                        initGoodsInfoData(respBody);
                    }else if(realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
                        //错误情况
                        String respInfo = resp.getStatusInfo();
                        // A business error shows the server's own message, falling back to the
                        // generic request_failed text when that message is null.
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                }else{
                    mToast.show(getString(R.string.request_failed) + statusCode);
                }
            }
        });
        //获取评论单页信息
        PageInfo pageInfo = new PageInfo(1, 3);
        ProtocolInteractUtil.getGoodsComment(context, goodsId, pageInfo, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                if(getActivity() == null){
                    return;
                }
                // Same outcome handling as the goods request, but a success fills the comment
                // header and preview list instead.
                if(status && reqResult instanceof GetGoodsCommentResp) {
                    GetGoodsCommentResp resp = (GetGoodsCommentResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if(realStatusCode == StatusCode.REQUEST_OK
                            && resp.getRespBody() != null) {
                        GetGoodsCommentResp.GetGoodsCommentRespBody respBody = resp.getRespBody();
                        initGoodsCommentData(respBody);
                    }else if(realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
                        //错误情况
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                }else{
                   mToast.show(getString(R.string.request_failed) + statusCode);
                }
            }
        });
    }

    /**
     * Each part is guarded on its own, so a null goodsInfo still lets the store list and IM id be
     * applied.
     */
    private void initGoodsInfoData(GetGoodsIndexResp.GetGoodsIndexRespBody respBody) {
        if(respBody != null){
            GoodsInfo goodsInfo = respBody.getGoodsInfo();
            if(goodsInfo != null) {
				//图片
                List<String> images = goodsInfo.getGoodsImages();
                // A missing or empty image list leaves the carousel untouched rather than clearing
                // it.
                if (images != null && images.size() > 0) {
                    initViewPager(images);
                }
                /**
                 * 存在商品Tag时,商品名称缩进,用于显示Tag
                 */
                if(TextUtils.isEmpty(goodsInfo.getGoodsTag())){
                    goodsName.setText(goodsInfo.getGoodsName());
                    goodsNameTag.setVisibility(View.GONE);
                }else{
                    goodsNameTag.setVisibility(View.VISIBLE);
					goodsNameTag.setText(goodsInfo.getGoodsTag());
                    goodsName.setText(TextIndentUtil.getText(goodsInfo.getGoodsTag(), goodsInfo.getGoodsName()));
                }
                //商品价格
                goodsPrice.setText("￥" + goodsInfo.getGoodsPrice());
                //商品原价(商品售价为0或原价为空 均不显示原价)
                if(TextUtils.isEmpty(goodsInfo.getMarketPrice())
                        || TextUtils.equals(goodsInfo.getGoodsPrice(), "0")) {
                    // The zero test is a plain string match, so "0" hides the market price but
                    // "0.00" does not. INVISIBLE keeps the view's space, so the layout around it
                    // does not shift.
                    goodsMarketPrice.setVisibility(View.INVISIBLE);
                }else{
                    goodsMarketPrice.setText("￥" + goodsInfo.getMarketPrice());
                }
                //好评信息(List形式)
                graceInfoListView.setAdapter(new GoodsGraceInfoListAdapter(
                        context, goodsInfo.getGraceInfos()));
                //保存商品详情的Url
                ((GoodsDisplayActiviy)context).setGoodsUrl(goodsInfo.getGoodsInfoUrl());
				//商品详情Webview
				webview.loadUrl(goodsInfo.getGoodsInfoUrl());
                ((GoodsDisplayActiviy)context).setCollectInfo(respBody.getCollect());
                //售购数量
                saleCount.setText("已有" + goodsInfo.getSaleCount() + "人购买");
            }
            //附近商圈推荐信息
            List<StoreSummaryInfo> storeSummaryInfos = respBody.getNearByStoreList();
            if(storeSummaryInfos != null) {
                // This fragment is passed in as the click listener; onClick expects the tapped
                // store's StoreSummaryInfo under tag_second.
                storeInfoListView.setAdapter(new GoodsStoreInfoListAdapter(
                        context, storeSummaryInfos, GoodsIndexFragment.this));
            }
            //IM信息
            ((GoodsDisplayActiviy) context).setServerIMId(respBody.getImUserId());
        }
    }

    /**
     * A null comment list keeps the previous adapter, while the score and total are still updated.
     */
    private void initGoodsCommentData(GetGoodsCommentResp.GetGoodsCommentRespBody respBody) {
        if(respBody != null){
            //评论列表
            List<Comment> comments = respBody.getComments();
            if(comments != null){
                // Passing this fragment lets comment image taps reach onClick, which expects the
                // URL list under tag_second and the position under tag_third.
                commentListView.setAdapter(new GoodsCommentListAadapter(
                        context, comments, GoodsIndexFragment.this));
            }
            //评价(综合评价(转换为String))
            scoreText.setText(respBody.getAverScore() + "");
            //评论总数((总数))
            commentCount.setText(context.getResources().getString(R.string.goods_index_goods_comment)
                    + "(" + respBody.getTotal() + ")");
        }
    }

    /**
     * Each call to initViewPager replaces the entries with the goods' images, so a view created
     * again for the same goods shows them once.
     */
    List<ImageCycleView.ImageInfo> imageList = new ArrayList<>();
	/**
	 * Turns each URL into a carousel entry with empty second and third fields, then sets a click
	 * listener that opens the full-screen viewer. It then switches off auto cycling and hands the
	 * entries to the carousel with a callback that loads each picture.
	 */
	private void initViewPager(List<String> images) {
		if(images != null){
            imageList.clear();
            for (String imageUrl: images) {
				imageList.add(new ImageCycleView.ImageInfo(imageUrl, "", "")); 
            }
            /** 轮播图点击事件
             * 点击跳转至图片浏览Activity
             */
            mImageCycleView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
                @Override
                public void onClick(View imageView, ImageCycleView.ImageInfo imageInfo) {
                    // The position comes from looking up the tapped entry in imageList. An entry
                    // that is not found (-1) opens nothing; the third image gives index 2.
                    int position = imageList.indexOf(imageInfo);
                    if(position > -1){
                        Intent intent = new Intent(context, ImageScanActivity.class);
                        // The URL array is rebuilt from imageList at tap time, not from the images
                        // argument, so it matches the entries the carousel was loaded with.
                        List<String> images = new ArrayList<>();
                        for(ImageCycleView.ImageInfo info: imageList){
                            images.add((String) info.image);
                        }
                        // The viewer receives the URL array, the start index and NUM_TYPE; the
                        // comment image path in onClick sends the same three extras.
                        intent.putExtra("posterImgs", images.toArray(new String[0]));
                        intent.putExtra("index", position);
                        intent.putExtra("display_type", ImageScanActivity.NUM_TYPE);
                        context.startActivity(intent);
                    }
                }
            });
                            
            mImageCycleView.setAutoCycle(false);
			//加载数据
            mImageCycleView.loadData(imageList,  new ImageCycleView.LoadImageCallBack() {

                @Override
                public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {
                    // Each call builds a new ImageView and lets ImageLoader fill it asynchronously
                    // with the app-wide options, so the view is returned before the picture
                    // arrives.
                    ImageView imageView = new ImageView(context);
                    imageLoader.displayImage(imageInfo.image.toString(), imageView, MainApplication.imageLoaderOption);
                    return imageView;
                }
            });     
        }	
    }

    /**
     *
     * @param v 点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // For a comment image, both tags must be present. tag_second is cast to a list of URL
            // strings and tag_third is unboxed to the start index, so other tag types would throw
            // ClassCastException.
            case R.id.item_comment_images_item_image:{
                Object imagesTag = v.getTag(R.id.tag_second);
                Object positionTag = v.getTag(R.id.tag_third);
                if(imagesTag != null && positionTag != null){
                    @SuppressWarnings("unchecked") List<String> imageList = (List<String>)imagesTag;
                    int position = (int)positionTag;
                    //点击查看图片
                    Toast.makeText(context, "点击了图片" + position, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, ImageScanActivity.class);
                    intent.putExtra("posterImgs", imageList.toArray(new String[0]));
                    intent.putExtra("index", position);
                    intent.putExtra("display_type", ImageScanActivity.NUM_TYPE);
                    // This path starts the viewer from the fragment, whereas the carousel path
                    // starts it from the context; both open the same viewer with the same extras.
                    startActivity(intent);
                }
                break;
            }
            // For a store row, the StoreSummaryInfo under tag_second supplies the id that
            // StoreInfoActivity receives as store_id.
            case R.id.item_goods_store_info_layout_id:{
                Object data = v.getTag(R.id.tag_second);
                if(data != null) {
                    StoreSummaryInfo storeSummaryInfo = (StoreSummaryInfo) data;
                    if(storeSummaryInfo != null) {
                        Intent intent = new Intent();
                        intent.setClass(context, StoreInfoActivity.class);
                        intent.putExtra("store_id", storeSummaryInfo.getStoreId());
                        startActivity(intent);
                    }
                }
            }
            default:break;
        }
    }
}
