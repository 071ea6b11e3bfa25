/*
 * Shows a paged list of the user's orders, filtered by a type passed in the starting intent, and
 * lets the user act on each order from buttons in its row. onCreate reads the type, sets up page 1
 * and loads it. XListView callbacks call getData, which either resets the list or appends pages to
 * orderSummaryInfos, the list the adapter displays. Row buttons either open pay, detail,
 * evaluation or logistics screens, or send a modify request. Results from those screens and from
 * the modify request end in handlerOrderStatusChange, which edits the shared list and asks
 * MineFragment to refresh through its static handler.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderType;
import com.lorsavel.meizhuang.protocol.order.request.GetOrderListReq;
import com.lorsavel.meizhuang.protocol.order.request.ModifyOrderInfoReq;
import com.lorsavel.meizhuang.protocol.order.response.GetOrderInfoResp;
import com.lorsavel.meizhuang.protocol.order.response.GetOrderListResp;
import com.lorsavel.meizhuang.protocol.order.response.ModifyOrderInfoResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.OrderListAdapter;
import com.lorsavel.meizhuang.view.fragment.MineFragment;
import com.lorsavel.meizhuang.view.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Intent extra key holding a GetOrderListReq.ReqType value; when the extra is missing, the
     * all-orders list is used.
     */
    public final static String ORDER_LIST_TYPE = "order_list_type";

    //返回参数
    public final static String DATA_ORDER_DETAIL_OPERATION = "data_order_detail_operation";
    /**
     * Result extras from the pay screen: the paid order id and a success flag. A reload of that
     * order needs both a true flag and a non-empty id.
     */
    public final static String DATA_PAY_OPERATION_ID = "data_pay_operation_id";
    public final static String DATA_PAY_OPERATION_FLAG = "data_pay_operation_flag";
    /**
     * Result extras from the evaluation screen. As with payment, the order is refetched only when
     * the flag is true and the id is not empty.
     */
    public final static String DATA_EVALUATE_OPERATION_ID = "data_evaluate_operation_id";
    public final static String DATA_EVALUATE_OPERATION_FLAG = "data_evaluate_operation_flag";

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, and each code
     * reads a different set of extras.
     */
    private final static int REQUEST_ORDER_DETAIL_OPERATION = 1;
    private final static int REQUEST_PAY_OPERATION = 2;
    private final static int REQUEST_EVALUATE_OPERATION = 3;

    //分页参数
    private int DEFAULT_PAGE_COUNT = 10;

    private TextView backBtn;
    private TextView titleText;
    private TextView rightBtn;
    private XListView listView;

    /**
     * Filter chosen at creation. It also decides whether handlerOrderStatusChange removes a
     * changed order or updates it in place.
     */
    private int orderListType;
    private OrderListAdapter adapter;
    /**
     * Page number and page size sent with each list request; getData moves the page forward and
     * steps it back.
     */
    private PageInfo pageInfo;
    /**
     * The server's last has-more flag. Load-more requests return early while it is false.
     */
    private boolean isHasMore;

    /**
     * Total order count from the last successful response; it is zeroed on each refresh.
     */
    private int totalCount;

    /**
     * Backing list handed to the adapter. Changes here reach the screen only after
     * notifyDataSetChanged is called.
     */
    private List<OrderSummaryInfo> orderSummaryInfos = new ArrayList<OrderSummaryInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Setup and the first load happen only when an intent is present.
        Intent intent = getIntent();
        if (intent != null) {
            orderListType = intent.getIntExtra(ORDER_LIST_TYPE, GetOrderListReq.ReqType.all);
            // Starts at page 1 with 10 orders per page.
            pageInfo = new PageInfo(1, DEFAULT_PAGE_COUNT);
            initView();
            getData(false);
            // Paired with deleteActivity in onDestroy.
            MainApplication.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.deleteActivity(this);
    }

    private void initView() {
        backBtn = (TextView) findViewById(R.id.common_title_bar_left);
        backBtn.setOnClickListener(this);
        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        // The title stays empty when the type matches none of the listed request types.
        String title = "";
        if (orderListType == GetOrderListReq.ReqType.all) {
            title = getString(R.string.order_list_all_order);
        } else if (orderListType == GetOrderListReq.ReqType.wait_to_pay) {
            title = getString(R.string.order_list_wait_to_pay);
        } else if (orderListType == GetOrderListReq.ReqType.wait_to_goods) {
            title = getString(R.string.order_list_wait_to_goods);
        } else if (orderListType == GetOrderListReq.ReqType.wait_to_evaluate) {
            title = getString(R.string.order_list_wait_to_evaluate);
        } else if (orderListType == GetOrderListReq.ReqType.sales_return) {
            title = getString(R.string.order_list_sales_return);
        } else if (orderListType == GetOrderListReq.ReqType.off_to_off) {
            title = getString(R.string.order_list_off_to_off);
        }
        titleText.setText(title);

        listView = (XListView) findViewById(R.id.activity_order_list_listview);
        // The adapter gets this activity as its click listener. The click handlers below expect
        // the row's OrderSummaryInfo in the clicked view's tag.
        if (adapter == null) {
            adapter = new OrderListAdapter(this, orderSummaryInfos, this);
        }
        listView.setXListViewListener(this);
        listView.setClickable(true);
        listView.setAdapter(adapter);
        // Only load-more is switched on here. The footer is later shown or hidden from the
        // server's has-more flag.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
    }

    /**
     * With isNextPage false, this resets to page 1 and clears the list when the response arrives.
     * With it true, it returns at once when no more pages are known; otherwise it advances the
     * page before the request, and steps it back if the request fails. With a page size of 10,
     * the third load asks for page 3, i.e. items 21 to 30.
     */
    private synchronized void getData(final boolean isNextPage) {
        if (isNextPage) {
            if (!isHasMore) {
                return;
            }
            pageInfo.setPage(pageInfo.getPage() + 1);
        } else {
            pageInfo.setPage(1);
            isHasMore = true;
            totalCount = 0;
            // The progress dialog is shown only for a first-page load; appending relies on the
            // list footer.
            loadProgressDialog();
        }
        ProtocolInteractUtil.getOrderList(this, orderListType, pageInfo, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                dismissProgressDialog();
                // The footer or header stops loading whatever the result.
                if (isNextPage) {
                    listView.stopLoadMore();
                } else {
                    listView.stopRefresh();
                }
                if (status && (reqResult instanceof GetOrderListResp)) {
                    GetOrderListResp resp = (GetOrderListResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    // A body is needed as well as an OK code. An OK code with a null body shows no
                    // toast and falls through to the page step-back below.
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        if (!isNextPage) {
                            // Clearing waits for a successful response, so a failed refresh leaves
                            // the old rows in place.
                            orderSummaryInfos.clear();
                        }
                        GetOrderListResp.GetOrderListRespBody respBody = resp.getRespBody();
                        orderSummaryInfos.addAll(respBody.getOrderList());
                        // Any nonzero hasMore counts as true, and the same flag toggles the
                        // load-more footer.
                        isHasMore = respBody.getHasMore() != 0;
                        listView.setPullLoadEnable(isHasMore);
                        totalCount = respBody.getTotal();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Returning here skips the page step-back that follows for failures.
                        return;
                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo != null ? respInfo : getString(R.string.request_failed));
                    }
                } else {
                    // Covers a failed request or an unexpected response type; the raw status code
                    // is appended to the failure text.
                    mToast.show(getString(R.string.request_failed) + statusCode);
                }
                // A failed load-more steps the page back, so the next one asks for it again.
                if (isNextPage) {
                    pageInfo.setPage(pageInfo.getPage() - 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left:
                finish();
                break;
            // These ids belong to the adapter's item views. All three handlers read the order from
            // the clicked view's tag and ignore views without an OrderSummaryInfo tag.
            case R.id.item_order_list_item:
                onClickItem(v);
                break;
            case R.id.item_order_list_btn_layout_first_btn:
                onClickFirstBtn(v);
                break;
            case R.id.item_order_list_btn_layout_second_btn:
                onClickSecondBtn(v);
                break;
        }
    }

    private void onClickItem(View v) {
        Object data = v.getTag();
        if (data != null && data instanceof OrderSummaryInfo) {
            OrderSummaryInfo info = (OrderSummaryInfo) data;
            Intent intent = new Intent();
            intent.setClass(context, OrderDetailActivity.class);
            intent.putExtra("data_order_id", info.getOrderId());
            // The detail screen's result is read in onActivityResult as an OrderSummaryInfo under
            // DATA_ORDER_DETAIL_OPERATION.
            startActivityForResult(intent, REQUEST_ORDER_DETAIL_OPERATION);
        }
    }

    /**
     * The first button's action depends on the order state: pay, confirm receipt, evaluate, or
     * delete. Any other state does nothing.
     */
    private void onClickFirstBtn(View v) {
        Object data = v.getTag();
        if (data != null && data instanceof OrderSummaryInfo) {
            OrderSummaryInfo info = (OrderSummaryInfo) data;
            int type = info.getOrderType();
            switch (type) {
                case OrderType.TYPE_WAIT_TO_PAY: {//待支付
                    Intent intent = new Intent();
                    intent.setClass(this, PayActivity.class);
                    PayActivity.PayOrderInfo payInfo = new PayActivity.PayOrderInfo();
                    payInfo.orderId = info.getOrderId();
                    payInfo.orderPrice = info.getOrderTotal();
                    // PayOrderInfo travels as an intent extra together with the order id and
                    // total.
                    intent.putExtra("pay_order_info", payInfo);
                    startActivityForResult(intent, REQUEST_PAY_OPERATION);
                }
                break;
                // Orders waiting for goods and home-delivery orders both send a received-goods
                // change to the server.
                case OrderType.TYPE_WAIT_TO_GOODS:
                case OrderType.TYPE_HOME_DELIVERY: {
                    modifyOrderInfo(info.getOrderId(), ModifyOrderInfoReq.ReqType.has_take_goods);
                }
                break;
                case OrderType.TYPE_WAIT_TO_EVALUATE: {//待评价
                    Toast.makeText(this, "跳转评价", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("data_order_id", info.getOrderId());
                    intent.setClass(context, EvaluateGoodsListActivity.class);
                    startActivityForResult(intent, REQUEST_EVALUATE_OPERATION);
                }
                break;
                // Finished and cancelled orders send a delete request.
                case OrderType.TYPE_FINISH:
                case OrderType.TYPE_CANCEL: {
                    modifyOrderInfo(info.getOrderId(), ModifyOrderInfoReq.ReqType.delete);
                }
                break;
            }
        }
    }

    /**
     * The second button opens logistics for orders waiting for goods, and deletes orders that are
     * waiting for evaluation, finished or cancelled. Other states do nothing.
     */
    private void onClickSecondBtn(View v) {
        Object data = v.getTag();
        if (data != null && data instanceof OrderSummaryInfo) {
            OrderSummaryInfo info = (OrderSummaryInfo) data;
            int type = info.getOrderType();
            switch (type) {
                case OrderType.TYPE_WAIT_TO_GOODS: {
                    //查看物流
                    Intent intent = new Intent();
                    intent.setClass(context, LogisticsInfoActivity.class);
                    intent.putExtra("data_order_id", info.getOrderId());
                    // Started without a request code, so returning from the logistics screen
                    // changes nothing in this list.
                    startActivity(intent);
                }
                break;
                case OrderType.TYPE_WAIT_TO_EVALUATE:
                case OrderType.TYPE_FINISH:
                case OrderType.TYPE_CANCEL: {
                    modifyOrderInfo(info.getOrderId(), ModifyOrderInfoReq.ReqType.delete);
                }
                break;
            }
        }
    }

    /**
     * reqId is a ModifyOrderInfoReq.ReqType value. On success, the order summary returned by the
     * server is passed to handlerOrderStatusChange.
     */
    private void modifyOrderInfo(final String orderId, final int reqId) {
        loadProgressDialog();
        ProtocolInteractUtil.modifyOrderInfo(this, orderId, reqId, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                dismissProgressDialog();
                if (status && (reqResult instanceof ModifyOrderInfoResp)) {
                    ModifyOrderInfoResp resp = (ModifyOrderInfoResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        ModifyOrderInfoResp.ModifyOrderInfoRespBody respBody = resp.getRespBody();
                        handlerOrderStatusChange(respBody.getOrderInfo());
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

    /**
     * Applies an order change to the shown list. A filtered list removes the order whatever its
     * new state. The all-orders list removes it only when its new type is TYPE_DELETE, and
     * otherwise copies the new id and type onto the matching entry. Matching uses OrderSummaryInfo
     * equality through remove and indexOf, so the argument need not be the same object as the row.
     * MineFragment is told to refresh only when one of these branches ran; a null argument does
     * nothing.
     */
    private void handlerOrderStatusChange(OrderSummaryInfo info) {
        if (info != null) {
            boolean isNoticeRefresh = false;
            if (orderListType != GetOrderListReq.ReqType.all) {
                if (orderSummaryInfos != null) {
                    orderSummaryInfos.remove(info);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    isNoticeRefresh = true;
                }
            } else {
                if (info.getOrderType() == OrderType.TYPE_DELETE) {
                    if (orderSummaryInfos != null) {
                        orderSummaryInfos.remove(info);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        isNoticeRefresh = true;
                    }
                } else {
                    // indexOf returns -1 when the order is not among the pages loaded so far. In
                    // that case nothing changes and no refresh is sent.
                    int position = orderSummaryInfos.indexOf(info);
                    if (position > -1) {
                        orderSummaryInfos.get(position).setOrderId(info.getOrderId());
                        orderSummaryInfos.get(position).setOrderType(info.getOrderType());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        isNoticeRefresh = true;
                    }
                }
            }
            // The static handler is null-checked first, and the message carries only the what
            // code.
            if (isNoticeRefresh && MineFragment.handler != null) {
                Message msg = new Message();
                msg.what = MineFragment.HANDLER_REFRESH_DATA_VIEW;
                MineFragment.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads from page 1; the rows are replaced only when the response succeeds.
        getData(false);
    }

    @Override
    public void onLoadMore() {
        getData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, as are results with null data.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ORDER_DETAIL_OPERATION && data != null) {
                Serializable object = data.getSerializableExtra(DATA_ORDER_DETAIL_OPERATION);
                if (object != null && object instanceof OrderSummaryInfo) {
                    OrderSummaryInfo orderSummaryInfo = (OrderSummaryInfo) object;
                    handlerOrderStatusChange(orderSummaryInfo);
                }
            } else if (requestCode == REQUEST_PAY_OPERATION && data != null) {
                String orderId = data.getStringExtra(DATA_PAY_OPERATION_ID);
                boolean isPaySuccess = data.getBooleanExtra(DATA_PAY_OPERATION_FLAG, false);
                if (isPaySuccess && !TextUtils.isEmpty(orderId)) {
                    // A successful payment refetches that one order, so its new state can update
                    // its row or remove it.
                    getOrderInfoData(orderId);
                }
            } else if (requestCode == REQUEST_EVALUATE_OPERATION && data != null) {
                String orderId = data.getStringExtra(DATA_EVALUATE_OPERATION_ID);
                boolean isRefreshData = data.getBooleanExtra(DATA_EVALUATE_OPERATION_FLAG, false);
                if (isRefreshData && !TextUtils.isEmpty(orderId)) {
                    getOrderInfoData(orderId);
                }
            }
        }
    }

    /**
     * Fetches a single order and reduces it to a summary holding only its id and type, which are
     * the fields handlerOrderStatusChange copies onto the row.
     */
    private void getOrderInfoData(String orderId) {
        loadProgressDialog();
        ProtocolInteractUtil.getOrderInfo(context, orderId, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                dismissProgressDialog();
                if (status && (reqResult instanceof GetOrderInfoResp)) {
                    GetOrderInfoResp resp = (GetOrderInfoResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        GetOrderInfoResp.GetOrderInfoRespBody respBody = resp.getRespBody();
                        OrderInfo orderInfo = respBody.getOrderInfo();
                        OrderSummaryInfo orderSummaryInfo = new OrderSummaryInfo();
                        orderSummaryInfo.setOrderId(orderInfo.getOrderId());
                        orderSummaryInfo.setOrderType(orderInfo.getOrderType());
                        handlerOrderStatusChange(orderSummaryInfo);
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
}
