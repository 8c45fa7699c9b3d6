package com.tencent.ilive.giftpanelcomponent;

// Stand-in for the live SDK's class GiftPanelComponentImpl (not in the first commit).
public class GiftPanelComponentImpl {
}
