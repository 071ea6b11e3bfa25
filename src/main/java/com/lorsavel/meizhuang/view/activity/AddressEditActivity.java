/*
 * Creates or edits a contact address (name, phone, region and detail) and sends it to the server
 * through ProtocolInteractUtil. onCreate reads the mode from the intent and requires a serialized
 * Address in edit mode, then builds the views and fills them from that address. The region is
 * picked on three linked wheels over the province, city and district arrays of BaseCityActivity.
 * The selected-index fields and the name and code fields carry that choice from the wheels into
 * setAddress and on to onClickSave. Saving validates the inputs and skips the request when an
 * edited address is unchanged. Otherwise it sends the request and returns the server's address to
 * the caller through setResult.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.accountInfo.request.OperateAddressReq;
import com.lorsavel.meizhuang.protocol.accountInfo.response.OperateAddressResp;
import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.Utils;
import com.lorsavel.meizhuang.view.view.wheel.widget.ArrayWheelAdapter;
import com.lorsavel.meizhuang.view.view.wheel.widget.BaseCityActivity;
import com.lorsavel.meizhuang.view.view.wheel.widget.CityModel;
import com.lorsavel.meizhuang.view.view.wheel.widget.DistrictModel;
import com.lorsavel.meizhuang.view.view.wheel.widget.OnWheelChangedListener;
import com.lorsavel.meizhuang.view.view.wheel.widget.ProvinceModel;
import com.lorsavel.meizhuang.view.view.wheel.widget.WheelView;

import java.io.Serializable;

/**
 * 地址编辑界面
 *
 */
public class AddressEditActivity extends BaseCityActivity implements View.OnClickListener {

    /**
     * DATA_ADDRESS carries a serializable Address into edit mode and back out in the result intent
     * after a successful save. DATA_MODE selects one of the two mode constants below.
     */
    public static final String DATA_ADDRESS = "data_address";
    public static final String DATA_MODE = "data_mode";
    /**
     * When DATA_MODE is absent, onCreate falls back to MODE_TYPE_NEW.
     */
    public static final int MODE_TYPE_EDIT = 0;
    public static final int MODE_TYPE_NEW = 1;
    private TextView backBtn;           // 返回
    private TextView rightBtn;          // 右边按钮
    private TextView titleText;         // 标题
    private EditText nameEdit;          // 联系人
    private EditText telEdit;           // 联系电话
    private TextView areaText;          // 区域
    private RelativeLayout areaLayout;  // 所属区域layout
    private EditText detailEdit;        // 详细地址
    private TextView saveBtn;           // 保存按钮

    /**
     * modeType decides the title, whether an Address must be passed in, and whether saving sends
     * an add or a modify request. editAddress is set only in edit mode and is the baseline that
     * isNeedCommit compares against.
     */
    private int modeType;               // 类型
    private Address editAddress;        // 编辑中的地址

    // 地址参数
    private String provinceName = "";
    /**
     * Region names and codes start as empty strings rather than null, so the startsWith checks and
     * the Address setters work before any region is chosen. Names feed the area text and the
     * Address; codes go only into the Address.
     */
    private String cityName = "";
    private String countyName = "";
    private String provinceId = "";
    private String cityId = "";
    private String countyId = "";

    // 省市区三级联动选择
    private RelativeLayout grayLayout;
    private RelativeLayout wheelDialog;
    /**
     * provinceWheel lists provinces, cityWheel lists cities[p] and countyWheel lists
     * districts[p][c], where p, c and the district position are held in the three mSelected index
     * fields below.
     */
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;

    private RelativeLayout wheelBtnLayout;
    private TextView cancelBtn;
    private TextView ensureBtn;


