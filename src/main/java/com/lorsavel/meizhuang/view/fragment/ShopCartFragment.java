/*
 * Shows the user's shopping cart and keeps it in step with the server through one shared
 * ShopCartFragmentEntity, which holds the record list, the pay selection, the edit selection, the
 * totals, the edit-mode flag and the select-all flag. getData replaces the list and totals from
 * the server, and the click handlers send quantity, check, collection and delete requests. Each
 * successful reply updates the entity and then calls refreshView, which redraws the adapter, the
 * totals, the bottom bars and the badges from the entity alone. A title button switches between
 * pay mode and edit mode, and each list or select-all tap is handled by the branch for the current
 * mode. A login broadcast either reloads the cart or clears it.
 */
package com.lorsavel.meizhuang.view.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.ShopCartFragmentEntity;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.CartRecordInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetCartListResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateCartExtraResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateCartResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateCollectionResp;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.receiver.LoginStatusReceiver;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.activity.ChatListActivity;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.lorsavel.meizhuang.view.activity.PreviewOrderActivity;
import com.lorsavel.meizhuang.view.adapter.ShopCartFragmentAdapter;
import com.lorsavel.meizhuang.view.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs a host that is a MainActivity, because initView, refreshView and onClickGoShop cast the
 * activity or context to it; the inherited context, mToast and progress-dialog helpers are used
 * throughout.
 */
