/*
 * Lists every group-buy order page by page in an XListView, reloading page one each time the
 * fragment becomes visible and fetching later pages through load-more. The order list, the adapter
 * and the paging state (page, hasMore, total) are fields that outlive view recreation; getData
 * both resets and advances them. A row button sends a modify request chosen by the order's type,
 * and the returned order is then either updated in place or removed from the list. After that,
 * MineFragment is told through its static handler to refresh its counts. Tapping a row opens the
 * order detail screen through the host activity for a result.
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
 * 描述:团购订单全部
 * com.lorsavel.meizhuang.view.fragment
 */
public class GroupOrderAllFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener{

    /**
     * Must stay above pageInfo: field initializers run in source order, so moving it below would
     * build the PageInfo with a count of 0.
     */
    private int DEFAULT_PAGE_COUNT = 10;

    public final static String ORDER_LIST_TYPE = "order_list_type";
    private int groupOrderType;//团购列表的状态(待付款, 待使用, .etc)

    private XListView listView;//Listview
    private GroupOrderListAdapter adapter;//Adapter
    /**
     * Only the page number changes afterwards; getData resets it to 1 or moves it by one.
     */
    private PageInfo pageInfo = new PageInfo(1, DEFAULT_PAGE_COUNT);//翻页信息
    private int totalCount;
    /**
     * Starts false and is set true on each first-page load, then taken from the server's hasMore;
     * while it is false, load-more requests are skipped.
     */
    private boolean isHasMore;

