/*
 * Renders a chat row announcing that a club fan has entered the room. The row uses a fixed welcome
 * icon, a grey background, and the sender's name span followed by a fixed welcome phrase. Its icon
 * pair is read from the same message data that is passed to the parent constructor.
 */
package com.qq.ac.android.live.chat.view;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.qq.ac.android.live.chat.R;
import com.qq.ac.android.live.chat.data.ClubFanEnterRoomMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;

import kotlin.Pair;

public final class ClubFanEnterRoomMessageItem extends ImageTextMessageItem {
    /**
     * Kept with its concrete data type so the getters used below can be reached. It may be null,
     * and each reader then falls back to 0.
     */
    public final ClubFanEnterRoomMessageData messageData2;

    public ClubFanEnterRoomMessageItem(ClubFanEnterRoomMessageData messageData, ChatComponent chatComponent) {
        super(messageData, chatComponent);
        this.messageData2 = messageData;
    }

    @Override
    public Pair<Integer, Integer> getIconIds() {
        Integer fansId;
        ClubFanEnterRoomMessageData clubFanEnterRoomMessageData = this.messageData2;
        if (clubFanEnterRoomMessageData == null || (fansId = clubFanEnterRoomMessageData.getDefaultColor()) == null) {
            fansId = 0;
        }
        Integer first = fansId;
        Integer color;
        ClubFanEnterRoomMessageData clubFanEnterRoomMessageData2 = this.messageData2;
        if (clubFanEnterRoomMessageData2 == null || (color = clubFanEnterRoomMessageData2.getColor()) == null) {
            color = 0;
        }
        Integer second = color;
        return new Pair<>(first, second);
    }

    @Override
    public int getImageResId() {
        return R.drawable.icon_club_fan_welcome;
    }

    @Override
    public CharSequence getDefaultText(Context context) {
        // The builder starts empty, so the result is just the name span followed by the fixed
        // suffix, with no leading text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        spannableStringBuilder.append(getNameSpan(context));
        spannableStringBuilder.append(" 欢迎回家");

        return spannableStringBuilder;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.bg_image_text_item_grey;
    }
}
