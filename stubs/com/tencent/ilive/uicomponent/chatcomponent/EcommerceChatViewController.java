package com.tencent.ilive.uicomponent.chatcomponent;

// Stand-in for the live SDK's class EcommerceChatViewController (not in the first commit).
public class EcommerceChatViewController {
    public EcommerceChatViewController(android.widget.TextView textView, com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter chatComponentAdapter) {}
    public Object unInit() { return null; }
    public void displayEcommerceMessage(Object chatMessageData) {}
}
