/*
 * Carries three int values, one per payment channel, with plain accessors; each reads 0 until its
 * setter is called.
 */
package com.cyvanix.digital.Bean;

public class PayWayBean {

    /**
     * Values are stored as given with no range check.
     */
    private int alipay;
    private int wxpay;
    private int bankpay;

    public int getAlipay() {
        return alipay;
    }

    public void setAlipay(int alipay) {
        this.alipay = alipay;
    }

    public int getWxpay() {
        return wxpay;
    }

    public void setWxpay(int wxpay) {
        this.wxpay = wxpay;
    }

    public int getBankpay() {
        return bankpay;
    }

    public void setBankpay(int bankpay) {
        this.bankpay = bankpay;
    }
}
