package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's parts of a gift line in the chat list: coloured texts and pictures.
public class GiftChatItemData {
    public static class TextItem {
        public String text;
        public int color;

        public TextItem setText(String text) { this.text = text; return this; }
        public TextItem setColor(int color) { this.color = color; return this; }
    }

    public static class ImageItem {
        public Bitmap mBitmap;

        public ImageItem setBitmap(Bitmap bitmap) { mBitmap = bitmap; return this; }
    }

    public List<Object> items = new ArrayList<>();

    public void add(Object item) { items.add(item); }
}
