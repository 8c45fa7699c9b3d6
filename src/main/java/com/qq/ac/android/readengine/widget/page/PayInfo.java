package com.qq.ac.android.readengine.widget.page;

/**
 * What the pay area under a chapter preview shows: its top-left corner, the price between its two
 * labels, the auto-buy text, the tip or the whole-book link, and the buy state. chargeCount is the
 * recharge amount offered when the balance is short.
 */
public class PayInfo {
    public float left;
    public float top;
    public String price;
    public String leftLabel;
    public String rightLabel;
    public String autoBuyText;
    public String tipText;
    public String linkText;
    public int buyType;
    public boolean balanceEnough;
    public String chargeCount;
}
