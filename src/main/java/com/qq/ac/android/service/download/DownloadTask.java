/*
 * Downloads one chapter. run requests the picture list; processImageList records the status and
 * total, tags each picture with its index and id, and writes the list to an encrypted info file.
 * It then submits a DownloadThread for each uncached image to the shared executor. The threads
 * report back through onImageDownloaded and onImageFailed, which append to the synchronized lists
 * and call notifyProgress. notifyProgress finishes the chapter, or sets status 4 once every image
 * is accounted for and at least one failed, and tells the listener in both cases.
 */
package com.qq.ac.android.service.download;

import com.network.DiskBasedCache;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.PictureList;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.model.ComicMsgModel;
import com.qq.ac.android.reader.comic.data.bean.PicListDetailResponse;
import com.qq.ac.android.utils.CollectionUtil;
import com.qq.ac.android.utils.ComicDownloadUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import rx.schedulers.Schedulers;

/**
 * 下载任务,主要功能有:
 * <pre>
 *     1.请求图片信息
 *     2.保存图片信息
 *     3.循环下载图片
 *     4.通知下载进度和结果
 * </pre>
 * 任务通过{@link DownloadTaskListener}通知结果
 */
public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";

    /**
     * 下载的id
     */
    public DetailId detailId;
    /**
     * 缓存目录
     */
    public String cacheDir;
    /**
     * 下载线程池
     */
    public final ExecutorService executor;
    /**
     * 回调
     */
    public DownloadTaskListener listener;
    /**
     * 请求图片信息
     */
    public ComicMsgModel comicMsgModel;

    /**
     * 下载失败的URL
     */
    public List<String> failedUrls;
    /**
     * 下载成功的URL
     */
    public List<String> downloadedUrls;
    /**
     * 图片信息
     */
    public List<Picture> pictures;
    /**
     * 任务是否已被取消
     */
    public boolean cancelled = false;
    /**
     * 重试次数
     */
    public int retryCount = 0;

    public DownloadTask(ExecutorService executor, DetailId detailId, DownloadTaskListener listener) {
        this.executor = executor;
        this.detailId = detailId;
        this.listener = listener;

        cacheDir = ComicDownloadUtil.getChapterDir(detailId);
        // The lists are synchronized because executor threads append to them concurrently;
        // notifyProgress compares their sizes against pictures.size().
        downloadedUrls = Collections.synchronizedList(new ArrayList<String>());
        failedUrls = Collections.synchronizedList(new ArrayList<String>());
        comicMsgModel = new ComicMsgModel();
    }

    /**
     * Despite its name, this also gets null or unsuccessful responses, and those are retried.
     */
    private void onImageListSuccess(PicListDetailResponse response){
        LogUtil.debugWithTag(TAG, "getImageList success");
        if(response == null || !response.isSuccess()){
            LogUtil.debugWithTag(TAG, "getImageList error");
            retryOrFail();
        } else{
            processImageList(response);
        }
    }

    private void onImageListFailure(Throwable e){
        retryOrFail();
    }

    /**
     * 通知进度
     */
    public final void notifyProgress() {
        LogUtil.debugWithTag(TAG,"[" + detailId.getComicId() + ":" + detailId.getChapterId() +
                "] download progress:" + downloadedUrls.size());
        DownloadFacade.setProgress(detailId, downloadedUrls.size());
        BroadcastManager.sendDownloadProgress(detailId.getComicId(), detailId.getChapterId());
        // With 10 pictures: 10 downloaded finishes the chapter, 8 downloaded plus 2 failed sets
        // status 4, and 9 downloaded with 0 failed does nothing yet. pictures must already be set,
        // which processImageList does before any image is submitted.
        if (downloadedUrls.size() == pictures.size()) {
            DownloadFacade.markFinished(detailId);
            BroadcastManager.sendDownloadSuccess(detailId.getComicId(), detailId.getChapterId());
            listener.onDownloadFinished(detailId);
        } else if (downloadedUrls.size() + failedUrls.size() == pictures.size() && failedUrls.size() > 0) {
            DownloadFacade.setStatus(detailId, 4);
            listener.onDownloadFinished(detailId);
        }
    }

    /**
     * 开始请求图片信息
     */
    public final void requestImageList() {
        // With Schedulers.immediate, neither the subscription nor the delivery of results is moved
        // to another thread.
        comicMsgModel.getPictureList(detailId.getComicId(), detailId.getChapterId(), 2)
                .subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate()).subscribe(response -> {
                    onImageListSuccess(response);
                }, throwable -> {
                    onImageListFailure(throwable);
                });
    }

    /**
     * 重试或者标记为下载失败
     */
    public final void retryOrFail() {
        // retryCount starts at 0, so the list request runs at most three times, the first try plus
        // two retries, before the chapter is marked status 4.
        if (retryCount < 2) {
            retryCount++;
            requestImageList();
        } else {
            DownloadFacade.setStatus(detailId, 4);
            listener.onDownloadFinished(detailId);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public final boolean isImageCached(String imageUrl){
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            return false;
        }

        // The name is the same DiskBasedCache hash of the URL that DownloadThread writes to, so an
        // image left by an earlier run counts as cached. Only the file's presence is checked, not
        // its size.
        String fileName = DiskBasedCache.hashKeyForFilename(imageUrl);
        File cachefile = new File(dir, fileName);
        if (cachefile.exists()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 保存图片信息,并且下载所有图片
     */
    public final void processImageList(PicListDetailResponse response) {
        try {
            // A missing detail or list is retried. An empty list is retried as well.
            if (response.getPicDetail() == null || response.getPicDetail().getPictureList() == null) {
                //查询结果为空, 重试
                retryOrFail();
            } else {
                pictures = response.getPicDetail().getPictureList();
                if (!CollectionUtil.isEmpty(pictures)) {
                    DownloadFacade.setStatus(detailId, 3);
                    BroadcastManager.sendDownloadStart(detailId.getComicId(), detailId.getChapterId());
                    int totalPics = pictures.size();
                    DownloadFacade.setTotal(detailId, totalPics);

                    for (int i = 0; i < pictures.size(); i++) {
                        // The local index equals the picture's position in the server's list.
                        pictures.get(i).setLocalIndex(i);
                        pictures.get(i).setDetailId(detailId);
                    }
                    // 保存图片信息, 多线程下载前先保存
                    this.saveImageInfoList();
                    downloadImages();
                } else {
                    retryOrFail();
                }
            }
        } catch (Exception ex) {
            // Any exception, including one from writing the info file, re-requests the whole
            // picture list.
            retryOrFail();
        }
    }

    /**
     * Synchronized on the task, so each append and its completion check run as one step against
     * the other callbacks and the cached-image block in downloadImages.
     */
    public synchronized void onImageFailed(String url) {
        failedUrls.add(url);
        notifyProgress();
    }

    public synchronized void onImageDownloaded(String url) {
        downloadedUrls.add(url);
        notifyProgress();
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * 保存图片信息到文件
     */
    public final void saveImageInfoList() {
        File directory = new File(cacheDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        PictureList pictureList = new PictureList();
        pictureList.setList(pictures);
        String jsonData = GsonUtil.toJson(pictureList);
        // Any existing info file is deleted first, so the encrypted write starts from an empty
        // file.
        File imageInfoFile = new File(directory + File.separator + "_image_info_list");
        if (imageInfoFile.exists()) {
            imageInfoFile.delete();
        }
        ComicDownloadUtil.writeEncryptedFile(imageInfoFile, jsonData);
    }

    /**
     * 遍历所有图片下载
     */
    public final void downloadImages() {
        // This becomes true when adding a cached image brings the downloaded count up to the
        // total.
        boolean finishedHere = false;
        for (int i = 0; i < pictures.size(); i++) {
            // The cancel flag is checked for each picture; a skipped picture is added to neither
            // list.
            if (!cancelled) {
                Picture picture = pictures.get(i);
                if (isImageCached(picture.getImageUrl())) {
                    synchronized (this) {
                        downloadedUrls.add(picture.getImageUrl());
                        finishedHere = downloadedUrls.size() == pictures.size();
                    }
                } else {
                    DownloadThread thread = new DownloadThread(this, detailId, picture.getImageUrl());
                    executor.submit(thread);
                }
            }
        }

        // When the image that completes the chapter was already cached, no thread will call
        // notifyProgress for it, so it is called here to finish the chapter.
        if (finishedHere) {
            synchronized (this) {
                notifyProgress();
            }
        }
    }

    @Override
    public void run() {
        LogUtil.debugWithTag(TAG, "[" + detailId.getComicId() + ":" + detailId.getChapterId() + "] start download...");
        // run only starts the list request; image downloads then go through the executor.
        requestImageList();
    }

    /**
     * Called when the chapter finishes or is marked status 4, after either image failures or list
     * retries run out.
     */
    public interface DownloadTaskListener {
        void onDownloadFinished(DetailId detailId);
    }
}
