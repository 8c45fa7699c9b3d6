/*
 * Loads chapter lists, comic metadata and per-chapter picture data for the comic reader. It uses
 * the view model's memory cache where it can and otherwise calls the repository. Each load holds a
 * lock from getOrCreateLock, keyed by a prefixed id, so two loads with the same key run one after
 * the other. Auto-read picture loads also fetch pay information. When a downloaded chapter fails
 * with error -101, the request is rewritten to a neighbouring chapter and retried once on the same
 * thread, guarded by a thread-local flag.
 */
package com.qq.ac.android.reader.comic.repository;

import androidx.annotation.WorkerThread;

import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.httpresponse.ReadPayResopnse;
import com.qq.ac.android.reader.comic.data.CacheType;
import com.qq.ac.android.reader.comic.data.ChapterPictureParams;
import com.qq.ac.android.reader.comic.data.ComicChapterData;
import com.qq.ac.android.reader.comic.data.ComicChapterListData;
import com.qq.ac.android.reader.comic.data.ComicLoadParams;
import com.qq.ac.android.reader.comic.data.ComicReaderException;
import com.qq.ac.android.reader.comic.data.ComicWrapper;
import com.qq.ac.android.reader.comic.pay.ComicReadPayWrapper;
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil;
import com.qq.ac.android.reader.comic.pay.PayType;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.TraceUtil;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ComicDataBaseLoader extends ComicResultLoader {
    public static final Companion Companion = new Companion();
    public final ComicReaderMemoryCache memoryCache;
    public final ComicReaderPayRepository payRepository;
    public ComicLoadResult loadResult;
    public final ComicReaderRepository repository;
    public final ComicReaderViewModel viewModel;
    /**
     * Set only while handleChapterUnavailable retries loadPictureList on this thread. A second
     * -101 during that retry is rethrown rather than starting another fallback, so the recovery
     * runs at most once per outer call.
     */
    private final ThreadLocal<Boolean> retryingUnavailable = new ThreadLocal<>();

    public static final class Companion {
        private Companion() {
        }
    }

    @WorkerThread
    public final ComicChapterListData loadChapterList(String comicId) {
        ReentrantLock lock = getOrCreateLock("chapter_" + comicId);
        TraceUtil.beginTrace("getChapterListLocked");
        try {
            lock.lock();
            List<Chapter> memoryChapters = memoryCache.getNetworkChapters();
            // getNetworkChapters returns null unless the cached list came from the network, so a
            // local or empty cache sends the request to the repository.
            if (memoryChapters != null) {
                return new ComicChapterListData(memoryChapters, CollectionsKt.emptyList());
            } else {
                return repository.fetchChapterList(comicId);
            }
        } finally {
            lock.unlock();
            TraceUtil.endTrace();
        }
    }

    @WorkerThread
    public final ComicWrapper loadComic(String comicId) {
        ComicWrapper it;

        Lock lock = getOrCreateLock("comic_" + comicId);
        lock.lock();
        try {
            Comic memoryComic = memoryCache.getComic(comicId);
            if (memoryComic != null) {
                ComicWrapper comic = new ComicWrapper(memoryComic);
                // Tagged MEMORY so callers can tell a cache hit from a repository load.
                comic.setCacheType(CacheType.MEMORY);
                it = comic;
            } else {
                it = repository.loadComicWrapper(comicId);
            }
            return it;
        } finally {
            lock.unlock();
        }
    }

    public final ComicReaderMemoryCache getMemoryCache() {
        return this.memoryCache;
    }

    public final ComicReaderRepository getRepository() {
        return this.repository;
    }

    @WorkerThread
    public ComicChapterData loadPictureList(ChapterPictureParams pictureParams) {
        // The lock key joins both URLs, so "12" and "" give "picture_list_12_". The fallback
        // rewrites these fields, so its retry takes a different key.
        String exceptionOrderKey = pictureParams.getPictureUrl() + "_" + pictureParams.getBackupPictureUrl();
        ReentrantLock lock = getOrCreateLock("picture_list_" + exceptionOrderKey);
        try {
            ComicChapterData chapterData;
            TraceUtil.beginTrace("getPictureListLocked");
            lock.lock();
            chapterData = repository.getChapterData(pictureParams);
            // The preload state is passed as the pay mode, and handleReadPay only acts when that
            // value is 1.
            if (pictureParams.isAutoRead()) {
                handleReadPay(chapterData, pictureParams.getPreloadState());
            }
            return chapterData;
        } catch (Exception e) {
            // Only a downloaded chapter failing with a ComicReaderException of code -101, outside
            // a running retry, takes the fallback. Every other failure propagates unchanged.
            if (pictureParams.isDownloaded() && (e instanceof ComicReaderException)
                    && ((ComicReaderException) e).getErrorCode() == -101
                    && !Boolean.TRUE.equals(retryingUnavailable.get())) {
                return handleChapterUnavailable(pictureParams);
            }
            throw e;
        } finally {
            lock.unlock();
            TraceUtil.endTrace();
        }
    }

    public final ComicLoadResult getLoadResult() {
        return this.loadResult;
    }

    public final ComicReaderViewModel getViewModel() {
        return this.viewModel;
    }

    public abstract void startLoading(CoroutineScope scope, ComicLoadParams loadParams);

    public ComicDataBaseLoader(ComicReaderViewModel viewModel) {
        this.viewModel = viewModel;
        this.repository = viewModel.getRepository();
        this.memoryCache = viewModel.getMemoryCache();
        this.payRepository = viewModel.getPayRepository();
    }

    /**
     * Replaces the requested chapter with an earlier one from a freshly fetched chapter list and
     * reloads. Any failure, including one from the retry, is printed and replaced by
     * ComicReaderException 10005.
     */
    public final ComicChapterData handleChapterUnavailable(ChapterPictureParams pictureParams) {
        try {
            String str = "";
            try {
                List<Chapter> chapters = repository.fetchChapterList(pictureParams.getComicId()).getChapters();
                int backupChapterId = DataTypeCastUtil.Companion.toInt(pictureParams.getBackupPictureUrl());
                int chapterId = DataTypeCastUtil.Companion.toInt(pictureParams.getPictureUrl());
                // Both fields are cleared before the walk, so a field the loop never writes stays
                // empty for the retry.
                pictureParams.setBackupPictureUrl("");
                pictureParams.setPictureUrl("");
                // Walk back from the last chapter and keep the nearest one before the requested chapter
                for (int i = chapters.size() - 1; i >= 0; i--) {
                    Chapter it = chapters.get(i);

                    // A positive backup id decides the branch for the whole loop, since neither id
                    // changes. Example: backup 3 with seqNo met as 1, 2, 3 stores "1", then "2",
                    // and at 3 sets the backup to "2". If no chapter reaches the id, the loop ends
                    // without writing anything.
                    if (backupChapterId > 0) {
                        int chapterSeqNo = it.seqNo;
                        if (chapterSeqNo < backupChapterId) {
                            str = String.valueOf(chapterSeqNo);
                        } else {
                            pictureParams.setBackupPictureUrl(str);
                            break;
                        }
                    } else if (chapterId > 0) {
                        DataTypeCastUtil.Companion companion = DataTypeCastUtil.Companion;
                        if (companion.toInt(it.chapterId) >= chapterId) {
                            pictureParams.setPictureUrl(str);

                            break;
                        }
                        str = it.chapterId;
                    }
                }
                LogUtil.infoWithTag("ComicDataBaseLoader", "handleChapterUnavailable: " + pictureParams);
                // Removed in finally so the flag does not leak into later loads on this thread,
                // even when the retry throws.
                retryingUnavailable.set(Boolean.TRUE);
                try {
                    return loadPictureList(pictureParams);
                } finally {
                    retryingUnavailable.remove();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new ComicReaderException(10005, null, 2, null);
            }
        } catch (Throwable thrown) {
            // Errors and the 10005 exception pass through here unwrapped.
            throw rethrow(thrown);
        }
    }

    public final ComicReadPayWrapper handleReadPay(ComicChapterData comicChapterData, int readPayMode) {
        try {
            TraceUtil.beginTrace("handleReadPay");
            PayType payType = ComicReaderPayUtil.INSTANCE.getPayType(comicChapterData.getErrCode());
            if (readPayMode == 1 && payType != null) {
                ReadPayResopnse response = payRepository.fetchReadPay(payType.getPayCode(), comicChapterData.getDetailId().getComicId(), comicChapterData.getDetailId().getChapterId());
                // A null response still attaches a wrapper, with null data. Callers get the result
                // only through setPayWrapper, because the method returns null.
                comicChapterData.setPayWrapper(new ComicReadPayWrapper(comicChapterData.getDetailId(), payType, response != null ? response.getData() : null));
            }
        } finally {
            TraceUtil.endTrace();
        }
        return null;
    }

    public final void setLoadResult(ComicLoadResult comicLoadResult) {
        loadResult = comicLoadResult;
    }

    // Throws the given exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
