/*
 * Builds the fan-rank-up congratulation row: a fixed prefix, the sender's name span, fixed text,
 * and a trailing rank icon set as an image span. The icon pair exposes getDefaultColor as its
 * first value and 0 as its second. The inline icon is chosen separately, by looking up getColor in
 * ChatConstant's fan-rank icon map.
 */
package com.qq.ac.android.live.chat.view;

import com.qq.ac.android.widget.MyImageSpan;
import android.content.Context;
import android.text.SpannableStringBuilder;

import com.qq.ac.android.live.chat.ChatConstant;
import com.qq.ac.android.live.chat.R;
import com.qq.ac.android.live.chat.data.FansRankUpMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;

import java.util.Map;

import kotlin.Pair;

public final class FansRankUpMessageItem extends TextMessageItem {
    public final FansRankUpMessageData messageData;

    public FansRankUpMessageItem(FansRankUpMessageData messageData, ChatComponent chatComponent) {
        super(messageData, chatComponent);
        this.messageData = messageData;
    }

    @Override
    public Pair<Integer, Integer> getIconIds() {
        Integer fansRank;
        FansRankUpMessageData fansRankUpMessageData = this.messageData;
        if (fansRankUpMessageData == null || (fansRank = fansRankUpMessageData.getDefaultColor()) == null) {
            fansRank = 0;
        }
        // The second value is always 0. A null data object or a null value makes the first value 0
        // as well.
        return new Pair<>(fansRank, 0);
    }

    @Override
    public CharSequence getDefaultText(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("恭喜 ");
        // The suffix ends with two blanks: the last one is covered by the icon span and the other
        // stays as a gap before the icon.
        spannableStringBuilder.append(getNameSpan(context)).append(" 成为  ");
        Map<Integer, Integer> map = ChatConstant.instance.getFansRankIcons();
        FansRankUpMessageData fansRankUpMessageData = this.messageData;
        Integer insId = fansRankUpMessageData == null ? null : fansRankUpMessageData.getColor();
        if (insId == null) {
            insId = 0;
        }
        Integer num = (Integer) map.get(insId);
        // A key missing from the map, including a null color looked up as 0, gives drawable id 0.
        int intValue = num == null ? 0 : num.intValue();
        MyImageSpan myImageSpan = new MyImageSpan(context, intValue);
        // Spans only the final character, from length-1 to length; flag 17 is
        // SPAN_INCLUSIVE_EXCLUSIVE. Because the builder always ends with the fixed blanks, its
        // length is at least 1 and the range is valid.
        spannableStringBuilder.setSpan(myImageSpan, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 17);
        return spannableStringBuilder;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.bg_image_text_item_orange_light;
    }
}
