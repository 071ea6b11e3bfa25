/*
 * Builds the user-centre tab: the top account area, a five-column grid of order counts, counts of
 * group tickets and coins, the service hotline and the join and settings entries. Data arrives
 * through two asynchronous requests. One stores the account body in displayBody and the other
 * stores the system info in systemInfo, and each then calls refreshView, which redraws every
 * widget from both fields. A login-status broadcast and the static handler trigger account
 * reloads, and a logout broadcast clears displayBody. onCreate registers the receiver,
 * onCreateView binds the views and draws the initial state, onActivityCreated fires both requests
 * and publishes the handler, and onDestroy withdraws both.
 */
package com.lorsavel.meizhuang.view.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.OrderCountInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.UserInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetUserCenterInfoResp;
import com.lorsavel.meizhuang.protocol.order.request.GetOrderListReq;
import com.lorsavel.meizhuang.protocol.other.bean.SystemInfo;
import com.lorsavel.meizhuang.protocol.other.response.GetSystemInfoResp;
import com.lorsavel.meizhuang.receiver.LoginStatusReceiver;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.activity.ChatListActivity;
import com.lorsavel.meizhuang.view.activity.CollectGoodsListActivity;
import com.lorsavel.meizhuang.view.activity.GroupOrderListActivity;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.lorsavel.meizhuang.view.activity.McMoneyDetailActivity;
import com.lorsavel.meizhuang.view.activity.OrderListActivity;
import com.lorsavel.meizhuang.view.activity.SettingActivity;
import com.lorsavel.meizhuang.view.activity.UserInfoActivity;
import com.lorsavel.meizhuang.view.activity.WebActivity;
import com.lorsavel.meizhuang.view.adapter.MineFragmentGridViewAdapter;
import com.lorsavel.meizhuang.view.view.ItemGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * The only message code the static handler reacts to; any other what value is ignored.
     */
    public static final int HANDLER_REFRESH_DATA_VIEW = 1;
    /**
     * Static, so other screens can reach the live fragment without a reference to it. It is null
     * until onActivityCreated and again after onDestroy, so senders must check it before posting
     * HANDLER_REFRESH_DATA_VIEW.
     */
    public static Handler handler;

    // top 区域
    // 消息
    private ImageView msgImage;
    private RelativeLayout msgLayout;
    /**
     * Red-dot badge, shown only while the host activity reports a non-zero message count.
     */
    private ImageView newMsgImage;
    // 用户信息
    private RelativeLayout userInfoLayout;
    private ImageView avatarView;
    private TextView nameText;
    // 登录注册
    private RelativeLayout loginRegisterLayout;
    private TextView loginText;
    private TextView registerText;

    // 全部订单
    private RelativeLayout allOrderLayout;
    // 我参与的团购订单
    private RelativeLayout myGroupOrderLayout;
    /**
     * Shows the unused group ticket count, or blank when there are none or the user is logged out.
     */
    private TextView groupOrderCountText;

    // 我的美妆币
    private RelativeLayout mcMoneyLayout;
    private TextView mcMoneyCountText;

    // 我的收藏
    private RelativeLayout collectionLayout;

    private ItemGridView orderGrid;

    // 客服电话
    private RelativeLayout serverTelLayout;
    /**
     * Filled with the hotline once systemInfo arrives, and left untouched before that.
     */
    private TextView serverTelText;
    // 加入美妆川妹
    private RelativeLayout joinLayout;
    // 设置
    private RelativeLayout settingLayout;

    // receiver
    private LoginStatusReceiver loginStatusReceiver;

    // data
    // 用这个变量来接收账户相关信息
    private GetUserCenterInfoResp.GetUserCenterInfoRespBody displayBody;
    /**
     * System info from getSystemData. It is read by refreshView for the hotline and by onClick for
     * both the dial and the join link; while it is null, those two entries do nothing.
     */
    private SystemInfo systemInfo;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Created once, in initView, and reused if the view is rebuilt, so getOrderItems runs only
     * once per fragment instance.
     */
    private MineFragmentGridViewAdapter adapter;
    /**
     * The grid items that the adapter was built from. refreshView updates their counts in place
     * and then notifies the adapter, and onItemClick indexes them by grid position, so their order
     * must match the grid.
     */
    List<MineFragmentGridViewAdapter.ItemInfo> itemInfos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context is taken from the hosting activity here, before initView uses it to build the
        // adapter.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        // Draws the state from whatever data is already held: the logged-out layout on first
        // creation, or the cached data if the view is being recreated.
        refreshView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests are sent on every activity creation, and each result redraws the view when
        // it arrives.
        getAccountData();
        getSystemData();

        // 静态 handler，调用者发送 HANDLER_REFRESH_DATA_VIEW 来重新获取账户数据
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_REFRESH_DATA_VIEW:
                        getAccountData();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the message unconsumed after the reload has been started.
                return false;
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver reacts to the login-status broadcast. When "data_is_login" is true it
        // reloads account data; otherwise, or when the extra is absent (default false), it drops
        // the cached account body and redraws the logged-out state.
        loginStatusReceiver = new LoginStatusReceiver() {

            @Override
            public void handlerData(Intent intent) {
                if (intent == null) {
                    return;
                }

                Boolean data = intent.getBooleanExtra("data_is_login", false);
                if (data == null)
                    return;

                if (data) {
                    getAccountData();
                } else {
                    // Clearing the body is needed because refreshView shows account data whenever
                    // displayBody is non-null and the application reports a login.
                    displayBody = null;
                    refreshView();
                }
            }
        };


        // Only the "action_notice_login_status" action reaches this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_notice_login_status");
        context.registerReceiver(loginStatusReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops later senders from triggering requests on a
        // destroyed fragment.
        handler = null;
        // The receiver is unregistered only if onCreate created it, which keeps the register and
        // unregister calls paired.
        if (loginStatusReceiver != null) {
            context.unregisterReceiver(loginStatusReceiver);
        }
    }

    private void initView(View view) {
        // 消息
        msgImage = (ImageView) view.findViewById(R.id.fragment_mine_top_msg_image);
        msgImage.setOnClickListener(this);
        msgLayout = (RelativeLayout) view.findViewById(R.id.fragment_mine_top_msg_layout);
        msgLayout.setOnClickListener(this);
        // Only the visibility of this view changes, in refreshView; it has no click listener of
        // its own.
        newMsgImage = (ImageView) view.findViewById(R.id.fragment_mine_top_msg_new_image);

        // 用户信息
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.fragment_mine_top_user_info_layout);
        userInfoLayout.setOnClickListener(this);
        avatarView = (ImageView) view.findViewById(R.id.fragment_mine_top_user_info_layout_icon);
        avatarView.setOnClickListener(this);
        nameText = (TextView) view.findViewById(R.id.fragment_mine_top_user_info_layout_name);
        nameText.setOnClickListener(this);

        // 登录注册
        loginText = (TextView) view.findViewById(R.id.fragment_mine_top_user_info_login_register_layout_login);
        loginText.setOnClickListener(this);
        registerText = (TextView) view.findViewById(R.id.fragment_mine_top_user_info_login_register_layout_register);
        registerText.setOnClickListener(this);
        // This layout's visibility is the switch between the logged-in name and the login/register
        // prompts.
        loginRegisterLayout = (RelativeLayout) view.findViewById(R.id.fragment_mine_top_user_info_login_register_layout);

        // 全部订单
        allOrderLayout = (RelativeLayout) view.findViewById(R.id.fragment_mine_all_order_layout);
        allOrderLayout.setOnClickListener(this);

        // 我参与的团购订单
        myGroupOrderLayout = (RelativeLayout) view.findViewById(R.id.fragment_mine_group_order_layout);
        myGroupOrderLayout.setOnClickListener(this);
        groupOrderCountText = (TextView) view.findViewById(R.id.fragment_mine_group_order_layout_text);
        myGroupOrderLayout.setOnClickListener(this);

        // 我的美妆币
        mcMoneyLayout = (RelativeLayout) view.findViewById(R.id.fragment_mine_my_mcmoney_layout);
        mcMoneyLayout.setOnClickListener(this);
        mcMoneyCountText = (TextView) view.findViewById(R.id.fragment_mine_my_mcmoney_layout_text);

        // 我的收藏
        collectionLayout = (RelativeLayout) view.findViewById(R.id.fragment_mine_my_collection_layout);
        collectionLayout.setOnClickListener(this);

        // 客服电话
        serverTelLayout = (RelativeLayout) view.findViewById(R.id.fragment_mine_server_tel_layout);
        serverTelLayout.setOnClickListener(this);
        serverTelText = (TextView) view.findViewById(R.id.fragment_mine_server_tel_layout_text);
        // 加入美妆川妹
        joinLayout = (RelativeLayout) view.findViewById(R.id.fragment_mine_join_mcmcz_layout);
        joinLayout.setOnClickListener(this);
        // 设置
        settingLayout = (RelativeLayout) view.findViewById(R.id.fragment_mine_setting_layout);
        settingLayout.setOnClickListener(this);

        // 订单显示区域
        orderGrid = (ItemGridView) view.findViewById(R.id.fragment_mine_order_gridview_layout);
        // Building the adapter only once prevents getOrderItems from appending a second set of
        // five items to itemInfos.
        if (adapter == null) {
            adapter = new MineFragmentGridViewAdapter(context, getOrderItems());
        }
        // Five columns match the five items getOrderItems creates, so they fill a single row.
        orderGrid.setNumColumns(5);
        orderGrid.setAdapter(adapter);
        orderGrid.setOnItemClickListener(this);

    }

    /**
     * 获得账户相关数据
     */
    public void getAccountData() {
        // When logged out, no request is sent and displayBody keeps whatever it held; the logout
        // broadcast clears it.
        if (!MainApplication.isLogin()) {
            return;
        }

        ProtocolInteractUtil.getUserCenterInfo(context, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean isSuccess, int statusCode, Object reqResult, String result) {
                // A reply that comes after the user has left finds no activity, and is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (isSuccess && reqResult instanceof GetUserCenterInfoResp) {
                    GetUserCenterInfoResp resp = (GetUserCenterInfoResp) reqResult;
                    // The response's status code is parsed to an int before it is compared with
                    // the status constants.
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    // A body is stored only on REQUEST_OK with a non-null body. An OK code without
                    // a body, or any code outside the business-error range, changes nothing and
                    // shows no message.
                    if (realStatusCode == StatusCode.REQUEST_OK
                            && resp.getRespBody() != null) {
                        displayBody = resp.getRespBody();
                        refreshView();
                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN
                            && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                        String respInfo = resp.getStatusInfo();
                        // Business errors show the server's status text, or the generic failure
                        // string when that text is null.
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }

                } else {
                    // On a transport failure or an unexpected result type, the generic failure
                    // text is shown with the numeric status code appended, e.g. the string
                    // followed by 404.
                    mToast.show(getString(R.string.request_failed) + statusCode);
                }
            }
        });
    }

    private void getSystemData() {
        // This request is not gated on login, so the hotline and join link also load for guests.
        ProtocolInteractUtil.getSystemInfo(context, new ProtocolInteractUtil.RequestListener() {

            @Override
            public void onResult(boolean isSuccess, int statusCode, Object reqResult, String resultInfo) {
                if (getActivity() == null) {
                    return;
                }
                if (isSuccess && reqResult instanceof GetSystemInfoResp) {
                    GetSystemInfoResp resp = (GetSystemInfoResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());

                    if (realStatusCode == StatusCode.REQUEST_OK
                            && resp.getRespBody() != null) {
                        // Only the nested info object is kept; the rest of the response body is
                        // discarded.
                        systemInfo = resp.getRespBody().getInfo();
                        refreshView();
                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN
                            && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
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
     * 刷新部分 view
     */
    public void refreshView() {
        // The hotline is refreshed independently of login state, so it stays filled after a
        // logout.
        if (systemInfo != null) {
            serverTelText.setText(DataParseUtil.parseString(systemInfo.getHotline()));
        }

        // 登陆的情况下，有数据
        if (MainApplication.isLogin() && displayBody != null) {
            UserInfo userInfo = displayBody.getUserInfo();
            // 有用户信息的时候不显示登录/注册的布局
            if (userInfo != null) {
                loginRegisterLayout.setVisibility(View.GONE);
                // The avatar URL is loaded asynchronously with the application's shared icon
                // options.
                imageLoader.displayImage(userInfo.getAvatar(), avatarView, MainApplication.iconLoaderOption);
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(userInfo.getNickName());
            } else {
                // Cancelling the pending load first keeps a late avatar download from overwriting
                // the default image.
                imageLoader.cancelDisplayTask(avatarView);
                avatarView.setImageResource(R.drawable.default_avatar);
                loginRegisterLayout.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.GONE);
            }

            List<OrderCountInfo> orderCountInfos = displayBody.getOrderCounts();
            // Counts are matched to grid items by type. For example, a count entry whose type
            // equals wait_to_pay with count 3 sets that item to 3. Items with no matching entry
            // keep their previous count rather than being reset to zero.
            if (orderCountInfos != null && orderCountInfos.size() > 0
                    && itemInfos != null && itemInfos.size() > 0) {
                for (OrderCountInfo orderCountInfo : orderCountInfos) {
                    for (MineFragmentGridViewAdapter.ItemInfo itemInfo : itemInfos) {
                        // 待退货类型（6）不使用返回的数量
                        if (orderCountInfo.getOrderStatusType() == itemInfo.getItemType()
                                && orderCountInfo.getOrderStatusType() != OrderCountInfo.OrderStatusType.TYPE_RETURN) {
                            itemInfo.setItemCount(orderCountInfo.getOrderCount());
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }


            int groupTicketCount = displayBody.getGroupTicketCount();
            // Zero or negative counts leave the text blank. A count of 2 shows "2张未使用".
            if (groupTicketCount > 0) {
                groupOrderCountText.setText(groupTicketCount + "张未使用");
            } else {
                groupOrderCountText.setText("");
            }

            // Same rule as the tickets: 150 shows "150", and 0 or less shows nothing.
            int mcMoneyCount = displayBody.getMCMoneyTotal();
            if (mcMoneyCount > 0) {
                mcMoneyCountText.setText("" + mcMoneyCount);
            } else {
                mcMoneyCountText.setText("");
            }

            // This cast requires the host to be MainActivity, whose getMsgCount decides whether
            // the badge shows.
            if ((((MainActivity)getActivity()).getMsgCount()) == 0) {
                newMsgImage.setVisibility(View.GONE);
            } else {
                newMsgImage.setVisibility(View.VISIBLE);
            }
        } else {
            // 未登录情况下的隐藏
            loginRegisterLayout.setVisibility(View.VISIBLE);
            imageLoader.cancelDisplayTask(avatarView);
            avatarView.setImageResource(R.drawable.default_avatar);
            nameText.setVisibility(View.GONE);

            // Every grid count is reset to zero on logout, so no figures from the previous account
            // remain visible.
            for (MineFragmentGridViewAdapter.ItemInfo itemInfo : itemInfos) {
                itemInfo.setItemCount(0);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }


            groupOrderCountText.setText("");
            mcMoneyCountText.setText("");
        }
    }

    /**
     * Appends the five fixed order categories to itemInfos and returns that same list. Each item
     * starts at count zero, and its type is the order-list request type that onItemClick passes
     * on.
     */
    private List<MineFragmentGridViewAdapter.ItemInfo> getOrderItems() {
        MineFragmentGridViewAdapter.ItemInfo itemInfo = new MineFragmentGridViewAdapter.ItemInfo();
        itemInfo.setItemName(getString(R.string.order_list_wait_to_pay));
        itemInfo.setDrawableId(R.drawable.wait_pay);
        itemInfo.setItemType(GetOrderListReq.ReqType.wait_to_pay);
        itemInfo.setItemCount(0);
        itemInfos.add(itemInfo);

        itemInfo = new MineFragmentGridViewAdapter.ItemInfo();
        itemInfo.setItemName(getString(R.string.order_list_wait_to_goods));
        itemInfo.setDrawableId(R.drawable.wait_get_goods);
        itemInfo.setItemType(GetOrderListReq.ReqType.wait_to_goods);
        itemInfo.setItemCount(0);
        itemInfos.add(itemInfo);

        itemInfo = new MineFragmentGridViewAdapter.ItemInfo();
        itemInfo.setItemName(getString(R.string.order_list_off_to_off));
        itemInfo.setDrawableId(R.drawable.get_goods);
        itemInfo.setItemType(GetOrderListReq.ReqType.off_to_off);
        itemInfo.setItemCount(0);
        itemInfos.add(itemInfo);

        itemInfo = new MineFragmentGridViewAdapter.ItemInfo();
        itemInfo.setItemName(getString(R.string.order_list_wait_to_evaluate));
        itemInfo.setDrawableId(R.drawable.wait_evaluate);
        itemInfo.setItemType(GetOrderListReq.ReqType.wait_to_evaluate);
        itemInfo.setItemCount(0);
        itemInfos.add(itemInfo);

        itemInfo = new MineFragmentGridViewAdapter.ItemInfo();
        itemInfo.setItemName(getString(R.string.order_list_return));
        itemInfo.setDrawableId(R.drawable.wait_return_back);
        // The item type is the request type sales_return, while refreshView compares it against
        // OrderCountInfo types and skips TYPE_RETURN.
        itemInfo.setItemType(GetOrderListReq.ReqType.sales_return);
        itemInfo.setItemCount(0);
        itemInfos.add(itemInfo);

        return itemInfos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The message entry opens the chat list without a login check, unlike the account
            // entries below.
            case R.id.fragment_mine_top_msg_layout:
            case R.id.fragment_mine_top_msg_image:
                Intent chatIntent = new Intent();
                chatIntent.setClass(context, ChatListActivity.class);
                context.startActivity(chatIntent);
                break;
            case R.id.fragment_mine_top_user_info_layout:
                if (checkLoginStatus()) {
                }
                break;
            case R.id.fragment_mine_top_user_info_layout_icon:
            case R.id.fragment_mine_top_user_info_layout_name:
                // Only the avatar and the name open the user-info screen, and only after
                // checkLoginStatus passes.
                if (checkLoginStatus()) {
                    Intent intent = new Intent();
                    intent.setClass(context, UserInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_mine_top_user_info_login_register_layout_login:
                if (checkLoginStatus()) {
                }
                break;
            case R.id.fragment_mine_top_user_info_login_register_layout_register:
                if (checkLoginStatus()) {
                }
                break;
            case R.id.fragment_mine_all_order_layout:
                if (checkLoginStatus()) {
                    Intent intent = new Intent();
                    intent.setClass(context, OrderListActivity.class);
                    // The "order_list_type" extra tells OrderListActivity which list to load; here
                    // it is the all type. The grid passes the type of the clicked item instead.
                    intent.putExtra("order_list_type", GetOrderListReq.ReqType.all);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_mine_group_order_layout:
                if (checkLoginStatus()) {
                    Intent intent = new Intent();
                    intent.setClass(context, GroupOrderListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_mine_my_mcmoney_layout:
                if (checkLoginStatus()) {
                    Intent intent = new Intent();
                    intent.setClass(context, McMoneyDetailActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_mine_my_collection_layout:
                if (checkLoginStatus()) {
                    Intent intent = new Intent();
                    intent.setClass(context, CollectGoodsListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_mine_server_tel_layout:
                // The dial action only fills the dialer with the number; the user still places the
                // call.
                if (systemInfo != null && !TextUtils.isEmpty(systemInfo.getHotline())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + systemInfo.getHotline()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_mine_join_mcmcz_layout:
                // The join link is opened in WebActivity through the "data_web_url" extra, and
                // only when the link is non-empty.
                if (systemInfo != null && !TextUtils.isEmpty(systemInfo.getJoinLink())) {
                    Intent intent = new Intent();
                    intent.putExtra("data_web_url", systemInfo.getJoinLink());
                    intent.setClass(context, WebActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_mine_setting_layout:
                if (checkLoginStatus()) {
                    Intent intent = new Intent();
                    intent.setClass(context, SettingActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into itemInfos. It is valid because the grid
        // shows exactly these five items in their list order.
        if (checkLoginStatus()) {
            if (itemInfos != null && itemInfos.size() > 0) {
                MineFragmentGridViewAdapter.ItemInfo itemInfo = itemInfos.get(position);
                Intent intent = new Intent();
                intent.setClass(context, OrderListActivity.class);
                intent.putExtra("order_list_type", itemInfo.getItemType());
                startActivity(intent);
            }
        }
    }
}
