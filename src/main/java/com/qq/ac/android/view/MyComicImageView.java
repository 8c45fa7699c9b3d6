/*
 * Shows one comic page in a reader. A paid chapter's page is loaded from its downloaded file when
 * that file exists, otherwise from its URL. Very large images are streamed into a tiled
 * UpdateImageView, and other images are decoded into a plain ImageView. Load results come back
 * through the ImageLoadListener callbacks, which store the bitmap or bytes, record timing points
 * on an optional TimeMonitor, and then add the breathing hotspot circles and schedule danmu. Danmu
 * is fetched on a background executor, cached in the shared DanmuManager, and handed to the main
 * thread as uiHandler message 10002. Most calls do nothing until bind has set an image picture.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.ComicGlideException;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DanmuInfo;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.httpresponse.GetDanmuListMsgResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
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
import com.qq.ac.android.utils.LogUtil;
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
import com.qq.ac.android.view.longview.BlockImageLoader;
import com.qq.ac.android.view.longview.UpdateImageView;
import com.qq.ac.android.view.longview.factory.InputStreamBitmapDecoderFactory;
import com.qq.ac.glide.utils.DecodeEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ImageLoadListener so ImageLoaderHelper reports load results back here, and
 * PageStateClickListener so the error layout's retry calls onRetry.
 */
public class MyComicImageView extends RelativeLayout implements ImageLoadListener, PageStateView.PageStateClickListener {

    /**
     * Holds the view returned by inflating the layout with this view as root, which is this view
     * itself; hotspot circles are added to it.
     */
    private RelativeLayout circleContainer;

    /**
     * Tiled viewer used only for long images, fed from an input stream instead of a bitmap.
     */
    private UpdateImageView largeImageView;
    private TextView loadingText;
    protected ImageView loadingLogo;
    private View gameClickView;
    private PageStateView pageStateView;
    /**
     * Set once a bitmap or stream has been handed over for the current picture; bind uses it to
     * choose between loading and scheduling danmu.
     */
    private boolean imageLoaded = false;
    /**
     * Set when the server returned an empty list; it blocks requestDanmu until clearDanmu or
     * addDanmu resets it.
     */
    private boolean danmuEmpty = false;
    private int position;
    protected ImageView imageView;
    private Bitmap bitmap;
    /**
     * Wraps the bytes of a long image; stays null until onBytesLoaded accepts data for the current
     * URL.
     */
    private InputStream inputStream;
    protected Picture picture;
    protected IBaseReadingListener baseReadingListener;
    /**
     * Limits the exposure report in showReadEvent to once per bound picture; resetState clears it.
     */
    private boolean readEventSent = false;
    private boolean allowDanmu;

    private DanmuView danmuView;
    private DanmuView.DanmuClickListener danmuClickListener;
    private Comic comic;
    /**
     * Keeps a second background fetch from starting while one runs; every exit path of loadDanmu
     * clears it.
     */
    private boolean danmuLoading = false;
    private List<DanmuInfo> danmuList = new ArrayList<>();
    private DanmuManager danmuManager;
    private List<LottieAnimationView> circleViews = new ArrayList<>();
    private String chapterId;

    /**
     * Volatile because loadDanmu reads these flags on an executor thread while the UI thread
     * writes them.
     */
    private volatile boolean paused = false;
    /**
     * Lets a tiled-decoder failure trigger only one reload per bind call.
     */
    private volatile boolean loadFailed = false;

    private TimeMonitor<TimeEvent> readingMonitor;



    /**
     * Stores the collaborators before initViews, so the inflated danmu view is given the shared
     * DanmuManager.
     */
    public MyComicImageView(Activity activity, Comic comic, DanmuManager danmuManager) {
        super(activity);
        this.activity = activity;
        this.danmuManager = danmuManager;
        this.comic = comic;
        initViews();
    }

