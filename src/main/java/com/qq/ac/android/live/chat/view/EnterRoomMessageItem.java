/*
 * Renders the enter-room announcement, whose icon, wording and background all depend on one level
 * id read from getDefaultColor of the message data. getImageResId looks that id up in
 * ChatConstant's big-icon map, getDefaultText picks a sentence template around the sender's name
 * span, and getBackgroundResId picks a background drawable. A null data object or id is looked up
 * as 0 for the icon and matches no template or coloured background.
 */
package com.qq.ac.android.live.chat.view;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.qq.ac.android.live.chat.ChatConstant;
import com.qq.ac.android.live.chat.R;
import com.qq.ac.android.live.chat.data.EnterRoomMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;

import java.util.Map;

public final class EnterRoomMessageItem extends ImageTextMessageItem {
    /**
     * Concrete-typed copy of the constructor argument. It may be null, and every method below
     * checks for that before reading it.
     */
    public final EnterRoomMessageData messageData3;

    public EnterRoomMessageItem(EnterRoomMessageData messageData, ChatComponent chatComponent) {
        super(messageData, chatComponent);
        this.messageData3 = messageData;
    }

    @Override
    public int getImageResId() {
        Integer specialLevelId;
        Map<Integer, Integer> map = ChatConstant.instance.getNobleLevelBigIcons();
        EnterRoomMessageData enterRoomMessageData = this.messageData3;
        if (enterRoomMessageData == null || (specialLevelId = enterRoomMessageData.getDefaultColor()) == null) {
            specialLevelId = 0;
        }
        // A level id with no entry in the map yields resource id 0. For example, id 9 with no
        // entry returns 0, and a null id is looked up as key 0.
        Integer num = (Integer) map.get(specialLevelId);

        return num != null ? num.intValue() : 0;
    }

    @Override
    public CharSequence getDefaultText(Context context) {
        Integer specialLevelId;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        EnterRoomMessageData enterRoomMessageData = this.messageData3;
        if (enterRoomMessageData != null) {
            specialLevelId = enterRoomMessageData.getDefaultColor();
        } else {
            specialLevelId = null;
        }
        // Ids 2 and 3 share one template that also puts the message text before the name. Ids 4 to
        // 7 each have their own template, and any other id, including null, leaves the builder
        // empty.
        boolean isLevelTwo = true;
        if (specialLevelId == null || specialLevelId.intValue() != 2) {
            isLevelTwo = false;
        }
        if (isLevelTwo || (specialLevelId != null && specialLevelId.intValue() == 3)) {
            // messageData3 is read here without a null check, but this branch is only reached when
            // the id came from it, so it is non-null at this point.
            spannableStringBuilder.append("欢迎 " + this.messageData3.getText() + " ").append(getNameSpan(context)).append(" 进入直播间");
        } else if (specialLevelId != null && specialLevelId.intValue() == 4) {
            spannableStringBuilder.append(getNameSpan(context)).append(" 手持君王权杖 进入直播间");
        } else if (specialLevelId != null && specialLevelId.intValue() == 5) {
            spannableStringBuilder.append(getNameSpan(context)).append(" 身着帝皇龙袍 进入直播间");
        } else if (specialLevelId != null && specialLevelId.intValue() == 6) {
            spannableStringBuilder.append("天尊御霞 ").append(getNameSpan(context)).append(" 降临直播间");
        } else if (specialLevelId != null && specialLevelId.intValue() == 7) {
            spannableStringBuilder.append("幻神现世 ").append(getNameSpan(context)).append(" 降临直播间");
        }

        return spannableStringBuilder;
    }

    @Override
    public int getBackgroundResId() {
        Integer specialLevelId;
        EnterRoomMessageData enterRoomMessageData = this.messageData3;
        if (enterRoomMessageData != null) {
            specialLevelId = enterRoomMessageData.getDefaultColor();
        } else {
            specialLevelId = null;
        }
        // Ids 4, 5, 6 and 7 map to the orange, red, blue and purple backgrounds. Every other id,
        // including null, gets grey; for example id 3 shares the grey background with unknown ids.
        return (specialLevelId != null && specialLevelId.intValue() == 4) ? R.drawable.bg_image_text_item_orange : ((specialLevelId != null && specialLevelId.intValue() == 5) ? R.drawable.bg_image_text_item_red : ((specialLevelId != null && specialLevelId.intValue() == 6) ? R.drawable.bg_image_text_item_blue : ((specialLevelId != null && specialLevelId.intValue() == 7) ? R.drawable.bg_image_text_item_purple : R.drawable.bg_image_text_item_grey)));
    }
}
