/*
 * Holds the app-wide configuration that Gson fills from a JSON response. Each feature entry, such
 * as read points, tickets, help pages, mall, welfare and payment, is a Config block, while live
 * streaming, UGC switches, third-party authorization and push-permission rules have their own
 * nested types. Fields with @SerializedName take that JSON key, and the rest take their field
 * name, so report, tool, coin, purchase and ilive match keys of the same spelling. Most getters
 * unwrap one field of a block and return null when the block is absent, so callers must handle
 * null rather than expect empty strings. The live-time getters instead fall back to fixed
 * millisecond defaults when the server value is missing or not positive.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.splash.data.SplashConfig;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;
import java.util.List;

public class UrlConfig {
    /**
     * Used when the live config gives no positive vitality interval: 5 * 60 * 1000 = 300000 ms,
     * five minutes. The two constants below are each 60000 ms, one minute.
     */
    private static final long DEFAULT_LIVE_REWARDED_TIME = 5 * 60 * 1000;
    private static final long DEFAULT_FOLLOW_PROMPT_TIME = 60 * 1000;
    private static final long DEFAULT_GUIDE_TO_JOIN_FANS_TIME = 60 * 1000;
    //阅点
    @SerializedName("read_point")
    private Config readPoint;
    //每日任务
    @SerializedName("today_task")
    private Config todayTask;
    //闪屏页配置项
    @SerializedName("boot_screen_conf")
    private SplashConfig splashConfig;
    @SerializedName("month_ticket")
    private Config monthTicket;
    //月票碎片
    @SerializedName("month_ticket_piece")
    private Config monthTicketPiece;
    //阅卷
    @SerializedName("read_ticket")
    private Config readTicket;
    //连续签到的描述
    @SerializedName("sign_desc")
    private Config signDesc;
    //帮助中心
    @SerializedName("kf")
    private Config customerService;
    //帮助与反馈
    private Config report;
    //活力值
    @SerializedName("vatality_stone")
    private Config vatalityStone;
    private Config tool;
    private Config coin;
    //能量币
    @SerializedName("energy_coin")
    private Config energyCoin;
    //商城
    @SerializedName("yz_mall")
    private Config yzMall;
    //新人礼福利
    @SerializedName(value = "welfare_new_user")
    private Config welfareNewUser;
    @SerializedName("pay_service")
    private Config payService;
    /**
     * Host names from race_domain_name_list, returned as-is by getRaceHostList; null when the key
     * is missing.
     */
    @SerializedName(value = "race_domain_name_list")
    private List<String> raceHostList;
    @SerializedName(value = "welfare_normal_user")
    private Config welfareNormalUser;
    /**
     * Per-feature display and edit switches for comment, danmu, topic and user info, exposed whole
     * through getUgcConfig.
     */
    @SerializedName(value = "ugc_switch")
    private UgcConfig ugcSwitch;
    private Config purchase;
    /**
     * Primitive, so it stays 0 when the key is missing; getUgcLevel returns it unchanged.
     */
    @SerializedName(value = "ugc_level")
    private int ugcLevel;
    /**
     * Read by isBorrowTicket7daysClose, where a state of 1 means closed.
     */
    @SerializedName("borrow_ticket_7days_switch")
    private State borrowTicket7DaysState;
    @SerializedName("third_party_auth")
    private List<ThirdPartyAuth> thirdPartyAuth;
    /**
     * Matched from the JSON key "ilive"; every live getter below checks it for null before reading
     * it.
     */
    private LiveConfig ilive;
    @SerializedName(value = "action_compatible")
    private Config actionCompatible;
    @SerializedName("community_convention")
    private Config communityConvention;

    /**
     * Public and read directly by callers rather than through a getter; null when the key is
     * missing.
     */
    @SerializedName(value = "permission_open_push")
    public PushPermissionOpenState permissionOpenPush;

    /**
     * Numeric settings from permission_open_push; each primitive stays 0 when its key is absent.
     */
    public static class PushPermissionOpenState implements Serializable {
        @SerializedName(value = "open_state")
        public int openState;//开启状态
        @SerializedName(value = "read_book_count")
        public int readBookCount;//阅读漫画本数
        @SerializedName(value = "read_chapter_count")
        public int readChapterCount;//阅读漫画话数
        @SerializedName(value = "time_rate")
        public int timeRate;//间隔时间/s
    }

    /**
     * Generic state flag; isBorrowTicket7daysClose treats a state of 1 as closed.
     */
    public static class State implements Serializable {
        public int state;
        public String name;

        /**
         * Private constructor, so code outside UrlConfig cannot build a State; instances normally
         * come from deserialization.
         */
        private State() {}
    }

    /**
     * One configurable entry. Each getter uses only some of these fields: name and url for most
     * entries, intro for a few, and action only for monthTicketPiece. Any field can be null when
     * the server omits it.
     */
    public static class Config implements Serializable {
        public String intro;
        public String url;
        public String name;
        public String type;
        public String button;
        public ViewAction action;
        public String pic;
        @SerializedName("comic_ids")
        public List<String> comicIds;//cid列表
        @SerializedName("switch_state")
        public String switchState; // 开关
    }

    /**
     * Like the other read-point getters, returns null when the read_point block is absent, not an
     * empty string.
     */
    public String getYDTitle() {
        if (readPoint != null) {
            return readPoint.name;
        } else {
            return null;
        }
    }

    public String getYDUrl() {
        if (readPoint != null) {
            return readPoint.url;
        } else {
            return null;
        }
    }

    public String getYDIntro() {
        if (readPoint != null) {
            return readPoint.intro;
        } else {
            return null;
        }
    }

    public String getTodayTaskTitle() {
        if (todayTask != null) {
            return todayTask.name;
        } else {
            return null;
        }
    }

    public String getTodayTaskUrl() {
        if (todayTask != null) {
            return todayTask.url;
        } else {
            return null;
        }
    }

    @Nullable
    public SplashConfig getSplashConfig() {
        return splashConfig;
    }

    public String getMonthTicketTitle() {
        if (monthTicket != null) {
            return monthTicket.name;
        } else {
            return null;
        }
    }

    public String getMonthTicketUrl() {
        if (monthTicket != null) {
            return monthTicket.url;
        } else {
            return null;
        }
    }

    /**
     * Ternary form of the same null guard; gives the intro text of month_ticket_piece, or null.
     */
    public String getMonthTicketPieceTips() {
        return monthTicketPiece != null ? monthTicketPiece.intro : null;
    }

    public ViewAction getMonthTicketPieceAction() {
        return monthTicketPiece != null ? monthTicketPiece.action : null;
    }

    public String getReadTicketTitle() {
        if (readTicket != null) {
            return readTicket.name;
        } else {
            return null;
        }
    }

    public String getReadTicketUrl() {
        if (readTicket != null) {
            return readTicket.url;
        } else {
            return null;
        }
    }

    public String getKfTitle() {
        if (customerService != null) {
            return customerService.name;
        } else {
            return null;
        }
    }

    public String getKfUrl() {
        if (customerService != null) {
            return customerService.url;
        } else {
            return null;
        }
    }

    public String getSignDescTitle() {
        if (signDesc != null) {
            return signDesc.name;
        } else {
            return null;
        }
    }

    public String getSignDescUrl() {
        if (signDesc != null) {
            return signDesc.url;
        } else {
            return null;
        }
    }

    public String getReportTitle() {
        if (report != null) {
            return report.name;
        } else {
            return null;
        }
    }

    public String getReportUrl() {
        if (report != null) {
            return report.url;
        } else {
            return null;
        }
    }

    /**
     * The live-coin getters read the energy_coin block, not the coin field; coin is read only by
     * getCoinName and getCoinUrl.
     */
    public String getLiveCoinTitle() {
        if (energyCoin != null) {
            return energyCoin.name;
        } else {
            return null;
        }
    }

    public String getLiveCoinUrl() {
        if (energyCoin != null) {
            return energyCoin.url;
        } else {
            return null;
        }
    }

    public String getLiveCoinTntro() {
        if (energyCoin != null) {
            return energyCoin.intro;
        } else {
            return null;
        }
    }

    /**
     * The live-stone getters read the vatality_stone block.
     */
    public String getLiveStoneIntro() {
        if (vatalityStone != null) {
            return vatalityStone.intro;
        }
        return null;
    }

    public String getLiveStoneTitle() {
        if (vatalityStone != null) {
            return vatalityStone.name;
        } else {
            return null;
        }
    }

    public String getLiveStoneUrl() {
        if (vatalityStone != null) {
            return vatalityStone.url;
        } else {
            return null;
        }
    }

    public String getCoinName() {
        if (coin != null) {
            return coin.name;
        } else {
            return null;
        }
    }

    public String getCoinUrl() {
        if (coin != null) {
            return coin.url;
        } else {
            return null;
        }
    }

    /**
     * The order getters read the yz_mall block.
     */
    public String getOrderTitle() {
        if (yzMall != null) {
            return yzMall.name;
        } else {
            return null;
        }
    }

    public String getOrderIntro() {
        if (yzMall != null) {
            return yzMall.intro;
        } else {
            return null;
        }
    }

    public String getOrderUrl() {
        if (yzMall != null) {
            return yzMall.url;
        } else {
            return null;
        }
    }

    public String getToolTitle() {
        if (tool != null) {
            return tool.name;
        } else {
            return null;
        }
    }

    public String getToolUrl() {
        if (tool != null) {
            return tool.url;
        } else {
            return null;
        }
    }

    /**
     * Returns the whole block, or null if it is absent; getWelfareNewUser gives only its url.
     */
    public Config getWelFareNewUserConfig() {
        if (welfareNewUser != null) {
            return welfareNewUser;
        } else {
            return null;
        }
    }

    public String getWelfareNewUser() {
        if (welfareNewUser != null) {
            return welfareNewUser.url;
        } else {
            return null;
        }
    }

    public String getWelfareNormalUser() {
        if (welfareNormalUser != null) {
            return welfareNormalUser.url;
        } else {
            return null;
        }
    }

    public Config getWelfareNormalUserConfig() {
        if (welfareNormalUser != null) {
            return welfareNormalUser;
        } else {
            return null;
        }
    }

    public List<String> getRaceHostList() {
        return this.raceHostList;
    }

    public Config getPurchase() {
        return purchase;
    }

    public String getPurchaseTitle(){
        if(purchase != null) {
            return purchase.name;
        } else {
            return null;
        }
    }

    public String getPurchaseUrl(){
        if(purchase != null) {
            return purchase.url;
        } else {
            return null;
        }
    }

    /**
     * The pay-protocol getters read the pay_service block.
     */
    public String getPayProtecolTitle() {
        if(payService != null) {
            return payService.name;
        } else {
            return null;
        }
    }

    public String getPayProtecolUrl() {
        if(payService != null) {
            return payService.url;
        } else {
            return null;
        }
    }

    /**
     * Maps a JSON object with the keys "switch" and "msg". Because switch is a Java keyword, the
     * field needs a different name and an explicit mapping.
     */
    public static class SwitchMsg implements Serializable {
        @SerializedName("switch")
        private int switchMsg;
        private String msg;

        public int getSwitch() {
            return switchMsg;
        }

        public String getMsg() {
            // Returns an empty string instead of null when msg is missing or empty.
            return TextUtils.isEmpty(msg) ? "": msg;
        }
    }

    /**
     * Pair of display and edit switches for one UGC feature.
     */
    public static class ConfigData implements Serializable {
        public SwitchMsg display;
        public SwitchMsg edit;
    }

    /**
     * time_span is treated as minutes: getLiveRewardTimeIntervalInMills multiplies it by 60000.
     */
    public static class VitalityPresent implements Serializable {
       @SerializedName(value = "time_span")
       public int timeInterval;
       @SerializedName(value = "num_one")
       public int vitalityCount;
    }

    /**
     * Live-streaming settings from ilive. userViewTime and fansClubGuideTime are treated as
     * seconds, because the outer getters multiply them by 1000.
     */
    public static class LiveConfig implements Serializable {
        public SwitchMsg display;
        @SerializedName(value = "vitality_present")
        public VitalityPresent vitalityPresent;
        @SerializedName(value = "user_view_time")
        public int userViewTime;
        @SerializedName(value = "noble_action")
        public ViewAction nobleAction;
        @SerializedName(value = "fans_club_guide_time")
        public int fansClubGuideTime;
        @SerializedName(value = "fans_club_action")
        public ViewAction fansClubAction;
        @SerializedName(value = "fans_club_gift_id")
        public int fanClubGiftId;

        /**
         * Any exception from getParams() or getUrl() is printed and swallowed. This returns null
         * both when the action is absent and when reading it fails.
         */
        public String getFansClubActionUrl() {
            try {
                if (fansClubAction != null) {
                    return fansClubAction.getParams().getUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public String getNobleActionUrl() {
            try {
                if (nobleAction != null) {
                    return nobleAction.getParams().getUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Closed only when display exists and its switch equals 1; a missing display counts as
         * open. Reads the private switchMsg directly, which the enclosing class allows.
         */
        public boolean isLiveClosed() {
            return display != null && display.switchMsg == 1;
        }
    }

    public static class UgcConfig implements Serializable {
        public ConfigData comment;
        public ConfigData danmu;
        public ConfigData topic;
        @SerializedName(value = "user_info")
        public ConfigData userInfo;

    }

    /**
     * A missing switch block counts as open and gives false.
     */
    public boolean isBorrowTicket7daysClose() {
        return borrowTicket7DaysState != null && borrowTicket7DaysState.state == 1;
    }

    public UgcConfig getUgcConfig() {
        return ugcSwitch;
    }

    public int getUgcLevel() {
        return ugcLevel;
    }

    /**
     * Checks only for null, so an empty list still returns true.
     */
    public boolean hasThirdPartyAuth() {
        return thirdPartyAuth != null;
    }

    public List<ThirdPartyAuth> getThirdPartyAuth() {
        return thirdPartyAuth;
    }

    public boolean isLiveClosed() {
        return ilive != null && ilive.isLiveClosed();
    }

    /**
     * Returns 0 when the live block is absent, the same value as an absent fans_club_gift_id.
     */
    public int getLiveFanClubGiftId() {
        if (ilive != null) {
            return ilive.fanClubGiftId;
        }

        return 0;
    }

    /**
     * Example: a time_span of 5 gives 5 * 60L * 1000L = 300000 ms, and the long literals keep the
     * product in long arithmetic. A missing ilive or vitality_present, or a value of 0 or less,
     * returns DEFAULT_LIVE_REWARDED_TIME.
     */
    public long getLiveRewardTimeIntervalInMills() {
        if (ilive != null && ilive.vitalityPresent != null && ilive.vitalityPresent.timeInterval > 0) {
            return ilive.vitalityPresent.timeInterval * 60L * 1000L;
        }
        return DEFAULT_LIVE_REWARDED_TIME;
    }

    /**
     * Example: a user_view_time of 30 gives 30000 ms. A value of 0, a negative value or a missing
     * ilive gives 60000 ms.
     */
    public long getLiveFollowPromptTimeInMs() {
        if (ilive != null && ilive.userViewTime > 0) {
            return ilive.userViewTime * 1000;
        }
        return DEFAULT_FOLLOW_PROMPT_TIME;
    }

    /**
     * Same rule with fans_club_guide_time: 45 becomes 45000 ms, otherwise the result is 60000 ms.
     */
    public long getLiveFanClubGuideTimeInMs() {
        if (ilive != null && ilive.fansClubGuideTime > 0) {
            return ilive.fansClubGuideTime * 1000;
        }
        return DEFAULT_GUIDE_TO_JOIN_FANS_TIME;
    }

    /**
     * Delegates to LiveConfig, which also returns null when nobleAction is missing or its URL
     * cannot be read.
     */
    public String getNobleActionUrl() {
        if (ilive != null) {
            return ilive.getNobleActionUrl();
        }
        return null;
    }

    public String getFansClubActionUrl() {
        if (ilive != null) {
            return ilive.getFansClubActionUrl();
        }
        return null;
    }

    public Config getActionCompatible() {
        return actionCompatible;
    }

    public Config getCommunityConvention() {
        return communityConvention;
    }

    /**
     * One entry of third_party_auth; each field stays null when its key is absent.
     */
    public static class ThirdPartyAuth implements Serializable {
        public String name;
        public String secret;
        @SerializedName("app_id")
        public String appId;
        @SerializedName("name_cn")
        public String nameCn;
        @SerializedName("auth_url")
        public String authUrl;
        @SerializedName("auth_scheme")
        public String authScheme;
    }
}
