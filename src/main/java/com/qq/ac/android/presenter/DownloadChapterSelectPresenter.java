/*
 * Turns a chosen set of chapters into stored download records, and fetches the data the
 * chapter-selection view needs through four background requests. Each request runs the model's
 * observable on the IO thread, delivers on the main looper and registers the subscription with
 * addSubscribes, so results reach the view only as callbacks. saveDownloadChapters runs
 * synchronously: it writes the chapter rows, then the comic, then the bookinfo file, and only then
 * calls the view. The view and the model are set once in the constructor and shared by every
 * method.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.ComicResponse;
import com.qq.ac.android.bean.httpresponse.DownloadChapterListResponse;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.model.DownloadModel;
import com.qq.ac.android.utils.ComicDownloadUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.TimeUtil;
import com.qq.ac.android.view.interfacev.IDownloadChapterSelect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DownloadChapterSelectPresenter extends BasePresenter {
    public IDownloadChapterSelect view;
    public DownloadModel model;

    public DownloadChapterSelectPresenter(IDownloadChapterSelect view) {
        this.view = view;
        model = new DownloadModel();
    }

    /**
     * Builds one DownloadChapter per chapter, each with status 4 and the comic download root as
     * its local path. All of them are saved in one batch, then the comic is saved, prefetchPicture
     * is called with the cover URL and bookinfo is written, before the view is called.
     */
    public void saveDownloadChapters(Comic comic, List<Chapter> chapters) {
        String localRoot = PathManager.getComicDownloadDir();
        ArrayList<DownloadChapter> downloadChapters = new ArrayList<>();
        String comicId = comic.getId();
        for (int index = 0, size = chapters.size(); index < size; index++) {
            Chapter chapter = chapters.get(index);
            String chapterId = chapter.getId();
            DetailId detailId = new DetailId(comicId, chapterId);
            DownloadChapter downloadChapter = new DownloadChapter(detailId);
            downloadChapter.setStatus(4);
            // The sequence number is parsed from the chapter's button text, so text that is not a
            // plain integer throws NumberFormatException before anything in this call has been
            // saved.
            downloadChapter.setSeqNo(Integer.parseInt(chapter.getButtonText()));
            downloadChapter.setSize(chapter.getSize());
            downloadChapter.setLocalPath(localRoot);

            // 下载日期
            long downloadTime = TimeUtil.getCurrentTime();
            downloadChapter.setDownloadTime(downloadTime);

            // Chapters with buy type 3 or 6 get VClub state 2 and no valid time; every other
            // chapter stores its expiry time as the valid time instead.
            if (chapter.buyType == 3 || chapter.buyType == 6) {
                downloadChapter.setVClubState(2);
            } else {
                long validTime = chapter.expireTime;
                downloadChapter.setValidTime(validTime);
            }
            downloadChapters.add(downloadChapter);
        }
        // Saving happens only after the loop, so an empty chapter list still saves the comic and
        // writes bookinfo.
        DownloadFacade.saveChapters(downloadChapters);
        ComicFacade.saveComic(comic);
        ComicDownloadUtil.prefetchPicture(comic.comicId, comic.getCoverUrl());

        // 存储漫画信息
        saveComicInfo(comic);

        // 回调
        view.showChapterSelectEmpty();
    }

    /**
     * Each chapter id is followed by a '|' separator, e.g. ["11","12"] becomes "11|12|"; an empty
     * list sends an empty string. The literal 2 is the type passed to the model.
     */
    public void batchBuyChapters(String comicId, List<String> chapterIds) {
        StringBuffer buffer = new StringBuffer();
        for (String chapterId : chapterIds) {
            buffer.append(chapterId);
            buffer.append("|");
        }
        String chapterIdString = buffer.toString();
        addSubscribes(model.batchBuyChapters(comicId, chapterIdString, 2)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        // Only a successful response reaches showChapterSelectLoading. A null or failed
                        // response and a thrown error all end in onSelectAllChanged.
                        if (response != null && response.isSuccess()) {
                            view.showChapterSelectLoading();

                        } else {
                            view.onSelectAllChanged();

                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        view.onSelectAllChanged();

                    }
                }));
    }

    /**
     * A successful response goes to the view whole; a null or failed response, or a thrown error,
     * only hides loading.
     */
    public void loadChapterList(String comicId) {
        addSubscribes(model.getDownloadChapterList(comicId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<DownloadChapterListResponse>() {
                    @Override
                    public void call(DownloadChapterListResponse response) {
                        if (response != null && response.isSuccess()) {
                            // 显示数据
                            view.showDownloadChapters(response);

                        } else {
                            view.hideLoading();

                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoading();

                    }
                }));
    }

    /**
     * Reads the download cache size from the model and passes it to onChapterSizeLoaded unchecked;
     * an error only hides loading.
     */
    public void loadBalance() {
        addSubscribes(model.getDownloadCacheSize()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long size) {
                        view.onChapterSizeLoaded(size);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoading();

                    }
                }));
    }

    /**
     * Follows the same pattern as loadChapterList: success shows the brief comic info, and
     * anything else hides loading.
     */
    public void loadComic(String comicId) {
        addSubscribes(model.getBriefComicInfo(comicId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<ComicResponse>() {
                    @Override
                    public void call(ComicResponse response) {
                        if (response != null && response.isSuccess()) {
                            view.showComicInfo(response);
                        } else {
                            view.hideLoading();
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoading();
                    }
                }));
    }

    /**
     * Creates the comic directory when it is absent and writes the comic as encrypted JSON to a
     * bookinfo file inside it. An existing bookinfo is never overwritten, so later calls keep the
     * first snapshot.
     */
    public final void saveComicInfo(Comic comic) {
        String comicRoot = ComicDownloadUtil.getComicDir(comic.getId());
        File rootFile = new File(comicRoot);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        File file = new File(rootFile + File.separator + "bookinfo");
        if (!file.exists()) {
            String comicJson = GsonUtil.toJson(comic);
            ComicDownloadUtil.writeEncryptedFile(file, comicJson);
        }
    }
}
