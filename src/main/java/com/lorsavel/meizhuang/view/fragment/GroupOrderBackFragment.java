/*
 * Shows the user's group orders that the server lists under the has-return request type, ten per
 * page, in a list that loads more at its end. Each row opens a detail screen, and its button sends
 * a delete-order request. Becoming visible or onRefresh reloads page one through getData, and
 * onLoadMore asks for the next page; both write into the one list the adapter displays. A
 * successful modify reply goes to handlerOrderStatusChange, which drops the order from that list
 * and signals MineFragment's static handler. initView finds the list view in onCreateView, and the
 * adapter is only built and attached afterwards in onActivityCreated.
 */
package com.lorsavel.meizhuang.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderType;
import com.lorsavel.meizhuang.protocol.order.request.GetGroupOrderListReq;
import com.lorsavel.meizhuang.protocol.order.request.ModifyGroupOrderInfoReq;
import com.lorsavel.meizhuang.protocol.order.response.GetGroupOrderListResp;
import com.lorsavel.meizhuang.protocol.order.response.ModifyGroupOrderInfoResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.activity.GroupOrderInfoActivity;
import com.lorsavel.meizhuang.view.activity.GroupOrderListActivity;
import com.lorsavel.meizhuang.view.adapter.GroupOrderListAdapter;
import com.lorsavel.meizhuang.view.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单退款
 *
 */