    /**
     * Passed to the adapter and changed in place; each change is followed by notifyDataSetChanged.
     */
    private List<GroupOrderSummaryInfo> groupOrderSummaryInfos = new ArrayList<>();//数据List


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_order_all, container, false);
        initView(view);
        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created once and attached to each new list view, so data loaded earlier
        // survives a view rebuild.
        if(adapter == null) {
            adapter = new GroupOrderListAdapter(context, groupOrderSummaryInfos, this);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Fragment页面显示时回调
     * @param isVisibleToUser Fragment是否显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it loads page 1 again, and a successful reply
        // discards the pages that were added by load-more.
        if(isVisibleToUser){
            getData(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化view
     * @param view VIEW
     */
    private void initView(View view) {
        listView = (XListView) view.findViewById(R.id.fragment_group_order_all_listview);
        listView.setXListViewListener(this);
        listView.setClickable(true);
        // Pull-to-refresh is off; load-more starts on and is then switched by each page reply.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
    }

    /**
     * 请求订单列表数据
     * @param isNextPage 是否是下一页
     */
    private synchronized void getData(boolean isNextPage){
        //判断页码值或更新页码值
        if(isNextPage){
            // Load-more after the last page returns without a request, so the page number is not
            // advanced.
            if(!isHasMore) {
                return;
            }
            // The page number advances before the request, for example from 1 to 2, and goes back
            // when the page does not come.
            pageInfo.setPage(pageInfo.getPage() + 1);
        }else{
            pageInfo.setPage(1);
            //初始化总数和是否还有下一页
            isHasMore = true;
            totalCount = 0;
            //正式获取数据
            loadProgressDialog();
        }
        ProtocolInteractUtil.getGroupOrderList(context, pageInfo, GetGroupOrderListReq.ReqType.TYPE_ALL, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                // A reply that comes after the user has left finds no activity, and is dropped.
                if(getActivity() == null){
                    return;
                }
                // The dialog is dismissed for every reply that gets this far, including load-more
                // replies that never showed one.
                dismissProgressDialog();
                if(status && reqResult instanceof GetGroupOrderListResp) {
                    GetGroupOrderListResp resp = (GetGroupOrderListResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if(realStatusCode == StatusCode.REQUEST_OK
                            && resp.getRespBody() != null) {
                        // Each reply ends its own list indicator. A first-page reply also clears
                        // the old rows, so page 1 replaces the list while later pages append.
                        if(isNextPage){
                            listView.stopLoadMore();
                        }else{
                            listView.stopRefresh();
                            groupOrderSummaryInfos.clear();
                        }
                        GetGroupOrderListResp.GetGroupOrderListRespBody respBody = resp.getRespBody();
                        groupOrderSummaryInfos.addAll(respBody.getGroupOrderList());
                        // Any non-zero hasMore counts as more: 1 keeps load-more enabled, while 0
                        // disables it together with the footer pull.
                        isHasMore = respBody.getHasMore() == 0 ? false : true;
                        listView.setPullLoadEnable(isHasMore);
                        totalCount = respBody.getTotal();
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }else if(realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
                        // For example, a failed load of page 3 sets the page back to 2, so the
                        // next pull asks for page 3 again.
                        if(isNextPage){
                            listView.stopLoadMore();
                            pageInfo.setPage(pageInfo.getPage() - 1);
                        }
                        //错误情况
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                }else{
                    if(isNextPage){
                        listView.stopLoadMore();
                        pageInfo.setPage(pageInfo.getPage() - 1);
                    }
                   mToast.show(getString(R.string.request_failed) + statusCode);
                }
            }
        });
    }

    /**
     *  点击按钮事件
     * @param v VIEW
     */
    private void onClickBtn(View v) {
        // The button carries its order in the plain tag, whereas rows use tag_second.
        Object data = v.getTag();
        if(data != null && data instanceof GroupOrderSummaryInfo){
            GroupOrderSummaryInfo info = (GroupOrderSummaryInfo)data;
            int type = info.getGroupOrderType();
            // An unused order requests a refund; used, refunded and timed-out orders are deleted;
            // any other type does nothing.
            switch (type){
                case GroupOrderType.TYPE_NO_USE:
                    modifyOrderInfo(info.getGroupOrderId(), ModifyGroupOrderInfoReq.ReqType.TYPE_APPLY_FOR_MONEY_RETURN);
                    break;
                case GroupOrderType.TYPE_HAS_USED:
                case GroupOrderType.TYPE_MONEY_RETURN:
                    modifyOrderInfo(info.getGroupOrderId(), ModifyGroupOrderInfoReq.ReqType.TYPE_DELETE_ORDER);
                    break;
                case GroupOrderType.TYPE_HAS_TIME_OUT:
                    modifyOrderInfo(info.getGroupOrderId(), ModifyGroupOrderInfoReq.ReqType.TYPE_DELETE_ORDER);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击了item
     * @param view VIEW
     */
    private void onClickItem(View view) {
        Object object = view.getTag(R.id.tag_second);
        if(object != null && object instanceof GroupOrderSummaryInfo){
            GroupOrderSummaryInfo groupOrderSummaryInfo = (GroupOrderSummaryInfo)object;
            Intent intent = new Intent();
            intent.setClass(context, GroupOrderInfoActivity.class);
            intent.putExtra("data_group_order_id", groupOrderSummaryInfo.getGroupOrderId());
            // Started through the host activity, so the REQUEST_ORDER_DETAIL_OPERATION result is
            // delivered to the activity's onActivityResult, not to this fragment.
            getActivity().startActivityForResult(intent, GroupOrderListActivity.REQUEST_ORDER_DETAIL_OPERATION);
        }
    }

    /**
     * 修改团购订单状态
     * @param orderId 修改的订单ID
     * @param actionId 修改内容
     */
    private void modifyOrderInfo(String orderId, int actionId) {
        // A progress dialog covers the request. On success, the order returned by the server, not
        // the tapped one, goes to handlerOrderStatusChange.
        loadProgressDialog();
        ProtocolInteractUtil.modifyGroupOrderInfo(context, orderId, actionId, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                if(getActivity() == null){
                    return;
                }
                dismissProgressDialog();
                if(status && reqResult instanceof ModifyGroupOrderInfoResp) {
                    ModifyGroupOrderInfoResp resp = (ModifyGroupOrderInfoResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if(realStatusCode == StatusCode.REQUEST_OK
                            && resp.getRespBody() != null) {
                        ModifyGroupOrderInfoResp.ModifyGroupOrderInfoRespBody respBody = resp.getRespBody();
                        handlerOrderStatusChange(respBody.getGroupOrderInfo());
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
     * 1.判断当前订单返回的状态
     * 2.判断订单是不是在当前列表中
     * 3.在当前列表-->更新数据
     * @param info 返回的订单信息
     */
    public void handlerOrderStatusChange(GroupOrderSummaryInfo info){
        if(info != null){
            boolean isNoticeRefresh = false;
            //完成状态--退款成功
            if(info.getGroupOrderType() == GroupOrderType.TYPE_HAS_DELETE){
                //删除列表中的这条数据
                if(groupOrderSummaryInfos != null) {
                    // A deleted order is removed from the list, and the refresh flag is set
                    // whether or not a matching row was found.
                    groupOrderSummaryInfos.remove(info);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    isNoticeRefresh = true;
                }
            }else{
                //其他状态
                int position = groupOrderSummaryInfos.indexOf(info);
                if(position > -1){
                    // The existing row object is updated in place with the new id and type, so its
                    // other fields keep their values.
                    groupOrderSummaryInfos.get(position).setGroupOrderId(info.getGroupOrderId());
                    groupOrderSummaryInfos.get(position).setGroupOrderType(info.getGroupOrderType());
                    if(adapter != null)
                        adapter.notifyDataSetChanged();
                    isNoticeRefresh = true;
                }
            }
            //通知MineFragment刷新数量信息
            if(isNoticeRefresh && MineFragment.handler != null) {
                Message msg = new Message();
                msg.what = MineFragment.HANDLER_REFRESH_DATA_VIEW;
                MineFragment.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onRefresh() {
        getData(false);
    }

    @Override
    public void onLoadMore() {
        // Called by the list's load-more, and goes through getData's hasMore check.
        getData(true);
    }

    @Override
    public void onClick(View view) {
        // Rows and their buttons share this listener and are told apart by view id.
        switch (view.getId()){
            case R.id.item_group_order_list_item:
                onClickItem(view);
                break;
            case R.id.item_group_order_list_btn_layout_btn:
                onClickBtn(view);
                break;
            default:
                break;
        }
    }
}
