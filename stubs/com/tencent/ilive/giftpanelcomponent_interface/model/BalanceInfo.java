package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class BalanceInfo (not in the first commit).
public class BalanceInfo {
    public Object mBalance;
    public Object mSaveAmt;
}
