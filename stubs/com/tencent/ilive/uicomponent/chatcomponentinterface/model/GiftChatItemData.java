package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

// Stand-in for the live SDK's class GiftChatItemData (not in the first commit).
public class GiftChatItemData {
    public static class TextItem {
        public Object setText(String s) { return null; }
        public Object text;
        public Object color;
    }
    public static class ImageItem {
        public Object setBitmap(android.graphics.Bitmap bitmap) { return null; }
        public Object mBitmap;
    }
    public java.util.List items;
    public void add(Object o) {}
}
