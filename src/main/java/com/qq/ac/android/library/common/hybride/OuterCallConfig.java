/*
 * Holds one shared, mutable list of path strings, each a module name and an action name joined by
 * a slash, such as "Client/CallUpRank" or "Action/Go". A single INSTANCE exposes the list through
 * a getter.
 */
package com.qq.ac.android.library.common.hybride;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class OuterCallConfig {
    public static final OuterCallConfig INSTANCE = new OuterCallConfig();
    /**
     * The field is static, public and mutable, so adding or removing an entry changes what every
     * later reader sees, through this field or through getActionPaths.
     */
    public static List<String> actionPaths = CollectionsKt.mutableListOf(new String[]{"User/PopUpSignDialog", "Client/CallUpComicDetail", "Client/CallUpComicViewChapter", "Client/CallUpComicViewContinue", "Client/CallUpAnimationView_v2", "Client/CallUpAnimationView_v3", "Client/CallUpLeagueDetail", "Client/CallUpTopicInComic", "Client/CallUpTopicInLeague", "Client/CallUpCategory", "Client/CallUpBookshelfOfCollect", "Client/CallUpBookshelfOfHistory", "Client/CallUpBookshelfOfDownload", "User/TodayTask", "Client/CallUpUserMyTopic", "Client/CallUpUserMessage", "Client/CallUpRank", "Client/CallUpComicDownload", "Client/CallUpFeedback", "WebView/OpenUrl", "Client/CallUpTopicDetailOfV", "Client/CallUpTopicList", "Business/CallUpGashaponMachine", "Business/CallUpGashaponList", "Business/GetPayInfo", "Business/SendMessage", "Client/CallUpCommunityKOL", "Client/CallUpCommunityFollow", "Client/CallUpCommunityIndoorsy", "Client/CallUpCustomWebview", "Client/CallUpDailyGift", "Client/CallUpNovelDetail", "Client/CallUpNovelViewChapter", "Client/CallUpNovelViewContinue", "Client/CallUpHomeTab", "User/HasCollect", "User/GetCollect", "User/AddCollect", "User/UpdateCollect", "User/RemoveCollect", "User/UpdateHistory", "Action/Go"});

    private OuterCallConfig() {
    }

    /**
     * Returns the shared list object itself, so changes made through the result also change the
     * static field.
     */
    public final List<String> getActionPaths() {
        return actionPaths;
    }
}
