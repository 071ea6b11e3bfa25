/*
 * Shows a city-based shop page: a top bar with the city label, search box and message icon, above
 * a pull-to-refresh list whose adapter reads from one shared SameCityFragmentEntity. onCreateView
 * binds the views and listeners, then onActivityCreated reads the located city, starts
 * getRefreshData and installs a static Handler through which a City can be posted to switch
 * cities. getRefreshData sends two independent requests: one fills ads, search notice and function
 * entries, the other fills the first page of shops, while getNextPageData appends later pages
 * while hasMore holds. Each successful reply writes into the shared entity and calls refreshView,
 * which notifies the adapter and updates the notice, unread dot and city label.
 */
package com.lorsavel.meizhuang.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.dao.City;
import com.lorsavel.meizhuang.entity.SameCityFragmentEntity;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.bean.JumpInfo;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.ADImage;
import com.lorsavel.meizhuang.protocol.goods.bean.Function;
import com.lorsavel.meizhuang.protocol.sameCity.bean.ShopSummaryInfo;
import com.lorsavel.meizhuang.protocol.sameCity.response.GetSameCityDataResp;
import com.lorsavel.meizhuang.protocol.sameCity.response.GetSameCityRecommendResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.JumpIntentUtil;
import com.lorsavel.meizhuang.utils.LocationManager;
import com.lorsavel.meizhuang.view.activity.ChatListActivity;
import com.lorsavel.meizhuang.view.activity.ChooseCityActivity;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.lorsavel.meizhuang.view.activity.SearchActivity;
import com.lorsavel.meizhuang.view.activity.ShopInfoActivity;
import com.lorsavel.meizhuang.view.adapter.SameCityFragmentAdapter;
import com.lorsavel.meizhuang.view.view.ImageCycleView;
import com.lorsavel.meizhuang.view.view.XListView;

public class SameCityFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ImageCycleView.OnPageClickListener, XListView.IXListViewListener {
    //<editor-fold desc="常量">
    public static final int HANDLER_REFRESH_CITY = 1;
    /**
     * Page size for shop requests; written back into pageInfo on every full refresh.
     */
    private static final int PAGE_COUNT = 10;

    //</editor-fold>

    //<editor-fold desc="成员变量">
    public static Handler handler;
    private XListView listView;
    /**
     * Built only when still null, so it survives view recreation and keeps pointing at the same
     * entity instance.
     */
    private SameCityFragmentAdapter adpapter;
    /**
     * Single data holder shared with the adapter; replies mutate it in place, so the list shows
     * new data only after notifyDataSetChanged.
     */
    private SameCityFragmentEntity sameCityFragmentEntity = new SameCityFragmentEntity();
    private RelativeLayout searchLayout;
    private RelativeLayout cityLayout;
    private TextView cityText;
    private ImageView searchImage;
    private TextView searchNotice;
    private ImageView searchMsgImage;
    /**
     * Unread marker; refreshView shows it when the host MainActivity reports a nonzero message
     * count, and hides it otherwise.
     */
    private ImageView searchNewMsgImage;
    private RelativeLayout searchMsgLayout;
    /**
     * Starts from LocationManager and is replaced by refreshCity; while null the city label is
     * left untouched.
     */
    private City currentCity;
    /**
     * Mirrors the last shop reply's hasMore flag, where any nonzero value means true; it gates
     * both the pull-load footer and getNextPageData.
     */
    private boolean hasMore = true;
    /**
     * Starts at page 1 with PAGE_COUNT items; a refresh resets it to page 1 and each load-more
     * advances it by one.
     */
    private PageInfo pageInfo = new PageInfo(1, PAGE_COUNT);
    private int totalCount;
    //</editor-fold>

