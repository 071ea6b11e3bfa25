/*
 * Runs the home screen: a pull-to-refresh list of index sections and daily recommended goods,
 * under a search bar that fades in as the user scrolls. A refresh sends two separate requests, one
 * for the index sections and one for the first page of recommended goods. Both fill the same
 * IndexFragmentEntity, and either may finish first. Load-more asks for the next recommend page and
 * appends it, and refreshView redraws the adapter, search notice and new-message badge after each
 * success. onCreateView must run before onActivityCreated, because the request callbacks and the
 * scroll listener use the views it finds.
 */
package com.lorsavel.meizhuang.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.IndexFragmentEntity;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.bean.JumpInfo;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.ADImage;
import com.lorsavel.meizhuang.protocol.goods.bean.ADNotice;
import com.lorsavel.meizhuang.protocol.goods.bean.Function;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.Recommend;
import com.lorsavel.meizhuang.protocol.goods.response.GetDailyRecommendResp;
import com.lorsavel.meizhuang.protocol.goods.response.GetIndexDataResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.DpSpPxUtil;
import com.lorsavel.meizhuang.utils.JumpIntentUtil;
import com.lorsavel.meizhuang.view.activity.ChatListActivity;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.lorsavel.meizhuang.view.activity.SearchActivity;
import com.lorsavel.meizhuang.view.adapter.IndexFragmentAdapter;
import com.lorsavel.meizhuang.view.view.ImageCycleView;
import com.lorsavel.meizhuang.view.view.XListView;

/**
 * 首页
 *
 */

