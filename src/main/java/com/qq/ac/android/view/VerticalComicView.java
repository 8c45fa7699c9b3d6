/*
 * Displays one page of a vertical comic reader, either a picture or a chapter-topic card, with
 * danmu, tappable breathing markers and a game button layered over it. A caller binds a Picture
 * through setInitialization, which decides whether the held bitmap is kept and then calls
 * loadImage. The image loader answers through onBitmapLoaded, onBytesLoaded or onLoadFailed, which
 * ignore results for any URL other than the bound picture's and may record an "s5" point on the
 * reading monitor. Showing a bitmap can schedule a delayed check on imageHandler, which fetches
 * danmu on a worker thread in loadDanmuData. The result returns to danmuHandler, which fills and
 * positions the danmu view.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.ComicGlideException;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DanmuInfo;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.httpresponse.GetDanmuListMsgResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeEvent;
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeMonitor;
import com.qq.ac.android.library.monitor.cms.timemonitor.reader.ReaderMonitorHelper;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.reader.comic.util.ComicResolutionUtil;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.report.report.util.DyToReportUtil;
import com.qq.ac.android.utils.ComicDownloadUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.UgcUtil;
import com.qq.ac.android.utils.report.PublicReportUtil;
import com.qq.ac.android.utils.report.ReportManager;
import com.qq.ac.android.view.danmu.DanmuManager;
import com.qq.ac.android.view.danmu.DanmuView;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.interfacev.IBaseReadingListener;
import com.qq.ac.android.view.interfacev.ImageLoadListener;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.glide.utils.DecodeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own image-load listener and page-state click listener, so load results and retry
 * taps come back to this instance.
 */
public class VerticalComicView extends RelativeLayout implements ImageLoadListener, PageStateView.PageStateClickListener {
    /**
     * When true, showBitmap also calls baseReadingListener.onRefresh and schedules a danmu check;
     * false by default, so a plain bitmap display does neither.
     */
    public boolean hasPendingCallback = false;
    public VerticalPhotoImageView photoImageView;
    public ThemeTextView messageText;
    public Comic comic;
    public Picture picture;
    public Activity context;
    public DanmuView danmuView;
    /**
     * Danmu for the bound picture, replaced by the cached or fetched list in loadDanmuData and
     * handed to the danmu view by danmuHandler.
     */
    public List<DanmuInfo> danmuList = new ArrayList<>();
    /**
     * Set when the server returns an empty list for this picture; imageHandler then skips further
     * loads until addDanmu, reset or a clearing setInitialization sets it back to false.
     */
    public boolean danmuEmpty = false;
    /**
     * Blocks loadDanmuAsync from starting a second fetch; set before the worker runs and cleared
     * by loadDanmuData on every exit path, exceptions included.
     */
    public boolean isLoadingDanmu = false;
    /**
     * Copied from the isPictl argument of setInitialization; scheduleDanmuCheck does nothing while
     * it is false.
     */
    public boolean showHint;
    /**
     * Makes the chapter-topic exposure report in updateReadEventView go out once per bound
     * picture; setInitialization resets it when the picture changes.
     */
    public boolean isReadReported = false;
    public boolean isAttached = false;
    public PageStateView pageStateView;

    public String chapterId;
    /**
     * Holds the root returned by inflate in the constructor; because inflate attaches to this
     * view, it is this same layout.
     */
    public RelativeLayout container = null;
    public ComicViewPager.OnRangeClickListener rangeClickListener;
    /**
     * Bitmap currently shown; null means the bound image has not loaded, which makes loadImage
     * request it and lets onImageLoadFailed show the error page.
     */
    public Bitmap bitmap = null;
    public IBaseReadingListener baseReadingListener;
    /**
     * Breathing markers added by showCircles, kept so clearBreathingViews can remove them before
     * another picture is bound.
     */
    public List<LottieAnimationView> breathingViews = new ArrayList<>();


    public DanmuManager danmuManager;
    public DanmuView.DanmuClickListener danmuClickListener;
    public boolean isChapterTopicMode = false;
    public ChapterTopicView chapterTopicView;

