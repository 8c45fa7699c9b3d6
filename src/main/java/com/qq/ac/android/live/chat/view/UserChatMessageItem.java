/*
 * Renders an ordinary user chat line: the sender's name and the joined text elements, with the
 * name colour, text colour and badge data chosen for each message. The constructor parses the
 * extension entry with id 65281 as UTF-8 JSON once and stores its fans_club_info fields. The
 * getters then expose those fields, using 0 or empty defaults. getIconIds re-reads the same entry
 * on every call to get the top-level nobleLevel and fansLevel values, and JSON failures in either
 * parse are rethrown unchecked through sneakyThrow.
 */
package com.qq.ac.android.live.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.qq.ac.android.live.chat.R;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;

import java.nio.charset.Charset;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class UserChatMessageItem extends TextMessageItem {
    /**
     * The fields from here through hasFansClub are filled only by parseFansClubInfo. They stay
     * null when the message has no fans_club_info object.
     */
    public String fansClubColor;
    public String fansClubName;
    public Integer fansGrade;
    public Integer fansLevel;
    public String fansDanmuColor;
    public Boolean hasFansClub;

    public UserChatMessageItem(ChatMessageData chatMessageData, ChatComponent chatComponent) {
        super(chatMessageData, chatComponent);
        // Runs during construction, so the fan-club fields are set before any getter is called. A
        // malformed JSON payload therefore makes construction throw.
        this.parseFansClubInfo();
    }

    @Override
    public int getFanLevel() {
        int returnColor = 0;
        try {
            // A null or unparseable colour string makes parseColor throw. That exception is
            // swallowed, so the result is 0.
            returnColor = Color.parseColor(this.fansClubColor);
        } catch (Exception ignored) {
        }

        return returnColor;
    }

    @Override
    public String getFanClubName() {
        String name = this.fansClubName;
        return name != null ? name : "";
    }

    @Override
    public int getFanClubType() {
        Integer grade = this.fansGrade;
        return grade != null ? grade.intValue() : 0;
    }

    @Override
    public int getFanClubLevel() {
        Integer level = this.fansLevel;
        return level != null ? level.intValue() : 0;
    }

    @Override
    public int getNameColor(Context context) {
        // The self colour is used only when login info exists and its uid equals the speaker's
        // uid. Otherwise, including when no one is logged in, the white_alpha_80 colour is used.
        return this.componentAdapter.getLoginService().getLoginInfo() != null && this.mChatMessageData.speakerInfo.speakId.uid == this.componentAdapter.getLoginService().getLoginInfo().uid ? context.getResources().getColor(R.color.self_msg_name_color) : context.getResources().getColor(R.color.white_alpha_80);
    }

    @Override
    public CharSequence getNameSuffix() {
        return ": ";
    }

    @Override
    public Pair<Integer, Integer> getIconIds() {
        try {
            ArrayList<ChatMessageData.ExtData> extDatas = this.mChatMessageData.msgContent.extDatas;
            if (extDatas != null) {
                // Only the first entry with id 65281 and a non-null value is used, because the
                // method returns from inside the loop.
                for (ChatMessageData.ExtData extData : extDatas) {
                    // ext data 65281 carries the sender's level info as JSON
                    if (extData.id == 65281 && extData.value != null) {
                        byte[] value = extData.value;
                        Charset charset = Charsets.UTF_8;
                        String extJson = new String(value, charset);
                        JSONObject jsonObj = new JSONObject(extJson);
                        Integer nobleLevelIcon = this.getIntSafe(jsonObj, "nobleLevel");
                        Integer fanClubIcon = this.getIntSafe(jsonObj, "fansLevel");
                        // Both values default to 0 through getIntSafe, so a payload of
                        // {"nobleLevel":3} yields (3, 0).
                        return new Pair<>(nobleLevelIcon, fanClubIcon);
                    }
                }
            }

            // Null means the message has no such entry at all. An entry that is missing both keys
            // gives (0, 0) instead.
            return null;
        } catch (Throwable throwable) {
            // sneakyThrow always throws. The throw keyword here only satisfies the compiler's
            // check that every path returns or throws.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public CharSequence getDefaultText(Context context) {
        // The result is the name span with the joined text elements appended onto that same
        // builder.
        SpannableStringBuilder spannableStringBuilder = getNameSpan(context).append(this.getContentSpan2());
        return spannableStringBuilder;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.chat_msg_bg;
    }

    @Override
    public int getTextColor() {
        if (Boolean.TRUE.equals(this.hasFansClub)) {
            Integer level = this.fansLevel;
            int realLevel = level != null ? level.intValue() : 0;
            // The danmu colour applies only to a fan-club member with a level above 0 and a
            // non-empty colour. For example, level 0 keeps the parent's colour even when a colour
            // is set.
            if (realLevel > 0 && !TextUtils.isEmpty(this.fansDanmuColor)) {
                try {
                    return Color.parseColor(this.fansDanmuColor);
                } catch (Exception e) {
                    // A parse failure is logged and falls through to the parent's colour instead
                    // of propagating.
                    Log.e("UserChatMessageItem", e.getMessage());
                }
            }
        }

        return super.getTextColor();
    }

    public final SpannableString getContentSpan2() {
        ChatMessageData chatMessageData = this.mChatMessageData;
        ChatMessageData.MsgContent msgContent;
        ArrayList<ChatMessageData.MsgElement> msgElements;
        int elementCount;
        if (chatMessageData != null && (msgContent = chatMessageData.msgContent) != null
                && (msgElements = msgContent.msgElements) != null) {
            elementCount = msgElements.size();
        } else {
            elementCount = 0;
        }

        // A null data object, content or element list, or an empty list, yields an empty span.
        if (elementCount == 0) {
            return new SpannableString("");
        }

        StringBuilder builder = new StringBuilder();
        for (ChatMessageData.MsgElement element : this.mChatMessageData.msgContent.msgElements) {
            ChatMessageData.TextElement message = element.textMsg;
            // Elements without a text part add nothing. The text parts are joined with no
            // separator between them.
            if (element.textMsg != null) {
                builder.append(message.strText);
            }
        }

        return new SpannableString(builder);
    }

    public final int getIntSafe(JSONObject jsonObj, String key) {
        int result = 0;
        try {
            // A missing key or a non-numeric value throws JSONException, which is swallowed so the
            // caller gets 0.
            result = jsonObj.getInt(key);
        } catch (Exception ignored) {
        }

        return result;
    }

    public final String getStringSafe(JSONObject jsonObj, String key) {
        String result = "";
        try {
            // A missing key throws, which leaves the empty-string default in place.
            String value = jsonObj.getString(key);
            if (value != null) {
                result = value;
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public final void parseFansClubInfo() {
        try {
            ArrayList<ChatMessageData.ExtData> extDatas = this.mChatMessageData.msgContent.extDatas;
            if (extDatas != null) {
                for (ChatMessageData.ExtData extData : extDatas) {
                    if (extData.id == 65281 && extData.value != null) {
                        byte[] value = extData.value;
                        Charset charset = Charsets.UTF_8;
                        String sExtData = new String(value, charset);
                        JSONObject extJson = new JSONObject(sExtData);
                        // break ends the whole scan, so no later extension entries are examined
                        // once a 65281 entry lacks fans_club_info.
                        if (!extJson.has("fans_club_info")) {
                            break;
                        }

                        // getJSONObject throws if the value is not a JSON object. That throwable
                        // is caught below and rethrown unchanged.
                        JSONObject fansClubInfo = extJson.getJSONObject("fans_club_info");
                        if (fansClubInfo == null) {
                            break;
                        }

                        // Set before the fields are read, so a member whose keys are all missing
                        // still counts as having a fan club. That member gets an empty name and
                        // colours and a grade and level of zero.
                        this.hasFansClub = true;
                        this.fansClubName = this.getStringSafe(fansClubInfo, "fans_club_name");
                        this.fansClubColor = this.getStringSafe(fansClubInfo, "fans_club_color");
                        this.fansGrade = this.getIntSafe(fansClubInfo, "fans_grade");
                        this.fansLevel = this.getIntSafe(fansClubInfo, "fans_level");
                        // The loop keeps going after a match, so a later 65281 entry that carries
                        // fans_club_info overwrites these values.
                        this.fansDanmuColor = this.getStringSafe(fansClubInfo, "fans_danmu_color");
                    }
                }
            }

        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, so the unchecked cast lets the
        // original throwable pass through unchanged.
        throw (T) thrown;
    }
}
