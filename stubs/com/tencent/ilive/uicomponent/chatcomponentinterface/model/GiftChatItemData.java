package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

// Stand-in for the live SDK's class GiftChatItemData (not in the first commit).
public class GiftChatItemData {
    public static class TextItem {
        public java.lang.Object/*?*/ setText(java.lang.String s) { return null; }
        public java.lang.Object/*?*/ text;
        public java.lang.Object/*?*/ color;
    }
    public static class ImageItem {
        public java.lang.Object/*?*/ setBitmap(android.graphics.Bitmap bitmap) { return null; }
        public java.lang.Object/*?*/ mBitmap;
    }
    public java.util.List items;
    public void add(java.lang.Object o) {}
}
