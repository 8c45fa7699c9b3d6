package com.tencent.ilive.uicomponent.chatcomponent.helper;

import android.text.method.LinkMovementMethod;

// Stand-in for the live SDK's movement method of chat lines: lets the spans in a line take taps.
public class ChatLinkMovementMethod extends LinkMovementMethod {
    private static ChatLinkMovementMethod instance;

    public static ChatLinkMovementMethod getInstance() {
        if (instance == null) instance = new ChatLinkMovementMethod();
        return instance;
    }
}