    /**
     * Each message id is the image id passed by scheduleDanmu. Comparing it with the current imgId
     * drops delayed messages meant for a page that was rebound. For example, id 7 is scheduled,
     * then imgId 8 is bound within 300 ms, so message 7 is ignored.
     */
    private Handler danmuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int messageId = msg.what;
            if (picture != null && messageId == picture.imgId && !danmuEmpty) {
                // An empty danmu view needs a fetch; a populated one only needs its layout
                // refreshed.
                if (danmuView.isDanmuListEmpty()) {
                    requestDanmu();
                } else {
                    danmuView.refreshLayoutParams();
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the creating thread's looper, so these messages run where
     * the view was built.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posted by onBytesLoaded after the stream has been stored.
            if (msg.what == 10001) {
                refreshImage();
            }

            if (msg.what == 10002) {
                // The list is applied only if it has items and both a chapter and a picture are
                // bound.
                if (danmuList != null && !danmuList.isEmpty() && chapterId != null && picture != null) {
                    danmuView.setData(comic.comicId, chapterId, picture.imgId + "");
                    // 是否为本章第一页
                    danmuView.setDanmuList(danmuList, (picture.getLocalIndex() == 0 ? true: false));
                }
                // Runs even when the list was empty or the fetch failed, so the existing danmu is
                // still repositioned.
                danmuView.refreshLayoutParams();
            }

            if (msg.what == 10003) {
                clearDanmu();
            }
        }
    };

    /**
     * Height of the picture when scaled to the full real screen width at its aspect ratio. For
     * example, an 800x1600 image on a 1080 px screen gives a ratio of 0.5 and a height of 2160. It
     * returns 0 with no picture or with a picture height of 0.
     */
    private int getHeightFromWidth() {
        if (picture == null) {
            return 0;
        }
        float imgRatio = (float) picture.width / (float) picture.height;
        float realScreenWidth = ScreenUtils.getRealScreenWidth();
        return (int) (realScreenWidth / imgRatio);
    }

    /**
     * Receives results from the tiled long-image view.
     */
    private BlockImageLoader.OnImageLoadListener imageLoadListener = new BlockImageLoader.OnImageLoadListener() {

        @Override
        public void onLoadFail(Exception e) {
            // The first failure after a bind resets the state and reloads, which requests the
            // bytes again. The flag is set afterwards, so later failures are ignored until the
            // next bind, and each handled failure is reported to the crash manager.
            if (!loadFailed) {
                resetState();
                loadImage();
                loadFailed = true;
                CrashReportManager.instance.reportException(new Exception("MyComicImageView_onLoadFail"), e.getMessage());
            }
        }

        @Override
        public void onBlockImageLoadFinished() {

        }

        @Override
        public void onLoadImageSize(int width, int height) {

        }
    };

    /**
     * Runs on the executor started by requestDanmu. The bound picture is captured at the start, so
     * a rebind during the blocking network call can be detected. A cache hit goes straight to
     * posting 10002.
     */
    private void loadDanmu() {
        final Picture picture = this.picture;
        try {

            // The cache key is the comic id, the chapter id and the image id as a string.
            if (danmuManager.hasDanmuList(picture.getDetailId().getComicId(), picture.getDetailId().getChapterId(),  picture.imgId + "") ) {
                danmuList = danmuManager.getDanmuList(picture.getDetailId().getComicId(), picture.getDetailId().getChapterId() , picture.imgId + "");
                danmuLoading = false;
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("comic_id", picture.getDetailId().getComicId());
                map.put("chapter_id", picture.getDetailId().getChapterId());
                map.put("img_id",  picture.imgId + "");

                String url = RequestHelper.buildUrlWithParams("Danmu/getComicDanmuList",
                        map);
                // A synchronous HTTP request; this is why the method must stay off the UI thread.
                GetDanmuListMsgResponse msg = RequestHelper.getObject(url,
                        GetDanmuListMsgResponse.class);
                // Cleared before the stale check so a newly bound page can start its own fetch.
                danmuLoading = false;
                if (picture != this.picture) {
                    // 页面已切换，丢弃旧页的弹幕
                    return;
                }
                if (msg != null && msg.isSuccess()
                        && msg.getDanmuList() != null && picture != null) {
                    // 空列表时不再重复请求
                    if (msg.getDanmuList().size() == 0) {
                        danmuEmpty = true;
                    }
                    this.danmuList = msg.getDanmuList();
                    for (DanmuInfo danmuInfo : danmuList) {
                        // Each item is given its comic, chapter and image ids before the list is
                        // cached, so later cache hits for this page skip the network.
                        danmuInfo.initMsg(picture.getDetailId().getComicId(), picture.getDetailId().getChapterId(),  picture.imgId +"");
                    }
                    danmuManager.putDanmuList(picture.getDetailId().getComicId(), picture.getDetailId().getChapterId() , picture.imgId + "", danmuList);
                    // A list fetched for the page still bound is always cached, but it is posted
                    // to the UI only while paused is true (set by pauseDanmu). A failed or null
                    // response posts 10002 with the old list, which then only refreshes layout.
                    if (!paused) {
                        // 只有load到当前页的弹幕的时候才发送，否则直接丢弃
                        return;
                    }
                    if (circleContainer == null && !imageLoaded) {
                        return;
                    }
                }
            }
            // This post is reached on a cache hit, on a failed or null response, and on a
            // successful fetch while paused. The danmu view is only changed later, in uiHandler.
            uiHandler.sendEmptyMessage(10002);

        } catch (Exception e) {
            // Any exception, such as a network or parse failure or a missing detail id, only
            // clears the loading flag and posts nothing.
            danmuLoading = false;
        }
    }