    // 选中的省位置
    private int mSelectedProvince = 0;
    // 选中的市位置
    private int mSelectedCity = 0;
    // 选中的区位置
    private int mSelectedDist = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_edit);

        Intent intent = getIntent();
        // A missing intent closes the screen. An edit-mode intent without an Address also closes
        // it, returning before registration and view setup.
        if(intent == null) {
            mToast.show("数据异常");
            this.finish();
        } else {
            modeType = intent.getIntExtra(DATA_MODE, MODE_TYPE_NEW);
            if(modeType == MODE_TYPE_EDIT) {
                Serializable serializable = intent.getSerializableExtra(DATA_ADDRESS);
                if(serializable != null && serializable instanceof Address) {
                    editAddress = (Address) serializable;
                } else {
                    mToast.show("数据异常");
                    this.finish();
                    return;
                }
            }
            // Setup waits until the mode and address are known, because initView reads modeType
            // for the title and initData reads editAddress.
            MainApplication.addActivity(this);
            initView();
            initData();
        }
    }

    /**
     * 初始化子控件
     */
    private void initView() {
        backBtn = (TextView) findViewById(R.id.common_title_bar_left);
        backBtn.setOnClickListener(this);
        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        if(modeType == MODE_TYPE_EDIT) {
            titleText.setText(R.string.activity_address_edit_title);
        } else {
            titleText.setText(R.string.activity_address_manager_create);
        }

        nameEdit = (EditText) findViewById(R.id.activity_address_edit_info_name_layout_edit);
        // Input caps are 20 characters for the contact name, 11 for the phone and 30 for the
        // detail.
        nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        telEdit = (EditText) findViewById(R.id.activity_address_edit_info_tel_layout_edit);
        telEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        areaText = (TextView) findViewById(R.id.activity_address_edit_info_city_area_layout_text);
        areaLayout = (RelativeLayout) findViewById(R.id.activity_address_edit_info_city_area_layout);
        areaLayout.setOnClickListener(this);

        detailEdit = (EditText) findViewById(R.id.activity_address_edit_info_detail_layout_edit);
        detailEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        saveBtn = (TextView) findViewById(R.id.activity_address_edit_btn);
        saveBtn.setOnClickListener(this);

        grayLayout = (RelativeLayout) findViewById(R.id.activity_address_edit_gray_layout);
        grayLayout.setOnClickListener(this);
        wheelDialog = (RelativeLayout)findViewById(R.id.activity_address_edit_wheel_layout);
        wheelBtnLayout = (RelativeLayout)findViewById(R.id.activity_address_edit_wheel_btn_layout);

        provinceWheel = (WheelView) findViewById(R.id.wheel_first);
        cityWheel = (WheelView) findViewById(R.id.wheel_second);
        countyWheel = (WheelView) findViewById(R.id.wheel_third);
        cancelBtn = (TextView) findViewById(R.id.activity_address_edit_wheel_btn_layout_cancel);
        cancelBtn.setOnClickListener(this);
        ensureBtn = (TextView) findViewById(R.id.activity_address_edit_wheel_btn_layout_sure);
        ensureBtn.setOnClickListener(this);

        // The picker and its gray overlay start hidden; tapping the area row opens them through
        // show.
        hidden();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Province data is loaded only when any of the three arrays is missing or empty, so an
        // already filled set is reused.
        if (provinces == null || provinces.length == 0
                || cities == null || cities.length == 0
                || districts == null || districts.length == 0) {
            initProvinceDatas();
        }

        // 有传递地址
        if(editAddress != null) {
            nameEdit.setText(editAddress.getName());
            telEdit.setText(editAddress.getTel());
            detailEdit.setText(editAddress.getDetail());

            // Each stored region value is looked up through the base class. When a lookup returns
            // null, the matching name and code stay empty.
            ProvinceModel provinceModel = getProvinceName(editAddress.getProvince());
            if(provinceModel != null) {
                provinceName = provinceModel.getName();
                provinceId = provinceModel.getCode();
            }
            CityModel cityModel = getCityeName(editAddress.getCity());
            if(cityModel != null) {
                cityName = cityModel.getName();
                cityId = cityModel.getCode();
            }
            DistrictModel districtModel = getCountyName(editAddress.getCounty());
            if(districtModel != null) {
                countyName = districtModel.getName();
                countyId = districtModel.getCode();
            }

            // Names that repeat the province are left out: if both city and county start with the
            // province name, only the province is shown; if only the city does, province and
            // county are shown; otherwise all three. For province "P", city "P city" and county
            // "Q", the text is "P Q". With all names empty, "".startsWith("") is true, so the text
            // becomes empty and save later reports the region as missing.
            if (cityName.startsWith(provinceName)
                    && countyName.startsWith(provinceName)) {
                areaText.setText(provinceName);
            } else if (cityName.startsWith(provinceName)) {
                areaText.setText(provinceName+" "+countyName);
            } else {
                areaText.setText(provinceName+" "+cityName+" "+countyName);
            }

        }
    }

    /**
     * 显示位置选择
     */
    private void show() {
        // Hides the soft keyboard for whichever of the three inputs has focus, so it does not
        // cover the picker.
        if(nameEdit.isFocused()) {
            Utils.setHidekeyboard(AddressEditActivity.this, nameEdit);
        }
        if(telEdit.isFocused()) {
            Utils.setHidekeyboard(AddressEditActivity.this, telEdit);
        }
        if(detailEdit.isFocused()) {
            Utils.setHidekeyboard(AddressEditActivity.this, detailEdit);
        }

        grayLayout.setVisibility(View.VISIBLE);
        wheelDialog.setVisibility(View.VISIBLE);
        // wheel 滚轮的字体大小
        provinceWheel.setItemTextSize(12);
        // wheel 滚轮选中的字体大小
        provinceWheel.setValueTextSize(14);
        // wheel 滚轮选中的字体颜色
        provinceWheel.setValueTextColor(getResources().getColor(R.color.text_pink));
        cityWheel.setItemTextSize(12);
        cityWheel.setValueTextSize(14);
        cityWheel.setValueTextColor(getResources().getColor(R.color.text_pink));
        countyWheel.setItemTextSize(12);
        countyWheel.setValueTextSize(14);
        countyWheel.setValueTextColor(getResources().getColor(R.color.text_pink));

        // initPick runs on every opening, so the wheels are repositioned from the current region
        // names each time.
        initPick();
    }

    /**
     * 隐藏位置选择
     */
    private void hidden() {
        grayLayout.setVisibility(View.GONE);
        wheelDialog.setVisibility(View.GONE);
    }

    /**
     * 初始化三联动显示内容
     */
    private void initPick() {
        // Defaults to the first province's cities and that city's districts, which relies on index
        // 0 existing in each array.
        provinceWheel.setAdapter(new ArrayWheelAdapter(provinces), true);
        cityWheel.setAdapter(new ArrayWheelAdapter(cities[0]), true);
        countyWheel.setAdapter(new ArrayWheelAdapter(
                districts[0][0]), true);

        if(!Utils.isNull(provinceName)) {
            // getPCDNo fills p_no, c_no and d_no for the saved names. The city and district
            // adapters are rebuilt for that province and city before the wheels are moved to those
            // positions.
            getPCDNo(provinceName, cityName, countyName);
            provinceWheel.setAdapter(new ArrayWheelAdapter(provinces), true);
            cityWheel.setAdapter(new ArrayWheelAdapter(cities[p_no]), true);
            countyWheel.setAdapter(new ArrayWheelAdapter(districts[p_no][c_no]),
                    true);

            provinceWheel.setCurrentItem(p_no);
            cityWheel.setCurrentItem(c_no);
            countyWheel.setCurrentItem(d_no);
            // setAddress reads the codes from these indices, so they start at the place shown.
            mSelectedProvince = p_no;
            mSelectedCity = c_no;
            mSelectedDist = d_no;
        } else {
            // With no region chosen yet, all three wheels return to position 0 and show the first
            // province's lists.
            provinceWheel.setCurrentItem(0);
            cityWheel.setCurrentItem(0);
            countyWheel.setCurrentItem(0);
            provinceWheel.setAdapter(new ArrayWheelAdapter(provinces), true);
            cityWheel.setAdapter(new ArrayWheelAdapter(cities[0]), true);
            countyWheel.setAdapter(new ArrayWheelAdapter(districts[0][0]),
                    true);
        }

        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(final WheelView wheel, final int oldValue,
                                  final int newValue) {
                try {
                    // A new province reloads its cities and keeps the previous city index when it
                    // fits, otherwise clamps it to the last city; for example, index 5 in a
                    // province with 3 cities becomes 2. The district list is then reloaded for
                    // that pair and clamped the same way. Exceptions from indexing are caught and
                    // printed, so the index fields keep whatever was assigned before the failure.
                    mSelectedProvince = newValue;
                    cityWheel.setAdapter(new ArrayWheelAdapter(
                            cities[mSelectedProvince]), true);

                    if(mSelectedCity > cities[mSelectedProvince].length - 1) {
                        mSelectedCity = cities[mSelectedProvince].length - 1;
                        cityWheel.setCurrentItem(mSelectedCity);
                    } else {
                        cityWheel.setCurrentItem(mSelectedCity);
                    }
                    countyWheel.setAdapter(new ArrayWheelAdapter(
                            districts[mSelectedProvince][mSelectedCity]), true);

                    if(mSelectedDist > districts[mSelectedProvince][mSelectedCity].length - 1) {
                        mSelectedDist = districts[mSelectedProvince][mSelectedCity].length - 1;
                        countyWheel.setCurrentItem(mSelectedDist);
                    } else {
                        countyWheel.setCurrentItem(mSelectedDist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(final WheelView wheel, final int oldValue,
                                  final int newValue) {
                try {
                    // Works like the province listener one level down: the district list follows
                    // the new city, and the district index is clamped to the last entry.
                    mSelectedCity = newValue;
                    countyWheel.setAdapter(new ArrayWheelAdapter(
                            districts[mSelectedProvince][mSelectedCity]), true);

                    if(mSelectedDist > districts[mSelectedProvince][mSelectedCity].length - 1) {
                        mSelectedDist = districts[mSelectedProvince][mSelectedCity].length - 1;
                        countyWheel.setCurrentItem(mSelectedDist);
                    } else {
                        countyWheel.setCurrentItem(mSelectedDist);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        countyWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(final WheelView wheel, final int oldValue,
                                  final int newValue) {
                // Only the index is recorded, because no other wheel depends on the district.
                mSelectedDist = newValue;
            }
        });

    }

    /**
     * 设置地址
     *
     */
    private void setAddress() {
        // Names are read from the wheels' current items. Codes are read from the indices that
        // initPick sets and the change listeners update.
        provinceName = provinces[provinceWheel
                .getCurrentItem()].getName();

        cityName = cities[provinceWheel
                .getCurrentItem()][cityWheel.getCurrentItem()]
                .getName();
        countyName = districts[provinceWheel
                .getCurrentItem()][cityWheel
                .getCurrentItem()][countyWheel.getCurrentItem()]
                .getName();

        provinceId = provinces[mSelectedProvince].getCode();
        cityId = cities[mSelectedProvince][mSelectedCity].getCode();
        countyId = districts[mSelectedProvince][mSelectedCity][mSelectedDist].getCode();

        // Uses the same display rule as initData, applied to the newly picked names.
        if (cityName.startsWith(provinceName)
                && countyName.startsWith(provinceName)) {
            areaText.setText(provinceName);
        } else if (cityName.startsWith(provinceName)) {
            areaText.setText(provinceName+" "+countyName);
        } else {
            areaText.setText(provinceName+" "+cityName+" "+countyName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        MainApplication.deleteActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.activity_address_edit_info_city_area_layout: {
                show();
            }
            break;
            case R.id.activity_address_edit_btn: {
                onClickSave();
            }
            break;
            // The overlay and the cancel button only close the picker, leaving the previous region
            // untouched.
            case R.id.activity_address_edit_gray_layout:
            case R.id.activity_address_edit_wheel_btn_layout_cancel: {
                hidden();
            }
            break;
            case R.id.activity_address_edit_wheel_btn_layout_sure: {
                // Confirm closes the picker, then commits its selection through setAddress.
                hidden();
                setAddress();
            }
            break;
            case R.id.common_title_bar_left: {
                // Back closes the screen without setting a result.
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 保存操作
     */
    private void onClickSave() {
        // Checks run in a fixed order: contact, phone present, phone format, region text, then
        // detail. The first failure shows its toast and stops the save.
        String contactStr = nameEdit.getEditableText().toString();
        if(TextUtils.isEmpty(contactStr)) {
            mToast.show("联系人不能为空");
        } else {
            String telStr = telEdit.getEditableText().toString();
            if(TextUtils.isEmpty(telStr)) {
                mToast.show("联系电话不能为空");
            } else {
                if(!Utils.isTelPhone(telStr)) {
                    mToast.show("联系电话格式错误");
                } else {
                    String areaStr = areaText.getText().toString();
                    if(TextUtils.isEmpty(areaStr)) {
                        mToast.show("所属区域不能为空");
                    } else {
                        String detailStr = detailEdit.getEditableText().toString();
                        if(TextUtils.isEmpty(detailStr)) {
                            mToast.show("地址不能为空");
                        } else {
                            // New mode sends an add request. Edit mode sends a modify request and
                            // carries over the original id and isDefault, so the request names the
                            // same record and keeps its default flag.
                            int reqType;
                            Address address = new Address();
                            if(modeType == MODE_TYPE_NEW) {
                                reqType = OperateAddressReq.ReqType.add;
                            } else {
                                reqType = OperateAddressReq.ReqType.modify;
                                address.setId(editAddress.getId());
                                address.setIsDefault(editAddress.getIsDefault());
                            }
                            address.setName(contactStr);
                            address.setTel(telStr);
                            address.setDetail(detailStr);
                            address.setProvince(provinceId);
                            address.setProvinceName(provinceName);
                            address.setCity(cityId);
                            address.setCityName(cityName);
                            address.setCounty(countyId);
                            address.setCountyName(countyName);

                            // When editing and nothing that isNeedCommit compares has changed, the
                            // screen closes without a request and without setting a result.
                            if(!isNeedCommit(address)) {
                                finish();
                            } else {
                                ProtocolInteractUtil.operateAddress(this, reqType, address, new ProtocolInteractUtil.RequestListener() {
                                    @Override
                                    public void onResult(boolean isSuccess, int resultCode, Object result,
                                                         String errorCode) {
                                        dismissProgressDialog();

                                        // Success needs a positive transport result, an
                                        // OperateAddressResp, status REQUEST_OK and a non-null
                                        // body. The caller then gets RESULT_OK, with the returned
                                        // address under DATA_ADDRESS when the server sent one.
                                        if (isSuccess && (result instanceof OperateAddressResp)) {
                                            OperateAddressResp operateAddressResp = (OperateAddressResp) result;
                                            int statusCode = DataParseUtil.parseActivedInt(operateAddressResp.getStatusCode());
                                            if(statusCode == StatusCode.REQUEST_OK && operateAddressResp.getRespBody() != null) {
                                                OperateAddressResp.OperateAddressRespBody respBody = operateAddressResp.getRespBody();
                                                mToast.show("保存成功");
                                                Intent intent = new Intent();
                                                if(respBody.getAddress() != null) {
                                                    intent.putExtra(DATA_ADDRESS, respBody.getAddress());
                                                }
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            } else if (statusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && statusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                                                String ret = operateAddressResp.getStatusInfo();
                                                mToast.show(ret==null ? getString(R.string.request_failed) : ret);
                                            }
                                        } else {
                                            // Transport failures append the result code to the
                                            // generic failure text.
                                            mToast.show(getString(R.string.request_failed) + resultCode);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否需要提交服务器
     *
     * @param address 待保存的地址
     * @return 与原地址不同时为 true
     */
    private boolean isNeedCommit(Address address) {
        // A new address always needs a request, since editAddress is null outside edit mode.
        if(address == null) {
            return true;
        } else if(editAddress == null) {
            return true;
        } else if(   !TextUtils.equals(address.getTel(), editAddress.getTel()) ||
                !TextUtils.equals(address.getName(), editAddress.getName()) ||
                !TextUtils.equals(address.getDetail(), editAddress.getDetail()) ||
                address.getIsDefault() != editAddress.getIsDefault() ||
                !TextUtils.equals(address.getCity(), editAddress.getCity()) ||
                !TextUtils.equals(address.getProvince(), editAddress.getProvince()) ||
                !TextUtils.equals(address.getCounty(), editAddress.getCounty())) {
            // Only the region codes, phone, name, detail and default flag are compared; region
            // names are not. TextUtils.equals treats two nulls as equal.
            return true;
        }
        return false;
    }
}
