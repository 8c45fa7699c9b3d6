/*
 * Runs the share and action sheet of the reading screen. It offers the five share targets, a
 * favourite toggle, and bookmark and download entries. setVisibiltyWithAnimation slides the sheet
 * in. A tap on any entry locks further taps, runs that entry's action and slides the sheet out.
 * The end of the hide animation hides the whole view and notifies the reading-menu listener.
 * Favourite state is read from ComicFacade's local store. The IComicDetail callbacks from
 * ComicDetailPresenter write that store, show a toast and redraw the favourite button. setData
 * must supply the comic before the sheet is shown or used, since almost every action and report
 * reads comic.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.ComicDetailPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.view.activity.BaseReadingActivity;
import com.qq.ac.android.view.interfacev.IComicDetail;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;

public class ReadingMenuShareView extends BaseMenuView implements View.OnClickListener, IComicDetail {
    public LinearLayout shareLayout;
    public LinearLayout wechatFriendLayout;
    public LinearLayout wechatCircleLayout;
    public LinearLayout qqFriendLayout;
    public LinearLayout qqZoneLayout;
    public LinearLayout weiboLayout;
    public LinearLayout favLayout;
    public ImageView favIcon;
    public TextView favText;
    public LinearLayout bookmarkLayout;
    public LinearLayout downloadLayout;
    public TextView cancelShareText;

    public IReadingMenuListener listener;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    /**
     * Runs only at the end of the hide animation, so the view stays on screen while the sheet
     * slides out. Every hide path, including cancel and an outside tap, ends in onMenuHistoryClick
     * on the listener.
     */
    public Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            shareLayout.setVisibility(View.GONE);
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onMenuHistoryClick();
            }
        }
    };

    /**
     * Set by the first entry tap and cleared only when the sheet is shown again. So at most one
     * action runs per showing, and taps made during the 300 ms slide-out are ignored.
     */
    public boolean clickLocked = false;

    /**
     * Supplied through setData; refreshFavState tolerates null, but the share, report and
     * favourite paths dereference it without a check.
     */
    public Comic comic;
    public ComicDetailPresenter presenter;

    public ReadingMenuShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.menuContext = context;
        // Reads the first attribute of the ReadingMenu styleable into menuIndex, defaulting to 1.
        // The array is recycled right after, as TypedArray requires.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ReadingMenu);
        menuIndex = a.getInt(0, 1);
        a.recycle();
        initView();
    }

    public final void initView() {
        // The presenter is handed this view as its IComicDetail, so its results come back through
        // showDetailLoading, showDetailError, onChapterChanged and onFavoriteChanged below.
        presenter = new ComicDetailPresenter(this);
        LayoutInflater inflater = LayoutInflater.from(menuContext);
        inflater.inflate(R.layout.reading_menu_share_layout, this);

        shareLayout = (LinearLayout) findViewById(R.id.lin_share);
        wechatFriendLayout = (LinearLayout) findViewById(R.id.wechat_friend);
        wechatCircleLayout = (LinearLayout) findViewById(R.id.wechat_circle);
        qqFriendLayout = (LinearLayout) findViewById(R.id.qq_friend);
        qqZoneLayout = (LinearLayout) findViewById(R.id.qq_zone);
        weiboLayout = (LinearLayout) findViewById(R.id.weibo_circle);
        favLayout = (LinearLayout) findViewById(R.id.lin_fav);
        favIcon = (ImageView) findViewById(R.id.iv_fav);
        favText = (TextView) findViewById(R.id.tv_fav);
        bookmarkLayout = (LinearLayout) findViewById(R.id.lin_bookmark);
        downloadLayout = (LinearLayout) findViewById(R.id.lin_download);
        cancelShareText = (TextView) findViewById(R.id.cancel_share);

        wechatFriendLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        qqFriendLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);

        cancelShareText.setOnClickListener(this);

        // Taps on the view's own area, meaning anything not consumed by the sheet's clickable
        // children, dismiss the sheet without running an action.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setVisibiltyWithAnimation(View.GONE);
            }
        });

        // The show animation moves the sheet from one full sheet height below its place (Y delta 1
        // relative to self) up to 0; the hide animation does the reverse. Both last 300 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0.0F);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        showAnimation.setDuration(300);
        hideAnimation.setDuration(300);
        // Only the hide animation has a listener; the show animation ends with nothing further to
        // do.
        hideAnimation.setAnimationListener(hideAnimationListener);
    }

    @Override
    public void onClick(View v) {
        // Drops every tap after the first until the next show resets the lock.
        if (clickLocked) {
            return;
        }

        clickLocked = true;

        switch (v.getId()) {
            case R.id.qq_friend:
                shareToQq();
                break;
            case R.id.qq_zone:
                shareToQzone();
                break;
            case R.id.wechat_friend:
                shareToWechat();
                break;
            case R.id.wechat_circle:
                shareToMoments();
                break;
            case R.id.weibo_circle:
                shareToWeibo();
                break;
            case R.id.lin_fav:
                onFavClick();
                break;
            case R.id.lin_bookmark:
                onBookmarkClick();
                break;
            case R.id.lin_download:
                onDownloadClick();
                break;
            // Cancel has no action of its own; it only falls through to the hide below.
            case R.id.cancel_share:
                break;
            default:
                break;
        }

        // Every branch, including cancel and unknown ids, ends by starting the slide-out.
        setVisibiltyWithAnimation(View.GONE);
    }

    public final void shareToQq() {
        // The chapter id comes from a static field on BaseReadingActivity, so the share points at
        // whichever chapter the reader last set there. The cast requires the menu's context to be
        // an Activity.
        ShareUtil.shareComicToQQ((Activity) menuContext, comic, BaseReadingActivity.currentChapterId);
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("share");
        bean.withModule("qq");
        bean.withItemId(comic.comicId);
        reportUtil.reportOnPageClick(bean);
    }

    public final void shareToQzone() {
        ShareUtil.shareComicToQzone((Activity) menuContext, comic, BaseReadingActivity.currentChapterId);
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("share");
        bean.withModule("qzone");
        bean.withItemId(comic.comicId);
        reportUtil.reportOnPageClick(bean);
    }

    /**
     * Unlike the other targets, this one shares through ShareUtil.shareChapterMiniProgram and
     * passes the plain Context without an Activity cast.
     */
    public final void shareToWechat() {
        ShareUtil.shareChapterMiniProgram(menuContext, comic, BaseReadingActivity.currentChapterId);
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("share");
        bean.withModule("wechat");
        bean.withItemId(comic.comicId);
        reportUtil.reportOnPageClick(bean);
    }

    public final void shareToMoments() {
        ShareUtil.shareComicToWx(menuContext, comic, null, false, BaseReadingActivity.currentChapterId);
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("share");
        bean.withModule("moments");
        bean.withItemId(comic.comicId);
        reportUtil.reportOnPageClick(bean);
    }

    public final void shareToWeibo() {
        // A null introduction becomes an empty string, so the concatenations below never insert
        // the text "null".
        String desc = comic.getIntroduction() == null ? "" : comic.getIntroduction();
        String url = "https://m.comics.example/chapter/index/id/" + comic.getId()
                + "/cid/" + BaseReadingActivity.currentChapterId
                + "?flag=android_share&ADTAG=appshare.android.read&shared=1";

        String shareContent = ShareUtil.buildComicTitle(comic.getTitle()) + "简介：" + desc + "..." + url;

        // The content is checked against 140 minus the url length. For example, with a
        // 90-character url, any content longer than 50 characters is rebuilt. Only the
        // introduction is shortened, to its first 100 characters, so the rebuilt text can still be
        // longer than the limit.
        if (shareContent.length() > 140 - url.length()) {
            // 分享内容过长时，将简介裁剪至100字。
            if (desc.length() > 100) {
                desc = desc.substring(0, 100);
            }
            shareContent = ShareUtil.buildComicTitle(comic.getTitle()) + "简介：" + desc + "..." + url;
        }

        ShareUtil.shareComicToWeibo((Activity) menuContext, comic, shareContent, false);
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("share");
        bean.withModule("weibo");
        bean.withItemId(comic.comicId);
        reportUtil.reportOnPageClick(bean);
    }

    /**
     * The listener's onMenuGuideClick is notified before the favourite toggle starts, whether the
     * toggle then adds, removes or stops early.
     */
    public final void onFavClick() {
        if (listener != null) {
            listener.onMenuGuideClick();
        }

        toggleFavorite();

        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("share");
        bean.withModule("collect");
        bean.withItemId(comic.comicId);
        reportUtil.reportOnPageClick(bean);
    }

    public void getChapterErrorLocal() {

    }

    public void getCatalogErrorFromLocal() {

    }

    /**
     * The presenter calls this after a bookshelf removal request. Here it deletes the local
     * favourite, refreshes the shelf and button, and reports the removed collect with the current
     * chapter id.
     */
    @Override
    public void showDetailLoading() {
        removeFavoriteLocal();
        BeaconUtil.INSTANCE.removeCollect(((IReport) getContext()).getReportPageId(), comic.comicId,
                BaseReadingActivity.currentChapterId);
    }

    /**
     * The presenter calls this after an add request. It writes the favourite into the local store
     * with a second argument of 0, confirms with a toast, redraws the button and reports the added
     * collect.
     */
    @Override
    public void showDetailError() {
        ComicFacade.addFavorite(comic, 0);
        ToastHelper.showToastRes((Activity) menuContext, R.string.favorite_add_success);
        refreshFavState();
        BeaconUtil.INSTANCE.addCollect(((IReport) getContext()).getReportPageId(), comic.comicId,
                BaseReadingActivity.currentChapterId);
    }

    /**
     * Only the -115 result gets a response here; every other code is ignored silently.
     */
    @Override
    public void onChapterChanged(int code) {
        // -115: the collection has reached its upper limit
        if (code == -115) {
            ToastHelper.showAlertRes((Activity) menuContext, R.string.collection_exceeds_the_upper_limit);
        }
    }

    /**
     * Redraws the favourite button from the local store: a filled icon on an orange circle with
     * bold product-coloured text when favourited, otherwise a grey circle with normal grey text.
     * Any exception from the lookup or resources is only printed, leaving the button as it was.
     */
    public final void refreshFavState() {
        if (comic == null) {
            return;
        }
        try {
            if (ComicFacade.hasFavorite(comic.getId())) {
                favIcon.setImageResource(R.drawable.menu_faved);
                favIcon.setBackgroundResource(R.drawable.shape_circle_fav_orange);
                favText.setText("已收藏");
                favText.setTypeface(null, Typeface.BOLD);
                favText.setTextColor(menuContext.getResources().getColor(R.color.product_color_default));
            } else {
                favIcon.setImageResource(R.drawable.menu_fav);
                favIcon.setBackgroundResource(R.drawable.shape_circle_grey);
                favText.setText("收藏");
                favText.setTypeface(null, Typeface.NORMAL);
                favText.setTextColor(menuContext.getResources().getColor(R.color.text_color_9_default));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * comic is checked only around the delete. The shelf-refresh broadcast, the removal toast and
     * the redraw run even when comic is null.
     */
    public final void removeFavoriteLocal() {
        if (comic != null) {
            ComicFacade.deleteFavorite(comic.comicId);
        }
        BroadcastManager.sendComocShelfRefresh();
        ToastHelper.showAlertRes((Activity) menuContext, R.string.remove_collection);
        refreshFavState();
    }

    /**
     * A networkType of 0 is treated as offline, and removal then falls back to the local store.
     * Online and logged in, removal goes to the server through the presenter, whose callback
     * finishes the local part. Online but logged out also removes locally only.
     */
    private void removeFavoriteWithLogin() {
        NetWorkManager.getInstance();
        if (NetWorkManager.networkType == 0) {
            removeFavoriteLocal();
            return;
        }

        if (LoginManager.INSTANCE.isLoggedIn()) {
            presenter.removeFromBookshelf(comic.comicId);
        } else {
            removeFavoriteLocal();
        }
    }

    /**
     * Adding a favourite never writes the local store here; it only asks the presenter, and
     * showDetailError does the write. Offline, the add is dropped with no message, and a
     * logged-out user is sent to login with nothing added. Removal always asks for confirmation
     * first.
     */
    public final void toggleFavorite() {
        if (!ComicFacade.hasFavorite(comic.comicId)) { //进行添加收藏操作
            NetWorkManager.getInstance();
            //网络错误
            if (NetWorkManager.networkType == 0) {
                return;
            }

            //已经登录,通过服务器添加收藏
            if (LoginManager.INSTANCE.isLoggedIn()) {
                presenter.syncHistory(comic.comicId);
            } else {
                // 未登录，拉出登录页
                UIHelper.openLogin(menuContext);
            }
        } else { //进行删除收藏操作
            // 弹出询问是否删除收藏的对话框
            DialogHelper.showDeleteFavoriteDialog((Activity) menuContext, () -> removeFavoriteWithLogin());
        }
    }

    /**
     * Bookmark and download only forward to the listener and report the click; the reading screen
     * performs the work.
     */
    public final void onBookmarkClick() {
        if (listener != null) {
            listener.onMenuSwitchChapterClick();
        }

        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("share");
        bean.withModule("tag");
        bean.withItemId(comic.comicId);
        reportUtil.reportOnPageClick(bean);
    }

    public final void onDownloadClick() {
        if (listener != null) {
            listener.onMenuAutoPlayClick();
        }

        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("share");
        bean.withModule("dowload");
        bean.withItemId(comic.comicId);
        reportUtil.reportOnPageClick(bean);
    }

    /**
     * Stores the comic and redraws the favourite button at once, so the button matches the store
     * before the sheet is first shown.
     */
    public void setData(Comic comic) {
        this.comic = comic;
        refreshFavState();
    }

    /**
     * Any favourite-change result is answered with the delete-failed toast; the code value is not
     * inspected.
     */
    @Override
    public void onFavoriteChanged(int code) {
        ToastHelper.showAlertRes((Activity) menuContext, R.string.favorite_delete_failed);
    }

    public void setReadingMenuListener(IReadingMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Resetting both animations first lets a new show or hide restart cleanly even if one is still
     * running. Showing unlocks taps, redraws the favourite button and reports the module view,
     * which needs comic set. GONE only starts the slide-out, and the listener hides the view at
     * its end. Any other value, such as INVISIBLE, does nothing beyond the resets.
     */
    public void setVisibiltyWithAnimation(int visibility) {
        showAnimation.reset();
        hideAnimation.reset();

        if (visibility == View.VISIBLE) {
            setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.startAnimation(showAnimation);
            clickLocked = false;
            refreshFavState();
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            ReportBean bean = new ReportBean();
            bean.withReporter((IReport) getContext());
            bean.withScene("share");
            bean.withItemId(comic.comicId);
            reportUtil.reportOnPageMod(bean);
        } else if (visibility == View.GONE) {
            shareLayout.startAnimation(hideAnimation);
        }
    }
}