    /**
     * 重置状态
     *
     */
    private void resetState() {
        // Dropping the old bitmap and stream makes the check in loadImage start a fresh request
        // instead of reusing the previous page's data.
        imageLoaded = false;
        readEventSent = false;
        bitmap = null;
        inputStream = null;
    }

    /**
     * 绑定数据
     *
     * @param visible 当前页面是否可见
     * @param picture 图片信息
     * @param chapterId 章节ID
     * @param allowDanmu 是否加载弹幕
     */
    public void bind(boolean visible, Picture picture, String chapterId, boolean allowDanmu) {

        // Marks the start of page setup on the optional reading timer.
        if (readingMonitor!=null) {
            readingMonitor.addPoint(new TimeEvent("s5_init"));
        }
        this.allowDanmu = allowDanmu;
        this.chapterId = chapterId;
        loadFailed = false;
        // A picture without image info is ignored and the previous one stays bound, though
        // allowDanmu, chapterId and loadFailed have already been updated.
        if (!picture.isImageInfo()) {
            return;
        }
        // Runs against the picture bound before this call; loadImage calls it again through
        // resetView once a new picture has been set.
        showReadEvent();
        // On the first bind, or after a non-image picture, the new picture is adopted and loaded
        // straight away.
        if (this.picture == null || !this.picture.isImageInfo()) {
            this.picture = picture;
            resetState();
            loadImage();
        } else {
            // A picture counts as different when its URL, chapter id or local index differs; for
            // example, the same URL at index 3 versus 4 is a change. Error and danmu state are
            // cleared here, and loading happens below.
            if (!this.picture.getImageUrl().equals(picture.getImageUrl()) || !this.picture.getDetailId().getChapterId().equals(picture.getDetailId().getChapterId()) || this.picture.getLocalIndex() != picture.getLocalIndex()) {
                this.picture = picture;
                resetState();
                updatePageState();
                clearDanmu();
            }

                // A picture not yet loaded is loaded. An already loaded one gets danmu scheduled
                // when visible, or its danmu view released when hidden.
                if (!imageLoaded) {
                    loadImage();
                } else {
                    if (visible) {
                        scheduleDanmu();
                    } else {
                        danmuView.release();
                    }
                }
        }
    }

    public Picture getImageInfo() {
        return picture;
    }

    /**
     * Schedules danmu only when it is enabled globally and for this bind, no pay view is showing,
     * teen mode is off, and the scaled height is at least 100 dp. For example, a 1080x150 strip on
     * a 1080 px screen at density 3 is 150 px tall against a 300 px minimum, so it is skipped. The
     * 300 ms delayed message carries imgId so danmuHandler can discard it after a rebind.
     */
    public void scheduleDanmu() {

        if(SharedPreferencesUtil.isShowDanmu() && allowDanmu
                && !SharedPreferencesUtil.isShowingReadPayView() && !SharedPreferencesUtil.isTeenMode() && picture !=null && getHeightFromWidth() >= ScreenUtils.dpToPxWithContext(activity, 100)) {
            danmuHandler.sendEmptyMessageDelayed(picture.imgId, 300);
        }
    }

    private void handleLoadError(ComicGlideException e) {
        // The error layout appears only while no bitmap is held for the bound image.
        if (picture.isImageInfo() && bitmap == null) {
            pageStateView.showErrorWithCode(false, e.toString());
        }
    }