public class IndexFragment extends BaseFragment
		implements View.OnClickListener,AdapterView.OnItemClickListener, XListView.IXListViewListener{
    //分页数量
    private static final int PAGE_COUNT = 10;

    //控件
    private RelativeLayout searchLayout;
    private RelativeLayout searchBarLayout;
    private ImageView searchImage;
    private TextView searchNotice;
    private RelativeLayout searchMsgLayout;
    private ImageView searchMsgImage;
    private ImageView searchNewMsgImage;
    /**
     * The fragment listens to this XListView for both pull-to-refresh and load-more, through
     * onRefresh and onLoadMore.
     */
    private XListView listView;

    //适配器
    private IndexFragmentAdapter adpapter;

    //主界面实体类
    private IndexFragmentEntity indexFragmentEntity = new IndexFragmentEntity();

    //是否有下一页
    private boolean hasMore = true;
    //一页多少
    private PageInfo pageInfo = new PageInfo(1, PAGE_COUNT);
    /**
     * Holds the total goods count from the latest successful recommend response.
     */
    private int totalCount;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_index, container, false);
		searchLayout = (RelativeLayout) view.findViewById(R.id.index_search_layout);
        searchImage = (ImageView) view.findViewById(R.id.index_search_search_image);
		searchNotice = (TextView) view.findViewById(R.id.index_search_search_text);
        searchBarLayout = (RelativeLayout) view.findViewById(R.id.index_search_search_layout);
        searchMsgLayout = (RelativeLayout) view.findViewById(R.id.index_search_msg_layout);
        searchMsgImage = (ImageView) view.findViewById(R.id.index_search_msg_image);
        searchNewMsgImage = (ImageView) view.findViewById(R.id.index_search_msg_new_image);
        listView = (XListView) view.findViewById(R.id.fragment_index_listview);
        // Load-more starts enabled, and each recommend response then sets it from hasMore.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // Fades the search bar background from see-through to opaque as item 1 scrolls up, using
        // the scrollValue and lastY fields.
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View v) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With item 0 (the top) fully in view, the bar is clear and the search field keeps
                // alpha 0x70, which is 112, the same base that getBarTransparency starts from.
                if (firstVisibleItem == 0) {
                    searchLayout.setBackgroundColor(0x00FFFFFF);
                    searchBarLayout.setBackgroundColor(0x70EEEEEE);
                } else if(firstVisibleItem == 1) {
                    // While item 1 is the first visible row, the fade follows how far its top has
                    // moved since the last callback. For example, lastY 300 and top 280 add 20 px
                    // to scrollValue.
                    View child = listView.getChildAt(firstVisibleItem);
                    int top = child.getTop();
                    // A lastY of 0 means no earlier top is stored, so the first sample only sets
                    // the baseline.
                    if(lastY != 0){
                        scrollValue += (lastY - top);
                        // Scrolling back above the baseline counts as no scroll, not less.
                        if(scrollValue < 0){
                            scrollValue = 0;
                        }
                    }
                    lastY = top;
                    int transparency = getTransparency(scrollValue,150);
                    // Multiplying by 0x01000000 moves the 0..255 alpha into the top byte. For
                    // alpha 128 the int overflows to a negative value, which is still the bit
                    // pattern 0x80FFFFFF.
                    searchLayout.setBackgroundColor(0x00FFFFFF+0x01000000*transparency);
                    int barTransparency = getBarTransparency(scrollValue,150);
                    searchBarLayout.setBackgroundColor(0x00EEEEEE+0x01000000*barTransparency);
                }else{
                    // Once a row past item 1 is first visible, both backgrounds are fully opaque.
                    searchLayout.setBackgroundColor(0xFFFFFFFF);
                    searchBarLayout.setBackgroundColor(0xFFEEEEEE);
                }
            }
        });

        // Every search-bar view shares the one onClick handler, which picks the action by view id.
        searchLayout.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        searchNotice.setOnClickListener(this);
        searchMsgLayout.setOnClickListener(this);
        searchMsgImage.setOnClickListener(this);
        searchNewMsgImage.setOnClickListener(this);
        listView.setOnItemClickListener(this);
		return view;
	}


    //listView滚动距离及上次滚动后y轴值
    private int scrollValue;
    /**
     * The top of item 1 at the previous scroll callback, with 0 meaning none is stored yet.
     */
    private int lastY;

    //获取搜索框背景颜色的透明度
    private int getTransparency(int scroll, int totalSrcll){
        // Converts the pixel scroll to dp, then scales it so that totalSrcll dp maps to full
        // alpha. With total 150, 75 dp gives 0.5 × 255 = 127, and anything past 150 dp is clamped
        // to 255.
        int transparency=(int) (0+(float) DpSpPxUtil.px2dip(context,scroll)/totalSrcll*255);
        if(transparency>255){
            transparency=255;
        }
        return transparency;
    }

    //获取搜索框背景颜色的透明度
    private int getBarTransparency(int scroll, int totalSrcll){
        // Same scale, but it starts at 112 and adds up to 143 more. 0 dp gives 112 and 75 dp gives
        // 112 + 71 = 183, so the search field is never fully clear.
        int transparency=(int) (112+(float) DpSpPxUtil.px2dip(context,scroll)/totalSrcll*143);
        if(transparency>255){
            transparency=255;
        }
        return transparency;
    }

    @Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Loads data only once the activity exists, because refreshView casts getActivity() to
        // MainActivity.
        getRefreshData();
	}

    /**
     * Used for both the first load and pull-to-refresh. The progress dialog and the refresh
     * spinner are closed only by the index-data callback, not by the recommend callback.
     */
    private void getRefreshData() {
        loadProgressDialog();
        ProtocolInteractUtil.getIndexData(context, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean result, int errCode, Object respBody, String data) {
                // A reply that comes after the user has left finds no activity, and is dropped.
                if(getActivity() == null){
                    return;
                }
                dismissProgressDialog();
                if(result && respBody instanceof GetIndexDataResp){
                    GetIndexDataResp dataRespBody = (GetIndexDataResp)respBody;
                    // The status code arrives in a form that DataParseUtil turns into an int
                    // before the code compares it.
                    int statusCode = DataParseUtil.parseActivedInt(dataRespBody.getStatusCode());
                    if(statusCode == StatusCode.REQUEST_OK && dataRespBody.getRespBody() != null){
                        GetIndexDataResp.GetIndexDataRespBody indexDataRespBody = dataRespBody.getRespBody();
                        indexFragmentEntity.setSearchNotice(indexDataRespBody.getSearchNotice());
                        indexFragmentEntity.setADImageList(indexDataRespBody.getADImageList());
                        indexFragmentEntity.setADNoticeList(indexDataRespBody.getADNoticeList());
                        indexFragmentEntity.setFunctionList(indexDataRespBody.getFunctionList());
                        indexFragmentEntity.setRecommendList(indexDataRespBody.getRecommendList());
                        // The adapter holds the shared entity, so after it is built, later
                        // refreshes only need notifyDataSetChanged in refreshView.
                        if(adpapter == null){
                            adpapter = new IndexFragmentAdapter(context,indexFragmentEntity,IndexFragment.this,
                                    new OnAdImageListener(),new OnAdNoticeClickListener(),new OnGridVIewItemClickListener());
                        }
                        listView.setAdapter(adpapter);
                        refreshView();
                    }else if(statusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && statusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
                        String info = dataRespBody.getStatusInfo();
                        mToast.show(info == null?getString(R.string.request_failed): info);
                    }
                }else{
                    // Transport failure or an unexpected body type: shows the generic failure text
                    // with errCode appended.
                    mToast.show(getString(R.string.request_failed) + errCode);
                }
                // Reached on every outcome except a dropped late reply, so the pull-to-refresh
                // header always closes.
                listView.stopRefresh();
            }
        });

        // Resets paging to page 1, so a pull-to-refresh starts the recommend list over.
        pageInfo.setCount(PAGE_COUNT);
        pageInfo.setPage(1);
        ProtocolInteractUtil.getDailyRecommend(context, pageInfo, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean result, int errCode, Object respBody, String data) {
                if (getActivity() == null) {
                    return;
                }
                if (result && respBody instanceof GetDailyRecommendResp) {
                    GetDailyRecommendResp dataRespBody = (GetDailyRecommendResp) respBody;
                    int statusCode = DataParseUtil.parseActivedInt(dataRespBody.getStatusCode());
                    if (statusCode == StatusCode.REQUEST_OK && dataRespBody.getRespBody() != null) {
                        GetDailyRecommendResp.GetDailyRecommendRespBody recommendRespBody = dataRespBody.getRespBody();
                        // Replaces the goods list instead of appending, because this is page 1.
                        indexFragmentEntity.setGoodsSummaryInfoList(recommendRespBody.getGoodsList());
                        // The server sends the more-pages flag as a number, and any non-zero value
                        // counts as true.
                        hasMore = recommendRespBody.getHasMore() != 0;
                        listView.setPullLoadEnable(hasMore);
                        totalCount = recommendRespBody.getTotal();
                        refreshView();
                    } else if (statusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && statusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                        String info = dataRespBody.getStatusInfo();
                        mToast.show(info == null ? getString(R.string.request_failed) : info);
                    }
                } else {
                    mToast.show(getString(R.string.request_failed) + errCode);
                }
            }
        });
    }

    private void getNextPageData() {
        // When the last response said no more pages, this only closes the load-more footer.
        if(hasMore) {
            // The page number advances before the request goes out, and goes back when the page
            // does not come, so the next load-more asks for it again.
            pageInfo.setPage(pageInfo.getPage() + 1);
            ProtocolInteractUtil.getDailyRecommend(context, pageInfo, new ProtocolInteractUtil.RequestListener() {
                @Override
                public void onResult(boolean result, int errCode, Object respBody, String data) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (result && respBody instanceof GetDailyRecommendResp) {
                        GetDailyRecommendResp dataRespBody = (GetDailyRecommendResp) respBody;
                        int statusCode = DataParseUtil.parseActivedInt(dataRespBody.getStatusCode());
                        if (statusCode == StatusCode.REQUEST_OK && dataRespBody.getRespBody() != null) {
                            GetDailyRecommendResp.GetDailyRecommendRespBody recommendRespBody = dataRespBody.getRespBody();
                            // Appends this page to the goods already shown.
                            indexFragmentEntity.addGoodsSummaryInfoList(recommendRespBody.getGoodsList());
                            hasMore = recommendRespBody.getHasMore() != 0;
                            totalCount = recommendRespBody.getTotal();
                            refreshView();
                        } else if (statusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && statusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                            pageInfo.setPage(pageInfo.getPage() - 1);
                            String info = dataRespBody.getStatusInfo();
                            mToast.show(info == null ? getString(R.string.request_failed) : info);
                        }
                    } else {
                        pageInfo.setPage(pageInfo.getPage() - 1);
                        mToast.show(getString(R.string.request_failed) + errCode);
                    }
                    // Closes the load-more footer after success, business error or transport
                    // failure alike.
                    listView.stopLoadMore();
                }
            });
        }else{
            listView.stopLoadMore();
        }
    }

    /**
     * Called after each successful response, so it must work whether or not the adapter exists
     * yet.
     */
    public void refreshView(){
        listView.setPullLoadEnable(hasMore);
        if(adpapter != null){
            adpapter.notifyDataSetChanged();
        }
        // An empty or missing notice leaves the current search hint text as it is.
        if(indexFragmentEntity != null && !TextUtils.isEmpty(indexFragmentEntity.getSearchNotice())){
            searchNotice.setText(indexFragmentEntity.getSearchNotice());
        }
        // The host activity must be MainActivity, since its message count decides whether the
        // new-message dot shows.
        if(((MainActivity) getActivity()).getMsgCount() == 0){
            searchNewMsgImage.setVisibility(View.GONE);
        }else{
            searchNewMsgImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Given to the adapter for the ad image carousel. It routes a tap through the JumpInfo of the
     * ADImage stored in the page's value.
     */
    public class OnAdImageListener implements ImageCycleView.OnPageClickListener{
        @Override
        public void onClick(View imageView, ImageCycleView.ImageInfo imageInfo) {
            if(imageInfo != null){
                Object object = imageInfo.value;
                if(object != null && object instanceof ADImage){
                    ADImage adImage = (ADImage) object;
                    JumpInfo jumpInfo = adImage.getJumpInfo();
                    JumpIntentUtil.handleIntent(context,jumpInfo);
                }
            }
        }
    }

    /**
     * Given to the adapter for ad notices, and it reads the ADNotice from the clicked view's tag.
     */
    public class OnAdNoticeClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if(object != null && object instanceof ADNotice){
                ADNotice adNotice = (ADNotice)object;
                JumpInfo jumpInfo = adNotice.getJumpInfo();
                JumpIntentUtil.handleIntent(context,jumpInfo);
            }
        }
    }

    /**
     * Given to the adapter for the function grid. It reads the Function from tag_second and passes
     * its name as "data_category_name" with the jump.
     */
    public class OnGridVIewItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = view.getTag(R.id.tag_second);
            if(object != null && object instanceof Function){
                Function function = (Function)object;
                Bundle data = new Bundle();
                data.putString("data_category_name", function.getName());
                JumpInfo jumpInfo = function.getJumpInfo();
                JumpIntentUtil.handleIntent(context,jumpInfo,data);
            }
        }
    }

	@Override
	public void onClick(View v) {
		// The three search views open SearchActivity in goods-search mode, and the three message
		// views open ChatListActivity.
		switch (v.getId()) {
            case R.id.index_search_layout:
            case R.id.index_search_search_image:
            case R.id.index_search_search_text:
                Intent intent = new Intent();
                intent.putExtra("data_type_search", SearchActivity.TYPE_SEARCH_GOODS);
                intent.setClass(context,SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.index_search_msg_layout:
            case R.id.index_search_msg_image:
            case R.id.index_search_msg_new_image:
                Intent chatIntent = new Intent();
                chatIntent.setClass(context, ChatListActivity.class);
                context.startActivity(chatIntent);
                break;
		default:
			break;
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows tag their data under tag_second. Recommend rows follow their JumpInfo, goods rows
        // open the goods screen, and rows with any other tag do nothing.
        Object object = view.getTag(R.id.tag_second);
        if(object != null && object instanceof Recommend){
            Recommend recommend = (Recommend)object;
            JumpInfo jumpInfo = recommend.getJumpInfo();
            JumpIntentUtil.handleIntent(context,jumpInfo);
        }else if(null != object && object instanceof GoodsSummaryInfo){
            GoodsSummaryInfo goodsSummaryInfo = (GoodsSummaryInfo)object;
            Intent intent = new Intent();
            // The goods screen receives only the goods id and loads the rest itself.
            intent.putExtra("data_goods_id", goodsSummaryInfo.getGoodsId());
            intent.setClass(context, GoodsDisplayActiviy.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both the index sections and page 1 of the recommendations.
        getRefreshData();
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next recommend page, or just closes the footer when hasMore is
        // false.
        getNextPageData();
    }

}
