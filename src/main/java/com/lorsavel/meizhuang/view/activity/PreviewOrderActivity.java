/*
 * Shows a server-built order preview, lets the user change address, delivery mode, store, MC money
 * deduction and invoice, then commits the order and opens payment. onCreate reads the request type
 * (and, for a buy, the single goods info), initView binds the views, and getData fetches the
 * preview into displayBody, copies it into modifyPreViewOrderParam with body2Params and draws it
 * with refreshView. Address, delivery, store and deduction edits go into the param, and
 * modifyOrderInfo asks the server to reprice them. On success params2Body promotes them into
 * displayBody; on any failure body2Params rolls them back. Invoice edits touch displayBody alone,
 * and onClickCommit builds the commit request from the param plus that invoice.
 */
package com.lorsavel.meizhuang.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.protocol.bean.DeliverInfo;
import com.lorsavel.meizhuang.protocol.order.bean.CommitOrderParam;
import com.lorsavel.meizhuang.protocol.order.bean.InvoiceInfo;
import com.lorsavel.meizhuang.protocol.order.bean.MCMoneyInfo;
import com.lorsavel.meizhuang.protocol.order.bean.ModifyPreViewOrderParam;
import com.lorsavel.meizhuang.protocol.order.bean.OrderGoodsInfo;
import com.lorsavel.meizhuang.protocol.order.bean.PreOrderGoodsInfo;
import com.lorsavel.meizhuang.protocol.order.bean.PreOrderType;
import com.lorsavel.meizhuang.protocol.order.response.CommitOrderResp;
import com.lorsavel.meizhuang.protocol.order.response.ModifyPreviewOrderResp;
import com.lorsavel.meizhuang.protocol.order.response.PreviewOrderResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.adapter.PreviewOrderAdapter;
import com.lorsavel.meizhuang.view.fragment.MineFragment;
import com.lorsavel.meizhuang.view.view.EmbedListView;

import java.io.Serializable;
import java.util.List;

