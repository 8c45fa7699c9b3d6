package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's balance shown in the gift panel: what is left and what was spent.
public class BalanceInfo {
    public long mBalance;
    public long mSaveAmt;
}