    /**
     * Clears both image views and marks the page unloaded, then shows a placeholder until a load
     * result arrives.
     */
    public void resetView() {
        showReadEvent();
        imageView.setImageBitmap(null);
        largeImageView.setVisibility(GONE);
        imageLoaded = false;
        if (picture != null) {
            updatePageState();
            if (picture.isImageInfo()) {
                loadingLogo.setVisibility(GONE);
                loadingText.setVisibility(VISIBLE);
                loadingText.setTextSize(40);
                // The placeholder shows the one-based page number; local index 0 shows "1".
                loadingText.setText((picture.getLocalIndex() + 1) + "");

            } else {
                // A non-image picture shows the logo instead of a number.
                loadingText.setVisibility(GONE);
                loadingLogo.setVisibility(VISIBLE);
            }
        } else {
            loadingLogo.setVisibility(VISIBLE);
        }
    }

    // 发送加载弹幕
    private void requestDanmu() {
        // Skips the fetch while one is already running, when no picture is bound, or when the
        // server already returned an empty list.
        if (danmuLoading || picture == null || danmuEmpty) {
            return;
        }

        if (!UgcUtil.INSTANCE.isDisplayEnabled(UgcUtil.UgcType.UGC_DANMU)) {
            return;
        }
        // Set on the calling thread before the task is queued, so repeated scheduled messages
        // cannot start parallel fetches.
        danmuLoading = true;
        ThreadManager.getExecutor().execute(() -> loadDanmu());
    }

    public void stopDanmu() {
        // Only empties the view; clearDanmu also drops the cached list, pending messages and the
        // empty flag.
        danmuView.clearAll();
    }

    public void setBaseReadingListener(IBaseReadingListener baseReadingListener) {
        this.baseReadingListener = baseReadingListener;
    }

    public void setText(String text) {
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    private void initViews() {
        // Inflation happens once; later calls keep the existing child views.
        if (circleContainer == null) {
            circleContainer = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.mycomicimageview, this);
            imageView = (ImageView) circleContainer.findViewById(R.id.comic_imageview);

            largeImageView = (UpdateImageView) circleContainer.findViewById(R.id.comic_imageview_larger);
            loadingText = (TextView) circleContainer.findViewById(R.id.loading_text);
            loadingLogo = (ImageView) circleContainer.findViewById(R.id.loading_logo);
            gameClickView = circleContainer.findViewById(R.id.game_click);
            pageStateView = circleContainer.findViewById(R.id.page_state_view);
            // A retry tap on the error layout comes back to onRetry.
            pageStateView.setPageStateClickListener(this);
            pageStateView.setDarkMode();
            // Tiled-decoder failures are routed to the listener that reloads once.
            largeImageView.setOnImageLoadListener(imageLoadListener);
            danmuView = circleContainer.findViewById(R.id.danmu_view);
            danmuView.setManager(danmuManager);
        }
    }

    // 长图使用输入流显示，普通图使用位图显示
    private void refreshImage() {
        // Called from uiHandler for message 10001.
        if (picture == null) {
            return;
        }
        // The current picture's size decides which stored data is shown; the stream is used only
        // for long images, and a missing value is just logged.
        if (isLongImage(picture.height, picture.width)) {
            if (inputStream != null) {
                setImageBitmap(inputStream);
            } else {
                LogUtil.debugWithTag("ACQQ","empty condition");
            }
        } else {
            if (bitmap != null) {
                setImageBitmap(bitmap);
            } else {
                LogUtil.debugWithTag("ACQQ","empty condition");
            }
        }
    }

    private void updatePageState() {
        // Only hides the error layout.
        pageStateView.hideErrorLayout();
    }

    @Override
    public void onRetry() {
        // Starts loading the bound picture again through the same path as bind.
        loadImage();
    }

