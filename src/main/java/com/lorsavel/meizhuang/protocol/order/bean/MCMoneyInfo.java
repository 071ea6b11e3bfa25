/*
 * Carries the deduction state for an order: a 0/1 flag, a float amount and a reminder text.
 * ModifyPreViewOrderParam holds one in its MCMoneyInfo field.
 */
package com.lorsavel.meizhuang.protocol.order.bean;

import java.io.Serializable;

public class MCMoneyInfo implements Serializable {

    private int isDeduction; //   是否使用玫瑰豆抵扣0否，1是
    /**
     * Nothing ties this amount to isDeduction, so a flag of 0 can sit beside a nonzero amount.
     */
    private float deductionMoney;
    private String info;  //玫瑰豆信息，提醒文字

    public int getIsDeduction() {
        return isDeduction;
    }

    public void setIsDeduction(int isDeduction) {
        this.isDeduction = isDeduction;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public float getDeductionMoney() {
        return deductionMoney;
    }

    public void setDeductionMoney(float deductionMoney) {
        this.deductionMoney = deductionMoney;
    }
}
