/*
 * Shows the user's saved goods in a paged XListView, opens the goods display screen on tap, and
 * deletes single records after a confirm dialog. getData requests pages through
 * ProtocolInteractUtil using the shared pageInfo: a fresh load resets to page 1 and replaces the
 * list, while load-more asks for the next page and appends to it. The static handler lets other
 * code post HANDLER_TYPE_REFRESH_DATA to trigger a fresh load while this screen exists, and it is
 * set to null in onDestroy. Deletion sends record ids with operation type 2 and, on success,
 * removes those records from the local list instead of reloading.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.CollectionRecordInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetCollectionListResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateCollectionResp;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.DialogUtils;
import com.lorsavel.meizhuang.view.adapter.CollectGoodsListAdapter;
import com.lorsavel.meizhuang.view.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹
 */
public class CollectGoodsListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * 刷新数据类型
     */
    public static final int HANDLER_TYPE_REFRESH_DATA = 1;
    /**
     * Static so it can be reached without a reference to this activity; it is only non-null
     * between onCreate and onDestroy, and a second instance would replace it.
     */
    public static Handler handler;
    private XListView listView;
    private CollectGoodsListAdapter adapter;
    private TextView backBtn;
    private TextView rightBtn;
    private TextView titleText;
    private List<CollectionRecordInfo> collectionRecordInfos = new ArrayList<>();
    /**
     * Page size for fresh loads; pageInfo starts at page 1 with this count.
     */
    private int DEFAULT_PAGE_COUNT = 10;//默认每页返回10条数据
    private PageInfo pageInfo = new PageInfo(1,DEFAULT_PAGE_COUNT);
    /**
     * Last total reported by the server, updated by both the list request and the delete request.
     */
    private int totalCount;
    /**
     * Mirrors the server's hasMore flag and decides whether pull-to-load stays enabled.
     */
    private boolean isHasMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_goods_list);
        initView();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_TYPE_REFRESH_DATA:
                        getData(false);
                        break;
                }
                // Returning false lets Handler go on to its own handleMessage, which does nothing
                // here because Handler is not subclassed.
                return false;
            }
        });
        getData(false);
        MainApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.deleteActivity(this);
        handler = null;
    }

    private void initView() {
        backBtn = (TextView) findViewById(R.id.common_title_bar_left);
        backBtn.setOnClickListener(this);
        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        titleText.setText(R.string.activity_collect_goods_title);
        listView = (XListView) findViewById(R.id.activity_collect_goods_list_list);
        // The activity is also passed in as the click listener; delete button clicks that reach
        // onClick carry their CollectionRecordInfo as the view tag.
        if (adapter == null) {
            adapter = new CollectGoodsListAdapter(this, collectionRecordInfos, this);
        }
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Pull-to-refresh is off, so onRefresh stays empty; only load-more is active, until a
        // response reports no more pages.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
    }

    /**
     * 点击某条收藏的商品
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The goods is read from the row view's tag_second tag rather than from the position; rows
        // without a GoodsSummaryInfo there do nothing.
        Object object = view.getTag(R.id.tag_second);
        if (object != null && object instanceof GoodsSummaryInfo) {
            GoodsSummaryInfo goodsSummaryInfo = (GoodsSummaryInfo) object;
            if (goodsSummaryInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("data_goods_id",goodsSummaryInfo.getGoodsId());
                intent.setClass(context, GoodsDisplayActiviy.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 标题栏及删除按钮点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left:
                finish();
                break;
            case R.id.item_collect_goods_delete:
                Object data = v.getTag();
                if (data != null && data instanceof CollectionRecordInfo) {
                    // A final copy for the dialog callback.
                    final CollectionRecordInfo collectionRecordInfo = (CollectionRecordInfo) data;
                    // The record is deleted only when sure() is tapped; cancel leaves the list and
                    // server untouched.
                    DialogUtils.createStandardDialog("删除收藏", "是否删除该条收藏记录", "删除",
                            R.color.red, context, new DialogUtils.StandardDialogListener() {
                                @Override
                                public void sure() {
                                    List<CollectionRecordInfo> deleteInfos = new ArrayList<>();
                                    deleteInfos.add(collectionRecordInfo);
                                    deleteCollects(deleteInfos);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {
        getData(true);
    }

    /**
     * 获取收藏夹数据
     */
    private synchronized void getData(final boolean isNext) {
        // A fresh load resets to page 1 and the default size. Load-more only advances the page (and
        // steps it back if the request fails) and keeps whatever count was last set.
        if (!isNext) {
            pageInfo.setPage(1);
            pageInfo.setCount(DEFAULT_PAGE_COUNT);
        }else {
            pageInfo.setPage(pageInfo.getPage() + 1);
        }
        // Every response, good or bad, dismisses the dialog and stops both the load-more and
        // refresh indicators before the result is checked.
        loadProgressDialog();
        ProtocolInteractUtil.getCollectionList(context, pageInfo, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                dismissProgressDialog();
                listView.stopLoadMore();
                listView.stopRefresh();
                if (status && reqResult instanceof GetCollectionListResp) {
                    GetCollectionListResp resp = (GetCollectionListResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        GetCollectionListResp.GetCollectionListRespBody respBody = resp.getRespBody();
                        int position = 0;
                        if (isNext) {
                            // Taken before the new page is appended: with 10 records shown,
                            // position is 9, so the list stays on the last old row; a fresh load
                            // selects row 0.
                            position = collectionRecordInfos.size() - 1;
                        }
                        if (!isNext) {
                            collectionRecordInfos.clear();
                        }
                        collectionRecordInfos.addAll(respBody.getCollectRecordList());
                        // A hasMore of 0 marks the last page and turns load-more off; any other
                        // value keeps it on.
                        isHasMore = respBody.getHasMore() == 0 ? false : true;
                        listView.setPullLoadEnable(isHasMore);
                        totalCount = respBody.getTotal();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        final int selectPosition = position;
                        // Posted so the selection is applied after the list has handled the data
                        // change.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.requestFocusFromTouch();
                                listView.setSelection(selectPosition);
                            }
                        });
                        // Returning here skips the page step-back below, which only runs for
                        // failed responses.
                        return;
                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                } else {
                    // Reached when the request itself failed or returned an unexpected type; the
                    // status code is appended to the generic message.
                    mToast.show(getString(R.string.request_failed) + statusCode);
                }
                // A failed load-more steps the page back, so the next one asks for it again.
                if (isNext) {
                    pageInfo.setPage(pageInfo.getPage() - 1);
                }
            }
        });
    }

    /**
     * 删除收藏数据
     */
    private synchronized void deleteCollects(final List<CollectionRecordInfo> deleteRecordInfos){
        // A null or empty list is a no-op, so no request and no dialog.
        if (deleteRecordInfos == null || deleteRecordInfos.size() == 0) {
            return;
        }
        List<String> deleteIds = new ArrayList<>();
        for(CollectionRecordInfo info:deleteRecordInfos){
            deleteIds.add(info.getCollectRecordId());
        }
        loadProgressDialog();
        // 操作类型2：删除收藏
        ProtocolInteractUtil.operateCollection(this, 2, deleteIds, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                dismissProgressDialog();
                if (status && reqResult instanceof OperateCollectionResp) {
                    OperateCollectionResp resp = (OperateCollectionResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        OperateCollectionResp.OperateCollectionRespBody respBody = resp.getRespBody();
                        totalCount = respBody.getTotalCount();
                        // removeAll matches the passed records with CollectionRecordInfo.equals.
                        // pageInfo is not changed, so a later load-more continues from the current
                        // page number.
                        collectionRecordInfos.removeAll(deleteRecordInfos);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        mToast.show("删除成功");
                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                } else {
                    mToast.show(getString(R.string.request_failed) + statusCode);
                }
            }
        });
    }
}
