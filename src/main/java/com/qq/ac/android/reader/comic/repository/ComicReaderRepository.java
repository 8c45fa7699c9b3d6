/*
 * Loads what a comic reader needs: chapter lists, comic info, per-chapter picture data and danmu
 * counts. Each loader tries memory, then disk or downloaded content, then the network. One
 * ComicReaderMemoryCache is shared across calls; loaders write their results into it, and later
 * lookups such as getChapterWrapper and getPictureData read them back. getChapterData is the entry
 * point for pictures: it tries reusable preloaded memory data, then locally stored pictures, then
 * a request whose response goes to a normal or teen-mode builder. Teen mode switches the picture,
 * chapter-list and comic-info endpoints and turns off disk caching of the chapter list.
 */
package com.qq.ac.android.reader.comic.repository;

import androidx.annotation.WorkerThread;

import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.GDTADBean;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.httpresponse.ChapterListResponse;
import com.qq.ac.android.bean.httpresponse.ComicInfoResponse;
import com.qq.ac.android.bean.httpresponse.DanmuCountInfo;
import com.qq.ac.android.bean.httpresponse.ReadingDanmuCountResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.reader.comic.data.CacheType;
import com.qq.ac.android.reader.comic.data.ChapterPictureParams;
import com.qq.ac.android.reader.comic.data.ComicChapterData;
import com.qq.ac.android.reader.comic.data.ComicChapterListData;
import com.qq.ac.android.reader.comic.data.ComicChapterWrapper;
import com.qq.ac.android.reader.comic.data.ComicGDTADItem;
import com.qq.ac.android.reader.comic.data.ComicReaderException;
import com.qq.ac.android.reader.comic.data.ComicWrapper;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.reader.comic.data.bean.PicListDetailResponse;
import com.qq.ac.android.reader.comic.data.bean.PictureChapterInfo;
import com.qq.ac.android.reader.comic.data.bean.PictureTeenResponse;
import com.qq.ac.android.reader.comic.util.ComicLocalHDType;
import com.qq.ac.android.reader.comic.util.ComicResolutionUtil;
import com.qq.ac.android.utils.CacheUtil;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TraceUtil;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class ComicReaderRepository {
    /**
     * Holds the endpoint-path helpers; the static *PathOf methods take this instance as their
     * argument.
     */
    public static final Companion companion = new Companion();

    /**
     * Shared with other readers of the cache; loadLocalChapterData and buildTeenChapterData read
     * chapter wrappers from it, so prev/next data exists only once a chapter list has been saved
     * here.
     */
    public final ComicReaderMemoryCache memoryCache;

    /**
     * Guards the check-then-set of chaptersLoading in getChapterList so that only one caller runs
     * the local chapter load.
     */
    public final ReentrantLock lock;

    /**
     * Set by the first getChapterList call and not reset anywhere in this class, so later calls
     * only read the memory cache.
     */
    public boolean chaptersLoading;

    public ComicReaderRepository(ComicReaderMemoryCache comicReaderMemoryCache) {
        this.memoryCache = comicReaderMemoryCache;
        this.lock = new ReentrantLock();
    }

    /**
     * 依次从内存、本地缓存、已下载章节中加载漫画目录
     */
    @WorkerThread
    public final List<Chapter> loadLocalChapterList(String comicId, String pictureUrl) {
        // Chapters already held as network chapters in memory are returned as-is, without
        // re-saving them or touching their cache type.
        List<Chapter> networkChapters = this.memoryCache.getNetworkChapters();
        if (networkChapters != null) {
            return networkChapters;
        }
        // Disk copy written by fetchChapterList when not in teen mode; a non-empty result is
        // cached in memory as LOCAL.
        List<Chapter> chapters = CacheUtil.readChapterList(comicId, false);
        if (chapters != null && !chapters.isEmpty()) {
            this.memoryCache.saveChapters(chapters, CacheType.LOCAL);
            return chapters;
        }
        // Downloaded chapters are consulted only when this particular chapter is downloaded.
        // Example: disk returns an empty list and the chapter is not downloaded, so that empty
        // list is returned and nothing is saved.
        if (DownloadFacade.isChapterDownloaded(comicId, pictureUrl)) {
            chapters = ComicChapterManager.getSortedChapters(comicId);
        }
        // Only a non-empty list reaches saveChapters, so a failed lookup never writes an empty
        // entry into memory.
        if (chapters != null && !chapters.isEmpty()) {
            this.memoryCache.saveChapters(chapters, CacheType.LOCAL);
        }
        return chapters;
    }

    /**
     * Only the first call does the full local load; any later call returns whatever the memory
     * cache holds, which can be null if that first load found nothing. The lock stays held across
     * disk I/O, so concurrent callers wait for the load and then see its result.
     */
    @WorkerThread
    public final List<Chapter> getChapterList(String comicId, String pictureUrl) {
        this.lock.lock();
        List<Chapter> list;
        try {
            if (this.chaptersLoading) {
                list = this.memoryCache.getChapters();
            } else {
                this.chaptersLoading = true;
                list = loadLocalChapterList(comicId, pictureUrl);
            }
            return list;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * 通过网络请求漫画目录，并保存到缓存
     */
    @WorkerThread
    public final ComicChapterListData fetchChapterList(String comicId) {
        // The request is tried first; its result is validated, then cached on disk (outside teen
        // mode) and in memory before being returned.
        try {
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("comic_id", comicId);
            // The path depends on the teen-mode flag at call time.
            String buildUrlWithParams = RequestHelper.buildUrlWithParams(Companion.chapterListPathOf(companion), urlParams);

            ChapterListResponse response = null;
            // Request exceptions are only logged, which leaves response null so that it becomes
            // error 10003 below; the trace is always closed in finally.
            try {
                TraceUtil.beginTrace("chapterListRequest");
                response = RequestHelper.getObject(buildUrlWithParams, ChapterListResponse.class);
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                TraceUtil.endTrace();
            }

            // A null response, a failure status, missing data or a missing list all map to the
            // same code, 10003.
            if (response == null || !response.isSuccess() || response.getData() == null || response.getData().list == null) {
                throw new ComicReaderException(10003, null, 2, null);
            }

            // 如果非青少年模式，那么缓存起来
            if (!SharedPreferencesUtil.isTeenMode()) {
                ChapterListResponse.ChapterListData chapterListData = response.getData();
                CacheUtil.saveChapterList(comicId, chapterListData.list);
            }

            ChapterListResponse.ChapterListData chapterListData = response.getData();
            ArrayList<Chapter> chapterList = chapterListData.list;

            ChapterListResponse.ChapterListData data = response.getData();
            // A missing volume list becomes an empty list, so ComicChapterListData never receives
            // null for it.
            List volumeInfoList = data != null ? data.volumeInfoList : null;
            if (volumeInfoList == null) {
                volumeInfoList = CollectionsKt.emptyList();
            }
            ComicChapterListData comicChapterListData = new ComicChapterListData(chapterList, volumeInfoList);

            // Tagged NETWORK in memory; the chapter list itself is what later getChapterWrapper
            // lookups need.
            this.memoryCache.saveChapterList(comicChapterListData, CacheType.NETWORK);

            return comicChapterListData;
        } catch (Throwable thrown) {
            // ComicReaderException and any other throwable propagate unchanged without a throws
            // clause.
            throw rethrow(thrown);
        }
    }

    @WorkerThread
    public final ComicWrapper loadComicWrapper(String comicId) {
        try {
            ComicInfoResponse response = null;
            try {
                // The string id is converted to int for the database lookup.
                Comic comic = ComicFacade.getComic(DataTypeCastUtil.companion.toInt(comicId));

                // 本地已有完整的comic，使用缓存的漫画
                if (comic != null && comic.isMsgComplete()) {
                    ComicWrapper comicWrapper = new ComicWrapper(comic);
                    comicWrapper.setCacheType(CacheType.LOCAL);
                    return comicWrapper;
                }

                response = requestComicInfo(comicId);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            Comic comic = response != null && response.getData() != null ? response.getData().comic : null;
            if (response == null || response.getData() == null || comic == null || !response.isSuccess()) {
                // Codes -100 and -101 get a fixed message; every other failure gets a code-only
                // exception.
                if (response != null && (response.getErrorCode() == -100 || response.getErrorCode() == -101)) {
                    throw new ComicReaderException(response.getErrorCode(), "漫画消失了");
                }

                // This condition holds for any non-null response, so even a response with error
                // code 0 but no comic throws with code 0. Code 10004 is reached only when response
                // is null.
                if ((response != null ? Integer.valueOf(response.getErrorCode()) : null) != null) {
                    throw new ComicReaderException(response.getErrorCode(), null, 2, null);
                }
                throw new ComicReaderException(10004, null, 2, null);

            } else {
                // Persisted so that a later call can take the local branch if the saved comic
                // reports complete info.
                ComicFacade.saveComic(response.getData().comic);

                ComicWrapper comicWrapper = new ComicWrapper(comic);
                comicWrapper.setCacheType(CacheType.NETWORK);
                return comicWrapper;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @WorkerThread
    public final ComicInfoResponse requestComicInfo(String comicId) {
        // Never throws for a failed request; it returns null, and loadComicWrapper turns that null
        // into an error code.
        HashMap<String, String> launchParams = new HashMap<>();
        launchParams.put("comic_id", comicId);
        String url = RequestHelper.buildUrlWithParams(Companion.comicInfoPathOf(companion), launchParams);
        ComicInfoResponse response = null;
        try {
            response = RequestHelper.getObject(url, ComicInfoResponse.class);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return response;
    }

    @WorkerThread
    public final ComicChapterData getChapterData(ChapterPictureParams params) {
        // The picture URL serves as the chapter id for both cache lookups.
        String comicId = params.getComicId();
        String chapterId = params.getPictureUrl();
        if (params.isPreloadEnabled()) {
            ComicChapterData cacheComicChapterData = this.memoryCache.getPictureData(chapterId);
            // Memory data is reused only when preload is enabled, the cached startIndex equals the
            // requested preload state and errCode is 2. Example: requesting preload state 1 while
            // the cached entry has startIndex 0 falls through to the local and network steps.
            if (cacheComicChapterData != null && params.getPreloadState() == cacheComicChapterData.getStartIndex() && cacheComicChapterData.getErrCode() == 2) {
                cacheComicChapterData.setCacheType(CacheType.MEMORY);
                return cacheComicChapterData;
            }
        }
        // With no chapter id, the local step is skipped and the server picks the chapter;
        // buildPictureChapterData then fills in the real id.
        if (chapterId != null) {
            ComicChapterData localChapterData = loadLocalChapterData(comicId, chapterId);
            if (localChapterData != null) {
                return localChapterData;
            }
        }
        return requestChapterData(params);
    }

    public final ComicChapterData loadLocalChapterData(String comicId, String pictureUrl) {
        // Returns null, sending getChapterData to the network, when there are no local pictures or
        // no cached wrapper for this chapter.
        boolean hasLocalPictures = true;
        List<Picture> localChapterPictures = ComicChapterManager.getInstance().getPictures(comicId, pictureUrl);
        if (localChapterPictures == null || localChapterPictures.isEmpty()) {
            hasLocalPictures = false;
        }
        if (!hasLocalPictures) {
            return null;
        }
        // Called only to fill the memory cache with a chapter list, so that the wrapper lookup
        // below can resolve this chapter's neighbours.
        getChapterList(comicId, pictureUrl);
        ComicChapterWrapper chapterWrapper = this.memoryCache.getChapterWrapper(pictureUrl);
        if (chapterWrapper == null) {
            return null;
        }
        // errCode 2 is the value getChapterData requires for memory reuse. Local pictures are
        // marked LD and are never flagged as the last chapter.
        ComicChapterData comicChapterData = new ComicChapterData(2, new DetailId(comicId, pictureUrl), ComicLocalHDType.LD.getType(), false, localChapterPictures);
        // The base index equals the number of local pictures, for example 24 for a 24-picture
        // chapter.
        comicChapterData.setBaseIndex(localChapterPictures.size());
        comicChapterData.setCacheType(CacheType.LOCAL);
        // Fills the same fields as the network builder, but from the cached chapter: seqNo, title,
        // and the next and previous chapter ids.
        comicChapterData.setPageCount(chapterWrapper.getChapter().seqNo);
        comicChapterData.setHdCacheKey(chapterWrapper.getChapter().chapterTitle);
        comicChapterData.setTipText((chapterWrapper.getNextChapter() == null) ? null : chapterWrapper.getNextChapter().getChapterId());
        comicChapterData.setPrevChapterId((chapterWrapper.getPreChapter() == null) ? null : chapterWrapper.getPreChapter().getChapterId());
        // Stored under pictureUrl so a later getPictureData lookup with the same id can find it.
        this.memoryCache.savePictureWrapper(pictureUrl, comicChapterData);
        return comicChapterData;
    }

    @WorkerThread
    public final ComicChapterData requestChapterData(ChapterPictureParams pictureParams) {
        // Query parameters are built from the params, and the request goes to the teen or normal
        // builder.
        try {
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("comic_id", pictureParams.getComicId());
            String pictureUrl = pictureParams.getPictureUrl();
            boolean hasBackupPictureUrl = true;
            // chapter_id and chapter_seqno are sent only when non-empty, so a request can name the
            // chapter by id, by sequence number, or by neither.
            if (pictureUrl != null && pictureUrl.length() > 0) {
                urlParams.put("chapter_id", pictureParams.getPictureUrl());
            }
            String backupPictureUrl = pictureParams.getBackupPictureUrl();
            if (backupPictureUrl == null || backupPictureUrl.length() <= 0) {
                hasBackupPictureUrl = false;
            }
            if (hasBackupPictureUrl) {
                urlParams.put("chapter_seqno", pictureParams.getBackupPictureUrl());
            }

            ComicResolutionUtil resolutionUtil = ComicResolutionUtil.instance;
            ComicLocalHDType savedType = resolutionUtil.getSavedType();
            // A saved resolution of NONE falls back to the default type string; the chosen string
            // is also passed to the builder as the data's hdType.
            String hdType = (savedType == ComicLocalHDType.NONE) ? resolutionUtil.getDefaultTypeString() : savedType.getType();
            urlParams.put("hd_type", hdType);

            int preloadState = pictureParams.getPreloadState();
            // Both builders copy this value into startIndex, which getChapterData later compares
            // for memory reuse.
            urlParams.put("preload_state", String.valueOf(preloadState));

            String url = RequestHelper.buildUrlWithParams(Companion.pictureListPathOf(companion), urlParams);
            // The teen flag is read again here to pick the response type matching the path chosen
            // just above.
            if (SharedPreferencesUtil.isTeenMode()) {
                PictureTeenResponse response = RequestHelper.getObject(url, PictureTeenResponse.class);
                return buildTeenChapterData(pictureParams, hdType, response);
            }

            PicListDetailResponse response = RequestHelper.getObject(url, PicListDetailResponse.class);
            return buildPictureChapterData(pictureParams, hdType, response);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final ComicChapterData buildPictureChapterData(ChapterPictureParams params, String hdType, PicListDetailResponse response) {
        try {
            // A null response gives 10001; a missing picDetail gives the server's non-zero code,
            // or 10002 when that code is 0.
            if (response == null) {
                throw new ComicReaderException(10001, null, 2, null);
            }
            PicDetail picDetail = response.getPicDetail();
            if (picDetail == null) {
                if (response.getErrorCode() != 0) {
                    throw new ComicReaderException(response.getErrorCode(), null, 2, null);
                }
                throw new ComicReaderException(10002, null, 2, null);
            }

            // 没有传入chapterId时，使用当前章节的id
            String chapterId = params.getPictureUrl();
            // An empty or absent chapter id is replaced by the server's current chapter id, so
            // detailId and the cache key use the real id.
            if (chapterId == null || chapterId.length() == 0) {
                chapterId = String.valueOf(picDetail.getCurrentChapter().getChapterId());
                LogUtil.infoWithTag("ComicReaderRepository", "generateComicPictureWrapper: realChapterId=" + chapterId);
            }

            // The chapter counts as the last one exactly when the server returns no next chapter.
            boolean lastChapter = false;
            PictureChapterInfo nextChapter = picDetail.getNextChapter();
            if (nextChapter == null) {
                lastChapter = true;
            }

            DetailId detailId = new DetailId(params.getComicId(), chapterId);
            // A null picture list is replaced by an empty list before the constructor receives it.
            ComicChapterData comicChapterData = new ComicChapterData(response.getErrorCode(), detailId, hdType, lastChapter, picDetail.getPictureList() == null ? CollectionsKt.emptyList() : picDetail.getPictureList());

            // 记录当前章节信息
            LogUtil.infoWithTag("ComicReaderRepository", "generateComicPictureWrapper: currentChapter=" + picDetail.getCurrentChapter());
            PictureChapterInfo currentChapter = picDetail.getCurrentChapter();
            comicChapterData.setHdCacheKey(currentChapter == null ? null : currentChapter.getChapterTitle());
            PictureChapterInfo currentChapter2 = picDetail.getCurrentChapter();
            // pageCount actually holds the chapter's sequence number, as in the local builder.
            comicChapterData.setPageCount(currentChapter2 == null ? null : Integer.valueOf(currentChapter2.getChapterSeqNo()));
            PictureChapterInfo prevChapter = picDetail.getPrevChapter();
            comicChapterData.setPrevChapterId(prevChapter == null ? null : String.valueOf(prevChapter.getChapterId()));
            PictureChapterInfo nextChapter2 = picDetail.getNextChapter();
            comicChapterData.setTipText(nextChapter2 == null ? null : String.valueOf(nextChapter2.getChapterId()));
            // The base index is the server's picture count, not the size of the list.
            comicChapterData.setBaseIndex(picDetail.getPictureCount());

            // 支持的清晰度类型
            comicChapterData.setHdType(picDetail.getSupportHDType());

            // Picture URLs are composed before the indexing loop runs.
            PicDetail.composePictureUrl(picDetail);

            // Chapter pictures get local indices 0 to n-1 and this chapter's detailId.
            for (int i = 0, size = picDetail.getPictureList().size(); i < size; i++) {
                picDetail.getPictureList().get(i).setLocalIndex(i);
                picDetail.getPictureList().get(i).setDetailId(detailId);
            }

            // 活动项作为额外的图片追加在章节图片之后
            DynamicViewData eventData = picDetail.event;
            if (eventData != null && eventData.getChildren() != null && !eventData.getChildren().isEmpty()) {
                int eventIndex = 0;
                for (Object o : eventData.getChildren()) {
                    DySubViewActionBase dySubViewActionBase = (DySubViewActionBase) o;
                    Picture picture = new Picture();
                    picture.setImageUrl(dySubViewActionBase.getView() != null ? dySubViewActionBase.getView().getPic() : null);
                    picture.readEvent = dySubViewActionBase;
                    // Event items keep counting after the chapter pictures. Example: with 20
                    // pictures, two event children get indices 20 and 21.
                    picture.setLocalIndex(picDetail.getPictureList().size() + eventIndex);
                    picture.setDetailId(detailId);

                    int realScreenWidth = ScreenUtils.getRealScreenWidth();
                    picture.width = realScreenWidth;
                    // The height is the screen width times 1.504, truncated to an int; a width of
                    // 1080 gives 1624.
                    picture.height = (int) (realScreenWidth * 1.504d);

                    comicChapterData.getExtraItems().add(picture);

                    eventIndex++;
                }
            }

            comicChapterData.setAdsConf(picDetail.adsConf);

            GDTADBean gdtADBean = picDetail.gdtAd;
            if (gdtADBean != null) {
                // The ad item carries the same detailId as the pictures.
                ComicGDTADItem gdtAdItem = new ComicGDTADItem(gdtADBean);
                gdtAdItem.setDetailId(detailId);
                comicChapterData.setGdtAdItem(gdtAdItem);
            }

            comicChapterData.setAutoReadInfo(picDetail.getAutoReadInfo());

            comicChapterData.setReport(picDetail.getReport());

            // Records the requested preload state, which is the value getChapterData matches
            // against before reusing memory data.
            comicChapterData.setStartIndex(params.getPreloadState());
            comicChapterData.setCacheType(CacheType.NETWORK);
            // Without load enabled, the data is returned but not cached, so a later getChapterData
            // cannot reuse it.
            if (params.isLoadEnabled()) {
                // Keyed by the resolved chapter id, which may differ from the requested one when
                // that was empty.
                this.memoryCache.savePictureWrapper(comicChapterData.getDetailId().getChapterId(), comicChapterData);
            }
            return comicChapterData;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 组装青少年模式下的章节数据
     */
    public final ComicChapterData buildTeenChapterData(ChapterPictureParams params, String hdType, PictureTeenResponse response)
            throws ComicReaderException {
        // Error codes match the normal builder, but a failure status is also checked here, and a
        // null response gives 10001.
        if (response == null) {
            throw new ComicReaderException(10001, null, 2, null);
        }
        if (!response.isSuccess() || response.getData() == null) {
            if (response.getErrorCode() != 0) {
                throw new ComicReaderException(response.getErrorCode(), null, 2, null);
            }
            throw new ComicReaderException(10002, null, 2, null);
        }

        String comicId = params.getComicId();
        String pictureUrl = params.getPictureUrl();
        PictureTeenResponse.PictureTeenData data = response.getData();
        // The requested picture URL is used as given; unlike the normal builder, no server chapter
        // id replaces it.
        DetailId detailId = new DetailId(comicId, pictureUrl);

        for (int i = 0, count = data.getPictureList().size(); i < count; i++) {
            data.getPictureList().get(i).setLocalIndex(i);
            data.getPictureList().get(i).setDetailId(detailId);
        }
        // Title, sequence number and neighbours come from the memory-cached chapter list rather
        // than the response, so they stay null unless that list is already cached.
        ComicChapterWrapper chapterWrapper = this.memoryCache.getChapterWrapper(pictureUrl);

        // lastChapter is always false in teen mode.
        ComicChapterData comicChapterData = new ComicChapterData(response.getErrorCode(),
                detailId, hdType, false, data.getPictureList());

        comicChapterData.setHdCacheKey((chapterWrapper == null || chapterWrapper.getChapter() == null) ? null : chapterWrapper.getChapter().chapterTitle);
        comicChapterData.setPageCount((chapterWrapper == null || chapterWrapper.getChapter() == null) ? null : chapterWrapper.getChapter().seqNo);
        comicChapterData.setTipText((chapterWrapper == null || chapterWrapper.getNextChapter() == null) ? null : chapterWrapper.getNextChapter().getChapterId());
        comicChapterData.setPrevChapterId((chapterWrapper == null || chapterWrapper.getPreChapter() == null) ? null : chapterWrapper.getPreChapter().getChapterId());
        comicChapterData.setBaseIndex(data.getPictureCount());
        comicChapterData.setCacheType(CacheType.NETWORK);
        comicChapterData.setStartIndex(params.getPreloadState());

        if (params.isLoadEnabled()) {
            // Cached under the requested pictureUrl, only when load is enabled.
            this.memoryCache.savePictureWrapper(pictureUrl, comicChapterData);
        }
        return comicChapterData;
    }

    @WorkerThread
    public final DanmuCountInfo getDanmuCount(String comicId, String chapterId) {
        // Returns the count data only for a successful response; failures and exceptions give
        // null. The path is the same in teen mode.
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("target_id", comicId);
        urlParams.put("chapter_id", chapterId);

        String buildUrlWithParams = RequestHelper.buildUrlWithParams("Danmu/getDanmuCount", urlParams);

        ReadingDanmuCountResponse response = null;

        try {
            response = RequestHelper.getObject(buildUrlWithParams, ReadingDanmuCountResponse.class);
            if (response != null && response.isSuccess()) {
                return response.getData();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable escapes as-is. Callers write throw
        // rethrow(...) so the compiler sees a throw, although this method never returns normally.
        throw (T) thrown;
    }

    /**
     * Each path is chosen per call from the teen-mode preference, so a mode change takes effect on
     * the next request.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String pictureListPath() {
            return SharedPreferencesUtil.isTeenMode() ? "Teen/pictureList" : "Chapter/chapterPictureList";
        }

        public final String chapterListPath() {
            return SharedPreferencesUtil.isTeenMode() ? "Teen/chapterList" : "Comic/chapterList";
        }

        public final String comicInfoPath() {
            return SharedPreferencesUtil.isTeenMode() ? "Teen/comicInfo" : "Comic/briefComicInfo";
        }

        /**
         * Static forwarders that let callers pass the shared companion instance explicitly.
         */
        public static final String pictureListPathOf(Companion companion) {
            return companion.pictureListPath();
        }

        public static final String chapterListPathOf(Companion companion) {
            return companion.chapterListPath();
        }

        public static final String comicInfoPathOf(Companion companion) {
            return companion.comicInfoPath();
        }
    }
}
