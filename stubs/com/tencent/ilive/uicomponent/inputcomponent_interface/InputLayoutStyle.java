package com.tencent.ilive.uicomponent.inputcomponent_interface;

// Stand-in for the live SDK's looks of the chat input entry: a single icon or a text bar.
public enum InputLayoutStyle {
    STYLE_SINGLE_ICON, STYLE_TEXT_LAYOUT
}
