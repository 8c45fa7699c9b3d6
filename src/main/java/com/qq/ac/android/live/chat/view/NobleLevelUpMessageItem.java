/*
 * Builds the noble level-up announcement as an image-and-text row with a fixed upgrade image and
 * the common background. The text begins with a fixed phrase, and an image span laid over it shows
 * the noble icon found by looking up getDefaultColor in ChatConstant's noble icon map. The
 * sender's name span is appended after that phrase. getIconIds exposes only getColor, as the
 * second value of the pair.
 */
package com.qq.ac.android.live.chat.view;

import com.qq.ac.android.widget.MyImageSpan;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.qq.ac.android.live.chat.ChatConstant;
import com.qq.ac.android.live.chat.R;
import com.qq.ac.android.live.chat.data.NobleLevelUpMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;

import java.util.Map;

import kotlin.Pair;

public final class NobleLevelUpMessageItem extends ImageTextMessageItem {
    /**
     * May be null; each reader then uses 0 in place of any value.
     */
    public final NobleLevelUpMessageData messageData4;

    public NobleLevelUpMessageItem(NobleLevelUpMessageData messageData, ChatComponent chatComponent) {
        super(messageData, chatComponent);
        this.messageData4 = messageData;
    }

    @Override
    public Pair<Integer, Integer> getIconIds() {
        // The first pair value is always 0. The second is getColor, or 0 when the data or the
        // color is null; for example, color 4 gives (0, 4).
        int extData = 0;
        Integer curLevel = 0;
        NobleLevelUpMessageData nobleLevelUpMessageData = this.messageData4;
        if (nobleLevelUpMessageData != null) {
            Integer color = nobleLevelUpMessageData.getColor();
            if (color != null) {
                extData = color;
            }
        }
        return new Pair<>(curLevel, Integer.valueOf(extData));
    }

    @Override
    public int getImageResId() {
        return R.drawable.icon_live_chat_noble_level_upgrade;
    }

    @Override
    public CharSequence getDefaultText(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("新 诞生！恭喜 ");
        spannableStringBuilder.append(getNameSpan(context));
        Map<Integer, Integer> map = ChatConstant.instance.getNobleLevelIcons();
        NobleLevelUpMessageData nobleLevelUpMessageData = this.messageData4;
        Integer levelId = nobleLevelUpMessageData == null ? null : nobleLevelUpMessageData.getDefaultColor();
        if (levelId == null) {
            levelId = 0;
        }
        Integer num = (Integer) map.get(levelId);
        // A level with no entry in the map, including a null level looked up as 0, yields drawable
        // id 0.
        int intValue = num == null ? 0 : num.intValue();
        MyImageSpan spanIcon = new MyImageSpan(context, intValue);
        // the icon replaces the blank after the first character
        spannableStringBuilder.setSpan(spanIcon, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.bg_image_text_item_common;
    }
}
