/*
 * Holds the coin summary: the current total, the amount gained so far and a link to the rules for
 * earning coins, each with a plain getter and setter.
 */
package com.lorsavel.meizhuang.protocol.accountInfo.bean;

import java.io.Serializable;

/**
 * @Description: 美妆币基本信息
 */
public class MCCoinInfo implements Serializable{

    /**
     * An unset int field stays 0, so a missing total reads as zero coins rather than as absent.
     */
    private int MCMoneyTotal;// 美妆币总数
    private int cumulative;// 累计获得美妆币数
    private String ruleUrl;// 获得美妆币规则URI

    public int getMCMoneyTotal() {
        return MCMoneyTotal;
    }

    public void setMCMoneyTotal(int MCMoneyTotal) {
        this.MCMoneyTotal = MCMoneyTotal;
    }

    public int getCumulative() {
        return cumulative;
    }

    public void setCumulative(int cumulative) {
        this.cumulative = cumulative;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }
}
