/*
 * Maps screen classes (activities, fragments and one dialog) to string page ids, looked up by
 * simple class name. The table is built once when the class is initialized, from class literals,
 * so a renamed screen class still produces a matching key without editing any string. Callers
 * reach the lookup through the single shared instance and getPageId, which turns an unknown name
 * into an empty string rather than null. Several screens share one id: the horizontal, roll-paper
 * and vertical reading activities all yield ComicReadingPage, and the three search list activities
 * all yield SearceMorePage. Because of this, an id cannot be mapped back to a single class.
 */
package com.qq.ac.android.core.constant;

import com.qq.ac.android.album.ui.AlbumActivity;
import com.qq.ac.android.classify.ui.ClassifyActivity;
import com.qq.ac.android.community.gallery.GalleryActivity;
import com.qq.ac.android.community.live.ui.AnchorRankActivity;
import com.qq.ac.android.community.publish.PublishActivity;
import com.qq.ac.android.monthticket.BuyMonthTicketActivity;
import com.qq.ac.android.rank.TagRankActivity;
import com.qq.ac.android.rank.ui.RankListActivity;
import com.qq.ac.android.readengine.ui.activity.NovelDetailActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeBookListDetailActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeBookListMoreActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeMoreActivity;
import com.qq.ac.android.readengine.ui.activity.NovelReadActivity;
import com.qq.ac.android.search.activity.ComicSearchActivity;
import com.qq.ac.android.splash.SplashActivity;
import com.qq.ac.android.user.UserHeaderActivity;
import com.qq.ac.android.user.edit.EditProfileActivity;
import com.qq.ac.android.view.activity.AboutActivity;
import com.qq.ac.android.view.activity.AlbumPreviewActivity;
import com.qq.ac.android.view.activity.AuthenticationActivity;
import com.qq.ac.android.view.activity.AutoBuyComicListActivity;
import com.qq.ac.android.view.activity.BitmapCuttingActivity;
import com.qq.ac.android.view.activity.ChapterTopicListActivity;
import com.qq.ac.android.view.activity.ComicMoreListActivity;
import com.qq.ac.android.view.activity.CommentListActivity;
import com.qq.ac.android.view.activity.CommunityFragment;
import com.qq.ac.android.view.activity.CommunityPublishSelectDialog;
import com.qq.ac.android.view.activity.DownloadChapterSelectActivity;
import com.qq.ac.android.view.activity.DownloadManagerActivity;
import com.qq.ac.android.view.activity.DqPayActivity;
import com.qq.ac.android.view.activity.FansListActivity;
import com.qq.ac.android.view.activity.FeedRecommendActivity;
import com.qq.ac.android.view.activity.FellowListActivity;
import com.qq.ac.android.view.activity.GiftActivity;
import com.qq.ac.android.view.activity.HomeComicMoreActivity;
import com.qq.ac.android.view.activity.HomeTagManageActivity;
import com.qq.ac.android.view.activity.HorizontalReadingActivity;
import com.qq.ac.android.view.activity.LastWeekComicMtRankActivity;
import com.qq.ac.android.view.activity.LoginActivity;
import com.qq.ac.android.view.activity.MessageDetailActivity;
import com.qq.ac.android.view.activity.MyDownloadActivity;
import com.qq.ac.android.view.activity.MyMessageActivity;
import com.qq.ac.android.view.activity.NetDetectActivity;
import com.qq.ac.android.view.activity.ReadTicketCountChooseActivity;
import com.qq.ac.android.view.activity.ReadTicketSelectActivity;
import com.qq.ac.android.view.activity.RollPaperReadingActivity;
import com.qq.ac.android.view.activity.ScorePublishActivity;
import com.qq.ac.android.view.activity.ScorePublishFinishActivity;
import com.qq.ac.android.view.activity.SearchCartoonListActivity;
import com.qq.ac.android.view.activity.SearchComicListActivity;
import com.qq.ac.android.view.activity.SearchH5ComicListActivity;
import com.qq.ac.android.view.activity.SetPushActivity;
import com.qq.ac.android.view.activity.SettingActivity;
import com.qq.ac.android.view.activity.TVKVideoDetailActivity;
import com.qq.ac.android.view.activity.TYVideoDetailActivity;
import com.qq.ac.android.view.activity.TagListActivity;
import com.qq.ac.android.view.activity.TodayBenefitFragment;
import com.qq.ac.android.view.activity.TopicCommentDetailActivity;
import com.qq.ac.android.view.activity.TopicDetailActivity;
import com.qq.ac.android.view.activity.UserAccountActivity;
import com.qq.ac.android.view.activity.UserCardActivity;
import com.qq.ac.android.view.activity.UserCardBgActivity;
import com.qq.ac.android.view.activity.UserCardBgPreViewActivity;
import com.qq.ac.android.view.activity.UserCenterFragment;
import com.qq.ac.android.view.activity.VerticalReadingActivity;
import com.qq.ac.android.view.activity.VideoPreviewActivity;
import com.qq.ac.android.view.activity.VipListActivity;
import com.qq.ac.android.view.activity.WebActivity;
import com.qq.ac.android.view.activity.WebSimpleActivity;
import com.qq.ac.android.view.activity.YouzanActivity;
import com.qq.ac.android.view.activity.comicdetail.ComicCatalogActivity;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;
import com.qq.ac.android.view.fragment.BookShelfNovelFragment;
import com.qq.ac.android.view.fragment.ComicHistoryFragment;
import com.qq.ac.android.view.guide.GuideSexActivity;
import com.qq.ac.android.weex.MTDetailActivity;
import com.qq.ac.android.weex.WeexImplActivity;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.Pair;