    //<editor-fold desc="onCreateView创建布局">

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_same_city, container, false);
        // 初始化
        searchLayout = (RelativeLayout) view.findViewById(R.id.fragment_city_top_bar);
        cityLayout = (RelativeLayout) view.findViewById(R.id.base_search_bar_location_layout);
        cityText = (TextView) view.findViewById(R.id.base_search_bar_location_layout_text);
        searchImage = (ImageView) view.findViewById(R.id.base_search_bar_search_layout_image);
        searchNotice = (TextView) view.findViewById(R.id.base_search_bar_search_layout_text);
        searchMsgLayout = (RelativeLayout) view.findViewById(R.id.base_search_bar_msg_layout);
        searchMsgImage = (ImageView) view.findViewById(R.id.base_search_bar_msg_layout_msg);
        searchNewMsgImage = (ImageView) view.findViewById(R.id.base_search_bar_msg_layout_new);
        listView = (XListView) view.findViewById(R.id.fragment_city_listview);
        // 加载适配器
        if (adpapter == null) {
            // The fragment is passed in twice; it implements both View.OnClickListener, whose
            // category branch reads tags set on item views, and the carousel page listener.
            adpapter = new SameCityFragmentAdapter(context,
                    sameCityFragmentEntity, this, this);
        }
        listView.setAdapter(adpapter);
        // 设置上下拉
        listView.setPullRefreshEnable(true);
        // Load-more starts enabled and is switched off once a reply reports no further pages.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // 设置点击事件
        cityLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchMsgLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // May be null if no location has been resolved yet, leaving the label at its layout
        // default.
        currentCity = LocationManager.getmCity();
        // 显示当前城市
        if (currentCity != null) {
            // The "V" suffix is only added here; refreshView writes the bare name, so the suffix
            // disappears after the first successful reply.
            cityText.setText(currentCity.getName() + "V");
        }
        // Requests start before the handler exists, so a City posted before this point finds the
        // static field still null or pointing to an older handler.
        getRefreshData();
        // The static handler is replaced on every onActivityCreated and cleared in onDestroy, so
        // code posting to it must check for null first; returning true marks every message as
        // handled, including unknown ones.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case HANDLER_REFRESH_CITY:
                        if (message.obj != null && message.obj instanceof City) {
                            refreshCity((City) message.obj);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from holding this destroyed fragment; later
        // senders see null.
        handler = null;
    }
    //</editor-fold>

    //<editor-fold desc="onClick处理点击事件">
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.base_search_bar_msg_layout:// 启动消息页面
                intent = new Intent();
                intent.setClass(context, ChatListActivity.class);
                context.startActivity(intent);
                break;
            case R.id.base_search_bar_location_layout:// 选择城市
                intent = new Intent();
                intent.setClass(context, ChooseCityActivity.class);
                // The chooser gets a "data_city" extra only when a city is known.
                if (currentCity != null) {
                    intent.putExtra("data_city", currentCity);
                }
                ((Activity) context).startActivityForResult(intent,
                        MainActivity.ACTION_CHOOSE_ADDRESS);
                // Launched from the host activity, so the result goes to that activity's
                // onActivityResult under ACTION_CHOOSE_ADDRESS rather than to this fragment.
                break;
            case R.id.fragment_city_top_bar:// 搜索页面
                intent = new Intent();
                // Opens the search screen in shop-search mode.
                intent.putExtra("data_type_search", SearchActivity.TYPE_SEARCH_SHOP);
                intent.setClass(context, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.item_same_city_cetegory_item_layout: // 分类页面
                // Category item views carry their Function under tag_second; entries without one,
                // or whose Function has no jump info, do nothing on click.
                Object entity = v.getTag(R.id.tag_second);
                if (entity != null && entity instanceof Function) {
                    Function function = (Function) entity;
                    JumpInfo jumpInfo = function.getJumpInfo();
                    if (jumpInfo != null) {
                        Bundle data = new Bundle();
                        data.putString("data_category_name",
                                function.getName());
                        // The category name travels as an extra bundle next to the jump target.
                        JumpIntentUtil.handleIntent(context, jumpInfo, data);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Shop rows carry their ShopSummaryInfo under tag_second; rows without a tag, such as list
        // header or footer views, are ignored, and the cast assumes any tag present is a
        // ShopSummaryInfo.
        Object shopSummary = view.getTag(R.id.tag_second);
        if (shopSummary != null) {
            ShopSummaryInfo shopSummaryInfo = (ShopSummaryInfo) shopSummary;
            if (shopSummaryInfo != null) { // 店铺详情
                Intent intent = new Intent();
                intent.setClass(context, ShopInfoActivity.class);
                intent.putExtra("shop_id",
                        shopSummaryInfo.getShopId());
                startActivity(intent);
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="获取数据">
    /* 获取后台数据 */
    private void getRefreshData() {
        // Header request: ad images, search notice and function entries.
        ProtocolInteractUtil.getSameCityData(context,
                new ProtocolInteractUtil.RequestListener() {
                    @Override
                    public void onResult(boolean successful, int statusCode,
                                         Object object, String resultInfo) {
                        // A reply that comes after the user has left finds no activity, and is
                        // dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        if (successful
                                && object instanceof GetSameCityDataResp) {
                            GetSameCityDataResp resp = (GetSameCityDataResp) object;
                            // The server's own status code is parsed from the body; only
                            // REQUEST_OK with a body counts as success, codes in the
                            // business-error range show the server message or a fallback, and any
                            // other code shows nothing.
                            int realStatusCode = DataParseUtil
                                    .parseActivedInt(resp.getStatusCode());
                            if (realStatusCode == StatusCode.REQUEST_OK
                                    && resp.getRespBody() != null) {
                                //说明获取数据成功
                                GetSameCityDataResp.GetSameCityDataRespBody respBody =
                                        resp.getRespBody();
                                sameCityFragmentEntity.setADImageList(respBody.getADImageList());
                                sameCityFragmentEntity.setSearchNotice(respBody.getSearchNotice());
                                sameCityFragmentEntity.setFunctionList(respBody.getFunctionList());
                                refreshView();
                            } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                String respInfo = resp.getStatusInfo();
                                mToast.show(respInfo != null ? respInfo : getString(R.string.request_failed));
                            }
                        } else {
                            // Transport-level failure: the generic failure text is shown with the
                            // listener's status code appended to it.
                            mToast.show(getString(R.string.request_failed) + statusCode);
                        }
                        // Only the header reply ends the pull-refresh animation, so the spinner
                        // can stop while the shop reply is still pending.
                        listView.stopRefresh();
                    }
                });
        // Resetting to page 1 makes the next load-more ask for page 2 even after several pages
        // were loaded before.
        pageInfo.setCount(PAGE_COUNT);
        pageInfo.setPage(1);
        ProtocolInteractUtil
                .getSameCityRecomend(context, pageInfo,
                        new ProtocolInteractUtil.RequestListener() {
                            @Override
                            public void onResult(boolean successful,
                                                 int statusCode, Object object,
                                                 String resultInfo) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (successful
                                        && object instanceof GetSameCityRecommendResp) {
                                    GetSameCityRecommendResp resp = (GetSameCityRecommendResp) object;
                                    int realStatusCode = DataParseUtil
                                            .parseActivedInt(resp.getStatusCode());
                                    if (realStatusCode == StatusCode.REQUEST_OK
                                            && resp.getRespBody() != null) {
                                        //说明获取数据成功
                                        GetSameCityRecommendResp.GetSameCityRecommendRespBody respBody =
                                                resp.getRespBody();
                                        // Replaces the shop list, unlike the append used for later
                                        // pages.
                                        sameCityFragmentEntity.setShopSummaryInfoList(respBody.getShopList());
                                        // For example, a reply with hasMore 0 sets false and hides
                                        // the load-more footer; 1 or any other nonzero value keeps
                                        // it.
                                        hasMore = respBody.getHasMore() != 0 ? true : false;
                                        listView.setPullLoadEnable(hasMore);
                                        totalCount = respBody.getTotal();
                                        refreshView();
                                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                        String respInfo = resp.getStatusInfo();
                                        mToast.show(respInfo != null ? respInfo : getString(R.string.request_failed));
                                    }
                                } else {
                                    mToast.show(getString(R.string.request_failed) + statusCode);
                                }
                            }
                        });
    }

    /* 获取下一页数据 */
    private void getNextPageData() {
        // With no further pages, only the footer's loading state is closed and no request is sent.
        if (hasMore) {
            // The page advances before the request is sent, and goes back when the page does not
            // come, so the next load-more asks for it again.
            pageInfo.setPage(pageInfo.getPage() + 1);
            ProtocolInteractUtil
                    .getSameCityRecomend(context, pageInfo,
                            new ProtocolInteractUtil.RequestListener() {

                                @Override
                                public void onResult(boolean successful,
                                                     int statusCode, Object object,
                                                     String resultInfo) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    if (successful
                                            && object instanceof GetSameCityRecommendResp) {
                                        GetSameCityRecommendResp resp = (GetSameCityRecommendResp) object;
                                        int realStatusCode = DataParseUtil
                                                .parseActivedInt(resp.getStatusCode());
                                        if (realStatusCode == StatusCode.REQUEST_OK
                                                && resp.getRespBody() != null) {
                                            //说明获取数据成功
                                            GetSameCityRecommendResp.GetSameCityRecommendRespBody respBody =
                                                    resp.getRespBody();
                                            sameCityFragmentEntity.addShopSummaryInfoList(respBody.getShopList());
                                            hasMore = respBody.getHasMore() != 0 ? true : false;
                                            listView.setPullLoadEnable(hasMore);
                                            totalCount = respBody.getTotal();
                                            refreshView();
                                        } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                            // For example, if page 3 was requested and failed, the
                                            // page returns to 2 so the next pull asks for 3 again.
                                            pageInfo.setPage(pageInfo.getPage() - 1);
                                            String respInfo = resp.getStatusInfo();
                                            mToast.show(respInfo != null ? respInfo : getString(R.string.request_failed));
                                        }
                                    } else {
                                        pageInfo.setPage(pageInfo.getPage() - 1);
                                        mToast.show(getString(R.string.request_failed) + statusCode);
                                    }
                                    // Runs on every reply that reaches this point, success or
                                    // failure, so the footer never stays in its loading state.
                                    listView.stopLoadMore();
                                }
                            });
        } else {
            listView.stopLoadMore();
        }
    }
    //</editor-fold>

    //<editor-fold desc="刷新界面">
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; nothing here acts on the city chooser result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新界面
     */
    public void refreshView() {
        // 判断有没有下一页数据
        listView.setPullLoadEnable(hasMore);
        if (adpapter != null) {
            adpapter.notifyDataSetChanged();
        }
        // 设置顶部文字
        if (sameCityFragmentEntity != null
                && !TextUtils.isEmpty(sameCityFragmentEntity
                .getSearchNotice())) {
            searchNotice.setText(sameCityFragmentEntity.getSearchNotice());
        }
        // 设置消息
        if (((MainActivity) getActivity()).getMsgCount() == 0) {
            searchNewMsgImage.setVisibility(View.GONE);
        } else {
            searchNewMsgImage.setVisibility(View.VISIBLE);
        }
        // 设置城市
        if (currentCity != null) {
            // Writes the bare city name, replacing the suffixed label set at startup.
            cityText.setText(currentCity.getName());
        }
    }
    //</editor-fold>

    //<editor-fold desc="轮转图跳转">
    @Override
    public void onClick(View view, ImageCycleView.ImageInfo imageInfo) {
        // Carousel entries whose value is not an ADImage are ignored; the ad's jump info is passed
        // on as it is.
        if (imageInfo != null) {
            Object object = imageInfo.value;
            if (object != null && object instanceof ADImage) {
                ADImage adImage = (ADImage) object;
                JumpInfo jumpInfo = adImage.getJumpInfo();
                JumpIntentUtil.handleIntent(context, jumpInfo);
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="切换城市">
    public void refreshCity(City city) {
        // A null city is ignored; otherwise the city is stored and both requests are sent again,
        // and the label changes when refreshView runs after a successful reply.
        if (city != null) {
            currentCity = city;
            getRefreshData();
        }
    }
    //</editor-fold>

    //<editor-fold desc="上下拉加载">

    @Override
    public void onRefresh() {
        // A pull-down reloads the header data and restarts the shop list at page 1.
        getRefreshData();
    }

    @Override
    public void onLoadMore() {
        // A pull-up fetches the next shop page, or just closes the footer when no pages remain.
        getNextPageData();
    }
    //</editor-fold>
}