    protected void loadImage() {
        // Needs a bound picture with a detail id; without one nothing is loaded.
        if (picture == null || picture.getDetailId() == null) {
            return;
        }
        // Shows the placeholder first, so a slow load never leaves the previous page's image
        // visible.
        resetView();

        // For paid chapters the downloaded file is tried first; the loader receives both the URL
        // and the file path.
        if (ComicChapterManager.getInstance().isChapterPaid(picture.getDetailId())) {
            try {
                File pictureFile = ComicDownloadUtil.getPictureFile(picture);
                if (pictureFile.exists()) {
                    imageView.setVisibility(View.VISIBLE);
                    // Long images are requested as raw bytes and delivered to onBytesLoaded. Other
                    // images are decoded into imageView at screen width by scaled height and
                    // delivered to onBitmapLoaded.
                    if (isLongImage(picture.height, picture.width)) {
                        ImageLoaderHelper.getDefault().loadBytesFromFileOrUrl(activity, picture.getImageUrl(),
                                pictureFile.getPath(), this);
                    } else {
                        ImageLoaderHelper.getDefault().loadImageFromFileOrUrl(activity, picture.getImageUrl(),
                                pictureFile.getPath(), imageView, ScreenUtils.getRealScreenWidth(), getHeightFromWidth(), this);
                    }
                    // Skips the network path below once a file-based load has started.
                    return;
                } else {
                    // A missing file is logged and reported, then loading falls through to the
                    // network path.
                    LogUtil.debugWithTag("MyComicImageView","loadBitmap_Fail  file path "+pictureFile.getAbsolutePath());
                    CrashReportManager.instance.reportException(new Exception("MyComicImageView_loadBitmap_Fail"), " file path "+pictureFile.getAbsolutePath());
                }
            } catch (Exception e) {
                // Exceptions from the file lookup also fall through to the network path.
                e.printStackTrace();
            }

        }

        // Requests from the network only when no data is held, which resetState guarantees after a
        // picture change.
        if (bitmap == null && inputStream == null) {
            imageView.setVisibility(View.VISIBLE);
            if (isLongImage(picture.height, picture.width)) {
                ImageLoaderHelper.getDefault().loadBytesFromFileOrUrl(activity, picture.getImageUrl(), null,
                        this);
            } else {
                ImageLoaderHelper.getDefault().loadImageFromFileOrUrl(activity, picture.getImageUrl(), null, imageView, ScreenUtils.getRealScreenWidth(), getHeightFromWidth(), this);
            }
        }
    }

    /**
     * Long means wider than 2500 px or taller than 4200 px. For example, 1080x5000 is long, while
     * 2500x4200 is not.
     */
    public boolean isLongImage(int picHeight, int picWidth) {
        return picWidth > 2500 || picHeight > 4200;
    }

    @Override
    public void onNetDetect() {

    }