    public View gameClickView;
    /**
     * Optional load timer; when null, the load callbacks skip all timing work.
     */
    public TimeMonitor<TimeEvent> readingMonitor;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this view. Messages use the picture's imgId as what, so a delayed check from
     * scheduleDanmuCheck is dropped if the view was rebound to another picture or reset meanwhile.
     */
    public Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skipped when the server already reported no danmu for this picture. If the danmu
            // view holds nothing, a fetch starts; otherwise only its layout is refreshed.
            if (picture != null && msg.what == picture.imgId && !danmuEmpty) {
                if (danmuView.isDanmuListEmpty()) {
                    loadDanmuAsync();
                } else {
                    danmuView.refreshLayoutParams();
                }
            }
        }
    };


    /**
     * Receives results on the view's thread: what 10002 is sent by loadDanmuData once the list is
     * ready, and what 0 re-shows the stored bitmap.
     */
    public Handler danmuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showBitmap(bitmap);
            }
            if (msg.what == 10002) {
                // The list reaches the danmu view only with a picture, comic and chapter id
                // present; the second argument is true for the chapter's first picture (local
                // index 0).
                if (danmuList != null && !danmuList.isEmpty() && picture != null && comic != null && !TextUtils.isEmpty(chapterId)) {
                    danmuView.setData(comic.comicId, chapterId, picture.imgId + "");
                    danmuView.setDanmuList(danmuList, picture.getLocalIndex() == 0);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) danmuView.getLayoutParams();
                // Top and bottom margins confine danmu to the image band of a vertically centred
                // image: a 2000 px container with a 1200 px image height gives 400 px each. With
                // no bitmap held, getHeightFromWidth is 0 and each margin becomes half the
                // container height.
                params.topMargin = (container.getHeight() - getHeightFromWidth()) / 2;
                params.bottomMargin = (container.getHeight() - getHeightFromWidth()) / 2;
                danmuView.setLayoutParams(params);
                // Posted so the refresh runs after this message, once the new margins have been
                // handed to layout.
                danmuView.post(this::refreshDanmuLayout);
            }
        }

        private void refreshDanmuLayout() {
            danmuView.refreshLayoutParams();
        }
    };

    /**
     * Inflating with this view as the attached root makes container this same layout. The page
     * state view is wired for retry taps and set to dark mode, and the image view is initialised
     * in the order view, listener, data.
     */
    public VerticalComicView(Activity activity, Comic comic) {
        super(activity);
        this.context = activity;
        this.comic = comic;
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.comic_fragment, this);
        photoImageView = container.findViewById(R.id.image);
        messageText = container.findViewById(R.id.image_text);
        gameClickView = container.findViewById(R.id.game_click);
        pageStateView = container.findViewById(R.id.page_state_view);
        danmuView = container.findViewById(R.id.danmu_view);
        pageStateView.setPageStateClickListener(this);
        pageStateView.setDarkMode();
        photoImageView.initView();
        photoImageView.initListener();
        photoImageView.initData();

    }

    /**
     * An empty message shows the image and hides the text; any other message hides the image and
     * shows only the text, as used for the first-page and last-page notices.
     */
    private void setComicMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            photoImageView.setVisibility(VISIBLE);
            messageText.setVisibility(GONE);
        } else {
            photoImageView.setVisibility(GONE);
            messageText.setText(msg);
            messageText.setVisibility(VISIBLE);
        }
    }

    public void setTraceId(String traceId) {

    }

    /**
     * 加载当前图片的弹幕：有缓存读缓存，否则请求接口并写入缓存
     */
    private void loadDanmuData() {
        // Runs on a ThreadManager executor thread. Any exception, such as a missing danmu manager
        // or a failed request, only clears isLoadingDanmu, and no 10002 message is sent in that
        // case.
        try {
            // Copies the field so every lookup and the cache key use one picture even if the view
            // is rebound while the request is running.
            final Picture picture = this.picture;
            // The cache key is the comic id, the chapter id and imgId as a string.
            if (danmuManager.hasDanmuList(picture.getDetailId().getComicId(), picture.getDetailId().getChapterId(), picture.imgId + "")) {
                danmuList = danmuManager.getDanmuList(picture.getDetailId().getComicId(), picture.getDetailId().getChapterId(), picture.imgId + "");
                isLoadingDanmu = false;
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("comic_id", picture.getDetailId().getComicId());
                map.put("chapter_id", picture.getDetailId().getChapterId());
                map.put("img_id", picture.imgId + "");
                String url = RequestHelper.buildUrlWithParams("Danmu/getComicDanmuList", map);
                GetDanmuListMsgResponse danmuListMsgResponse = RequestHelper.getObject(url, GetDanmuListMsgResponse.class);
                isLoadingDanmu = false;
                // A null or unsuccessful response leaves danmuList as it was, yet 10002 is still
                // sent below.
                if (danmuListMsgResponse != null && danmuListMsgResponse.isSuccess() && danmuListMsgResponse.getDanmuList() != null && picture != null) {
                    if (danmuListMsgResponse.getDanmuList().size() == 0) {
                        danmuEmpty = true;
                    }
                    danmuList = danmuListMsgResponse.getDanmuList();
                    for (DanmuInfo info : danmuList) {
                        // Each entry is given the comic, chapter and image ids it belongs to
                        // before the list is cached.
                        info.initMsg(picture.getDetailId().getComicId(), picture.getDetailId().getChapterId(), picture.imgId + "");
                    }
                    danmuManager.putDanmuList(picture.getDetailId().getComicId(), picture.getDetailId().getChapterId(), picture.imgId + "", danmuList);
                }
            }
            danmuHandler.sendEmptyMessage(10002);
        } catch (Exception e) {
            isLoadingDanmu = false;
        }
    }

    @Override
    public void onNetDetect() {

    }

    /**
     * A retry tap on the page state view reloads the bound image.
     */
    @Override
    public void onRetry() {
        loadImage();
    }
    /**
     * Builds a JSON string with the bound picture's comic and chapter ids; any exception, such as
     * one from a null picture, is printed and yields an empty string.
     */
    private String getMtaExtInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("comic_id", picture.getDetailId().getComicId());
            jsonObject.put("chapter_id", picture.getDetailId().getChapterId());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onLoadingBack() {
    }

    @Override
    public void onErrorBack() {
    }

    @Override
    public void onBytesLoaded(String url, byte[] bytes, DecodeEvent event) {
        // Unlike onBitmapLoaded, no bitmap is passed to showBitmap here, and the size class comes
        // from the decode event's size rather than a bitmap width. Result 2 marks success.
        if (picture != null && picture.getImageUrl() != null && picture.getImageUrl().equals(url)) {
            if (readingMonitor != null && readingMonitor.isAllowAdd("s5")) {
                readingMonitor.addExtraEvent(ReaderMonitorHelper.fromDecodeEvent(event));
                TimeEvent timeEvent = new TimeEvent("s5");
                timeEvent.setType(
                        ComicResolutionUtil.instance.getTypeForSize(event.getSize()).ordinal());
                timeEvent.setResult(2);
                readingMonitor.addPoint(timeEvent);
                readingMonitor.report();
            }
            showCircles();
            updatePageState();
        }
    }

    @Override
    public void onLoadFailed(String url, DecodeEvent event, ComicGlideException e) {
        // The failure point is recorded only when the failed URL is the one this view shows.
        if (picture != null && picture.getImageUrl() != null && picture.getImageUrl().equals(url)
                && readingMonitor != null && readingMonitor.isAllowAdd("s5")) {
            readingMonitor.addExtraEvent(ReaderMonitorHelper.fromDecodeEvent(event));
            TimeEvent timeEvent = new TimeEvent("s5");
            timeEvent.setType(
                    ComicResolutionUtil.instance.getTypeForSize(event.getSize()).ordinal());
            // Result 1 marks failure, against 2 in the success callbacks.
            timeEvent.setResult(1);
            readingMonitor.addPoint(timeEvent);
            readingMonitor.report();
        }
        // The error report and error page are wrapped so an exception raised while reporting is
        // only printed and never leaves the loader callback.
        try {
            if (picture != null && picture.getImageUrl().equals(url)) {
                PublicReportUtil.reportPictureLoadError(picture.getDetailId().getComicId(), picture.getDetailId().getChapterId(), picture.imgId + "", e.toString());
                onImageLoadFailed(e);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Places a 24 dp looping breathing animation at each circle that baseReadingListener returns
     * for this chapter and image. Returns early without a chapter id, an image-type picture, a
     * listener, a circle list, or a nonzero scaled image height, which stays 0 until a bitmap is
     * held.
     */
    public void showCircles() {
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        if (picture == null || !picture.isImageInfo()) {
            return;
        }
        if (baseReadingListener == null) {
            return;
        }
        List<PicDetail.Circle> circles = baseReadingListener.getCircles(chapterId, picture.imgId);
        if (null == circles) {
            return;
        }
        int height = getHeightFromWidth();
        if (height == 0) {
            return;
        }
        for (int i = 0; i < circles.size(); i++) {
            PicDetail.Circle circle = circles.get(i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxWithContext(context, 24.0f), ScreenUtils.dpToPxWithContext(context, 24.0f));
            // Circle x and y are percentages of the displayed image, and 12 dp is subtracted to
            // centre the 24 dp marker. For a width-limited image of 1500 px height in a 1080 x
            // 2000 view, a circle at (50, 20) lands at left 540 px minus 12 dp and top 250 + 300 =
            // 550 px minus 12 dp.
            if (isWidthLimited()) {
                params.leftMargin = (int) (getWidth () * (circle.x / 100.00f) - ScreenUtils.dpToPxWithContext(context, 12.0f));
                params.topMargin = (int) ((getHeight () - getHeightFromWidth ()) / 2 + getHeightFromWidth () * (circle.y / 100.00f) - ScreenUtils.dpToPxWithContext(context, 12.0f));
            } else {
                // A height-limited image fills the view height and is centred horizontally, so
                // half the unused width is added to the left offset.
                params.leftMargin = (int) ((getWidth () - getWidthFromHeight ()) / 2 + getWidthFromHeight () * (circle.x / 100.00f) - ScreenUtils.dpToPxWithContext(context, 12.0f));
                params.topMargin = (int) (getHeight () * (circle.y / 100.00f) - ScreenUtils.dpToPxWithContext(context, 12.0f));
            }

            LottieAnimationView lav = new LottieAnimationView(context);
            container.addView(lav, params);
            lav.setAnimation("lottie/breathing.json");
            lav.loop(true);
            lav.setProgress(0f);
            lav.playAnimation();
            // Tagged with imgId and recorded in breathingViews so all markers can be removed
            // together.
            lav.setTag(picture.imgId);
            breathingViews.add(lav);
            lav.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a marker runs that circle's jump action with the activity.
                    circle.jumpInfo.startToJump(context);
                }
            });
        }
    }

    /**
     * Compares the picture's height-to-width ratio with the view's. A picture that is relatively
     * wider or the same, such as 1000 x 1500 (1.5) in a 1080 x 2000 view (about 1.85), is limited
     * by width. With no container or picture it reports width-limited.
     */
    public final boolean isWidthLimited() {
        if (container == null) {
            return true;
        }
        if (picture == null) {
            return true;
        }
        // 宽度是否是限制
        return (float) picture.height / (float) picture.width <= (float) getHeight() / (float) getWidth();
    }

    /**
     * Scales the container height by the bitmap's width-to-height ratio: an 800 x 1200 bitmap in
     * an 1800 px tall container gives 1200 px. Returns 0 without a picture, bitmap or container.
     */
    private int getWidthFromHeight() {
        if (picture == null || bitmap == null || container == null) {
            return 0;
        }
        return (int) (container.getHeight() / ((float) bitmap.getHeight() / ((float) bitmap.getWidth())));
    }

    /**
     * Image height when the bitmap fills the container width: 800 x 1200 at 1080 px wide gives
     * 1620. Returns 0 without a picture, bitmap or container, which showCircles takes as a reason
     * to stop.
     */
    private int getHeightFromWidth() {
        if (picture == null || bitmap == null || container == null) {
            return 0;
        }
        float w = (float) bitmap.getWidth();
        float h = (float) bitmap.getHeight();
        float result = container.getWidth() / (w / h);
        return (int) result;
    }


    /**
     * Must run before new markers are added, or markers from the previous picture stay on screen;
     * setInitialization calls it on every bind.
     */
    public void clearBreathingViews() {
        for (LottieAnimationView lottieAnimationView : breathingViews) {
            container.removeView(lottieAnimationView);
        }
        breathingViews.clear();
    }

    public void releaseDanmu() {
        danmuView.refreshLayoutParams();
    }

    /**
     * The size class here comes from the loaded bitmap's width. The bitmap is shown before
     * showCircles because marker positions are computed from it, and the error layout is hidden
     * last.
     */
    @Override
    public void onBitmapLoaded(String url, Bitmap loadedBitmap, DecodeEvent event) {
        if (picture != null && picture.getImageUrl() != null && picture.getImageUrl().equals(url)) {
            if (readingMonitor != null && readingMonitor.isAllowAdd("s5")) {
                readingMonitor.addExtraEvent(ReaderMonitorHelper.fromDecodeEvent(event));
                TimeEvent timeEvent = new TimeEvent("s5");
                timeEvent.setType(ComicResolutionUtil.instance.getTypeForSize(loadedBitmap.getWidth()).ordinal());
                timeEvent.setResult(2);
                readingMonitor.addPoint(timeEvent);
                readingMonitor.report();
            }
            showBitmap(loadedBitmap);
            showCircles();
            updatePageState();
        }
    }

    /**
     * Falls back to the image view's drawing cache when no bitmap is stored and keeps the result
     * in the bitmap field, so hasBitmap and later calls see it; an exception from the drawing
     * cache yields null.
     */
    public Bitmap getBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        if (photoImageView != null) {
            try {
                bitmap = photoImageView.getDrawingCache();
            } catch (Exception e) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Clears danmuEmpty so the check scheduled next is not skipped for a picture whose server list
     * was empty.
     */
    public void addDanmu(DanmuInfo danmuInfo) {
        danmuView.addDanmu(danmuInfo);
        danmuEmpty = false;
        scheduleDanmuCheck();
    }

    /**
     * Drops any chapter-topic card and shows the image. The game button is shown only when the
     * picture has a read event; without one it is hidden and its click listener cleared.
     */
    public final void updateReadEventView() {
        if (null != chapterTopicView) {
            removeView(chapterTopicView);
            chapterTopicView = null;
        }
        photoImageView.setVisibility(VISIBLE);
        if (picture != null && picture.readEvent != null) {
            gameClickView.setVisibility(VISIBLE);
        } else {
            gameClickView.setVisibility(GONE);
            gameClickView.setOnClickListener(null);
            return;
        }

        if (!isReadReported) {
            isReadReported = true;
            // 有游戏类型内容上报一下
            ReportBean bean = new ReportBean();
            // The activity must implement IReport; this cast and those in onChapterTopicClick fail
            // otherwise.
            bean.setReporter((IReport) context);
            bean.setScene("chapterTopic");
            bean.setReportInfo(DyToReportUtil.fromViewAction(picture.readEvent.getAction()));
            bean.setStatus(1);
            bean.setTag(((IReport) context).getFromId("chapterTopic"));
            bean.setItemId(picture.getDetailId().getChapterId());
            BeaconReportUtil.INSTANCE.reportOnView(bean);
        }
        // 设置按钮位置
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gameClickView.getLayoutParams();
        // The button covers a third of the picture height, and its bottom margin lines it up with
        // the bottom of a vertically centred picture: a 2400 px screen and 1800 px picture give
        // height 600 and bottom margin 300.
        lp.height = picture.height / 3;
        // 底部与图片块保持同样的高度
        lp.bottomMargin = (ScreenUtils.getRealScreenHeight() - picture.height) / 2;
        gameClickView.setLayoutParams(lp);

        gameClickView.setOnClickListener(this::onChapterTopicClick);
    }

    /**
     * Turns the read event's action into a jump and starts it, then sends a click report with the
     * same scene, info and tag as the exposure report.
     */
    private void onChapterTopicClick(View v) {
        if (picture != null && picture.readEvent != null) {
            PubJumpType jumpInfo = DynamicViewBase.toViewJumpAction(picture.readEvent.getAction());
            jumpInfo.startToJump(context, picture.readEvent, ((IReport) context).getFromId("chapterTopic"));
            // 点击上报
            ReportBean bean = new ReportBean();
            bean.setReporter((IReport) context);
            bean.setScene("chapterTopic");
            bean.setReportInfo(DyToReportUtil.fromViewAction(picture.readEvent.getAction()));
            bean.setStatus(1);
            bean.setTag(((IReport) context).getFromId("chapterTopic"));
            bean.setItemId(picture.getDetailId().getChapterId());
            BeaconReportUtil.INSTANCE.reportOnClick(bean);
        }
    }

    /**
     * Rebuilds the card when none exists, the bound picture's detail id differs, or the topic
     * count changed; otherwise the existing card is reused. It is added only when it has no
     * parent, because adding a view that already has a parent throws.
     */
    public void showChapterTopic() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (null == chapterTopicView || !chapterTopicView.picture.getDetailId().equals(picture.getDetailId()) || chapterTopicView.lastTopicInfo.chapterTopicNum != picture.lastTopicInfo.chapterTopicNum) {
            if (null != chapterTopicView) {
                removeView(chapterTopicView);
                chapterTopicView = null;
            }
            chapterTopicView = new ChapterTopicView(context, comic.comicId, picture, rangeClickListener, isChapterTopicMode);
        }
        if(null == chapterTopicView.getParent()) {
            addView(chapterTopicView, lp);
        }
    }

    public boolean hasBitmap() {
        return bitmap != null;
    }

    /**
     * Ignores a null bitmap. Each shown bitmap is counted through the report manager; when
     * hasPendingCallback is set, the reading listener is also told the page is displayed and a
     * danmu check is scheduled.
     */
    public void showBitmap(Bitmap newBitmap) {
        if (newBitmap == null || container == null || photoImageView == null) {
            return;
        }
        bitmap = newBitmap;
        photoImageView.setImageBitmap(newBitmap);
        ReportManager.getInstance().getReport().onPictureShow();
        if (hasPendingCallback) {
            // 通知父容器当前页面展示完毕
            if (baseReadingListener != null) {
                baseReadingListener.onRefresh();
            }
            scheduleDanmuCheck();
        }
    }

    /**
     * Requires the danmu setting on, showHint set, no pay view showing, a bitmap (getBitmap may
     * take it from the drawing cache) and a picture. The message is delayed 300 ms and carries
     * imgId, so imageHandler can tell whether the same picture is still bound.
     */
    public void scheduleDanmuCheck() {
        if (SharedPreferencesUtil.isShowDanmu() && showHint && !SharedPreferencesUtil.isShowingReadPayView() && getBitmap() != null && picture != null) {
            imageHandler.sendEmptyMessageDelayed(picture.imgId, 300);
        }
    }

    public void stopDanmu() {
        danmuView.release();
    }

    /**
     * Expects a non-null picture. The error page appears only for image pages with no bitmap yet,
     * so a failed reload does not cover an image already on screen.
     */
    public final void onImageLoadFailed(ComicGlideException e) {
        // 图片未加载出来时显示错误页
        if (picture.isImageInfo() && bitmap == null) {
            pageStateView.showErrorWithCode(false, e.toString());
        }
    }

    /**
     * Sets isLoadingDanmu before handing loadDanmuData to the executor, so repeated checks while a
     * fetch runs return at once. Also returns when no picture is bound or UGC danmu display is
     * disabled.
     */
    public final void loadDanmuAsync() {
        if (isLoadingDanmu || picture == null) {
            return;
        }
        // 未开启弹幕功能直接返回
        if (!UgcUtil.INSTANCE.isDisplayEnabled(UgcUtil.UgcType.UGC_DANMU)) {
            return;
        }
        isLoadingDanmu = true;
        ThreadManager.getExecutor().execute(this::loadDanmuData);
    }

    public void resumeDanmu() {
        danmuView.clearAll();
    }

    /**
     * Turns the page into the first-page notice: removes the topic card, clears danmu and shows
     * the message text in place of the image.
     */
    public void setNoparent() {
        if (null != chapterTopicView) {
            removeView(chapterTopicView);
            chapterTopicView = null;
        }
        danmuView.clearAll();
        clearContent();
        if (container != null) {
            setComicMsg(context.getString(R.string.already_first));
        }
    }

    public void setNoNext() {
        if (null != chapterTopicView) {
            removeView(chapterTopicView);
            chapterTopicView = null;
        }
        danmuView.clearAll();
        clearContent();
        setComicMsg(context.getString(R.string.already_last));
    }

    /**
     * Unlike setNoNext, danmu are left in place, and the last-page text appears only when the
     * network is unavailable.
     */
    public void setNoNextNoNetWork() {
        if (null != chapterTopicView) {
            removeView(chapterTopicView);
            chapterTopicView = null;
        }
        clearContent();
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            setComicMsg(context.getString(R.string.already_last_without_network));
        }
    }

    public void clearContent() {
    }

    /**
     * Unbinds the picture, drops any pending 10002 result, and clears danmu and the image. Delayed
     * imageHandler checks still queued then do nothing, since they need a bound picture.
     */
    public void reset()
    {
        this.picture = null;
        danmuHandler.removeMessages(10002);
        danmuEmpty = false;
        danmuView.clearAll();
        photoImageView.setImageBitmap(null);
        updatePageState();
    }

    /**
     * The Picture argument is named bitmap; isPictl becomes showHint and isInitialization becomes
     * the chapter-topic mode. For image pages the picture and bitmap are replaced only when the
     * URL changes, so rebinding the same page keeps the loaded bitmap and loadImage skips a new
     * request. Topic-list pages are always replaced, and a picture of neither kind leaves the
     * binding as it was.
     */
    public void setInitialization(final Picture bitmap, final String chapterId, final ComicViewPager.OnRangeClickListener photoListener, final boolean isPictl, final boolean isInitialization) {
        if (readingMonitor != null) {
            // Marks the start of binding on the monitor before any loading begins.
            readingMonitor.addPoint(new TimeEvent("s5_init"));
        }
        this.showHint = isPictl;
        this.chapterId = chapterId;
        isChapterTopicMode = isInitialization;
        setComicMsg("");
        // Markers are cleared on every bind and added again by showCircles once an image loads.
        clearBreathingViews();
        if (bitmap.isImageInfo()) {
            //显示复用时换图
            if (this.picture != null && this.picture.isImageInfo()) {
                if (!this.picture.getImageUrl().equals(bitmap.getImageUrl())) {
                    this.picture = bitmap;
                    this.isReadReported = false;
                    this.bitmap = null;
                }
            } else {
                this.isReadReported = false;
                this.picture = bitmap;
                this.bitmap = null;
            }
            updateReadEventView();
        } else if (bitmap.isTopicList()) {
            this.picture = bitmap;
            this.isReadReported = false;
            this.bitmap = null;
            showChapterTopic();
        }

        this.photoImageView.setRangeClickListener(photoListener);
        if (container == null) {
            return;
        }
        loadImage();
    }

    /**
     * Returns without a picture or detail id. For a paid chapter with a downloaded file, the
     * loader reads that file path along with the URL and this method returns early. Otherwise the
     * URL is requested only when no bitmap is held, so a retry after a failure, which leaves
     * bitmap null, loads again.
     */
    public void loadImage() {
        if (this.picture == null || picture.getDetailId() == null) {
            return;
        }
        // 漫画
        if (picture.isImageInfo()) {
            // 本地加载
            if (ComicChapterManager.getInstance().isChapterPaid(picture.getDetailId())) {
                try {
                    File file = ComicDownloadUtil.getPictureFile(picture);
                    if (file.exists()) {
                        ImageLoaderHelper.getDefault().loadBitmapFromFileOrUrl(context, picture.getImageUrl(), file.getAbsolutePath(), this);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bitmap == null) {
                ImageLoaderHelper.getDefault().loadBitmapFromFileOrUrl(context, picture.getImageUrl(), null, this);
            }
            updateReadEventView();
            // 章节卡片
        } else if (picture.isTopicList()) {
            // Topic cards show no image, so the bitmap is dropped before the card is shown.
            bitmap = null;
            photoImageView.setImageBitmap(null);
            showChapterTopic();

        }

    }

    public void setBaseReadingListener(IBaseReadingListener baseReadingListener) {
        this.baseReadingListener = baseReadingListener;
    }

    public void setDanmuClickListener(DanmuView.DanmuClickListener danmuClickListener) {
        this.danmuClickListener = danmuClickListener;
        danmuView.setDanmuClickListener(danmuClickListener);
    }

    /**
     * Needed before any danmu fetch, since loadDanmuData uses this manager for its cache; the
     * danmu view gets the same manager and is attached.
     */
    public void setDanmuManager(DanmuManager danmuManager) {
        this.danmuManager = danmuManager;
        danmuView.setManager(danmuManager);
        danmuView.attach();
    }

    public void setReadingMonitor(
            TimeMonitor<TimeEvent> readingMonitor) {
        this.readingMonitor = readingMonitor;
    }

    /**
     * Only hides the error layout; called after a successful load and on reset.
     */
    public final void updatePageState() {
        pageStateView.hideErrorLayout();
    }

    public void clearDanmu() {
        danmuView.release();
    }

    /**
     * When clear is true, danmu state is wiped so the next picture starts with an empty danmu view
     * and danmuEmpty false. The listener is stored before delegating because showChapterTopic,
     * reached through the shorter overload, passes rangeClickListener to a new topic card.
     */
    public void setInitialization(final Picture bitmap, final String chapterId, final ComicViewPager.OnRangeClickListener photoListener, final boolean isPictl, boolean clear, final boolean isInitialization) {
        // 清理时，需要同时清理弹幕的数据
        if(clear) {
            this.danmuEmpty = false;
            danmuView.clearAll();
        }
        this.rangeClickListener = photoListener;
        setInitialization(bitmap, chapterId, photoListener, isPictl, isInitialization);
    }

}