public class ShopCartFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout normalLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout paybottomLayout;
    private ImageView allBtn;
    private TextView allText;
    private RelativeLayout allLayout;
    private TextView totalPrice;
    private RelativeLayout payAccountLayout;
    private TextView totalNums;
    private RelativeLayout editbottomLayout;
    private ImageView editAllBtn;
    private RelativeLayout editAllLayout;
    private TextView collectBtn;
    private TextView deleteBtn;
    private TextView editBtn;
    private RelativeLayout searchMsgLayout;
    private ImageView searchMsgImage;
    private ImageView searchNewMsgImage;
    private XListView listView;
    private TextView goShopBtn;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as the
     * fragment instance and not just its view.
     */
    private LoginStatusReceiver loginStatusReceiver;
    /**
     * The single source of cart state; the adapter gets the same instance, so any change here
     * shows up on its next notifyDataSetChanged.
     */
    private ShopCartFragmentEntity entity = new ShopCartFragmentEntity();
    /**
     * Kept across view recreation, so a rebuilt view reuses the adapter and its entity instead of
     * starting empty.
     */
    private ShopCartFragmentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        initView(view);
        return view;
    }

    /**
     * The receiver is registered here rather than in onCreateView, so a login change is seen even
     * while the view is torn down; its reset branch still touches views, so it expects initView to
     * have run.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginStatusReceiver = new LoginStatusReceiver() {
            @Override
            public void handlerData(Intent intent) {
                if (intent != null) {
                    Object data = intent.getBooleanExtra("data_is_login", false);
                    if (data != null) {
                        boolean isLogin = (boolean) data;
                        if (isLogin) {
                            getData();
                        } else {
                            // On logout every list, total and mode flag is reset, and the pay bar
                            // and its label come back, so the next account never sees the
                            // previous cart, selection or mode.
                            entity.getCartRecordInfos().clear();
                            entity.getPaySelectInfos().clear();
                            entity.getEditSelectInfos().clear();
                            entity.setEditStatus(false);
                            editBtn.setText(getResources().getString(R.string.shop_cart_edit));
                            paybottomLayout.setVisibility(View.VISIBLE);
                            editbottomLayout.setVisibility(View.GONE);
                            entity.setTotalPrice(0);
                            entity.setTotalCount(0);
                            entity.setAll(false);
                            refreshView();
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_notice_login_status");
        // The receiver is registered on the inherited context, and onDestroy unregisters it on
        // that same context.
        context.registerReceiver(loginStatusReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginStatusReceiver != null) {
            context.unregisterReceiver(loginStatusReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible, for example after returning from the order
        // preview, so the cart and totals are reread from the server each time.
        getData();
    }

    /**
     * 初始化UI
     */
    private void initView(View view) {
        normalLayout = (RelativeLayout) view.findViewById(R.id.fragment_shop_cart_nomal_layout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.fragment_shop_cart_empty_layout);
        // Until the first reply arrives the empty-cart layout is shown; refreshView swaps the two
        // layouts once the record count is known.
        normalLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        paybottomLayout = (RelativeLayout) view.findViewById(R.id.fragment_shop_cart_pay_layout);
        allBtn = (ImageView) view.findViewById(R.id.fragment_shop_cart_pay_all_image);
        allText = (TextView) view.findViewById(R.id.fragment_shop_cart_pay_all_text);
        allLayout = (RelativeLayout) view.findViewById(R.id.fragment_shop_cart_pay_all_layout);
        totalPrice = (TextView) view.findViewById(R.id.fragment_shop_cart_pay_total_text);
        payAccountLayout = (RelativeLayout) view.findViewById(R.id.fragment_shop_cart_pay_account_layout);
        totalNums = (TextView) view.findViewById(R.id.fragment_shop_cart_pay_account_num);
        payAccountLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);

        editbottomLayout = (RelativeLayout) view.findViewById(R.id.fragment_shop_cart_edit_layout);
        editAllBtn = (ImageView) view.findViewById(R.id.fragment_shop_cart_edit_all_image);
        editAllLayout = (RelativeLayout) view.findViewById(R.id.fragment_shop_cart_edit_all_layout);
        collectBtn = (TextView) view.findViewById(R.id.fragment_shop_cart_edit_layout_collect);
        deleteBtn = (TextView) view.findViewById(R.id.fragment_shop_cart_edit_layout_delete);
        editAllLayout.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        editBtn = (TextView) view.findViewById(R.id.fragment_shop_cart_title_right_text);
        searchMsgLayout = (RelativeLayout) view.findViewById(R.id.fragment_shop_cart_title_msg_layout);
        searchMsgImage = (ImageView) view.findViewById(R.id.fragment_shop_cart_title_msg_layout_msg);
        searchNewMsgImage = (ImageView) view.findViewById(R.id.fragment_shop_cart_title_msg_layout_new);
        searchMsgLayout.setOnClickListener(this);

        listView = (XListView) view.findViewById(R.id.fragment_shop_cart_listview);

        // The adapter receives this fragment as its click listener, so taps on a row's select, add
        // and reduce controls come back through onClick with the row's record as the view tag.
        if (adapter == null) {
            adapter = new ShopCartFragmentAdapter(context, entity, this);
        }
        listView.setAdapter(adapter);

        // 设置XListView的属性
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // 设置listView的点击事件
        listView.setOnItemClickListener(this);
        editBtn.setOnClickListener(this);

        goShopBtn = (TextView) view.findViewById(R.id.fragment_shop_cart_empty_layout_btn);
        goShopBtn.setOnClickListener(this);

        // 获取消息数量
        if (((MainActivity) getActivity()).getMsgCount() == 0) {
            // The new-message dot is hidden when the MainActivity count is 0 and shown for any
            // other value; refreshView applies the same test again after each update.
            searchNewMsgImage.setVisibility(View.GONE);
        } else {
            searchNewMsgImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Loads the whole cart; the reply overwrites the record list, rebuilds the pay selection
        // and takes both totals from the server, so local sums are never computed.
        ProtocolInteractUtil.getCartList(context, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                // A reply that comes after the user has left finds no activity, and is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A false status or an unexpected result type counts as a transport failure, and
                // the toast appends the raw status code.
                if (status && (reqResult instanceof GetCartListResp)) {
                    GetCartListResp resp = (GetCartListResp) reqResult;
                    // The status code arrives in the response body and is parsed by DataParseUtil
                    // before it is compared with the StatusCode constants.
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        GetCartListResp.GetCartListRespBody respBody = resp.getRespBody();
                        List<CartRecordInfo> cartRecordInfos = respBody.getCartRecordList();
                        // A null record list leaves the entity and the screen exactly as they
                        // were.
                        if (cartRecordInfos != null) {
                            entity.setCartRecordInfos(respBody.getCartRecordList());
                            // The pay selection is rebuilt only from records whose isCheck is 1;
                            // for example, three records checked 1, 0, 1 give a pay selection of
                            // two, and refreshView then shows select-all as off.
                            entity.getPaySelectInfos().clear();
                            for (CartRecordInfo info : cartRecordInfos) {
                                if (info.getIsCheck() == 1) {
                                    entity.getPaySelectInfos().add(info);
                                }
                            }
                            // The count and price come from the reply body, not from the records,
                            // so they match what the server will charge.
                            entity.setTotalCount(respBody.getCheckCount());
                            entity.setTotalPrice(respBody.getTotalPrice());
                            refreshView();
                        }
                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN &&
                            realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                        // Only codes inside the business-error range produce a toast with the
                        // server's message, or a generic text when none is given; any other code
                        // that is not REQUEST_OK is ignored silently.
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                } else {
                    // Transport failures show the generic failure text followed by the numeric
                    // status code.
                    mToast.show(getString(R.string.request_failed) + statusCode);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the switch but is used only by the per-row cases, where it is
        // expected to hold that row's CartRecordInfo.
        Object object = v.getTag();
        int id = v.getId();
        switch (id) {
            case R.id.fragment_shop_cart_title_right_text:
                onEditStatusClick();// 进入编辑模式
                break;
            // The two select-all areas, in pay mode and in edit mode, all lead to onClickAll,
            // which looks at the edit flag to decide what select-all means.
            case R.id.fragment_shop_cart_pay_all_image: // 全选,被选中
            case R.id.fragment_shop_cart_pay_all_layout:    // 全选，区域被选中
                onClickAll();
                break;
            case R.id.fragment_shop_cart_edit_all_layout:   // 编辑，全选区域被选中
            case R.id.fragment_shop_cart_edit_all_image:    // 编辑，全选被选中
                onClickAll();
                break;
            case R.id.fragment_shop_cart_edit_layout_collect: // 收藏
                onClickCollect();
                break;
            case R.id.fragment_shop_cart_edit_layout_delete:  // 删除
                onClickDelete();
                break;
            case R.id.fragment_shop_cart_pay_account_layout: // 结算
                onClickPay();
                break;
            case R.id.fragment_shop_cart_title_msg_layout: // 查看消息
                Intent chatIntent = new Intent();
                chatIntent.setClass(context, ChatListActivity.class);
                context.startActivity(chatIntent);
                break;
            case R.id.fragment_shop_cart_empty_layout_btn:  // 去逛逛
                onClickGoShop();
                break;
            case R.id.item_shop_cart_goods_select_image: // 每件商品的选择图标被点击
                onClickCartSelect(object, id);
                break;
            case R.id.item_shop_cart_goods_count_edit_layout_reduce: // 减少
            case R.id.item_shop_cart_goods_count_edit_layout_add:   // 增加
                onClickCartExtra(object, id);
                break;

        }
    }

    /**
     * 点击了去逛逛
     */
    public void onClickGoShop() {
        // Sends the user to the home tab of MainActivity; nothing happens when the context is
        // null.
        if (context != null) {
            ((MainActivity) context).switchView(MainActivity.INDEX_FRAGMENT_INDEX);
        }
    }

    /**
     * 点击界面右上角的按钮
     */
    private void onEditStatusClick() {
        // Toggling swaps the title text and shows exactly one of the two bottom bars; the pay
        // selection is kept, so leaving edit mode restores the previous checks.
        if (entity.isEditStatus()) {
            // 切换为不可编辑状态
            entity.setEditStatus(false);
            editBtn.setText(getResources().getString(R.string.shop_cart_edit));
            paybottomLayout.setVisibility(View.VISIBLE);
            editbottomLayout.setVisibility(View.GONE);
        } else {
            // 切换为可编辑状态
            entity.setEditStatus(true);
            editBtn.setText(getResources().getString(R.string.shop_cart_finish));
            paybottomLayout.setVisibility(View.GONE);
            editbottomLayout.setVisibility(View.VISIBLE);
        }
        // The edit selection is emptied on every toggle, so each visit to edit mode starts with
        // nothing marked, and refreshView recomputes the select-all flag from that.
        entity.getEditSelectInfos().clear();
        refreshView();
    }

    /**
     * 更改购物数量
     *
     * @param object
     * @param id
     */
    private void onClickCartExtra(Object object, int id) {
        // Any tag that is not a CartRecordInfo, including null, is ignored, and no request is
        // sent.
        if (object != null && object instanceof CartRecordInfo) {
            CartRecordInfo cartRecordInfo = (CartRecordInfo) object;
            // The change is made on a copy holding only the id, count and check flag, so the cart
            // entry stays as it is until the server accepts the change in modifyCartExtras.
            CartRecordInfo info = new CartRecordInfo();
            info.setBuyCount(cartRecordInfo.getBuyCount());
            info.setIsCheck(cartRecordInfo.getIsCheck());
            info.setCartRecordId(cartRecordInfo.getCartRecordId());
            // No bounds are checked here: a count of 3 is sent as 2 on reduce and as 4 on add, and
            // a count of 1 is sent as 0; the server's reply decides what happens.
            if (id == R.id.item_shop_cart_goods_count_edit_layout_reduce) {
                // 减少购买数量
                info.setBuyCount(info.getBuyCount() - 1);
            } else if (id == R.id.item_shop_cart_goods_count_edit_layout_add) {
                // 增加购买数量
                info.setBuyCount(info.getBuyCount() + 1);
            } else if (id == R.id.item_shop_cart_goods_select_image) {
                // 切换产品的选定状态
                info.setIsCheck(info.getIsCheck() == 0 ? 1 : 0);
            }
            // Every branch ends here, so each tap sends a single-item request and shows the
            // progress dialog.
            modifyCartExtra(info);
        }
    }

    /**
     * 点击了此条Item
     *
     * @param object
     * @param id
     */
    private void onClickCartSelect(Object object, int id) {
        // The same select icon means two things: in edit mode it marks the row for delete or
        // collect locally, and in pay mode it flips the row's check flag on the server.
        if (entity.isEditStatus()) {
            if (object != null && object instanceof CartRecordInfo) {
                // Marking uses indexOf and remove, which compare with equals, so a row is in the
                // edit selection at most once and a second tap removes it.
                CartRecordInfo cartRecordInfo = (CartRecordInfo) object;
                // 进入编辑模式，点击商品则切换编辑选定状态
                if (entity.getEditSelectInfos().indexOf(cartRecordInfo) == -1) {
                    // 选定状态
                    entity.getEditSelectInfos().add(cartRecordInfo);
                } else {
                    // 未选定状态
                    entity.getEditSelectInfos().remove(cartRecordInfo);
                }
                // Nothing is sent in edit mode; refreshView alone updates the select-all icon and
                // the adapter.
                refreshView();
            }
        } else {
            // Passing the select icon's id makes onClickCartExtra take its check-toggle branch, so
            // 0 becomes 1 and 1 becomes 0 on the copy that is sent.
            onClickCartExtra(object, id);
        }
    }

    /**
     * 点击了全选按钮
     */
    private void onClickAll() {
        // In edit mode select-all is local only; in pay mode it becomes one batch request for
        // every record in the cart.
        if (entity.isEditStatus()) {
            // 编辑状态
            if (entity.isAll()) {
                // 全部选定状态
                entity.getEditSelectInfos().clear();
                editAllBtn.setBackgroundResource(R.drawable.select_image_unselected);
                entity.setAll(false);
            } else {
                // 未全部选定状态
                entity.getEditSelectInfos().clear();
                // Select-all copies every record into the edit selection, so the sizes are equal
                // and refreshView keeps the all flag true.
                entity.getEditSelectInfos().addAll(entity.getCartRecordInfos());
                editAllBtn.setBackgroundResource(R.drawable.select_image_selected);
                entity.setAll(true);
            }
            refreshView();
        } else {
            // 非编辑状态
            List<CartRecordInfo> cartRecordInfoList = new ArrayList<>();
            // The target check state is the opposite of the current all flag: with all true and
            // three records, three copies with isCheck 0 are sent; otherwise every copy gets
            // isCheck 1, including rows that were already checked.
            if (entity.isAll()) {
                for (CartRecordInfo cartRecordInfo : entity.getCartRecordInfos()) {
                    CartRecordInfo info = new CartRecordInfo();
                    info.setCartRecordId(cartRecordInfo.getCartRecordId());
                    info.setIsCheck(0);
                    info.setBuyCount(cartRecordInfo.getBuyCount());
                    cartRecordInfoList.add(info);
                }
            } else {
                for (CartRecordInfo cartRecordInfo : entity.getCartRecordInfos()) {
                    CartRecordInfo info = new CartRecordInfo();
                    info.setCartRecordId(cartRecordInfo.getCartRecordId());
                    info.setIsCheck(1);
                    info.setBuyCount(cartRecordInfo.getBuyCount());
                    cartRecordInfoList.add(info);
                }
            }
            // With an empty cart this sends an empty list; the reply still updates the totals, and
            // the update loop in modifyCartExtras has nothing to match.
            modifyCartExtras(cartRecordInfoList);
        }
    }

    /**
     * 刷新AdapterView
     */
    public void refreshView() {
        // 根据获取的数据刷新界面
        if (entity.isEditStatus()) {
            // 设置“全选”的选择状态
            if (entity.getEditSelectInfos().size() == entity.getCartRecordInfos().size()) {
                // 全部选定
                editAllBtn.setBackgroundResource(R.drawable.select_image_selected);
                // The all flag is set here from list sizes, so it follows the data after every
                // update: edit selection 3 of 3 gives true, 2 of 3 gives false; with an empty cart
                // 0 equals 0, so the flag is true while the empty layout is shown.
                entity.setAll(true);
            } else {
                // 并非全部选定
                editAllBtn.setBackgroundResource(R.drawable.select_image_unselected);
                entity.setAll(false);
            }
        } else {
            // 设置“全选”的选择状态
            if (entity.getPaySelectInfos().size() == entity.getCartRecordInfos().size()) {
                // 全部选定
                allBtn.setBackgroundResource(R.drawable.select_image_selected);
                entity.setAll(true);
            } else {
                // 并非全部选定
                allBtn.setBackgroundResource(R.drawable.select_image_unselected);
                entity.setAll(false);
            }
        }

        // The adapter reads the same entity, so notifying it is enough to redraw each row's check,
        // count and edit mark.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // 刷新页面中的控件
        totalNums.setText("(" + entity.getTotalCount() + ")");
        // Both totals are shown as the server last reported them, the count in brackets and the
        // price after the yuan sign, with no local formatting or rounding.
        totalPrice.setText("￥" + entity.getTotalPrice());

        // 设置界面控件的可见情况
        if (entity.getCartRecordInfos().size() > 0) {
            // 非空
            normalLayout.setVisibility(View.VISIBLE);
            // A non-empty cart shows the list and the bottom bars; an empty one shows only the
            // empty layout with its go-shopping button.
            emptyLayout.setVisibility(View.GONE);

        } else {
            // 空
            normalLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // 刷新新消息提示
        if (((MainActivity) getActivity()).getMsgCount() == 0) {
            searchNewMsgImage.setVisibility(View.GONE);
        } else {
            searchNewMsgImage.setVisibility(View.VISIBLE);
        }

        // 判断是否可以跳转到结账界面
        if (entity.getPaySelectInfos() == null || entity.getPaySelectInfos().size() == 0) {
            // The checkout area stops taking clicks while no row is checked, so onClickPay runs
            // only when at least one row is checked.
            payAccountLayout.setClickable(false);
        } else {
            payAccountLayout.setClickable(true);
        }
    }

    /**
     * 点击了收藏按钮
     */
    private void onClickCollect() {
        // Collecting works on the edit selection and does nothing when it is empty; the selection
        // and the cart are left as they were afterwards.
        List<CartRecordInfo> selectInfos = entity.getEditSelectInfos();
        if (selectInfos == null || selectInfos.size() == 0) {
            return;
        }

        // Goods ids are sent, not cart record ids, and rows without goods info are skipped, so the
        // list can be shorter than the selection.
        List<String> collectInfoIds = new ArrayList<>();
        for (CartRecordInfo cartRecordInfo : selectInfos) {
            GoodsSummaryInfo goodsSummaryInfo = cartRecordInfo.getGoodsInfo();
            if (goodsSummaryInfo != null) {
                collectInfoIds.add(goodsSummaryInfo.getGoodsId());
            }
        }
        // 向服务器上传当前用户选定的产品，使用收藏操作
        loadProgressDialog();
        // The numeric operation code is passed through to the server unchanged; the dialog opened
        // just before is closed in the callback.
        ProtocolInteractUtil.operateCollection(
                context,
                1,
                collectInfoIds,
                new ProtocolInteractUtil.RequestListener() {
                    @Override
                    public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The dialog is closed only when the activity still exists, because the
                        // early return above skips it once the user has left.
                        dismissProgressDialog();
                        if (status && (reqResult instanceof OperateCollectionResp)) {
                            OperateCollectionResp resp = (OperateCollectionResp) reqResult;
                            int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                            if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                                // The reply body is only checked for null; a success toast is the
                                // only outcome.
                                resp.getRespBody();
                                mToast.show("加入收藏成功");
                            } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN &&
                                    realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                String respInfo = resp.getStatusInfo();
                                mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                            }
                        } else {
                            mToast.show(getString(R.string.request_failed) + statusCode);
                        }
                    }
                }
        );
    }

    /**
     * 点击了删除按钮
     */
    private void onClickDelete() {
        // The edit selection is captured as final so the callback can remove those same rows after
        // the server confirms the delete.
        final List<CartRecordInfo> selectInfos = entity.getEditSelectInfos();
        if (selectInfos == null || selectInfos.size() == 0) {
            return;
        }
        // 向服务器上传当前用户选定的产品，使用删除操作
        List<String> deleteIds = new ArrayList<>();
        // Deletion is keyed by cart record id, so every selected row is sent whether or not it has
        // goods info.
        for (CartRecordInfo cartRecordInfo : selectInfos) {
            deleteIds.add(cartRecordInfo.getCartRecordId());
        }
        loadProgressDialog();
        // The numeric operation code is passed through unchanged; local lists are changed only
        // after a success reply.
        ProtocolInteractUtil.operateCart(
                context,
                2,
                deleteIds,
                new ProtocolInteractUtil.RequestListener() {
                    @Override
                    public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        dismissProgressDialog();
                        if (status && (reqResult instanceof OperateCartResp)) {
                            OperateCartResp resp = (OperateCartResp) reqResult;
                            int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                            if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                                resp.getRespBody();
                                // Both removeAll calls run before the edit selection is cleared,
                                // because selectInfos came from getEditSelectInfos and clearing
                                // first could leave nothing to remove.
                                entity.getCartRecordInfos().removeAll(selectInfos);
                                entity.getPaySelectInfos().removeAll(selectInfos);
                                entity.getEditSelectInfos().clear();
                                refreshView();
                                // The totals come only from the server, so the cart is reloaded.
                                getData();
                                mToast.show("删除成功");
                            } else {
                                // Unlike the other handlers, any code that is not REQUEST_OK,
                                // business error or not, shows the generic text with the transport
                                // status code.
                                mToast.show(getString(R.string.request_failed) + statusCode);
                            }
                        } else {
                            mToast.show(getString(R.string.request_failed) + statusCode);
                        }
                    }
                }
        );
    }

    /**
     * 点击了结算按钮
     */
    private void onClickPay() {
        // 跳转到预订单页面
        Intent intent = new Intent();
        // No cart items are passed; the preview screen is only told which request type to use.
        intent.putExtra(PreviewOrderActivity.DATA_REQ_TYPE, PreviewOrderActivity.REQ_TYPE_NORMAL);
        intent.setClass(context, PreviewOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * 更改购物车中产品状态
     *
     * @param cartRecordInfo
     */
    private void modifyCartExtra(CartRecordInfo cartRecordInfo) {
        // Wraps one changed record in a list so single-row and select-all changes share one
        // request and one reply handler.
        List<CartRecordInfo> cartRecordInfoList = new ArrayList<>();
        cartRecordInfoList.add(cartRecordInfo);
        modifyCartExtras(cartRecordInfoList);
    }

    /**
     * 更改购物车中产品状态
     *
     * @param cartRecordInfoList
     */
    private void modifyCartExtras(final List<CartRecordInfo> cartRecordInfoList) {
        // 更改选定产品的选定状态,向服务器上传当前用户选定的产品，使用编辑操作
        loadProgressDialog();
        // Sends the changed copies; the progress dialog stays open until the reply, and the local
        // cart is updated only on REQUEST_OK.
        ProtocolInteractUtil.operateCartExtra(context, cartRecordInfoList, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                if (getActivity() == null) {
                    return;
                }
                // As in the other callbacks, a reply that comes after the user has left returns
                // before the dialog is touched.
                dismissProgressDialog();
                if (status && (reqResult instanceof OperateCartExtraResp)) {
                    OperateCartExtraResp resp = (OperateCartExtraResp) reqResult;
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        OperateCartExtraResp.OperateCartExtraRespBody respBody = resp
                                .getRespBody();
                        // Totals are taken from this reply before the rows are updated, so the
                        // footer reflects the server's view of the cart even if no local row
                        // matches.
                        entity.setTotalCount(respBody.getCheckCount());
                        entity.setTotalPrice(respBody.getTotalPrice());
                        if (entity.getCartRecordInfos() != null && entity.getCartRecordInfos().size() > 0) {
                            if (cartRecordInfoList != null && cartRecordInfoList.size() > 0) {
                                for (CartRecordInfo cartRecordInfo: cartRecordInfoList) {
                                    // The sent items are copies, and indexOf compares with equals,
                                    // so a cart entry is found only if CartRecordInfo.equals
                                    // matches the copy to the original.
                                    int index = entity.getCartRecordInfos().indexOf(cartRecordInfo);
                                    if (index != -1) {
                                        CartRecordInfo info = entity.getCartRecordInfos().get(index);
                                        info.setBuyCount(cartRecordInfo.getBuyCount());
                                        info.setIsCheck(cartRecordInfo.getIsCheck());
                                        // The pay selection follows the new check flag without
                                        // duplicates: a row going to 1 is added once, a row going
                                        // to 0 is removed, and an unchanged flag leaves the list
                                        // alone.
                                        if (info.getIsCheck() == 1 &&
                                                entity.getPaySelectInfos().indexOf(info) == -1) {
                                            entity.getPaySelectInfos().add(info);
                                        } else if (info.getIsCheck() == 0 &&
                                                entity.getPaySelectInfos().indexOf(info) > -1) {
                                            entity.getPaySelectInfos().remove(info);
                                        }
                                    }
                                }
                            }
                        }
                        // Runs even when nothing matched, so the new totals and the select-all
                        // icon are always redrawn after a success.
                        refreshView();
                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN &&
                            realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                        // Business-error codes show the server message and leave the cart
                        // unchanged; other non-OK codes are ignored silently.
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                } else {
                    mToast.show(getString(R.string.request_failed) + statusCode);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are skipped, and any position p above that maps to cart index p - 2,
        // so position 2 opens the first record.
        if (position > 1) {
            // The index is not checked against the list size before get is called.
            CartRecordInfo cartRecordInfo = entity.getCartRecordInfos().get(position - 2);

            if (cartRecordInfo != null && cartRecordInfo.getGoodsInfo() != null) {
                GoodsSummaryInfo goodsSummaryInfo = cartRecordInfo.getGoodsInfo();
                Toast.makeText(context, "点击了商品：" + goodsSummaryInfo.getGoodsName(), Toast.LENGTH_SHORT).show();
                // 跳转到商品展示界面
                Intent intent = new Intent();
                intent.setClass(context, GoodsDisplayActiviy.class);
                intent.putExtra("data_goods_id", goodsSummaryInfo.getGoodsId());
                // Only the goods id is passed to the display screen, and a row without goods info
                // opens nothing.
                startActivity(intent);
            }
        }
    }
}