public class GroupOrderBackFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {
    public static final String ORDER_LIST_TYPE = "order_list_type";
    /**
     * Page size, read once when pageInfo is built below, so changing it later does not change the
     * size sent with requests.
     */
    private int DEFAULT_PAGE_COUNT = 10;  //默认每页显示数量
    /**
     * Set true on each refresh and then from the server's hasMore flag; while false, getData(true)
     * returns without a request and load-more stays disabled.
     */
    private boolean isHasMore;
    /**
     * Total reported by the last successful reply, reset to 0 on refresh.
     */
    private int totalCount;
    private XListView listView;
    private GroupOrderListAdapter adapter;
    /**
     * Mutable page cursor sent with every list request; getData moves its page forward before a
     * next-page request and back when that request fails.
     */
    private PageInfo pageInfo = new PageInfo(1, DEFAULT_PAGE_COUNT);
    /**
     * Passed to the adapter's constructor; code here only changes it in place, through clear,
     * addAll and remove, followed by notifyDataSetChanged.
     */
    private List<GroupOrderSummaryInfo> groupOrderSummaryInfos = new ArrayList<GroupOrderSummaryInfo>();
    private int groupOrderType;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_order_back, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built once, so a recreated view reuses the same adapter and rows; on first creation
        // initView set a null adapter, and this call is what attaches the real one.
        if (adapter == null) {
            adapter = new GroupOrderListAdapter(context, groupOrderSummaryInfos, this);
        }
        listView.setAdapter(adapter);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it reloads from page one, so rows loaded through
        // paging are replaced by the first page again.
        if (isVisibleToUser) {
            getData(false);
        }
    }

    private void initView(View view) {
        listView = (XListView) view.findViewById(R.id.fragment_group_order_back_listview);
        listView.setXListViewListener(this);
        listView.setClickable(true);
        listView.setAdapter(adapter);
        // Pull-to-refresh is off and load-more on until a reply reports whether more pages exist.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
    }

    /**
     * 获取网络数据
     *
     * @param isNextPage 是否请求下一页
     */
    private synchronized void getData(boolean isNextPage) {
        // Refresh (false) restarts at page 1 and shows the dialog. Next page (true) does nothing
        // once the server has reported no more; otherwise it advances the page before asking, so
        // with 10 per page, page 2 becomes page 3, and a failed reply takes it back. The lock
        // covers only this bookkeeping and the dispatch, not the later callback.
        if (isNextPage) {
            if (!isHasMore) return;
            pageInfo.setPage(pageInfo.getPage() + 1);
        } else {
            pageInfo.setPage(1);
            isHasMore = true;
            totalCount = 0;
            loadProgressDialog();
        }

        // The listener runs later; isNextPage is captured so the reply knows whether to replace
        // the rows or append to them.
        ProtocolInteractUtil.getGroupOrderList(context, pageInfo, GetGroupOrderListReq.ReqType.TYPE_HAS_RETURN, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                // A reply that comes after the user has left finds no activity, and is dropped.
                if (getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (status && reqResult instanceof GetGroupOrderListResp) {
                    GetGroupOrderListResp resp = (GetGroupOrderListResp) reqResult;
                    // The status code inside the body is parsed to an int; only REQUEST_OK with a
                    // non-null body counts as success.
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        if (isNextPage) {
                            listView.stopLoadMore();
                        } else {
                            listView.stopRefresh();
                            // Only a refresh clears the rows, so page one replaces them and later
                            // pages append: 10 rows plus a second page of 4 gives 14.
                            groupOrderSummaryInfos.clear();
                        }
                        GetGroupOrderListResp.GetGroupOrderListRespBody respBody = resp.getRespBody();
                        groupOrderSummaryInfos.addAll(respBody.getGroupOrderList());
                        // Any non-zero hasMore counts as more; 0 turns off load-more.
                        isHasMore = (respBody.getHasMore() != 0);
                        listView.setPullLoadEnable(isHasMore);
                        totalCount = respBody.getTotal();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                        // Business errors undo the page advance made for a next-page request, then
                        // show the server's message, or the generic failure text when it is null.
                        if (isNextPage) {
                            listView.stopLoadMore();
                            pageInfo.setPage(pageInfo.getPage() - 1);
                        }
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                } else {
                    // Transport failure or an unexpected result type: undo the page advance and
                    // show the generic text followed by the numeric status code, e.g. the text
                    // then 500.
                    if (isNextPage) {
                        listView.stopLoadMore();
                        pageInfo.setPage(pageInfo.getPage() - 1);
                    }
                    mToast.show(getString(R.string.request_failed) + statusCode);
                }
            }
        });
    }

    /**
     * 处理列表项中按钮的点击
     *
     * @param v
     */
    private void onClickBtn(View v) {
        // The button's plain tag holds its row's order; a button without one is ignored.
        Object data = v.getTag();
        if (data != null && data instanceof GroupOrderSummaryInfo) {
            GroupOrderSummaryInfo info = (GroupOrderSummaryInfo) data;
            modifyOrderInfo(info.getGroupOrderId(), ModifyGroupOrderInfoReq.ReqType.TYPE_DELETE_ORDER);
        }
    }

    /**
     * 处理列表点击事件
     *
     * @param view
     */
    private void onClickItem(View view) {
        // The row keeps its order under the tag_second key, apart from the button's plain tag.
        Object object = view.getTag(R.id.tag_second);
        if (object != null && object instanceof GroupOrderSummaryInfo) {
            GroupOrderSummaryInfo groupOrderSummaryInfo = (GroupOrderSummaryInfo) object;
            Intent intent = new Intent();
            intent.setClass(context, GroupOrderInfoActivity.class);
            intent.putExtra("data_group_order_id", groupOrderSummaryInfo.getGroupOrderId());  //传递团购订单id
            // Started from the host activity, not this fragment, so the result reaches that
            // activity's onActivityResult under REQUEST_ORDER_DETAIL_OPERATION.
            getActivity().startActivityForResult(intent, GroupOrderListActivity.REQUEST_ORDER_DETAIL_OPERATION);
        }
    }

    /**
     * 使用或退款申请
     *
     * @param orderId 订单id
     * @param reqId   请求id
     */
    private void modifyOrderInfo(String orderId, int reqId) {
        // Each reply path below dismisses this dialog unless the activity is already gone.
        loadProgressDialog();
        ProtocolInteractUtil.modifyGroupOrderInfo(context, orderId, reqId, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                if (getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (status && reqResult instanceof ModifyGroupOrderInfoResp) {
                    ModifyGroupOrderInfoResp resp = (ModifyGroupOrderInfoResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        ModifyGroupOrderInfoResp.ModifyGroupOrderInfoRespBody respBody = resp.getRespBody();
                        // The order as the server now reports it decides whether the row leaves
                        // this list.
                        handlerOrderStatusChange(respBody.getGroupOrderInfo());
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

    /**
     * 在订单状态有变化时,处理相关页面的刷新
     *
     * @param info 新状态的订单信息
     */
    public void handlerOrderStatusChange(GroupOrderSummaryInfo info) {
        // An order whose new type is still TYPE_MONEY_RETURN stays; any other is taken out with
        // List.remove, which finds it through the order's equals. MineFragment is only told to
        // refresh when removal was tried.
        if (info != null) {
            boolean isNoticeRefresh = false;
            if (info.getGroupOrderType() != GroupOrderType.TYPE_MONEY_RETURN && groupOrderSummaryInfos != null) {
                groupOrderSummaryInfos.remove(info);
                if (adapter != null) adapter.notifyDataSetChanged();
                isNoticeRefresh = true;
            }
            // MineFragment.handler is static; the null check skips the notice when it is unset,
            // and the message carries only the what code.
            if (isNoticeRefresh && MineFragment.handler != null) {  //通知刷新个人中心界面
                Message msg = new Message();
                msg.what = MineFragment.HANDLER_REFRESH_DATA_VIEW;
                MineFragment.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reached through the list's pull-to-refresh, which initView disables, or any other
        // caller; it restarts at page one.
        getData(false);
    }

    @Override
    public void onLoadMore() {
        // Called when the user pulls up past the end of the list.
        getData(true);
    }

    @Override
    public void onClick(View view) {
        // The adapter gets this fragment as its third argument, so row and button clicks land
        // here; the view id picks the handler, and other ids are ignored.
        switch (view.getId()) {
            case R.id.item_group_order_list_item:
                onClickItem(view);
                break;
            case R.id.item_group_order_list_btn_layout_btn:
                onClickBtn(view);
                break;
        }
    }
}
