/*
 * Static entry points for navigation: each one builds an Intent for one screen or service, fills
 * it with string-keyed extras that the target reads back, and starts it. Many overloads funnel
 * into a few general methods, such as openComicDetailInternal, openTopicDetail,
 * openUserCardWithWork, openWebFromBundle and openPublish, which decide which optional extras are
 * written. Several methods check LoginManager first and open the login screen instead of the
 * target. Methods using startActivityForResult use fixed request codes (100, 200, 257, 10002) that
 * the caller's result handler must match. State shared between calls is the static lastClickTime
 * used by isClickAllowed, plus boolean flags that the goTo methods write to SharedPreferences.
 */
package com.qq.ac.android.library.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.qq.ac.android.album.AlbumSelectHelper;
import com.qq.ac.android.album.ui.AlbumActivity;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.ReadTicketBuyIntercept;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.classify.ui.ClassifyActivity;
import com.qq.ac.android.community.live.ui.AnchorRankActivity;
import com.qq.ac.android.community.live.ui.LiveFollowAnchorActivity;
import com.qq.ac.android.community.publish.PublishActivity;
import com.qq.ac.android.community.search.TagSearchActivity;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.NetProxyManager;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.main.GuessLikeActivity;
import com.qq.ac.android.monthticket.BuyMonthTicketActivity;
import com.qq.ac.android.rank.TagRankActivity;
import com.qq.ac.android.rank.ui.RankListActivity;
import com.qq.ac.android.readengine.ui.activity.ComicFastReadActivity;
import com.qq.ac.android.readengine.ui.activity.NovelCommentActivity;
import com.qq.ac.android.readengine.ui.activity.NovelCommentListActivity;
import com.qq.ac.android.readengine.ui.activity.NovelDetailActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeBookListDetailActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeBookListMoreActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeMoreActivity;
import com.qq.ac.android.readengine.ui.activity.NovelLastRecommendActivity;
import com.qq.ac.android.readengine.ui.activity.NovelReadActivity;
import com.qq.ac.android.readengine.ui.activity.NovelSearchActivity;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.search.activity.ComicSearchActivity;
import com.qq.ac.android.service.NewVersionDownLoadService;
import com.qq.ac.android.tag.activity.TagDetailActivity;
import com.qq.ac.android.teen.activity.TeenComicCatalogActivity;
import com.qq.ac.android.teen.activity.TeenComicDetailActivity;
import com.qq.ac.android.teen.activity.TeenMainActivity;
import com.qq.ac.android.teen.activity.TeenPWDActivity;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.MusicSelectActivity;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoCutActivity;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoEditActivity;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoRecordActivity;
import com.qq.ac.android.user.UserHeaderActivity;
import com.qq.ac.android.user.edit.EditProfileActivity;
import com.qq.ac.android.user.edit.headerclip.HeaderPicCutActivity;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.Utils;
import com.qq.ac.android.view.activity.AlbumPreviewActivity;
import com.qq.ac.android.view.activity.ChapterTopicListActivity;
import com.qq.ac.android.view.activity.ComicMoreListActivity;
import com.qq.ac.android.view.activity.CommentListActivity;
import com.qq.ac.android.view.activity.DownloadChapterSelectActivity;
import com.qq.ac.android.view.activity.DownloadManagerActivity;
import com.qq.ac.android.view.activity.DqPayActivity;
import com.qq.ac.android.view.activity.FansListActivity;
import com.qq.ac.android.view.activity.FeedRecommendActivity;
import com.qq.ac.android.view.activity.FellowListActivity;
import com.qq.ac.android.view.activity.GiftActivity;
import com.qq.ac.android.view.activity.H5PaySampleActivity;
import com.qq.ac.android.view.activity.HistoryActivity;
import com.qq.ac.android.view.activity.HomeComicMoreActivity;
import com.qq.ac.android.view.activity.HomeTagManageActivity;
import com.qq.ac.android.view.activity.HotTopicActivity;
import com.qq.ac.android.view.activity.LastWeekComicMtRankActivity;
import com.qq.ac.android.view.activity.LoginActivity;
import com.qq.ac.android.view.activity.MainActivity;
import com.qq.ac.android.view.activity.MessageDetailActivity;
import com.qq.ac.android.view.activity.ReadTicketCountChooseActivity;
import com.qq.ac.android.view.activity.ReadTicketSelectActivity;
import com.qq.ac.android.view.activity.ScorePublishActivity;
import com.qq.ac.android.view.activity.SetPushActivity;
import com.qq.ac.android.view.activity.TVKVideoDetailActivity;
import com.qq.ac.android.view.activity.TYVideoDetailActivity;
import com.qq.ac.android.view.activity.TopicCommentDetailActivity;
import com.qq.ac.android.view.activity.TopicDetailActivity;
import com.qq.ac.android.view.activity.UserAccountActivity;
import com.qq.ac.android.view.activity.UserCardActivity;
import com.qq.ac.android.view.activity.VideoPreviewActivity;
import com.qq.ac.android.view.activity.WebActivity;
import com.qq.ac.android.view.activity.WebSimpleActivity;
import com.qq.ac.android.view.activity.YouzanActivity;
import com.qq.ac.android.view.activity.comicdetail.ComicCatalogActivity;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IComicTopic;
import com.qq.ac.android.weex.MTDetailActivity;
import com.qq.ac.android.weex.WeexImplActivity;
import com.qq.ac.android.weex.WeexInitManager;

import java.util.HashMap;

/**
 * 产品界面交互帮助类
 *
 */
public class UIHelper {
    /**
     * Time in milliseconds of the last click accepted by isClickAllowed, starting at 0. It is one
     * static value for the whole process, so an accepted click anywhere throttles every other
     * caller of isClickAllowed for the next second.
     */
    public static long lastClickTime;

    /**
     * Opens the album picker with videos hidden, using request code 100. openAlbumSingleSelect and
     * openAlbumFromFragment use the same code, so the result handler cannot tell these pickers
     * apart by code alone.
     */
    public static void openAtlasAlbum(Activity activity) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("ALBUM_SHOW_VIDEO", false);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Same picker and request code 100 as openAtlasAlbum, but single-select mode is switched on
     * and GIFs are turned off, so only one still image can be returned.
     */
    public static void openAlbumSingleSelect(Activity activity) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("ALBUM_SHOW_VIDEO", false);
        intent.putExtra("key_single_select_mode", true);
        intent.putExtra("key_support_gif", false);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Opens the preview of an album bucket with selectedImageId focused. maxCount travels under
     * the btnType key, and selectHelper.putSelected writes the current selection into the intent
     * before launch, so the preview starts with the same picks. The result arrives with request
     * code 200.
     */
    public static void openAlbumPreviewWithBucket(Activity activity, AlbumSelectHelper selectHelper, String bucketId, String selectedImageId, int maxCount) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("imageId", selectedImageId);
        intent.putExtra("btnType", maxCount);
        selectHelper.putSelected(intent);
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Delegates with a null bucket id, so the preview receives a null bucketId extra rather than a
     * specific folder.
     */
    public static void openAlbumPreview(Activity activity, AlbumSelectHelper selectHelper, String selectedImageId, int maxCount) {
        UIHelper.openAlbumPreviewWithBucket(activity, selectHelper, null, selectedImageId, maxCount);
    }

    /**
     * Fragment variant of the album picker. requireActivity throws IllegalStateException when the
     * fragment is not attached. Because the launch goes through fragment.startActivityForResult,
     * code 100 comes back to the fragment's own onActivityResult rather than only to the host
     * activity.
     */
    public static void openAlbumFromFragment(Fragment fragment, AlbumSelectHelper selectHelper, boolean showVideo) {
        Intent intent = new Intent(fragment.requireActivity(), AlbumActivity.class);
        intent.putExtra("ALBUM_SHOW_VIDEO", showVideo);
        selectHelper.putSelected(intent);
        fragment.startActivityForResult(intent, 100);
    }

    /**
     * Does nothing when context is null or videoPath is null or empty; otherwise it hands the path
     * to the video cut screen under VIDEO_PATH.
     */
    public static void openVideoCut(Context context, String videoPath) {
        if (context != null && !StringUtil.isEmptyOrNullString(videoPath)) {
            Intent intent = new Intent(context, VideoCutActivity.class);
            intent.putExtra("VIDEO_PATH", videoPath);
            context.startActivity(intent);
        }
    }

    /**
     * Forwards all profile fields to EditProfileActivity's companion launcher. The caller's
     * requestCode is passed through, and the caller's result handler must match it.
     */
    public static void openEditProfile(Activity activity, int requestCode, String nickName, String siganture, String gender,
            String location, boolean isModifyGender, boolean isModifyLocation, boolean showGender) {
        EditProfileActivity.Companion.launch(activity, requestCode, nickName, siganture, gender, location, isModifyGender, isModifyLocation, showGender);
    }