    @Override
    public void onBytesLoaded(String url, byte[] bytes, DecodeEvent event) {
        // Accepts bytes only for the bound image's URL and only if no stream is stored yet, so
        // repeated deliveries are ignored.
        if (picture != null && picture.isImageInfo() && picture.getImageUrl().equals(url) && inputStream == null) {
            // Records stage s5 with result 2 and a resolution type derived from the decoded size,
            // then reports the timer.
            if (readingMonitor!=null&&readingMonitor.isAllowAdd("s5")) {
                readingMonitor.addExtraEvent(ReaderMonitorHelper.fromDecodeEvent(event));
                TimeEvent timeEvent = new TimeEvent("s5");
                timeEvent.setType(ComicResolutionUtil.instance.getTypeForSize(event.getSize()).ordinal());
                timeEvent.setResult(2);
                readingMonitor.addPoint(timeEvent);
                readingMonitor.report();
            }

            // For a short image no stream is stored, and the later refresh shows whatever bitmap
            // is held.
            if (isLongImage(picture.height, picture.width)) {
                inputStream = new ByteArrayInputStream(bytes);
            }

            ReportManager.getInstance().getReport().onPictureShow();
            if (uiHandler != null) {
                // The display happens on the UI thread through message 10001. There refreshImage
                // hands the stream to the tiled view, which marks the page loaded and schedules
                // danmu.
                uiHandler.sendEmptyMessage(10001);
            }
            showCircles();
            updatePageState();
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onErrorBack() {

    }

    @Override
    public void onLoadFailed(String url, DecodeEvent event, ComicGlideException e) {
        // Records stage s5 with result 1 for any failed URL, before the URL is checked against the
        // bound picture.
        if (readingMonitor!=null&&readingMonitor.isAllowAdd("s5")) {
            readingMonitor.addExtraEvent(ReaderMonitorHelper.fromDecodeEvent(event));
            TimeEvent timeEvent = new TimeEvent("s5");
            timeEvent.setType(ComicResolutionUtil.instance.getTypeForSize(event.getSize()).ordinal());
            timeEvent.setResult(1);
            readingMonitor.addPoint(timeEvent);
            readingMonitor.report();
        }
        try {
            // Only a failure for the bound picture's URL is reported with its ids and shown in the
            // error layout.
            if (picture != null && picture.getImageUrl().equals(url)) {
                PublicReportUtil.reportError(picture.getDetailId().getComicId(), picture.getDetailId().getChapterId(), picture.imgId +"", e.toString());
                handleLoadError(e);
            }
        } catch (Exception ex) {
            // Exceptions here, such as a missing detail id, are printed and swallowed.
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadingBack() {
    }

    public void setScaleType(ImageView.ScaleType type) {

    }

    public void setVertical(boolean isVertical) {

    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap, DecodeEvent event) {
        // Ignores bitmaps for URLs other than the bound picture's, which can arrive late from a
        // previous bind.
        if (picture != null && picture.isImageInfo() && picture.getImageUrl().equals(url)) {
            if(bitmap!=null) {
                if (readingMonitor!=null&&readingMonitor.isAllowAdd("s5")) {
                    readingMonitor.addExtraEvent(ReaderMonitorHelper.fromDecodeEvent(event));
                    TimeEvent timeEvent = new TimeEvent("s5");
                    // Unlike the byte path, the resolution type here comes from the bitmap's
                    // width.
                    timeEvent.setType(ComicResolutionUtil.instance.getTypeForSize(bitmap.getWidth()).ordinal());
                    timeEvent.setResult(2);
                    readingMonitor.addPoint(timeEvent);
                    readingMonitor.report();
                }
                // Storing the bitmap and marking the page loaded lets a later bind schedule danmu
                // instead of reloading.
                this.bitmap = bitmap;
                imageLoaded = true;
                scheduleDanmu();
                ReportManager.getInstance().getReport().onPictureShow();
                showCircles();
                updatePageState();
            } else {
                LogUtil.debugWithTag("ACQQ","empty condition");
            }

        }
    }

    @Override
    public Bitmap getDrawingCache() {
        return super.getDrawingCache();
    }

    public void pauseDanmu() {
        // loadDanmu posts a freshly fetched list only while this flag is set.
        this.paused = true;
        danmuView.attach();
    }

    public void resumeDanmu() {
        // Clears the flag and empties the danmu, then detaches the danmu view.
        this.paused = false;
        clearDanmu();
        danmuView.detach();
    }

    private void clearDanmu() {
        stopDanmu();
        // Removing pending 10002 messages keeps a list fetched for the previous page from being
        // applied after a change.
        uiHandler.removeMessages(10002);
        danmuList.clear();
        danmuEmpty = false;
    }

    /**
     * Switches display to the plain view and hides the tiled one.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (imageView != null) {
            this.bitmap = bitmap;
            imageLoaded = true;
            imageView.setVisibility(VISIBLE);
            largeImageView.setVisibility(GONE);
            imageView.setImageBitmap(this.bitmap);
            scheduleDanmu();
        }
    }

    /**
     * The stream is wrapped in a decoder factory for the tiled view; the bitmap field is left
     * unchanged.
     */
    public void setImageBitmap(InputStream inputStream) {
        if (largeImageView != null) {
            imageLoaded = true;
            largeImageView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            largeImageView.setImage(new InputStreamBitmapDecoderFactory(inputStream));
            scheduleDanmu();
        }
    }

    public void showReadEvent() {
        // 把上一张的光圈去除掉
        removeStaleCircles();
        // Without a read event the click area is hidden and its listener removed.
        if (picture == null || picture.readEvent == null) {
            gameClickView.setVisibility(GONE);
            gameClickView.setOnClickListener(null);
            return;
        } else {
            gameClickView.setVisibility(VISIBLE);
        }

        // Sends the exposure report once per bound picture, and only when the activity implements
        // IReport.
        if (!readEventSent) {
            readEventSent = true;
            if (activity != null && activity instanceof IReport) {
                BeaconReportUtil.INSTANCE.reportOnView(new ReportBean().withReporter((IReport) activity)
                        .withScene("chapterTopic").
                                withModule("ac").
                                withReportInfo(DyToReportUtil.INSTANCE.fromViewAction(picture.readEvent.getAction())).
                                withStatus(1).
                                withTag(((IReport)activity).getFromId("chapterTopic")).
                                withItemId(picture.getDetailId().getChapterId()));
            }
        }

        RelativeLayout.LayoutParams params = (LayoutParams) gameClickView.getLayoutParams();
        // The click area's height is a third of the picture's pixel height; for example, 1800
        // becomes 600.
        params.height = picture.height / 3;
        gameClickView.setLayoutParams(params);
        gameClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The jump casts activity to IReport before the instanceof check below, so any
                    // exception thrown here, including from that cast, is caught and printed.
                    DynamicViewBase.toViewJumpAction(picture.readEvent.getAction()).startToJump(activity, picture.readEvent,
                            ((IReport)activity).getFromId("chapterTopic"));
                    if (activity != null && activity instanceof IReport) {
                        BeaconReportUtil.INSTANCE.reportOnClick(new ReportBean().withReporter((IReport) activity).
                                withScene("chapterTopic").
                                withModule("ac").
                                withReportInfo(DyToReportUtil.INSTANCE.fromViewAction(picture.readEvent.getAction())).
                                withStatus(1).
                                withTag(((IReport)activity).getFromId("chapterTopic")).
                                withItemId(picture.getDetailId().getChapterId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Host activity; it is also the context for sizes, jumps and reports.
     */
    protected Activity activity;

    /**
     * 展示光圈
     *
     */
    public void showCircles() {
        // Circles need a chapter id and an image picture.
        if (chapterId == null || picture == null || !picture.isImageInfo()) {
            return;
        }
        List<PicDetail.Circle> circles = null;
        if (baseReadingListener != null) {
            // Circle data comes from the reading listener, keyed by chapter id and image id;
            // nothing is shown without a listener.
            circles = baseReadingListener.getCircles(chapterId, picture.imgId);
        }
        if (circles == null) {
            return;
        }

        // Circles are placed only when the view's current height equals the scaled image height,
        // so percent positions map onto the image.
        if (getHeight() != getHeightFromWidth()) {
            return;
        }
        for (int i = 0; i < circles.size(); i++) {
            final PicDetail.Circle circle = circles.get(i);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (ScreenUtils.dpToPxWithContext(activity, 24), ScreenUtils.dpToPxWithContext(activity, 24));
            // Each circle is a 24 dp square centred on x and y percent of the view. For example,
            // with width 1080, x 50 and density 3, the margin is 540 - 36 = 504.
            layoutParams.leftMargin = (int)(getWidth() * (circle.x / 100f) - ScreenUtils.dpToPxWithContext(activity, 12));
            layoutParams.topMargin = (int) (getHeight() * (circle.y/100f) - ScreenUtils.dpToPxWithContext(activity, 12));
            LottieAnimationView lottieAnimationView = new LottieAnimationView(activity);
            circleContainer.addView(lottieAnimationView, layoutParams);
            lottieAnimationView.setAnimation("lottie/breathing.json");
            lottieAnimationView.loop(true);
            lottieAnimationView.setProgress(0);
            lottieAnimationView.playAnimation();
            // The image id tag lets removeStaleCircles tell which picture owns each circle.
            lottieAnimationView.setTag(picture.imgId);
            circleViews.add(lottieAnimationView);
            lottieAnimationView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    circle.jumpInfo.startToJump(activity);
                }
            });
        }
    }

    /**
     * 去除过期的光圈
     *
     */
    public void removeStaleCircles() {

        // Uses the same height condition as showCircles before removing anything.
        if (getHeight() != getHeightFromWidth()) {
            return;
        }

        // Removal stops at the first circle tagged with the current image id; the list is cleared
        // only when the walk ends without such a match.
        for (LottieAnimationView lottieAnimationView: circleViews) {
            if (picture != null && Integer.parseInt(lottieAnimationView.getTag().toString()) == picture.imgId) {
                return;
            }
            circleContainer.removeView(lottieAnimationView);
        }
        circleViews.clear();
    }

    public int getPosition() {
        return position;
    }

    public void addDanmu(DanmuInfo danmuInfo) {
        // Resets the empty flag after adding locally, so later scheduled messages are not blocked.
        danmuView.addDanmu(danmuInfo);
        danmuEmpty = false;
        scheduleDanmu();
    }

    public void setReadingMonitor(TimeMonitor<TimeEvent> monitor) {
        // Optional; every timing call checks it for null first.
        this.readingMonitor = monitor;
    }

    public void setDanmuClickListener(DanmuView.DanmuClickListener danmuClickListener) {
        this.danmuClickListener = danmuClickListener;
        // The listener is kept here and also passed on to the danmu view.
        danmuView.setDanmuClickListener(danmuClickListener);
    }
}