/**
 * Holds one static lookup table and exposes it through a singleton. Keys come from getSimpleName,
 * so two classes with the same simple name in different packages would share one key, and only the
 * later entry would survive. A new screen needs a Pair added to pageIds, otherwise getPageId
 * returns an empty string for it. The table is public, so code can also read pageIds directly. A
 * missing key then gives null from that direct read, not the empty string that getPageId returns.
 */
public final class PageIdList {
    /**
     * Shared instance for calling getPageId. Static fields are initialized in the order they are
     * written, so this object is built before pageIds is assigned. The empty constructor does not
     * touch the table, so this order causes no problem today. If the constructor ever read pageIds
     * during class initialization, it would see null there. Keep the constructor free of any reads
     * of pageIds, or move this field below the table.
     */
    public static final PageIdList instance = new PageIdList();

    // Activity/fragment simple class name -> page id; for a repeated key the later entry wins
    public static final Map<String, String> pageIds = MapsKt.mapOf(
            new Pair<String, String>(AboutActivity.class.getSimpleName(), "AboutPage"),//关于界面
            new Pair<String, String>(AlbumActivity.class.getSimpleName(), "PicVideoListPage"),//图库
            new Pair<String, String>(AlbumPreviewActivity.class.getSimpleName(), "PicPreviewPage"),//图库预览
            new Pair<String, String>(AuthenticationActivity.class.getSimpleName(), "AuthPage"),
            new Pair<String, String>(AutoBuyComicListActivity.class.getSimpleName(), "AutoBuyPage"),
            new Pair<String, String>(BitmapCuttingActivity.class.getSimpleName(), "PicCutingPage"),
            new Pair<String, String>(ChapterTopicListActivity.class.getSimpleName(), "ChapterTopicPage"),
            new Pair<String, String>(ClassifyActivity.class.getSimpleName(), "ClassifyPage"),//分类页
            new Pair<String, String>(ComicCatalogActivity.class.getSimpleName(), "ComicChapterMenuPage"),
            new Pair<String, String>(ComicDetailActivity.class.getSimpleName(), "ComicDetailPage"),
            new Pair<String, String>(ComicMoreListActivity.class.getSimpleName(), "ComicListPage"),
            new Pair<String, String>(ComicSearchActivity.class.getSimpleName(), "SearchPage"),//搜索页
            new Pair<String, String>(CommentListActivity.class.getSimpleName(), "NovelVideoCommentDetailPage"),//小说视频评论详情页
            new Pair<String, String>(CommentListActivity.class.getSimpleName(), "CommentDetailPage"),//更多评论页
            new Pair<String, String>(CommunityFragment.class.getSimpleName(), "CommunityPublishPage"),//发布动态页
            new Pair<String, String>(CommunityPublishSelectDialog.class.getSimpleName(), "CommunityPublishPage"),//发布动态页
            new Pair<String, String>(DownloadChapterSelectActivity.class.getSimpleName(), "ComicDownLoadPage"),
            new Pair<String, String>(DownloadManagerActivity.class.getSimpleName(), "DownLoadingPage"),
            new Pair<String, String>(DqPayActivity.class.getSimpleName(), "PointTicketBuyPage"),//点券充值页
            new Pair<String, String>(FansListActivity.class.getSimpleName(), "FansListPage"),//粉丝列表页
            new Pair<String, String>(FeedRecommendActivity.class.getSimpleName(), "CommunityRecommendFeedsPage"),//社区推荐动态页
            new Pair<String, String>(FellowListActivity.class.getSimpleName(), "FollowListPage"),//关注列表页
            new Pair<String, String>(GiftActivity.class.getSimpleName(), "GiftPage"),
            new Pair<String, String>(GuideSexActivity.class.getSimpleName(), "GenderPage"),//启动性别选择页
            new Pair<String, String>(HomeComicMoreActivity.class.getSimpleName(), "ComicListPage"),
            new Pair<String, String>(HomeTagManageActivity.class.getSimpleName(), "MyChannelPage"),//我的频道
            new Pair<String, String>(HorizontalReadingActivity.class.getSimpleName(), "ComicReadingPage"),
            new Pair<String, String>(LastWeekComicMtRankActivity.class.getSimpleName(), "MonthTicketRankPage"),
            new Pair<String, String>(LoginActivity.class.getSimpleName(), "LoginPage"),//登录页
            new Pair<String, String>(MessageDetailActivity.class.getSimpleName(), "MessageDetailPage"),//消息列表详情页
            new Pair<String, String>(MyDownloadActivity.class.getSimpleName(), "ComicDownloadPage"),
            new Pair<String, String>(MyMessageActivity.class.getSimpleName(), "MessagePage"),//消息中心页
            new Pair<String, String>(NetDetectActivity.class.getSimpleName(), "NetCheckPage"),
            new Pair<String, String>(GalleryActivity.class.getSimpleName(), "TopicPicPreviewPage"),
            new Pair<String, String>(PublishActivity.class.getSimpleName(), "TopicPublishPage"),
            new Pair<String, String>(RankListActivity.class.getSimpleName(), "RankPage"),
            new Pair<String, String>(ReadTicketCountChooseActivity.class.getSimpleName(), "ReadTicketChoosePage"),
            new Pair<String, String>(ReadTicketSelectActivity.class.getSimpleName(), "ReadTicketPage"),
            new Pair<String, String>(RollPaperReadingActivity.class.getSimpleName(), "ComicReadingPage"),
            new Pair<String, String>(ScorePublishActivity.class.getSimpleName(), "ScorePage"),
            new Pair<String, String>(ScorePublishFinishActivity.class.getSimpleName(), "ScoreSharePage"),
            new Pair<String, String>(SearchCartoonListActivity.class.getSimpleName(), "SearceMorePage"),
            new Pair<String, String>(SearchComicListActivity.class.getSimpleName(), "SearceMorePage"),
            new Pair<String, String>(SearchH5ComicListActivity.class.getSimpleName(), "SearceMorePage"),
            new Pair<String, String>(SetPushActivity.class.getSimpleName(), "SetPushPage"),
            new Pair<String, String>(SettingActivity.class.getSimpleName(), "SettingPage"),
            new Pair<String, String>(SplashActivity.class.getSimpleName(), "SplashPage"),//闪屏页
            new Pair<String, String>(TagListActivity.class.getSimpleName(), "SuperTopicListPage"),
            new Pair<String, String>(TodayBenefitFragment.class.getSimpleName(), "WaitPage"),
            new Pair<String, String>(TopicCommentDetailActivity.class.getSimpleName(), "CommentDetailPage"),
            new Pair<String, String>(TopicDetailActivity.class.getSimpleName(), "TopicDetailPage"),//社区话题详情页
            new Pair<String, String>(TVKVideoDetailActivity.class.getSimpleName(), "CloudPlayDetailPage"),
            new Pair<String, String>(TYVideoDetailActivity.class.getSimpleName(), "VPlayDetailPage"),
            new Pair<String, String>(UserAccountActivity.class.getSimpleName(), "UserAccountPage"),
            new Pair<String, String>(UserCardActivity.class.getSimpleName(), "VUserPage"),
            new Pair<String, String>(UserCardBgActivity.class.getSimpleName(), "UserBgListPage"),
            new Pair<String, String>(UserCardBgPreViewActivity.class.getSimpleName(), "UserBgPreviewPage"),
            new Pair<String, String>(UserCenterFragment.class.getSimpleName(), "UserCenterPage"),
            new Pair<String, String>(VerticalReadingActivity.class.getSimpleName(), "ComicReadingPage"),
            new Pair<String, String>(VideoPreviewActivity.class.getSimpleName(), "VideoPreviewPage"),
            new Pair<String, String>(VipListActivity.class.getSimpleName(), "VipPage"),
            new Pair<String, String>(WebActivity.class.getSimpleName(), "WebPage"),
            new Pair<String, String>(WebSimpleActivity.class.getSimpleName(), "UserAgreePage"),
            new Pair<String, String>(YouzanActivity.class.getSimpleName(), "YouzanPage"),
            new Pair<String, String>(NovelHomeMoreActivity.class.getSimpleName(), "NovelListPage"),
            new Pair<String, String>(NovelHomeBookListMoreActivity.class.getSimpleName(), "NovelBookListPage"),
            new Pair<String, String>(NovelDetailActivity.class.getSimpleName(), "NovelDetailPage"),
            new Pair<String, String>(NovelReadActivity.class.getSimpleName(), "NovelLoadingPage"),
            new Pair<String, String>(NovelHomeBookListDetailActivity.class.getSimpleName(), "NovelBookDetailPage"),
            new Pair<String, String>(BuyMonthTicketActivity.class.getSimpleName(), "BuyMonthTicketPage"),
            new Pair<String, String>(ComicHistoryFragment.class.getSimpleName(), "HistoryComicPage"),
            new Pair<String, String>(BookShelfNovelFragment.class.getSimpleName(), "BookShelfNovelPage"),
            new Pair<String, String>(UserHeaderActivity.class.getSimpleName(), "ImagePreviewPage"),
            new Pair<String, String>(EditProfileActivity.class.getSimpleName(), "EditPage"),
            new Pair<String, String>(TagRankActivity.class.getSimpleName(), "TagRankPage"),
            new Pair<String, String>(WeexImplActivity.class.getSimpleName(), "WeexPage"),
            new Pair<String, String>(MTDetailActivity.class.getSimpleName(), "WeexPage"),
            new Pair<String, String>(AnchorRankActivity.class.getSimpleName(), "ILiveRankPage")

    );

    /**
     * Private, so the instance field is the only way to get a PageIdList. Any setup added here
     * runs while pageIds is still unassigned, because this constructor is called before the table
     * is built.
     */
    private PageIdList() {
    }

    /**
     * Expects the simple name of the screen class, as returned by getSimpleName, not the fully
     * qualified name. For example, "VerticalReadingActivity" yields "ComicReadingPage".
     * "com.qq.ac.android.view.activity.VerticalReadingActivity" is not a key, so it yields an
     * empty string. The method uses only static state, so every call gives the same answer for the
     * same name, whichever instance it is called on. It never returns null.
     */
    public final String getPageId(String className) {
        // A single map lookup with no fallback search by package or superclass, so a subclass of a
        // listed screen gets no id unless its own simple name is listed. Where a key appears twice
        // in the table, only the last pair counts. CommentListActivity is listed first with
        // "NovelVideoCommentDetailPage" and later with "CommentDetailPage", so this lookup returns
        // "CommentDetailPage" for it.
        String pageId = pageIds.get(className);
        // Turns a missing entry into an empty string, so callers can use the result directly
        // without a null check. An empty result also means the name is not in the table, which
        // callers can test with isEmpty.
        return pageId == null ? "" : pageId;
    }
}
