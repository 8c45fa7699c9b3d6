package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;

// Stand-in for the live SDK's base of one item of the room's chat list: its message and the chat component.
public class PublicScreenItem {
    public ChatMessageData mChatMessageData;
    public ChatComponent mChatComponentImpl;
    public ChatComponentAdapter componentAdapter;
    public long msgSendUid;

    public PublicScreenItem(ChatMessageData chatMessageData, ChatComponent chatComponent) {
        mChatMessageData = chatMessageData;
        mChatComponentImpl = chatComponent;
        componentAdapter = chatComponent == null ? null : chatComponent.getChatComponentAdapter();
    }

    public void setMsgSendUid(long uid) {
        msgSendUid = uid;
    }

    public int getType() {
        return 0;
    }

    public ChatMessageData getChatViewData() {
        return mChatMessageData;
    }

    public View getView(Context context, View convertView, ViewGroup parent) {
        android.widget.TextView view = convertView instanceof android.widget.TextView
                ? (android.widget.TextView) convertView : new android.widget.TextView(context);
        view.setText(lineText());
        view.setTextColor(android.graphics.Color.WHITE); // on the room's dark screen, as its chat lines
        return view;
    }

    // The line shown for this message: the speaker's name and text, or the raw tip.
    protected CharSequence lineText() {
        ChatMessageData data = mChatMessageData;
        if (data == null) return "";
        StringBuilder text = new StringBuilder();
        if (data.msgContent != null && data.msgContent.msgElements != null) {
            for (ChatMessageData.MsgElement e : data.msgContent.msgElements) {
                if (e.textMsg != null && e.textMsg.strText != null) text.append(e.textMsg.strText);
            }
        }
        if (text.length() == 0) return data.rawStrContent == null ? "" : data.rawStrContent;
        String name = data.speakerInfo == null ? null : data.speakerInfo.speakerName;
        return name == null ? text : name + ": " + text;
    }

    public View getViewEx(Context context, View convertView, ViewGroup parent) {
        return getView(context, convertView, parent);
    }

    // A tap on a speaker's name, drawn without the link underline, opens that user's card.
    public static class NoLineClickSpan extends ClickableSpan {
        private final ChatMessageData data;
        private final String text;
        private final ChatComponent component;

        public NoLineClickSpan(ChatMessageData data, String text, ChatComponent component) {
            this.data = data;
            this.text = text;
            this.component = component;
        }

        @Override
        public void onClick(View widget) {
            if (component != null && data != null && data.speakerInfo != null) {
                component.sendOnClickItemMessageNormal(data.speakerInfo.speakId);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
