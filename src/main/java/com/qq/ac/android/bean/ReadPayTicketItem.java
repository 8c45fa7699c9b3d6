/*
 * Holds one ticket option as Gson reads it from the borrow_ticket or coll_ticket arrays that
 * ReadPayInfo declares as lists of this type. It carries price and discount texts, a numeric
 * discount, a sufficiency state and a selection flag. ReadPayInfo.getMinDiscountMsg scans coll
 * tickets by discount and returns the discountTextPure of the lowest one.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

public final class ReadPayTicketItem {

    private String price = "";

    @SerializedName("discount_text")
    private String discountText = "";

    /**
     * This is the text that ReadPayInfo.getMinDiscountMsg returns for the chosen ticket.
     */
    @SerializedName("discount_text_pure")
    private String discountTextPure = "";

    @SerializedName("pay_dq")
    private String payDq = "";

    @SerializedName("pay_rmb")
    private String payRmb = "";

    @SerializedName("enough_state")
    private int enoughState;

    @SerializedName("recharge_coin")
    private int rechargeCoin;

    private String tips = "";

    private int count;

    /**
     * Defaults to 1 when the JSON omits it. getMinDiscountMsg selects only values strictly below
     * 1, so such an item is never chosen.
     */
    private float discount = 1;

    @SerializedName("v_pay_dq")
    private String vPayDq = "";

    @SerializedName("discount_tips")
    private String discountTips = "";

    @SerializedName("yd_tips")
    private String ydTips = "";

    @SerializedName("v_discount_tips")
    private String vDiscountTips = "";

    /**
     * Has a plain getter and setter; nothing in this class changes it.
     */
    private boolean isSelect;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getPayDq() {
        return payDq;
    }

    public void setPayDq(String payDq) {
        this.payDq = payDq;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDiscountTextPure() {
        return discountTextPure;
    }

    public void setDiscountTextPure(String discountTextPure) {
        this.discountTextPure = discountTextPure;
    }

    public String getPayRmb() {
        return payRmb;
    }

    public void setPayRmb(String payRmb) {
        this.payRmb = payRmb;
    }

    public int getEnoughState() {
        return enoughState;
    }

    public void setEnoughState(int enoughState) {
        this.enoughState = enoughState;
    }

    public int getRechargeCoin() {
        return rechargeCoin;
    }

    public void setRechargeCoin(int rechargeCoin) {
        this.rechargeCoin = rechargeCoin;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isEnoughPay() {
        return enoughState == 2;
    }


    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getVPayDq() {
        return vPayDq;
    }

    public void setVPayDq(String VPayDq) {
        this.vPayDq = VPayDq;
    }

    public String getDiscountTips() {
        return discountTips;
    }

    public void setDiscountTips(String discountTips) {
        this.discountTips = discountTips;
    }

    public String getYdTips() {
        return ydTips;
    }

    public void setYdTips(String ydTips) {
        this.ydTips = ydTips;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getVDiscountTips() {
        return vDiscountTips;
    }

    public void setVDiscountTips(String vDiscountTips) {
        this.vDiscountTips = vDiscountTips;
    }

}
