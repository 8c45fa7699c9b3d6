/*
 * Builds the plain text row shown for a follow event: the sender's name span followed by a fixed
 * phrase, on the standard chat message background. It adds no icons and keeps no message data of
 * its own.
 */
package com.qq.ac.android.live.chat.view;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.qq.ac.android.live.chat.R;
import com.qq.ac.android.live.chat.data.FollowMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;

public final class FollowMessageItem extends TextMessageItem {
    public FollowMessageItem(FollowMessageData messageData, ChatComponent chatComponent) {
        super(messageData, chatComponent);
    }

    @Override
    public CharSequence getDefaultText(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getNameSpan(context)).append(" 关注了主播");
        return spannableStringBuilder;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.chat_msg_bg;
    }
}
