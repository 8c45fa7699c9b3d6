/*
 * Plain data holder for a charm value, a gift total, today's income, a uin and a label; toString
 * joins them into one line for logs.
 */
package com.tencent.ilivesdk.charmservice_interface.model;

public class CharmInfo {
    public long charm;
    public int giftTotal;
    /**
     * 今日收入
     */
    public int todayIncome;
    public long uin;
    public String label;

    @Override
    public String toString() {
        return "charm:" + charm + " giftTotal:" + giftTotal + " todayIncome:" + todayIncome + " uin:" + uin +  " label:" + label;
    }
}