/*订单预览确认页*/
public class PreviewOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView backBtn;
    private TextView rightBtn;
    private TextView titleText;
    private RelativeLayout addressLayout;
    private RelativeLayout addressEmptyLayout;
    private RelativeLayout addressNormalLayout;
    private TextView nameText;
    private TextView telText;
    private TextView detailAddress;
    private EmbedListView goodsListView;
    private TextView goodsTotalPrice;
    private RelativeLayout deliverModeLayout;
    private TextView deliverModeText;
    private TextView deliverFeeText;
    private TextView useMCMoneyNotice;
    private ImageView MCMoneySwitcher;   //用妹妝幣开关
    private TextView orderTotalPrice;   //支付的总价格
    private ImageView invoiceSwitcher;   //发票开关
    private RelativeLayout invoiceInfoLayout;
    private TextView invoiceInfoText;   //发票的基本信息
    private TextView totalPay;   //需要支付的价格
    private RelativeLayout commitLayout;  //提交订单的按钮

    /**
     * Stays null until the preview request succeeds. While it is null, onClick answers only the
     * back button and refreshView draws nothing, so no edit can be made against missing data.
     */
    private PreviewOrderResp.PreviewOrderRespBody displayBody;   //后台返回的数据

    //----用于参数变化后得到对应的参数值，以便于提交
    private ModifyPreViewOrderParam modifyPreViewOrderParam = new ModifyPreViewOrderParam();
    /**
     * Only params2Body sets it, after a successful modify. Until then it is the field default
     * null, so the body2Params call in getData leaves the pending store id null as well.
     */
    private String confirmedStoreId;   //服务器确认过的门店id

    /**
     * In every request, REQ_TYPE_NORMAL maps to PreOrderType.TYPE_SHOP_CART and any other value
     * maps to TYPE_GO_PAY.
     */
    private int reqType;
    /**
     * Set only on the REQ_TYPE_BUY path. On the normal path it stays null and is passed as null to
     * previewOrder, modifyPreviewOrder and commitOrder.
     */
    private PreOrderGoodsInfo preOrderGoodsInfo;   //有可能是批量提交也有可能是单个提交，因此，必然有两个入口
    /**
     * Intent extra keys that the starting screen fills in. DATA_GOODS_INFO is read only when the
     * type is REQ_TYPE_BUY.
     */
    public static String DATA_REQ_TYPE = "data_req_type";
    public static String DATA_GOODS_INFO = "data_goods_info";

    public static final int REQ_TYPE_NORMAL = 0;  //普通的请求
    public static final int REQ_TYPE_BUY = 1;   //去买时候的请求

    //用于intent传递数据的key
    public static final String OPERATION_INVOICE_DATA = "operation_invoice_data";
    public static final String OPERATION_DELIVER_INFO_DATA = "operation_deliver_info_data";
    public static final String OPERATION_DELIVER_STORE_ID_DATA = "operation_deliver_store_id_data";

    //用于区分操作
    public static final int OPERATION_TYPE_INVOICE = 1;  //操作发票相关
    /**
     * Request codes for startActivityForResult. onActivityResult branches on the same values, so
     * each launched page must be matched by one branch there.
     */
    public static final int OPERATION_TYPE_DELIVER = 2;   //操作配送方式相关
    public static final int OPERATION_TYPE_ADDRESS_CHOOSE = 3;  //要选择地址
    public static final int OPERATION_TYPE_ADDRESS_CREATE = 4;   //创建收货地址并使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_order);
        Intent intent = getIntent();
        if (intent == null) {

            mToast.show("数据异常");
            finish();
        } else {
            // A missing extra defaults to REQ_TYPE_NORMAL, the cart path, which needs no goods
            // info.
            reqType = intent.getIntExtra(DATA_REQ_TYPE,REQ_TYPE_NORMAL);
            if (reqType == REQ_TYPE_BUY) {
                //去买--说明只有一个商品
                Serializable serializable = intent.getSerializableExtra(DATA_GOODS_INFO);
                // A buy without a PreOrderGoodsInfo finishes at once. The return skips initView,
                // getData and the MainApplication registration, so no request is sent.
                if (serializable != null && serializable instanceof PreOrderGoodsInfo) {
                    preOrderGoodsInfo = (PreOrderGoodsInfo)serializable;
                } else {
                    mToast.show("数据异常");
                    finish();
                    return;
                }
            }

            initView();   //在进行请求之前先初始化界面，这样可以防止请求回来之后的刷新自己失败
            getData();
            // Registers with MainApplication; onDestroy removes the entry again.
            MainApplication.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.deleteActivity(this);
    }

    /**
     * Looks up every view and makes this activity the click listener for seven of them: back,
     * address block, delivery block, MC money switcher, invoice switcher, invoice info block and
     * commit block. These seven ids are exactly the cases handled in onClick.
     */
    private void initView() {
        backBtn = (TextView)findViewById(R.id.common_title_bar_left);
        titleText = (TextView)findViewById(R.id.common_title_bar_middle);
        rightBtn = (TextView)findViewById(R.id.common_title_bar_right);
        // The shared title bar's right button has no use here, so it is hidden.
        rightBtn.setVisibility(View.GONE);
        titleText.setText(R.string.preview_order_title);

        backBtn.setOnClickListener(this);

        //下面是地址管理相关的
        addressLayout = (RelativeLayout)findViewById(R.id.activity_preview_order_address_layout);

        addressLayout.setOnClickListener(this);
        addressEmptyLayout = (RelativeLayout)findViewById(R.id.activity_preview_order_address_empty_layout);
        addressNormalLayout = (RelativeLayout)findViewById(R.id.activity_preview_order_address_normal_layout);
        nameText = (TextView)findViewById(R.id.activity_preview_order_address_normal_layout_name);
        telText = (TextView) findViewById(R.id.activity_preview_order_address_normal_layout_tel);
        detailAddress = (TextView)findViewById(R.id.activity_preview_order_address_normal_layout_detail);

        goodsListView = (EmbedListView)findViewById(R.id.activity_preview_order_layout_goods_list);
        goodsTotalPrice = (TextView)findViewById(R.id.activity_preview_order_total_price_layout_price);

        deliverModeText = (TextView)findViewById(R.id.activity_preview_order_deliver_mode_layout_info);

        deliverModeLayout = (RelativeLayout)findViewById(R.id.activity_preview_order_deliver_mode_layout);
        deliverModeLayout.setOnClickListener(this);

        deliverFeeText = (TextView)findViewById(R.id.activity_preview_order_deliver_fee_layout_fee);
        useMCMoneyNotice = (TextView)findViewById(R.id.activity_preview_order_use_mcmoney_layout_info);
        MCMoneySwitcher = (ImageView)findViewById(R.id.activity_preview_order_use_mcmoney_layout_switcher);
        MCMoneySwitcher.setOnClickListener(this);
        orderTotalPrice = (TextView)findViewById(R.id.activity_preview_order_order_total_layout_price);
        invoiceSwitcher = (ImageView)findViewById(R.id.activity_preview_invoice_title_layout_switcher);
        invoiceSwitcher.setOnClickListener(this);

        invoiceInfoLayout = (RelativeLayout)findViewById(R.id.activity_preview_order_invoice_info_layout);
        invoiceInfoLayout.setOnClickListener(this);

        invoiceInfoText = (TextView)findViewById(R.id.activity_preview_order_invoice_info_layout_info);
        totalPay = (TextView)findViewById(R.id.activity_preview_order_bottom_pay_layout_text);

        commitLayout = (RelativeLayout)findViewById(R.id.activity_preview_order_bottom_commit_order_layout);
        commitLayout.setOnClickListener(this);
    }

    //获取数据并展示这个界面
    private void getData() {
        //去获取想要展示的数据
        loadProgressDialog();
        // The progress dialog is dismissed first thing in the callback on every outcome. Success
        // needs a connection, a PreviewOrderResp, a status that parses to REQUEST_OK and a
        // non-null body. Any other outcome shows a toast with resultCode appended and leaves
        // displayBody null.
        ProtocolInteractUtil.previewOrder(this,preOrderGoodsInfo,
                reqType == REQ_TYPE_NORMAL ? PreOrderType.TYPE_SHOP_CART : PreOrderType.TYPE_GO_PAY,
                new ProtocolInteractUtil.RequestListener() {
                    @Override
                    public void onResult(boolean connected, int resultCode, Object obj, String bodyString) {
                        dismissProgressDialog();
                        if (connected && (obj instanceof PreviewOrderResp)) {
                            PreviewOrderResp previewOrderResp = (PreviewOrderResp)obj;
                            if (DataParseUtil.parseActivedInt(previewOrderResp.getStatusCode()) == StatusCode.REQUEST_OK
                                    && previewOrderResp.getRespBody() != null) {
                                //获取数据
                                displayBody = previewOrderResp.getRespBody();
                                //将body中的一些信息拷贝到modifyParam上来
                                body2Params();
                                //刷新界面
                                refreshView();
                            } else {
                                // A reply that arrived but was not OK, or had no body, still
                                // reports the transport resultCode, not the parsed status.
                                mToast.show(getString(R.string.request_failed) + resultCode);
                            }
                        } else {
                            mToast.show(getString(R.string.request_failed) + resultCode);
                        }
                    }
                });
    }

    //修改参数后提交试着修改订单
    private void modifyOrderInfo() {
        // Sends the pending choices for repricing. Gaps fall back to defaults: an address id of ""
        // when no address, mode 1 when no deliver info, and isDeduction 1 when no MC money info.
        // Example: with no address and the switch just turned off, the request carries "", 1 and
        // 0.
        if (modifyPreViewOrderParam == null) {
            mToast.show("数据异常");
        } else {
            String addressId = "";
            Address addr = modifyPreViewOrderParam.getAddress();
            if (addr != null) {
                addressId = addr.getId();
            }
            // Mode 1 is the value refreshView labels as express delivery.
            int mode = 1;

            DeliverInfo deliverInfo = modifyPreViewOrderParam.getDeliverMode();
            if (deliverInfo != null) {
                mode = deliverInfo.getMode();
            }

            // 1 matches the open switch image in refreshView; 0 is the closed one.
            int isDeduction = 1;
            MCMoneyInfo mcMoneyInfo = modifyPreViewOrderParam.getMCMoneyInfo();
            if (mcMoneyInfo != null) {
                isDeduction = mcMoneyInfo.getIsDeduction();
            }

            // May be null when no store has been chosen or confirmed yet; it is passed through
            // unchanged.
            String storeId = modifyPreViewOrderParam.getStoreId();
            loadProgressDialog();
            ProtocolInteractUtil.modifyPreviewOrder(this,addressId,mode,storeId,isDeduction,preOrderGoodsInfo,
                    reqType == REQ_TYPE_NORMAL ? PreOrderType.TYPE_SHOP_CART : PreOrderType.TYPE_GO_PAY,
                    new ProtocolInteractUtil.RequestListener() {
                        @Override
                        public void onResult(boolean connected, int resultCode, Object obj, String bodyString) {
                            dismissProgressDialog();
                            if (connected && (obj instanceof ModifyPreviewOrderResp)) {
                                ModifyPreviewOrderResp modifyPreviewOrderResp = (ModifyPreviewOrderResp)obj;
                                // The status is parsed once here so the success check and the
                                // business-error range check use the same value.
                                int statusCode = DataParseUtil.parseActivedInt(modifyPreviewOrderResp.getStatusCode());
                                if (statusCode == StatusCode.REQUEST_OK && modifyPreviewOrderResp.getRespBody() != null) {
                                    //去取得体中的修改后的订单信息
                                    ModifyPreviewOrderResp.ModifyPreviewOrderRespBody body = modifyPreviewOrderResp.getRespBody();
                                    //将变化后的数据装到当前displayBody中来
                                    displayBody.setDeliverFee(body.getDeliverFee());
                                    // Only the three money totals come from the response. Address,
                                    // delivery and MC money come from the pending param through
                                    // params2Body, which must run before refreshView so the screen
                                    // shows the newly accepted choices.
                                    displayBody.setOrderTotal(body.getOrderTotal());
                                    displayBody.setGoodsTotal(body.getGoodsTotal());
                                    //将原来的params一些数据装到displayBody中
                                    params2Body();
                                    //刷新界面
                                    refreshView();
                                } else if (statusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && statusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                    // For 201 to 299 the server's own message is shown when
                                    // present, and the pending change is rolled back.
                                    String infoStr = modifyPreviewOrderResp.getStatusInfo();
                                    mToast.show(infoStr == null ? getString(R.string.request_failed) : infoStr);
                                    //说明修改失败了，不能修改，不能改变值
                                    body2Params();
                                } else {
                                    // Any other status, or 200 without a body, fails and rolls
                                    // back the same way.
                                    mToast.show(getString(R.string.request_failed) + statusCode);
                                    body2Params();
                                }
                            } else {
                                // No connection or an unexpected reply type also rolls back, so
                                // the param never keeps a choice the server has not accepted.
                                mToast.show(getString(R.string.request_failed) + resultCode);
                                body2Params();
                            }
                        }
                    });
        }
    }

    //根据displayBody中的信息来刷新界面
    private void refreshView() {
        // Draws only from displayBody, never from the pending param. An edit that is still in
        // flight or was rolled back is therefore never shown.
        if (displayBody != null) {
            // The bottom bar and the order total row both show getOrderTotal.
            totalPay.setText("￥" + displayBody.getOrderTotal());
            // A null address swaps the name, tel and detail block for the empty-address block.
            // Tapping the address area then opens address creation instead of choosing.
            Address headAddress = displayBody.getAddress();
            if (headAddress != null) {
                addressNormalLayout.setVisibility(View.VISIBLE);
                addressEmptyLayout.setVisibility(View.GONE);

                nameText.setText(headAddress.getName());
                telText.setText(headAddress.getTel());
                detailAddress.setText(headAddress.getDetail());
            } else {
                addressNormalLayout.setVisibility(View.GONE);
                addressEmptyLayout.setVisibility(View.VISIBLE);
            }

            List<OrderGoodsInfo> goodsList = displayBody.getGoodsList();
            if (goodsList != null) {
                // A new adapter is built on each refresh. The goods list is never replaced by the
                // modify response, so it always shows the list from the first preview.
                PreviewOrderAdapter previewOrderAdapter = new PreviewOrderAdapter(goodsList,this);
                goodsListView.setAdapter(previewOrderAdapter);
            }
            goodsTotalPrice.setText("￥" + displayBody.getGoodsTotal());

            DeliverInfo deliverInfo = displayBody.getDeliverInfo();
            if (deliverInfo != null) {
                String deliverTypeString = "";
                // Modes 1, 2 and 3 map to express, self pick-up and home delivery. Any other mode
                // sets empty text rather than keeping the old label.
                if (deliverInfo.getMode() == 1) {
                    deliverTypeString = getResources().getString(R.string.deliver_mode_express);
                } else if (deliverInfo.getMode() == 2) {
                    deliverTypeString = getResources().getString(R.string.deliver_mode_self_pick);
                } else if (deliverInfo.getMode() == 3) {
                    deliverTypeString = getResources().getString(R.string.deliver_mode_home_deliver);
                }
                deliverModeText.setText(deliverTypeString);
            }
            deliverFeeText.setText("￥" + displayBody.getDeliverFee());

            MCMoneyInfo mcMoneyInfo = displayBody.getMCMoneyInfo();
            if (mcMoneyInfo != null) {
                useMCMoneyNotice.setText("(" + mcMoneyInfo.getInfo()+ ")");
                // 0 shows the closed image and any other value shows the open one. The toggle in
                // onClick uses the same split.
                if (mcMoneyInfo.getIsDeduction() == 0) {
                    MCMoneySwitcher.setBackgroundResource(R.drawable.mcmoney_close);
                } else {
                    MCMoneySwitcher.setBackgroundResource(R.drawable.mcmoney_open);
                }
            }
            orderTotalPrice.setText("￥" + displayBody.getOrderTotal());

            InvoiceInfo invoiceInfo = displayBody.getInvoiceInfo();
            if (invoiceInfo != null) {
                invoiceInfoLayout.setVisibility(View.VISIBLE);
                // The invoice switcher reuses the MC money open and closed images. A non-null
                // invoice counts as on.
                invoiceSwitcher.setBackgroundResource(R.drawable.mcmoney_open);

                // Type 1 shows the invoice's own info text. Any other type, including the 0 that
                // the switch sets, shows the personal-invoice label.
                if (invoiceInfo.getType() == 1) {
                    invoiceInfoText.setText(invoiceInfo.getInfo());
                } else {
                    invoiceInfoText.setText(R.string.invoice_choose_person);
                }
            } else {
                invoiceInfoLayout.setVisibility(View.GONE);
                invoiceSwitcher.setBackgroundResource(R.drawable.mcmoney_close);
            }
        }
    }

    //将displayBody中的数据取出来，为了防止请求修改地址等操作的时候修改了displayBody,然后因为地址等操作是失败的
    //那么就会将修改变化前的数据拿到这里，只有请求成功了才会进行转换
    private void body2Params() {
        // displayBody is the last state the server confirmed, and modifyPreViewOrderParam holds
        // the pending choice; copying body into params discards any pending address, deliver mode
        // or MC money choice. This is the rollback path after a failed modify request. displayBody
        // has no store id, so the confirmed one is kept in confirmedStoreId and goes back too.
        if (displayBody != null && modifyPreViewOrderParam != null) {
            modifyPreViewOrderParam.setAddress(displayBody.getAddress());
            modifyPreViewOrderParam.setDeliverMode(displayBody.getDeliverInfo());
            modifyPreViewOrderParam.setMCMoneyInfo(displayBody.getMCMoneyInfo());
            modifyPreViewOrderParam.setStoreId(confirmedStoreId);
        }
    }

    //将modifyParams中的数据取出来取代displayBody
    private void params2Body() {
        // The reverse of body2Params, called only after a successful modify. The pending choices
        // become the confirmed state.
        if (displayBody != null && modifyPreViewOrderParam != null) {
            displayBody.setAddress(modifyPreViewOrderParam.getAddress());
            displayBody.setDeliverInfo(modifyPreViewOrderParam.getDeliverMode());
            displayBody.setMCMoneyInfo(modifyPreViewOrderParam.getMCMoneyInfo());
            // This becomes the store id that later rollbacks restore.
            confirmedStoreId = modifyPreViewOrderParam.getStoreId();
        }
    }

    @Override
    public void onClick(View view) {
        //数据还没有加载成功时只响应返回
        if (displayBody == null && view.getId() != R.id.common_title_bar_left) {
            // Before the preview loads, every tap except back returns here. This keeps the
            // displayBody dereferences in the cases below from running on null.
            return;
        }
        switch (view.getId()) {
            case R.id.common_title_bar_left:
                finish();
                break;
            case R.id.activity_preview_order_address_layout:
                onclickAddress();
                break;
            case R.id.activity_preview_order_deliver_mode_layout:
                // The delivery page gets the confirmed deliver info from displayBody and the
                // pending store id from the param. Its result is handled under
                // OPERATION_TYPE_DELIVER.
                Intent intent = new Intent();
                intent.setClass(this,DeliverModeActivity.class);
                intent.putExtra(OPERATION_DELIVER_INFO_DATA,displayBody.getDeliverInfo());
                if (modifyPreViewOrderParam != null) {
                    intent.putExtra(OPERATION_DELIVER_STORE_ID_DATA,modifyPreViewOrderParam.getStoreId());
                }
                startActivityForResult(intent,OPERATION_TYPE_DELIVER);
                break;
            case R.id.activity_preview_order_use_mcmoney_layout_switcher:
                // Copies the current info into a new object so displayBody is not changed before
                // the server answers. It then flips isDeduction: 0 becomes 1 and any other value
                // becomes 0. Example: confirmed 1 sends 0; on failure body2Params restores the
                // original object still holding 1. With no current info, the tap does nothing.
                MCMoneyInfo mcMoneyInfo = new MCMoneyInfo();
                MCMoneyInfo currentMCMoneyInfo = displayBody.getMCMoneyInfo();
                if (currentMCMoneyInfo != null) {
                    mcMoneyInfo.setInfo(currentMCMoneyInfo.getInfo());
                    mcMoneyInfo.setDeductionMoney(currentMCMoneyInfo.getDeductionMoney());
                    mcMoneyInfo.setIsDeduction(currentMCMoneyInfo.getIsDeduction());

                    if (mcMoneyInfo.getIsDeduction() == 0) {  //原来是不抵扣，现在打开
                        mcMoneyInfo.setIsDeduction(1);
                    } else {
                        mcMoneyInfo.setIsDeduction(0);
                    }
                    modifyPreViewOrderParam.setMCMoneyInfo(mcMoneyInfo);
                    modifyOrderInfo();
                }
                break;
            case R.id.activity_preview_invoice_title_layout_switcher:
                // The invoice switch is purely local and sends no request. Turning it on creates a
                // type 0 (personal) invoice. Turning it off sets null, which hides the info block
                // and makes commit send a null invoice.
                InvoiceInfo currentInvoiceInfo = displayBody.getInvoiceInfo();
                if (currentInvoiceInfo == null) {
                    //打开发票开关后默认显示个人
                    currentInvoiceInfo = new InvoiceInfo();
                    currentInvoiceInfo.setType(0);   //说明是个人
                    displayBody.setInvoiceInfo(currentInvoiceInfo);
                } else {
                    //要将直接发票开关关闭
                    displayBody.setInvoiceInfo(null);
                }
                refreshView();
                break;
            case R.id.activity_preview_order_invoice_info_layout:
                //要进入界面去修改发票信息
                Intent invoiceIntent = new Intent();
                invoiceIntent.setClass(this,InvoiceChooseActivity.class);
                InvoiceInfo invoiceInfo = displayBody.getInvoiceInfo();
                invoiceIntent.putExtra(OPERATION_INVOICE_DATA,invoiceInfo);
                startActivityForResult(invoiceIntent,OPERATION_TYPE_INVOICE);
                break;
            case R.id.activity_preview_order_bottom_commit_order_layout:
                onClickCommit();
                break;
            default:
                break;
        }
    }

    private void onBack() {

    }

    /**
     * With no address, opens the editor in new mode; its result comes back under
     * OPERATION_TYPE_ADDRESS_CREATE with the key "data_address". Otherwise, opens the manager in
     * choose mode with the current address under "data_mode_type_choose", and the choice is read
     * back from that same key.
     */
    private void onclickAddress() {
        if (displayBody.getAddress() == null) {
            //直接进入地址编辑界面，并需要将获取到的新的地址进行应用，应用将在onActivityResult方法中进行
            Intent intent = new Intent();
            intent.setClass(context,AddressEditActivity.class);
            intent.putExtra("data_mode",AddressEditActivity.MODE_TYPE_NEW);
            //要求有返回
            startActivityForResult(intent,OPERATION_TYPE_ADDRESS_CREATE);
        } else {
            //要进入地址选择界面，然后将选择的地址返回进行修改
            Address address = displayBody.getAddress();
            Intent intent = new Intent();
            intent.setClass(context,AddressManagerActivity.class);
            intent.putExtra("data_mode",AddressManagerActivity.MODE_TYPE_ADDRESS_CHOOSE);
            intent.putExtra("data_mode_type_choose",address);   //将原来地址送进去，以便于知道上一个选择地址是谁
            //要求有返回
            startActivityForResult(intent,OPERATION_TYPE_ADDRESS_CHOOSE);
        }
    }

    //提交订单并进入订单的支付界面
    private void onClickCommit() {
        // Uses the same defaults as modifyOrderInfo for address id, mode and deduction, all taken
        // from the param. The invoice comes from displayBody, since invoice choices are kept only
        // there.
        if (modifyPreViewOrderParam == null) {
            mToast.show("数据异常");
        } else {
            CommitOrderParam commitOrderParam = new CommitOrderParam();

            String addressId = "";
            Address addr = modifyPreViewOrderParam.getAddress();
            if (addr != null) {
                addressId = addr.getId();
            }
            int mode = 1;

            DeliverInfo deliverInfo = modifyPreViewOrderParam.getDeliverMode();
            if (deliverInfo != null) {
                mode = deliverInfo.getMode();
            }

            int isDeduction = 1;
            MCMoneyInfo mcMoneyInfo = modifyPreViewOrderParam.getMCMoneyInfo();
            if (mcMoneyInfo != null) {
                isDeduction = mcMoneyInfo.getIsDeduction();
            }

            modifyPreViewOrderParam.getStoreId();

            //根据这些数据去填充，commitParam
            commitOrderParam.setStoreId(modifyPreViewOrderParam.getStoreId());
            commitOrderParam.setAddressId(addressId);
            commitOrderParam.setMCDeduction(isDeduction);
            commitOrderParam.setDeliverMode(mode);
            commitOrderParam.setInvoiceInfo(displayBody.getInvoiceInfo());

            //开始请求-------------
            loadProgressDialog();
            ProtocolInteractUtil.commitOrder(context, commitOrderParam, preOrderGoodsInfo,
                    reqType == REQ_TYPE_NORMAL ? PreOrderType.TYPE_SHOP_CART : PreOrderType.TYPE_GO_PAY,
                    new ProtocolInteractUtil.RequestListener() {
                        @Override
                        public void onResult(boolean connected, int resultCode, Object obj, String bodyString) {
                            dismissProgressDialog();
                            if (connected && (obj instanceof CommitOrderResp)) {
                                CommitOrderResp commitOrderResp = (CommitOrderResp)obj;
                                int statusCode = DataParseUtil.parseActivedInt(commitOrderResp.getStatusCode());
                                // On success, first asks MineFragment to refresh if its handler
                                // exists. It then opens PayActivity with the new order id and
                                // price in jump mode and finishes, so going back from payment does
                                // not return to this preview.
                                if (statusCode == StatusCode.REQUEST_OK && commitOrderResp.getRespBody() != null) {
                                    //去取得body
                                    CommitOrderResp.CommitOrderRespBody body = commitOrderResp.getRespBody();
                                    //在订单提交之后订单所处的界面就是--待付款界面，我的页面，应该刷新，如果在我的界面在进行刷新
                                    if (MineFragment.handler != null) {
                                        // A fresh Message whose what field alone tells
                                        // MineFragment to reload its data.
                                        Message message = new Message();
                                        message.what = MineFragment.HANDLER_REFRESH_DATA_VIEW;
                                        MineFragment.handler.sendMessage(message);
                                    }
                                    //构造支付界面的参数
                                    PayActivity.PayOrderInfo payOrderInfo = new PayActivity.PayOrderInfo();
                                    payOrderInfo.setOrderId(body.getOrderId());
                                    payOrderInfo.setOrderPrice(body.getOrderPrice());
                                    Intent intent = new Intent();
                                    intent.putExtra("pay_order_info",payOrderInfo);
                                    intent.putExtra(PayActivity.DATA_REQ_TYPE,PayActivity.REQ_TYPE_JUMP);
                                    intent.setClass(context, PayActivity.class);
                                    startActivity(intent);
                                    finish();  //销毁该界面
                                } else if (statusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && statusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                    // A business error shows the server's message, or the generic
                                    // failure text when there is none. No rollback is needed
                                    // because a commit does not change local state.
                                    String info = commitOrderResp.getStatusInfo();
                                    mToast.show(info == null ? getString(R.string.request_failed) : info);
                                }
                            } else {
                                // A failed connection or unexpected reply type reports the
                                // transport resultCode.
                                mToast.show(getString(R.string.request_failed) + resultCode);
                            }
                        }
                    });
        }
    }

    //因为选择发票信息返回的时候需要刷新界面
    //在选择配送方式返回的时候，需要将modifyParams调用并调用修改方法，
    //在选择地址返回的时候要将选择的地址或者新建的地址传递到modifyParams中去调用修改
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, or one without data, is ignored and leaves both
        // displayBody and the pending param as they were.
        if (requestCode == OPERATION_TYPE_INVOICE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                //去取得返回的数据
                Serializable serializable = data.getSerializableExtra(OPERATION_INVOICE_DATA);
                // The returned invoice replaces the one in displayBody directly. A missing or
                // wrong-typed extra leaves the current invoice in place.
                if (serializable instanceof InvoiceInfo) {
                    //说明显示发票信息
                    InvoiceInfo invoiceInfo = (InvoiceInfo)serializable;
                    displayBody.setInvoiceInfo(invoiceInfo);
                    //仅仅将其拷贝到displayBody中，而没必要将其放到modifyParam中，因为双方不需要交互
                    refreshView();
                }
            }
        } else if (requestCode == OPERATION_TYPE_DELIVER) {
            // Both extras are optional, and a missing one keeps the param's current value.
            // modifyOrderInfo is called whenever the result is OK, even if neither extra arrived.
            if (resultCode == Activity.RESULT_OK && data != null) {
                //去取得返回的数据
                Serializable serializable = data.getSerializableExtra(OPERATION_DELIVER_INFO_DATA);
                if (serializable != null && serializable instanceof DeliverInfo) {
                    DeliverInfo deliverInfo = (DeliverInfo)serializable;
                    //同上，不需要修改displayBody
                    modifyPreViewOrderParam.setDeliverMode(deliverInfo);
                }
                // The store id is read through getSerializableExtra and accepted only if it is a
                // String.
                Serializable storeIdExtra = data.getSerializableExtra(OPERATION_DELIVER_STORE_ID_DATA);
                if (storeIdExtra != null && storeIdExtra instanceof String) {
                    String storeId = (String)storeIdExtra;
                    modifyPreViewOrderParam.setStoreId(storeId);
                }
                modifyOrderInfo();
            }
        } else if (requestCode == OPERATION_TYPE_ADDRESS_CHOOSE) {
            // A result without a valid Address clears the pending address, so the repricing
            // request is sent with an address id of "".
            if (resultCode == Activity.RESULT_OK && data != null) {
                //去取得返回的数据
                Serializable serializable = data.getSerializableExtra("data_mode_type_choose");
                Address address = null;
                if (serializable != null && serializable instanceof Address) {
                    address = (Address)serializable;
                }
                modifyPreViewOrderParam.setAddress(address);
                modifyOrderInfo();
            }
        } else if (requestCode == OPERATION_TYPE_ADDRESS_CREATE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                //去取得返回的数据
                Serializable serializable = data.getSerializableExtra("data_address");
                Address address = null;
                if (serializable != null && serializable instanceof Address) {
                    address = (Address) serializable;
                }
                modifyPreViewOrderParam.setAddress(address);
                modifyOrderInfo();
            }
        }
    }
}
