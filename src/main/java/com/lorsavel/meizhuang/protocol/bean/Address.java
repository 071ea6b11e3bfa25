/*
 * Serializable shipping address bean with a getter and setter per field, storing region codes next
 * to their display names for province, city and county. Equality is by id alone, so separately
 * built instances of the same saved address compare equal even when other fields differ.
 * getAddressDetail is a second getter over detail.
 */
package com.lorsavel.meizhuang.protocol.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {

    private String id;
    private String name;// 收货人
    private String tel;
    private String province;// 省代码
    private String provinceName;
    private String city;// 市代码
    private String cityName;
    private String county;// 区县代码
    private String countyName;
    private String detail;// 详细地址
    private int isDefault;// 0:否 1:默认地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * 订单详情(待付款/已取消)读取的详细地址，与detail同一个值
     */
    public String getAddressDetail() {
        // Returns detail itself, not a combined address, so setDetail changes what both getters
        // return.
        return detail;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * 按地址id比较：地址列表里的地址与订单页传入的已选地址是不同的对象
     */
    @Override
    public boolean equals(Object o) {
        // For example, a list entry with id "12" equals a selected copy with id "12" even after
        // its tel was edited. Two addresses with null ids are also equal, because TextUtils.equals
        // treats two nulls as equal. A null or non-Address argument gives false.
        return o instanceof Address && TextUtils.equals(((Address) o).getId(), getId());
    }
}