    /**
     * Same null and empty-path guard as openVideoCut. The from value is stored under SOURCE next
     * to the path, so the editor can tell where the clip came from.
     */
    public static void openVideoEdit(Context context, String videoPath, int from) {
        if (context != null && !StringUtil.isEmptyOrNullString(videoPath)) {
            Intent intent = new Intent(context, VideoEditActivity.class);
            intent.putExtra("SOURCE", from);
            intent.putExtra("VIDEO_PATH", videoPath);
            context.startActivity(intent);
        }
    }

    /**
     * Starts music selection for a result under the caller's requestCode. The video duration is
     * passed along, so the chooser can size the track to the clip.
     */
    public static void openMusicSelect(Activity activity, int requestCode, int videoDuration, int source) {
        Intent intent = new Intent(activity, MusicSelectActivity.class);
        intent.putExtra("SOURCE", source);
        intent.putExtra("VIDEO_DURATION", videoDuration);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the general web screen in feedback mode with sharing hidden. No URL is passed, so the
     * feedback flag alone decides what WebActivity shows.
     */
    public static void openFeedback(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("SHOW_FEED_BACK_PAGE", true);
            intent.putExtra("IS_HIDE_SHAREBTN", true);
            context.startActivity(intent);
        }
    }

    /**
     * Same as openFeedback plus IS_APPEAL_FEED_BACK, which switches the feedback page into its
     * appeal variant.
     */
    public static void openAppeal(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("SHOW_FEED_BACK_PAGE", true);
            intent.putExtra("IS_APPEAL_FEED_BACK", true);
            intent.putExtra("IS_HIDE_SHAREBTN", true);
            context.startActivity(intent);
        }
    }

    /**
     * The host prefix from NetProxyManager is placed directly in front of the host name, so the
     * prefix changes the domain that is requested, not the path. The page opens in the simple web
     * screen with a fixed title.
     */
    public static void openUserAgreement(Context context) {
        String url = "https://" + NetProxyManager.INSTANCE.getHostPrefix() + "m.app.example/event/appHtmlPage/user-agreement.html";
        openWebSimple(context, url, "示例应用");
    }

    /**
     * Opens a fixed document address in the simple web screen with the same fixed title as the
     * user agreement.
     */
    public static void openPrivacyPage(Context context) {
        String url = "https://privacy.example/document/priview/cc405e7938e248bca94d73fe4e28695a";
        openWebSimple(context, url, "示例应用");
    }

    /**
     * Returns early on a null or empty tag id. The id is stored under STR_MSG_COMIC_ID, unlike
     * openTagDetail, which uses STR_TAG_ID for the same screen, so the two entry points are not
     * interchangeable on the receiving side.
     */
    public static void openTagDetailById(Activity context, String tagId) {
        if (TextUtils.isEmpty(tagId)) {
            return;
        }
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("STR_MSG_COMIC_ID", tagId);
        context.startActivity(intent);
    }

    /**
     * 防止重复点击，1 秒内只允许一次
     */
    public static boolean isClickAllowed() {
        // Compares the time since the last accepted click with 1000 ms. Example: lastClickTime =
        // T, call at T+500 gives 500, not > 1000, so it returns false and leaves lastClickTime at
        // T. A call at T+1001 returns true and stores the new time. The window is therefore
        // measured from the last accepted click, not the last attempt.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Each goTo method targets MainActivity with a routing extra and also persists a boolean of
     * the same meaning in SharedPreferences. The flag stays stored after this intent is delivered.
     * Nothing happens when context is null.
     */
    public static void goToBookshelf(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("GO_COMIC_BOOKSHELF", true);
            SharedPreferencesUtil.putBoolean("GO_COMIC_BOOKSHELF", true);
            startIntent(context, intent);
        }
    }

    /**
     * Same pattern as goToBookshelf, using the GO_CARTOON_BOOKSHELF key for both the extra and the
     * stored flag.
     */
    public static void goToCartoonBookshelf(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("GO_CARTOON_BOOKSHELF", true);
            SharedPreferencesUtil.putBoolean("GO_CARTOON_BOOKSHELF", true);
            startIntent(context, intent);
        }
    }

    /**
     * Puts the shared GO_GROUND extra. Only the stored GO_GROUND_FOLLOW key sets it apart from
     * goToMainLive and goToMainTab, which put the same extra.
     */
    public static void goToMainFollow(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("GO_GROUND", true);
            SharedPreferencesUtil.putBoolean("GO_GROUND_FOLLOW", true);
            startIntent(context, intent);
        }
    }

    /**
     * Same pattern as goToBookshelf with the GO_NOVEL_BOOKSHELF key.
     */
    public static void goToNovelBookshelf(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("GO_NOVEL_BOOKSHELF", true);
            SharedPreferencesUtil.putBoolean("GO_NOVEL_BOOKSHELF", true);
            startIntent(context, intent);
        }
    }

    /**
     * General form of goToMainFollow and goToMainLive: the caller supplies the preference key that
     * is set to true, while the extra is the same GO_GROUND. A null or unexpected key is passed
     * straight to SharedPreferencesUtil.
     */
    public static void goToMainTab(Context context, String key) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("GO_GROUND", true);
            SharedPreferencesUtil.putBoolean(key, true);
            startIntent(context, intent);
        }
    }

    /**
     * GO_GROUND extra with the GO_GROUND_LIVE preference flag.
     */
    public static void goToMainLive(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("GO_GROUND", true);
            SharedPreferencesUtil.putBoolean("GO_GROUND_LIVE", true);
            startIntent(context, intent);
        }
    }

    /**
     * Uses GO_WAIT for both the extra and the stored flag.
     */
    public static void goToMainWait(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("GO_WAIT", true);
            SharedPreferencesUtil.putBoolean("GO_WAIT", true);
            startIntent(context, intent);
        }
    }

    /**
     * Uses GO_USER_CENTER for both the extra and the stored flag.
     */
    public static void goToUserCenter(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.putExtra("GO_USER_CENTER", true);
            SharedPreferencesUtil.putBoolean("GO_USER_CENTER", true);
            startIntent(context, intent);
        }
    }

    /**
     * Null-tolerant launcher used by many methods here. It adds no flags, so when the context is
     * not an Activity the caller must set FLAG_ACTIVITY_NEW_TASK itself, as startActivityClass
     * does.
     */
    public static void startIntent(Context context, Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Alias for startIntent with the same null handling.
     */
    public static void startActivity(Context context, Intent intent) {
        startIntent(context, intent);
    }

    /**
     * Alias that routes a bare class to startActivityClass.
     */
    public static void startActivity(Context context, Class<?> activityClass) {
        startActivityClass(context, activityClass);
    }

    /**
     * 非 Activity 的 Context 需要 NEW_TASK 才能启动界面
     */
    public static void startActivityClass(Context context, Class<?> activityClass) {
        // Activity contexts start the screen inside their own task. Any other context, such as an
        // application or service context, gets FLAG_ACTIVITY_NEW_TASK, because Android requires a
        // new task when there is no activity to attach to. A null context is ignored.
        if (context != null) {
            if (context instanceof Activity) {
                context.startActivity(new Intent().setClass(context, activityClass));
            } else {
                Intent intent = new Intent(context, activityClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Passes the classify id through unchanged, and may pass null. The launch goes through
     * startIntent.
     */
    public static void openClassifyWithId(Activity context, String classifyId) {
        Intent intent = new Intent();
        intent.setClass(context, ClassifyActivity.class);
        intent.putExtra("classify_id", classifyId);
        startIntent(context, intent);
    }

    /**
     * Same screen as openClassifyWithId with no id extra, started directly on the activity.
     */
    public static void openClassify(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, ClassifyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Carries the comic id and an origin code to the chapter download selector.
     */
    public static void openDownloadChapterSelect(Activity context, String comicId, int from) {
        Intent intent = new Intent();
        intent.putExtra("STR_MSG_COMIC_ID", comicId);
        intent.putExtra("STR_MSG_FROM", from);
        intent.setClass(context, DownloadChapterSelectActivity.class);
        startIntent(context, intent);
    }

    /**
     * Score type 1 carries a tag id. publishScore uses type 2 with a null tag. Both routes go
     * through openScorePublish and its login check.
     */
    public static void publishScoreWithTag(Activity context, String targetId, String tagId, int score, int from) {
        openScorePublish(context, targetId, 1, tagId, score, from);
    }

    /**
     * Type 2 variant with no tag, see publishScoreWithTag.
     */
    public static void publishScore(Activity context, String targetId, int score, int from) {
        openScorePublish(context, targetId, 2, null, score, from);
    }

    public static void openAlbumPreviewFromFragment(Fragment fragment, AlbumSelectHelper selectHelper, String bucketId, String selectedImageId, int maxChoose) {
        Intent intent = new Intent(fragment.getContext(), AlbumPreviewActivity.class);
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("imageId", selectedImageId);
        intent.putExtra("btnType", maxChoose);
        selectHelper.putSelected(intent);

        fragment.startActivityForResult(intent, 200);
    }

    public static void openVideoPreviewFromFragment(Fragment fragment, String videoId, int maxChoose, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), VideoPreviewActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("btnType", maxChoose);

        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openVideoPreview(Activity context, String videoPath) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);

        context.startActivity(intent);
    }

    /**
     * The login check comes before anything else: a logged-out user is sent to the login screen
     * and the score screen is not opened. The extras are filled only when context is non-null.
     */
    public static void openScorePublish(Activity context, String targetId, int type, String tagId, int score, int from) {
        Intent intent = new Intent();
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            openLogin(context);
            return;
        }
        if (context != null) {
            intent.putExtra("STR_SCORE_TARGET_ID", targetId);
            intent.putExtra("STR_SCORE_TYPE", type);
            intent.putExtra("STR_MSG_SCORE", score);
            intent.putExtra("STR_TAG_ID", tagId);
            intent.putExtra("STR_SCORE_FROM", from);
            intent.setClass(context, ScorePublishActivity.class);

            context.startActivity(intent);
        }
    }

    /**
     * Unlike openComicDetailInternal, STR_MSG_FROM is written even when From is negative. Nothing
     * happens on a null context or an empty id.
     */
    public static void openComicDetail(Context context, String comicId, int From) {
        if (null != context && !StringUtil.isEmptyOrNullString(comicId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_COMIC_ID", comicId);
            intent.putExtra("STR_MSG_FROM", From);
            intent.setClass(context, ComicDetailActivity.class);
            startIntent(context, intent);
        }
    }

    /**
     * Delegates with no chapter, trace or refer and an empty exposure report, so only the comic
     * id, fromId and a non-negative from reach the intent.
     */
    public static void openComicDetailSimple(Context context, String comicId, int from, String fromId) {
        openComicDetailInternal(context, comicId, null, null, fromId, from, null, "");
    }

    /**
     * Passes -1 for From, which makes openComicDetailInternal leave STR_MSG_FROM out entirely.
     */
    public static void openComicDetailWithTrace(Context context, String comicId, String traceId, String fromId) {
        openComicDetailInternal(context, comicId, null, traceId, fromId, -1, null, "");
    }

    /**
     * Adds a chapter id to the trace variant, again with From = -1 so no origin code is written.
     */
    public static void openComicDetailFull(Context context, String comicId, String chapterId, String traceId, String fromId) {
        openComicDetailInternal(context, comicId, chapterId, traceId, fromId, -1, null, "");
    }

    /**
     * Central builder for the comic detail screen. The comic id is required, and each optional
     * string is added only when non-empty. From is added only when >= 0, so the -1 used by the
     * overloads means "unset". Example: traceId "t1", fromId "", From -1 gives an intent with
     * STR_MSG_COMIC_ID and STR_MSG_TRACE_ID only.
     */
    public static void openComicDetailInternal(Context context, String comicId, String chapterId, String traceId, String fromId, int From, String refer, String expReport) {
        if (context != null && !StringUtil.isEmptyOrNullString(comicId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_COMIC_ID", comicId);
            if (!TextUtils.isEmpty(traceId)) {
                intent.putExtra("STR_MSG_TRACE_ID", traceId);
            }

            if (!TextUtils.isEmpty(fromId)) {
                intent.putExtra("STR_MSG_FROM_ID", fromId);
            }

            if (!TextUtils.isEmpty(chapterId)) {
                intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
            }

            if (From >= 0) {
                intent.putExtra("STR_MSG_FROM", From);
            }

            if (!TextUtils.isEmpty(refer)) {
                intent.putExtra("refer", refer);
            }

            if (!TextUtils.isEmpty(expReport)) {
                intent.putExtra("STR_MSG_EXP_REPORT", expReport);
            }

            intent.setClass(context, ComicDetailActivity.class);
            startIntent(context, intent);
        }
    }

    /**
     * Both the host flag and the user id are forwarded. openFansList sends the same two extras to
     * a different screen.
     */
    public static void openFellowList(Activity context, boolean isHost, String qq) {
        if (context != null) {
            Intent intent = new Intent(context, FellowListActivity.class);
            intent.putExtra("IS_HOST", isHost);
            intent.putExtra("V_HOST_QQ", qq);
            context.startActivity(intent);
        }
    }

    /**
     * Mirror of openFellowList aimed at the fans screen.
     */
    public static void openFansList(Activity context, boolean isHost, String qq) {
        if (context != null) {
            Intent intent = new Intent(context, FansListActivity.class);
            intent.putExtra("IS_HOST", isHost);
            intent.putExtra("V_HOST_QQ", qq);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the account screen with no extras through startIntent.
     */
    public static void openUserAccount(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserAccountActivity.class);
        startIntent(context, intent);
    }

    /**
     * Opens the same account screen as openUserAccount, with identical steps.
     */
    public static void openUserAccountDirect(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserAccountActivity.class);
        startIntent(context, intent);
    }

    /**
     * Skips on a null activity; otherwise passes the novel id and title to the comment list.
     */
    public static void openNovelCommentList(Activity activity, String novelId, String novelTitle) {
        if (activity != null) {
            Intent intent = new Intent(activity, NovelCommentListActivity.class);
            intent.putExtra("novel_id", novelId);
            intent.putExtra("novel_title", novelTitle);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens a user card as a visitor with no work tab. openUserCardWithWork may still switch on
     * host mode when the id belongs to the logged-in user.
     */
    public static void openUserCard(Activity context, String qq) {
        openUserCardDefault(context, false, qq);
    }

    /**
     * Fixes gotoWork to false and forwards to openUserCardWithWork.
     */
    public static void openUserCardDefault(Context context, boolean isHost, String qq) {
        openUserCardWithWork(context, isHost, qq, false);
    }

    /**
     * Returns on a blank id. When logged in and the id equals LoginManager's encoded uin, isHost
     * is forced to true whatever the caller passed, so viewing one's own card always opens in host
     * mode. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openUserCardWithWork(Context context, boolean isHost, String qq, boolean gotoWork) {
        if (StringUtil.isBlank(qq)) {
            return;
        }
        if (context != null) {
            if (LoginManager.INSTANCE.isLoggedIn()) {
                if (qq.equals(LoginManager.INSTANCE.getEncodedUin())) {
                    isHost = true;
                }
            }
            Intent intent = new Intent(context, UserCardActivity.class);
            intent.putExtra("IS_HOST", isHost);
            intent.putExtra("V_HOST_QQ", qq);
            intent.putExtra("GOTO_WORK", gotoWork);
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Topic id and target type are written unconditionally, while comment id and target id are
     * added only when non-empty, so the receiver must accept their absence.
     */
    public static void openTopicCommentDetail(Context context, int targetType, String targetId, String topicId, String commentId) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_TOPIC_ID", topicId);
            if (!StringUtil.isEmptyOrNullString(commentId)) {
                intent.putExtra("STR_MSG_COMMENT_ID", commentId);
            }
            intent.putExtra("STR_MSG_TARGET_TYPE", targetType);
            if (!StringUtil.isEmptyOrNullString(targetId)) {
                intent.putExtra("STR_MSG_TARGET_ID", targetId);
            }
            intent.setClass(context, TopicCommentDetailActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * A null topic is sent as an empty string rather than JSON. Any exception, including one from
     * serialization or from starting with a bad context, is printed and swallowed, so the caller
     * gets no signal that nothing opened.
     */
    public static void openFeedRecommend(Context context, Topic topic, String traceId) {
        try {
            Intent intent = new Intent(context, FeedRecommendActivity.class);
            intent.putExtra("default_topic", topic == null ? "" : GsonUtil.toJson(topic));
            intent.putExtra("trace_id", traceId);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the report URL by appending query pairs to the cached base, which therefore must
     * already contain a query part. Example: base "B?x=1", topic "7", no comment gives
     * "B?x=1&type=topic&id=7&comment_id=0". Nothing opens if no base URL is cached.
     */
    public static void openTopicReport(Context context, String topicId, String commentId) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            String webUrl = CacheFacade.getCacheValue("REPORT_H5_URL");
            String webTitle = CacheFacade.getCacheValue("PREPORT_H5_TITLE");
            if (webUrl != null) {
                StringBuffer url = new StringBuffer(webUrl).append("&type=topic").append("&id=").append(topicId)
                        .append("&comment_id=").append(StringUtil.isEmptyOrNullString(commentId) ? "0" : commentId);
                intent.putExtra("STR_MSG_EVENT_URL", url.toString());
                intent.putExtra("STR_MSG_EVENT_TITLE", webTitle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Tag version of openTopicReport. It appends only type=tag and the id, and it also does
     * nothing when the cached base URL is null.
     */
    public static void openTagReport(Context context, String tagId) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            String webUrl = CacheFacade.getCacheValue("REPORT_H5_URL");
            String webTitle = CacheFacade.getCacheValue("PREPORT_H5_TITLE");
            if (webUrl != null) {
                StringBuffer url = new StringBuffer(webUrl).append("&type=tag").append("&id=").append(tagId);
                intent.putExtra("STR_MSG_EVENT_URL", url.toString());
                intent.putExtra("STR_MSG_EVENT_TITLE", webTitle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Only null is rejected for comicId, so an empty id still launches the screen. The chapter,
     * trace and from ids are written as given, and the exposure report is added only when
     * non-empty.
     */
    public static void openComicFastRead(Activity activity, String comicId, String traceId, String fromId, String chapterId, String expReport) {
        if (activity != null && comicId != null) {
            Intent intent = new Intent(activity, ComicFastReadActivity.class);
            intent.putExtra("comic_id", comicId);
            intent.putExtra("chapter_id", chapterId);
            intent.putExtra("STR_MSG_TRACE_ID", traceId);
            intent.putExtra("STR_MSG_FROM_ID", fromId);
            if (!TextUtils.isEmpty(expReport)) {
                intent.putExtra("STR_MSG_EXP_REPORT", expReport);
            }

            activity.startActivity(intent);
        }
    }

    /**
     * The whole bundle is nested as one extra under COMIC_CATALOG_BUNDLE instead of being merged,
     * so the catalog screen must unpack it from that key.
     */
    public static void openComicCatalog(Activity context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, ComicCatalogActivity.class);
        intent.putExtra("COMIC_CATALOG_BUNDLE", bundle);
        context.startActivity(intent);
    }

    /**
     * Passes a null comment id, which openTopicDetail skips, so only the topic and the scroll flag
     * apply.
     */
    public static void openTopicDetailNoComment(Context context, String topicId, boolean isScrollToComment) {
        openTopicDetailDefault(context, topicId, null, isScrollToComment);
    }

    /**
     * Passes from = -1, so the hide-source flag can only come from the context being the chapter
     * topic list.
     */
    public static void openTopicDetailDefault(Context context, String topicId, String commentId, boolean isScrollToComment) {
        openTopicDetail(context, topicId, commentId, -1, isScrollToComment);
    }

    /**
     * Uses the STR_TAG_ID key, while openTagDetailById writes STR_MSG_COMIC_ID for the same
     * activity. An empty id returns early.
     */
    public static void openTagDetail(Context context, String tagId) {
        if (TextUtils.isEmpty(tagId)) {
            return;
        }
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("STR_TAG_ID", tagId);
        context.startActivity(intent);
    }

    /**
     * Delegates to TagRankActivity's companion launcher with the activity and tag id.
     */
    public static void openTagRank(Activity activity, String tagId) {
        TagRankActivity.companion.launch(activity, tagId);
    }

    /**
     * Starts the tag search screen with no extras.
     */
    public static void openTagSearch(Activity context) {
        Intent intent = new Intent(context, TagSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Routed through startActivityClass, so it works from non-Activity contexts by adding
     * NEW_TASK.
     */
    public static void openComicSearch(Context context) {
        startActivityClass(context, ComicSearchActivity.class);
    }

    /**
     * Null-guarded start of the novel search screen without extras.
     */
    public static void openNovelSearch(Activity context) {
        if (context != null) {
            Intent mIntent = new Intent(context, NovelSearchActivity.class);
            context.startActivity(mIntent);
        }
    }

    /**
     * Pre-fills the search box with word. Auto-search is not requested here; see
     * openComicSearchAuto.
     */
    public static void openComicSearchWithWord(Context context, String word) {
        Intent intent = new Intent(context, ComicSearchActivity.class);
        intent.putExtra("search_default_word", word);
        context.startActivity(intent);
    }

    /**
     * Selects a rank tab and an anchor id to focus. Both are forwarded as given.
     */
    public static void openAnchorRank(Context context, String tabId, String anchorId) {
        Intent intent = new Intent(context, AnchorRankActivity.class);
        intent.putExtra("RANK_TAB_KEY", tabId);
        intent.putExtra("RANK_ANCHOR_ID", anchorId);
        context.startActivity(intent);
    }

    /**
     * Starts the followed-anchors screen with no extras.
     */
    public static void openLiveFollowAnchor(Context context) {
        context.startActivity(new Intent(context, LiveFollowAnchorActivity.class));
    }

    /**
     * Like openComicSearchWithWord but also passes auto_search, so the screen can run the query
     * immediately.
     */
    public static void openComicSearchAuto(Context context, String word, boolean autoSearch) {
        Intent intent = new Intent(context, ComicSearchActivity.class);
        intent.putExtra("search_default_word", word);
        intent.putExtra("auto_search", autoSearch);
        context.startActivity(intent);
    }

    /**
     * Opens the download manager for one comic without starting any download.
     */
    public static void openDownloadManager(Activity context, String comicId) {
        Intent intent = new Intent();
        intent.putExtra("STR_MSG_COMIC_ID", comicId);
        intent.setClass(context, DownloadManagerActivity.class);
        startIntent(context, intent);
    }

    /**
     * Sets STR_MSG_DOWNLOAD_START to true and passes the paid-work flag, so the manager begins
     * downloading on open.
     */
    public static void openDownloadManagerAndStart(Activity context, String comicId, boolean isPayedWork) {
        Intent intent = new Intent();
        intent.putExtra("STR_MSG_COMIC_ID", comicId);
        intent.putExtra("STR_MSG_DOWNLOAD_PAID_WORK", isPayedWork);
        intent.putExtra("STR_MSG_DOWNLOAD_START", true);
        intent.setClass(context, DownloadManagerActivity.class);
        startIntent(context, intent);
    }

    /**
     * True only when the context itself is a ChapterTopicListActivity. A null context gives false,
     * because instanceof is false for null.
     */
    public static boolean isChapterTopicList(Context context) {
        if (context instanceof ChapterTopicListActivity) {
            return true;
        }
        return false;
    }

    /**
     * Requires a non-empty topic id. The source line is hidden when from == 0 or the caller is the
     * chapter topic list. When the context implements IComicTopic, its id and title ride along as
     * comic id and tag id, so the detail screen knows its parent.
     */
    public static void openTopicDetail(Context context, String topicId, String commentId, int from, boolean isScrollToComment) {
        if (context != null && !StringUtil.isEmptyOrNullString(topicId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_TOPIC_ID", topicId);
            if (!StringUtil.isEmptyOrNullString(commentId)) {
                intent.putExtra("STR_MSG_COMMENT_ID", commentId);
            }
            if (from == 0 || isChapterTopicList(context)) {
                intent.putExtra("STR_MSG_TOPIC_HIDE_SOURCE", true);
            }

            if (context instanceof IComicTopic) {
                IComicTopic topic = (IComicTopic) context;
                intent.putExtra("STR_MSG_COMIC_ID", topic.getTopicId());
                intent.putExtra("STR_TAG_ID", topic.getTopicTitle());
            }

            if (isScrollToComment) {
                intent.putExtra("STR_MSG_TOPIC_SCROLLTO_COMMENT", true);
            }

            intent.setClass(context, TopicDetailActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * All four values are written as given, including nulls. The launch goes through startIntent.
     */
    public static void openChapterTopicList(Activity context, String comicId, String chapterId, boolean isLastChapter, String itemExt) {
        Intent intent = new Intent();
        intent.putExtra("STR_MSG_COMIC_ID", comicId);
        intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
        intent.putExtra("STR_MSG_ITEM_EXT", itemExt);
        intent.putExtra("STR_MSG_LAST_CHAPTER", isLastChapter);
        intent.setClass(context, ChapterTopicListActivity.class);
        UIHelper.startIntent(context, intent);
    }

    /**
     * Both ids must be non-empty. Target type is fixed at 5, and IComicTopic contexts add their id
     * and title the same way openTopicDetail does.
     */
    public static void openCommentListForComic(Context context, String targetId, String commentId, boolean showSoftInput) {
        if (context != null && !StringUtil.isEmptyOrNullString(targetId) && !StringUtil.isEmptyOrNullString(commentId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_COMMENT_ID", commentId);
            intent.putExtra("STR_MSG_TARGET_TYPE", 5);
            intent.putExtra("STR_MSG_TARGET_ID", targetId);
            intent.putExtra("STR_MSG_SHOW_SOFT_INPUT", showSoftInput);

            if (context instanceof IComicTopic) {
                IComicTopic topic = (IComicTopic) context;
                intent.putExtra("STR_MSG_COMIC_ID", topic.getTopicId());
                intent.putExtra("STR_TAG_ID", topic.getTopicTitle());
            }

            intent.setClass(context, CommentListActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Generic comment list entry: every extra is written unconditionally, including null ids, and
     * the caller chooses the target type and source label.
     */
    public static void openCommentList(Context context, String commentId, boolean showSoftInput, int targetType, String targetId, String showSource) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_COMMENT_ID", commentId);
            intent.putExtra("STR_MSG_SHOW_SOFT_INPUT", showSoftInput);
            intent.putExtra("STR_MSG_TARGET_TYPE", targetType);
            intent.putExtra("STR_MSG_TARGET_ID", targetId);
            intent.putExtra("STR_MSG_SHOW_SOURCE", showSource);
            intent.setClass(context, CommentListActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Fixed target type 11 and from 2. Both ids are required and must be non-empty.
     */
    public static void openCommentListFromCard(Context context, String targetId, String commentId, boolean showSoftInput) {
        if (context != null && !StringUtil.isEmptyOrNullString(targetId) && !StringUtil.isEmptyOrNullString(commentId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_COMMENT_ID", commentId);
            intent.putExtra("STR_MSG_TARGET_TYPE", 11);
            intent.putExtra("STR_MSG_TARGET_ID", targetId);
            intent.putExtra("STR_MSG_SHOW_SOFT_INPUT", showSoftInput);
            intent.putExtra("STR_MSG_FROM", 2);
            intent.setClass(context, CommentListActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Fixed target type 12 and from 1, with the same non-empty id requirement as
     * openCommentListFromCard.
     */
    public static void openCommentListFromUser(Context context, String targetId, String commentId, boolean showSoftInput) {
        if (context != null && !StringUtil.isEmptyOrNullString(targetId) && !StringUtil.isEmptyOrNullString(commentId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_COMMENT_ID", commentId);
            intent.putExtra("STR_MSG_SHOW_SOFT_INPUT", showSoftInput);
            intent.putExtra("STR_MSG_TARGET_TYPE", 12);
            intent.putExtra("STR_MSG_TARGET_ID", targetId);
            intent.putExtra("STR_MSG_FROM", 1);
            intent.setClass(context, CommentListActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Publishes with only the original-topic value; video path, tag and comic are all null, so the
     * login and permission checks of openPublish still run.
     */
    public static void openPublishTopic(Activity activity, int originalTopic) {
        openPublish(activity, null, originalTopic, null, null, null);
    }

    /**
     * Opens the rank list for the given numeric id.
     */
    public static void openRankList(Activity activity, int rankId) {
        Intent intent = new Intent();
        intent.putExtra("RANK_LIST_ID", rankId);
        intent.setClass(activity, RankListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Extra keys come from the activity's companion object, so they match whatever keys that
     * screen reads.
     */
    public static void openLastWeekComicRank(Activity activity, int num, String source) {
        Intent intent = new Intent(activity, LastWeekComicMtRankActivity.class);
        intent.putExtra(LastWeekComicMtRankActivity.companion.getSizeKey(), num);
        intent.putExtra(LastWeekComicMtRankActivity.companion.getTabKey(), source);
        activity.startActivity(intent);
    }

    /**
     * An empty or null category title is replaced with the fixed default title before launch.
     */
    public static void openComicMoreList(Activity context, String categoryKey, String categoryTitle) {
        Intent intent = new Intent();
        intent.putExtra("COMIC_LIST_CATEGORY_KEY", categoryKey);
        intent.putExtra("COMIC_LIST_CATEGORY_TITLE", StringUtil.isEmptyOrNullString(categoryTitle) ? "示例应用" : categoryTitle);
        intent.setClass(context, ComicMoreListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Logged-out users are sent to login. Without edit permission the manager's message is shown
     * as a toast and nothing opens. The video path is added only when non-empty, while tag and
     * comic values are written even when null. The result returns with request code 257.
     */
    public static void openPublish(Activity activity, String videoPath, int originalTopic, String tagId, String tagName, String comicId) {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            openLogin(activity);
            return;
        }
        PublishPermissionManager manager = PublishPermissionManager.instance;
        if (!manager.isEditAllowed()) {
            ToastHelper.show(manager.getPermissionMessage());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("INT_ORIGINAL_TOPIC", originalTopic);
        if (!StringUtil.isEmptyOrNullString(videoPath)) {
            bundle.putString("STR_NEW_VIDEO_PATH", videoPath);
        }
        bundle.putString("STR_TAG_ID", tagId);
        bundle.putString("STR_TAG_TITLE", tagName);
        bundle.putString("STR_MSG_COMIC_ID", comicId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, PublishActivity.class);

        activity.startActivityForResult(intent, 257);
    }

    /**
     * Wraps url and title in a bundle and reuses openWebFromBundle, so null or empty values are
     * dropped instead of written.
     */
    public static void openWebPage(Context content, String url, String title) {
        if (content != null) {
            Bundle bundle = new Bundle();
            bundle.putString("STR_MSG_EVENT_URL", url);
            bundle.putString("STR_MSG_EVENT_TITLE", title);
            openWebFromBundle(content, bundle);
        }
    }

    /**
     * Null-guarded launch of the last-recommendation screen for one book id.
     */
    public static void openNovelLastRecommend(Context context, String book_id) {
        if (context != null) {
            Intent intent = new Intent(context, NovelLastRecommendActivity.class);
            intent.putExtra("NOVEL_BOOK_ID", book_id);
            context.startActivity(intent);
        }
    }

    /**
     * Reads five values from params by key. A missing key yields null, which is still written as
     * an extra. params itself must be non-null.
     */
    public static void openH5Pay(Activity context, HashMap<String, String> params) {
        String title = params.get("title");
        String url = params.get("url");
        String offerId = params.get("offerId");
        String pf = params.get("pf");
        String reportKey = params.get("report");
        Intent intent = new Intent(context, H5PaySampleActivity.class);
        intent.putExtra("V_H5_PAY_URL", url);
        intent.putExtra("V_H5_PAY_TITLE", title);
        intent.putExtra("V_H5_PAY_OFFER_ID", offerId);
        intent.putExtra("V_H5_PAY_PF", pf);
        intent.putExtra("STR_MSG_EXP_REPORT", reportKey);
        context.startActivity(intent);
    }

    /**
     * Like openWebPage but writes the extras directly, including nulls, and adds the hide-share
     * flag.
     */
    public static void openWebPageHideShare(Context context, String url, String title, boolean hideShareBtn) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("STR_MSG_EVENT_URL", url);
            intent.putExtra("STR_MSG_EVENT_TITLE", title);
            intent.putExtra("IS_HIDE_SHAREBTN", hideShareBtn);
            context.startActivity(intent);
        }
    }

    /**
     * Uses WebSimpleActivity instead of WebActivity, with the url and title written as given.
     */
    public static void openWebSimple(Context context, String url, String title) {
        if (context != null) {
            Intent intent = new Intent(context, WebSimpleActivity.class);
            intent.putExtra("STR_MSG_EVENT_URL", url);
            intent.putExtra("STR_MSG_EVENT_TITLE", title);
            context.startActivity(intent);
        }
    }

    /**
     * Each known key is read with an empty default, then copied by putExtraIfNotEmpty, so keys
     * missing or empty in the bundle are absent from the intent rather than present as empty
     * strings. Keys other than these five are not carried over.
     */
    public static void openWebFromBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WebActivity.class);
        String url = bundle.getString("STR_MSG_EVENT_URL", "");
        String title = bundle.getString("STR_MSG_EVENT_TITLE", "");
        String reportKey = bundle.getString("STR_MSG_EXP_REPORT", "");
        String refer = bundle.getString("refer", "");
        String contextId = bundle.getString("context_id", "");
        putExtraIfNotEmpty("STR_MSG_EVENT_URL", url, intent);
        putExtraIfNotEmpty("STR_MSG_EVENT_TITLE", title, intent);
        putExtraIfNotEmpty("STR_MSG_EXP_REPORT", reportKey, intent);
        putExtraIfNotEmpty("refer", refer, intent);
        putExtraIfNotEmpty("context_id", contextId, intent);
        context.startActivity(intent);
    }

    /**
     * Android 7.0 及 4.4 以下不使用 Weex，改为打开对应的 H5 页面
     */
    public static void openWeexPage(Activity activity, String title, String action, String params) {
        // Weex is used when the SDK is not N (API 24) and is above KITKAT (API 19). Example: API
        // 23 or 25 gives Weex; API 24 or 19 gives the H5 fallback.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(activity, WeexImplActivity.class);
            intent.putExtra("WEEX_ACTION", action);
            intent.putExtra("WEEX_LOAD_LOCAL", true);
            intent.putExtra("WEEX_TITLE", title);
            intent.putExtra("WEEX_PARAMS", params);
            activity.startActivity(intent);

        } else {
            try {
                WeexInitManager manager = WeexInitManager.INSTANCE;
                // A NullPointerException anywhere in the config chain is caught below. When the H5
                // config is null, nothing opens and no error is reported.
                if (manager.getWeexConfig(action).getFirst().getH5Config() != null) {
                    String url = manager.getWeexConfig(action).getFirst().getH5Config().getUrl();
                    if (!TextUtils.isEmpty(params)) {
                        // With params "a=1" the URL becomes url + "?a=1&time=<now millis>". The
                        // timestamp makes every generated URL different. Without params only the
                        // time pair is added.
                        url += '?' + params + "&time=" + System.currentTimeMillis();
                    } else {
                        url += "?time=" + System.currentTimeMillis();
                    }
                    openWebPage(activity, url, title);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. Only
     * the comic id is used, turned into the query "comic_id=<id>". The title and url arguments are
     * not read.
     */
    public static void openMonthTicketById(Context context, String comicId, String title, String url) {
        if (context != null && !StringUtil.isEmptyOrNullString(comicId)) {
            openMonthTicketDetail((Activity) context, "投月票", "comic_id=" + comicId);
        }
    }

    /**
     * Same SDK split as openWeexPage, but with the fixed month-ticket action and MTDetailActivity.
     * The fallback does not null-check the H5 config before reading its URL, so a missing config
     * ends in the caught NullPointerException and nothing opens.
     */
    public static void openMonthTicketDetail(Activity activity, String title, String params) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(activity, MTDetailActivity.class);
            intent.putExtra("WEEX_ACTION", "comic/month_ticket/detail");
            intent.putExtra("WEEX_LOAD_LOCAL", true);
            intent.putExtra("WEEX_TITLE", title);
            intent.putExtra("WEEX_PARAMS", params);
            activity.startActivity(intent);

        } else {
            try {
                String url = WeexInitManager.INSTANCE.getWeexConfig("comic/month_ticket/detail").getFirst().getH5Config().getUrl();
                if (!TextUtils.isEmpty(params)) {
                    url += '?' + params + "&time=" + System.currentTimeMillis();
                } else {
                    url += "?time=" + System.currentTimeMillis();
                }
                openWebPage(activity, url, title);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies eight string keys only when non-empty, like openWebFromBundle. The two booleans are
     * written every time, defaulting to false when absent from the bundle.
     */
    public static void openWeexFromBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WeexImplActivity.class);
        String url = bundle.getString("WEEX_URL", "");
        String htmlUrl = bundle.getString("WEEX_HTML_URL", "");
        String action = bundle.getString("WEEX_ACTION", "");
        String title = bundle.getString("STR_MSG_EVENT_TITLE", "");
        String reportKey = bundle.getString("STR_MSG_EXP_REPORT", "");
        String refer = bundle.getString("refer", "");
        String contextId = bundle.getString("context_id", "");
        String params = bundle.getString("WEEX_PARAMS", "");
        putExtraIfNotEmpty("WEEX_URL", url, intent);
        putExtraIfNotEmpty("WEEX_HTML_URL", htmlUrl, intent);
        putExtraIfNotEmpty("WEEX_ACTION", action, intent);
        putExtraIfNotEmpty("STR_MSG_EVENT_TITLE", title, intent);
        putExtraIfNotEmpty("STR_MSG_EXP_REPORT", reportKey, intent);
        putExtraIfNotEmpty("refer", refer, intent);
        putExtraIfNotEmpty("context_id", contextId, intent);
        putExtraIfNotEmpty("WEEX_PARAMS", params, intent);
        intent.putExtra("WEEX_LOAD_LOCAL", bundle.getBoolean("WEEX_LOAD_LOCAL", false));
        intent.putExtra("WEEX_FULLSCREEN", bundle.getBoolean("WEEX_FULLSCREEN", false));
        context.startActivity(intent);
    }

    /**
     * Treats null and "" the same and leaves the key absent in both cases. Receivers reading these
     * keys therefore get their own defaults.
     */
    public static void putExtraIfNotEmpty(String name, String value, Intent intent) {
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(name, value);
        }
    }

    /**
     * Null-guarded start of the home tag management screen.
     */
    public static void openHomeTagManage(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, HomeTagManageActivity.class));
        }
    }

    /**
     * Picks one of two fixed tab ids depending on Utils.isReadModeEnabled(), then opens
     * MainActivity on that tab.
     */
    public static void openMainTabByRegion(Context context) {
        if (context != null) {
            String itemId = Utils.isReadModeEnabled() ? "6950605" : "6950604";
            openMainTab(context, itemId);
        }
    }

    /**
     * Passes a null offset, which openMainTabWithOffset still writes as an extra.
     */
    public static void openMainTabWithToast(Context context, String key, String toast) {
        openMainTabWithOffset(context, key, toast, null);
    }

    /**
     * Opens MainActivity on the tab whose id is key, with no toast or offset.
     */
    public static void openMainTab(Context context, String key) {
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("home_page_tab_id", key);
            context.startActivity(intent);
        }
    }

    /**
     * The toast and offset extras are written even when null, so the receiver has to treat null as
     * "none".
     */
    public static void openMainTabWithOffset(Context context, String key, String toast, String offset) {
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("home_page_tab_id", key);
            intent.putExtra("H5_OPEN_HOME_TOAST_MSG", toast);
            intent.putExtra("home_page_tab_offset", offset);
            context.startActivity(intent);
        }
    }

    /**
     * Passes the page url and title to YouzanActivity through startIntent.
     */
    public static void openYouzanPage(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, YouzanActivity.class);
        intent.putExtra("YOUZAN_PAGE_URL", url);
        intent.putExtra("YOUZAN_PAGE_TITLE", title);
        UIHelper.startIntent(context, intent);
    }

    /**
     * Starts the push settings screen with no extras.
     */
    public static void openSetPush(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SetPushActivity.class);
        startIntent(context, intent);
    }

    /**
     * Like openComicDetail plus BOOL_IS_GO_CHAPTER_TAB, which asks the detail screen to open on
     * its chapter tab. From is written even when negative.
     */
    public static void openComicDetailChapterTab(Context context, String comicId, boolean isGoChapterTab, int From) {
        if (context != null && !StringUtil.isEmptyOrNullString(comicId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_COMIC_ID", comicId);
            intent.putExtra("BOOL_IS_GO_CHAPTER_TAB", isGoChapterTab);
            intent.putExtra("STR_MSG_FROM", From);
            intent.setClass(context, ComicDetailActivity.class);
            startIntent(context, intent);
        }
    }

    /**
     * The index selects which gift entry or tab the gift screen starts on.
     */
    public static void openGift(Activity context, int index) {
        Intent intent = new Intent();
        intent.putExtra("STR_MSG_GIFT_INDEX", index);
        intent.setClass(context, GiftActivity.class);
        startIntent(context, intent);
    }

    /**
     * Delegates to GuessLikeActivity's own launcher.
     */
    public static void openGuessLike(Activity context) {
        GuessLikeActivity.launch(context);
    }

    /**
     * position becomes HISTORY_DEFAULT_PAGE, the page the history screen starts on.
     */
    public static void openHistory(Activity context, int position) {
        Intent intent = new Intent();
        intent.putExtra("HISTORY_DEFAULT_PAGE", position);
        intent.setClass(context, HistoryActivity.class);
        startIntent(context, intent);
    }

    /**
     * Logged-out users get the login screen instead. Only the buy source is forwarded.
     */
    public static void openBuyMonthTicket(Activity context, String buySource) {
        Intent intent = new Intent();
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            openLogin(context);
            return;
        }

        intent.setClass(context, BuyMonthTicketActivity.class);
        intent.putExtra("STR_MSG_BUY_SOURCE", buySource);
        startIntent(context, intent);
    }

    /**
     * Login-gated like openBuyMonthTicket, but it carries a payment origin plus the comic and
     * chapter being read. A null context is skipped after the login check.
     */
    public static void openBuyMonthTicketWithPay(Context context, int from, String comicId, String chapterId) {
        Intent intent = new Intent();
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            openLogin(context);
            return;
        }
        if (context != null) {
            intent.setClass(context, BuyMonthTicketActivity.class);
            intent.putExtra("YP_PAY_FROM", from);
            intent.putExtra("STR_MSG_COMIC_ID", comicId);
            intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
            startIntent(context, intent);
        }
    }

    /**
     * Login-gated. The extra key comes from MessageDetailActivity's companion, so the key name
     * stays in step with the reader.
     */
    public static void openMessageDetail(Activity context, String type) {
        Intent intent = new Intent();
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            openLogin(context);
            return;
        }

        if (context != null) {
            intent.setClass(context, MessageDetailActivity.class);
            intent.putExtra(MessageDetailActivity.Companion.getTYPE_EXTRA_KEY(), type);
            startIntent(context, intent);
        }
    }

    /**
     * The URL and title both come from CacheFacade. A missing cache entry passes null, and sharing
     * is hidden.
     */
    public static void openPayProtocol(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("STR_MSG_EVENT_URL", CacheFacade.getCacheValue("PAYPROTECOL_URL"));
            intent.putExtra("STR_MSG_EVENT_TITLE", CacheFacade.getCacheValue("PAYPROTECOL_TITLE"));
            intent.putExtra("IS_HIDE_SHAREBTN", true);
            context.startActivity(intent);
        }
    }

    /**
     * The activity must implement IReport: the cast otherwise throws ClassCastException. The jump
     * runs through PubJumpType with a "user/level" action and its from id.
     */
    public static void openUserLevel(Activity context) {
        ActionParams actionParams = new ActionParams();
        actionParams.setTitle("我的等级");
        ViewAction action = new ViewAction("user/level", actionParams, "");
        PubJumpType.Companion.startToJump(context, action, ((IReport) context).getFromId(""));
    }

    /**
     * Starts a Service, not an activity. The version, URL, size, checksum and silent flag are all
     * handed to NewVersionDownLoadService to perform the download.
     */
    public static void startNewVersionDownload(Activity activity, String version, String url, int size, String md5, boolean isSilent) {
        Intent intent = new Intent(activity, NewVersionDownLoadService.class);
        intent.putExtra("STR_MSG_NEW_VERSION", version);
        intent.putExtra("STR_MSG_NEW_VERSION_URL", url);
        intent.putExtra("STR_MSG_APK_SIZE", size);
        intent.putExtra("STR_MSG_APK_MD5", md5);
        intent.putExtra("STR_MSG_APK_DOWNLOAD_SILENT", isSilent);
        activity.startService(intent);
    }

    /**
     * tab_key and tab_title are written every time. Channel and module ids are added only when
     * non-empty, and the two sequence numbers only when non-zero, so 0 and absence look the same
     * to the receiver.
     */
    public static void openHomeComicMore(Context context, String tab_key, String tab_title, String channel, int channel_seq, String module_id, int module_seq) {
        if (context != null) {
            Intent intent = new Intent(context, HomeComicMoreActivity.class);
            intent.putExtra("tab_key", tab_key);
            intent.putExtra("tab_title", tab_title);
            if (!TextUtils.isEmpty(channel)) {
                intent.putExtra("channel", channel);
            }

            if (!TextUtils.isEmpty(module_id)) {
                intent.putExtra("module_id", module_id);
            }

            if (channel_seq != 0) {
                intent.putExtra("channel_seq", channel_seq);
            }

            if (module_seq != 0) {
                intent.putExtra("module_seq", module_seq);
            }

            context.startActivity(intent);
        }
    }

    /**
     * Same omission rules as openHomeComicMore, without a title or module id.
     */
    public static void openNovelHomeMore(Context context, String tab_key, String channel, int channel_seq, int module_seq) {
        if (context != null) {
            Intent intent = new Intent(context, NovelHomeMoreActivity.class);
            intent.putExtra("tab_key", tab_key);
            if (!TextUtils.isEmpty(channel)) {
                intent.putExtra("channel", channel);
            }

            if (channel_seq != 0) {
                intent.putExtra("channel_seq", channel_seq);
            }

            if (module_seq != 0) {
                intent.putExtra("module_seq", module_seq);
            }

            context.startActivity(intent);
        }
    }

    /**
     * Passes the tab key and book list resource id unconditionally.
     */
    public static void openNovelBookListMore(Context context, String tab_key, int resourceId) {
        if (context != null) {
            Intent intent = new Intent(context, NovelHomeBookListMoreActivity.class);
            intent.putExtra("tab_key", tab_key);
            intent.putExtra("resource_id", resourceId);
            context.startActivity(intent);
        }
    }

    /**
     * Same extras as openNovelBookListMore, sent to the book list detail screen.
     */
    public static void openNovelBookListDetail(Context context, String tab_key, int resourceId) {
        if (context != null) {
            Intent intent = new Intent(context, NovelHomeBookListDetailActivity.class);
            intent.putExtra("tab_key", tab_key);
            intent.putExtra("resource_id", resourceId);
            context.startActivity(intent);
        }
    }

    /**
     * Login-gated. A logged-out user is sent to login and the comment editor does not open.
     */
    public static void openNovelComment(Activity activity, String novelId) {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            openLogin(activity);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("novel_id", novelId);
        intent.setClass(activity, NovelCommentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Login-gated payment screen for result code 10002. It carries the banner and auto-cancel
     * flags, the comic and chapter, the origin and an extra STR_MSG_BUY_MONKEY value that
     * openDqPayWithChapter omits.
     */
    public static void openDqPayWithMonkey(Activity context, boolean showBanner, boolean autoCancel, String comicId, String chapterId, int from, int isBuyMonkey) {
        Intent intent = new Intent();

        if (!LoginManager.INSTANCE.isLoggedIn()) {
            openLogin(context);
            return;
        }

        intent.putExtra("PAY_SHOW_BANNER", showBanner);
        intent.putExtra("PAY_AUTO_CANCEL", autoCancel);
        intent.putExtra("STR_MSG_COMIC_ID", comicId);
        intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
        intent.putExtra("DQ_PAY_FROM", from);
        intent.putExtra("STR_MSG_BUY_MONKEY", isBuyMonkey);
        intent.setClass(context, DqPayActivity.class);
        context.startActivityForResult(intent, 10002);
    }

    /**
     * Same as openDqPayWithMonkey without STR_MSG_BUY_MONKEY, still using request code 10002.
     */
    public static void openDqPayWithChapter(Activity context, boolean showBanner, boolean autoCancel, String comicId, String chapterId, int from) {
        Intent intent = new Intent();

        if (!LoginManager.INSTANCE.isLoggedIn()) {
            openLogin(context);
            return;
        }

        intent.putExtra("PAY_SHOW_BANNER", showBanner);
        intent.putExtra("PAY_AUTO_CANCEL", autoCancel);
        intent.putExtra("STR_MSG_COMIC_ID", comicId);
        intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
        intent.putExtra("DQ_PAY_FROM", from);
        intent.setClass(context, DqPayActivity.class);
        context.startActivityForResult(intent, 10002);
    }

    /**
     * Payment variant keyed by buy source instead of comic and chapter, still returning on request
     * code 10002.
     */
    public static void openDqPay(Activity context, String buySource, boolean showBanner, boolean autoCancel, int from) {
        Intent intent = new Intent();

        if (!LoginManager.INSTANCE.isLoggedIn()) {
            openLogin(context);
            return;
        }

        intent.putExtra("PAY_SHOW_BANNER", showBanner);
        intent.putExtra("PAY_AUTO_CANCEL", autoCancel);
        intent.putExtra("STR_MSG_BUY_SOURCE", buySource);
        intent.putExtra("DQ_PAY_FROM", from);
        intent.setClass(context, DqPayActivity.class);
        context.startActivityForResult(intent, 10002);
    }

    /**
     * Login is checked before the try block, so that redirect is not swallowed. Any exception
     * while building or starting the intent is printed and ignored.
     */
    public static void openReadTicketSelect(Activity context, String comicId, String chapterId, String buySource, int from) {

        if (!LoginManager.INSTANCE.isLoggedIn()) {
            openLogin(context);
            return;
        }
        try {
            Intent intent = new Intent(context, ReadTicketSelectActivity.class);
            intent.putExtra("STR_MSG_COMIC_ID", comicId);
            intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
            intent.putExtra("STR_MSG_BUY_SOURCE", buySource);
            intent.putExtra("DQ_PAY_FROM", from);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the same ticket selector without a login check, adding two display flags under the
     * isShowAll and isShowBorrow keys. Failures are printed and ignored.
     */
    public static void openReadTicketSelectAll(Activity activity, String comicId, String chapterId, boolean alldis, boolean monthdis, int from) {

        try {
            Intent intent = new Intent(activity, ReadTicketSelectActivity.class);
            intent.putExtra("STR_MSG_COMIC_ID", comicId);
            intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
            intent.putExtra("isShowAll", alldis);
            intent.putExtra("isShowBorrow", monthdis);
            intent.putExtra("DQ_PAY_FROM", from);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * intercept compiles as an extra only because ReadTicketBuyIntercept matches a Parcelable or
     * Serializable putExtra overload. monthLeft is sent as not_enough_count, and exceptions are
     * printed and ignored.
     */
    public static void openReadTicketCountChoose(Activity context, ReadTicketBuyIntercept intercept, int type, String buySource, String comicId, String chapterId, int from, boolean isDownload, int monthLeft) {
        try {
            Intent intent = new Intent(context, ReadTicketCountChooseActivity.class);
            intent.putExtra("ReadTicketBuyIntercept", intercept);
            intent.putExtra("read_ticket_type", type);
            intent.putExtra("STR_MSG_BUY_SOURCE", buySource);
            intent.putExtra("STR_MSG_COMIC_ID", comicId);
            intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
            intent.putExtra("DQ_PAY_FROM", from);
            intent.putExtra("is_from_download", isDownload);
            intent.putExtra("not_enough_count", monthLeft);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openReadTicketCountChoose plus FREE_LIMIT_COUNT taken from freeTime.
     */
    public static void openReadTicketCountChooseWithFree(Activity context, ReadTicketBuyIntercept intercept, int type, String buySource, String comicId, String chapterId, int from, boolean isDownload, int monthLeft, int freeTime) {
        try {
            Intent intent = new Intent(context, ReadTicketCountChooseActivity.class);
            intent.putExtra("ReadTicketBuyIntercept", intercept);
            intent.putExtra("read_ticket_type", type);
            intent.putExtra("STR_MSG_BUY_SOURCE", buySource);
            intent.putExtra("STR_MSG_COMIC_ID", comicId);
            intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
            intent.putExtra("DQ_PAY_FROM", from);
            intent.putExtra("FREE_LIMIT_COUNT", freeTime);
            intent.putExtra("is_from_download", isDownload);
            intent.putExtra("not_enough_count", monthLeft);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by every login-gated method here. It starts LoginActivity with no flags or extras, and
     * without a null check.
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The result argument serves as the request code that the caller's onActivityResult receives.
     */
    public static void openLoginForResult(Activity context, int result) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivityForResult(intent, result);
    }

    /**
     * Requires a non-null activity and a non-empty book id. Only the id is sent.
     */
    public static void openNovelDetail(Activity activity, String bookId) {
        if (activity != null && !TextUtils.isEmpty(bookId)) {
            Intent intent = new Intent(activity, NovelDetailActivity.class);
            intent.putExtra("novel_id", bookId);
            activity.startActivity(intent);
        }
    }

    /**
     * Adds the trace and from ids only when non-empty, on top of openNovelDetail's id.
     */
    public static void openNovelDetailWithTrace(Activity activity, String bookId, String traceId, String fromId) {
        if (activity != null && !TextUtils.isEmpty(bookId)) {
            Intent intent = new Intent(activity, NovelDetailActivity.class);
            intent.putExtra("novel_id", bookId);
            if (!TextUtils.isEmpty(traceId)) {
                intent.putExtra("STR_MSG_TRACE_ID", traceId);
            }
            if (!TextUtils.isEmpty(fromId)) {
                intent.putExtra("STR_MSG_FROM_ID", fromId);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the reader at a chapter with no tracking ids.
     */
    public static void openNovelReaderDirect(Context context, String bookId, String chapterId) {
        Intent intent = new Intent();
        intent.setClass(context, NovelReadActivity.class);
        intent.putExtra("NOVEL_BOOK_ID", bookId);
        intent.putExtra("NOVEL_CHAPTER_ID", chapterId);
        startIntent(context, intent);
    }

    /**
     * Like openNovelReaderDirect, but writes trace and from ids even when null.
     */
    public static void openNovelReader(Context context, String bookId, String chapterId, String traceId, String fromId) {
        Intent intent = new Intent();
        intent.setClass(context, NovelReadActivity.class);
        intent.putExtra("NOVEL_BOOK_ID", bookId);
        intent.putExtra("NOVEL_CHAPTER_ID", chapterId);
        intent.putExtra("STR_MSG_TRACE_ID", traceId);
        intent.putExtra("STR_MSG_FROM_ID", fromId);
        startIntent(context, intent);
    }

    /**
     * Checks publish permission first and shows its message as a toast when editing is denied. On
     * API 18 and up a selection dialog with type 3 is shown. Older versions go straight to
     * openPublishTopic(3), which repeats the permission check and adds the login check.
     */
    public static void openPublishPermissionCheck(Activity context) {
        PublishPermissionManager manager = PublishPermissionManager.instance;
        if (!manager.isEditAllowed()) {
            ToastHelper.show(manager.getPermissionMessage());
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            DialogHelper.showCommunityPublishSelectDialog(context, 3, "", "", "");
        } else {
            openPublishTopic(context, 3);
        }
    }

    /**
     * Reuses request code 257, the same as openPublish, so a result handler sees the same code
     * from both screens.
     */
    public static void openVideoRecord(Activity context) {
        Intent intent = new Intent(context, VideoRecordActivity.class);
        context.startActivityForResult(intent, 257);
    }

    /**
     * Delegates to HeaderPicCutActivity's companion with the image url and the caller's request
     * code.
     */
    public static void openHeaderPicCut(Activity activity, String url, int requestCode) {
        HeaderPicCutActivity.Companion.launch(activity, url, requestCode);
    }

    /**
     * Forwards the tag id as given, without an empty check.
     */
    public static void openHotTopic(Context context, String tagId) {
        Intent intent = new Intent(context, HotTopicActivity.class);
        intent.putExtra("STR_TAG_ID", tagId);
        context.startActivity(intent);
    }

    /**
     * Passes all flags through to UserHeaderActivity's companion launcher.
     */
    public static void openUserHeader(Activity activity, String picUrl, boolean bNeedLoadPic, boolean clipVisible, boolean from) {
        UserHeaderActivity.companion.launch(activity, picUrl, bNeedLoadPic, clipVisible, from);
    }

    /**
     * mode tells the password screen which flow to run. A null activity is ignored.
     */
    public static void openTeenPwd(Activity context, int mode) {
        if (context != null) {
            Intent intent = new Intent(context, TeenPWDActivity.class);
            intent.putExtra("TEEN_PWD_MODE", mode);
            context.startActivity(intent);
        }
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing TeenMainActivity in the task forward
     * instead of stacking a new one. The launch is then logged.
     */
    public static void openTeenMain(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, TeenMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            LogUtil.info("ChannelFragment", "showTeenHomeActivity");
        }
    }

    /**
     * Writes chapter, sequence number, comic and tracking ids unconditionally.
     */
    public static void openTeenComicCatalog(Activity activity, String comicId, String chapterId, int seqNo, String fromId, String traceId) {
        Intent intent = new Intent();
        intent.setClass(activity, TeenComicCatalogActivity.class);
        intent.putExtra("COMIC_READ_CHAPTER", chapterId);
        intent.putExtra("COMIC_READ_SEQNO", seqNo);
        intent.putExtra("STR_MSG_FROM_ID", fromId);
        intent.putExtra("STR_MSG_COMIC_ID", comicId);
        intent.putExtra("STR_MSG_TRACE_ID", traceId);
        activity.startActivity(intent);
    }

    /**
     * Same guard and optional-extra rules as openComicDetailInternal, applied to the teen detail
     * screen, with no from code.
     */
    public static void openTeenComicDetail(Context context, String comicId, String traceId, String fromId) {
        if (context != null && !StringUtil.isEmptyOrNullString(comicId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_COMIC_ID", comicId);
            if (!TextUtils.isEmpty(traceId)) {
                intent.putExtra("STR_MSG_TRACE_ID", traceId);
            }
            if (!TextUtils.isEmpty(fromId)) {
                intent.putExtra("STR_MSG_FROM_ID", fromId);
            }
            intent.setClass(context, TeenComicDetailActivity.class);
            startIntent(context, intent);
        }
    }

    /**
     * timeStamp is unboxed in the comparison, so it must be non-null. Only a positive play time is
     * written; 0 or negative leaves playback at its default start. Context is not null-checked
     * here, but startIntent skips null.
     */
    public static void openTTSComicDetailWithTimeStamp(Context context, String comicId, String comicVid, Long timeStamp, String traceId, String fromId) {
        if (!TextUtils.isEmpty(comicId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_CARTOON_ID", comicId);
            if (!StringUtil.isEmptyOrNullString(comicVid)) {
                intent.putExtra("STR_MSG_CARTOON_VID", comicVid);
            }
            if (!StringUtil.isEmptyOrNullString(traceId)) {
                intent.putExtra("STR_MSG_TRACE_ID", traceId);
            }
            if (!StringUtil.isEmptyOrNullString(fromId)) {
                intent.putExtra("STR_MSG_FROM_ID", fromId);
            }
            if (timeStamp > 0) {
                intent.putExtra("STR_MSG_CARTOON_PLAY_TIME", timeStamp);
            }
            intent.setClass(context, TYVideoDetailActivity.class);
            startIntent(context, intent);
        }
    }

    /**
     * Same as the timestamp variant without a play time: the optional vid, trace and from ids are
     * added only when non-empty.
     */
    public static void openTTSComicDetail(Context context, String comicId, String comicVid, String traceId, String fromId) {
        if (!TextUtils.isEmpty(comicId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_CARTOON_ID", comicId);
            if (!StringUtil.isEmptyOrNullString(comicVid)) {
                intent.putExtra("STR_MSG_CARTOON_VID", comicVid);
            }
            if (!StringUtil.isEmptyOrNullString(traceId)) {
                intent.putExtra("STR_MSG_TRACE_ID", traceId);
            }
            if (!StringUtil.isEmptyOrNullString(fromId)) {
                intent.putExtra("STR_MSG_FROM_ID", fromId);
            }
            intent.setClass(context, TYVideoDetailActivity.class);
            startIntent(context, intent);
        }
    }

    /**
     * Requires a non-empty comic id; vid, from and fromId are written unconditionally, including
     * nulls.
     */
    public static void openTvkVideoDetail(Context context, String comicId, String comicVid, String from, String fromId) {
        if (!TextUtils.isEmpty(comicId)) {
            Intent intent = new Intent();
            intent.putExtra("STR_MSG_CARTOON_ID", comicId);
            intent.putExtra("STR_MSG_CARTOON_VID", comicVid);
            intent.putExtra("STR_MSG_CARTOON_FROM", from);
            intent.putExtra("STR_MSG_FROM_ID", fromId);
            intent.setClass(context, TVKVideoDetailActivity.class);
            startIntent(context, intent);
        }
    }
}
