/*
 * Downloads one image URL for a DownloadTask into the chapter directory, under the file name
 * DiskBasedCache hashes from the URL, with the cache entry header written before the body. run
 * checks the task's cancel flag, waits 200 ms and enqueues an OkHttp call. The callback streams
 * the body to disk and reports success. On failure it deletes the file and retries, up to two more
 * times, before reporting failure. Results reach the task through its synchronized
 * onImageDownloaded and onImageFailed.
 */
package com.qq.ac.android.service.download;

import com.network.DiskBasedCache;
import com.network.RequestClientManager;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.utils.ComicDownloadUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadThread implements Runnable {
    public int retryCount = 0;

    public String savePath;

    public String url;// 原图的地址，用来下载

    public DownloadTask task;

    public DownloadThread(DownloadTask task, DetailId detailId, String url) {
        this.task = task;
        this.url = url;
        savePath = ComicDownloadUtil.getChapterDir(detailId);
    }

    public final void retryOrFail() {
        // The partial file is deleted first so that DownloadTask.isImageCached will not count it
        // as downloaded.
        String fileName = DiskBasedCache.hashKeyForFilename(url);
        File file = new File(savePath, fileName);
        if (file.exists()) {
            file.delete();
        }
        // retryCount runs from 0 to 2, so there are three attempts in all. Retries call
        // startDownload directly from the callback thread, skipping the 200 ms wait and the cancel
        // check in run.
        if (retryCount < 2) {
            retryCount++;
            startDownload();
        } else {
            task.onImageFailed(url);
        }
    }

    public final void reportSuccess() {
        task.onImageDownloaded(url);
    }

    public final void startDownload() {
        try {
            Request request = new Request.Builder().url(url).build();
            RequestClientManager.Companion.getInstance().getOkClient().newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            retryOrFail();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            InputStream input;
                            byte[] buffer;//缓存容器
                            long totalLength = 0;
                            BufferedOutputStream os = null;
                            try {
                                //根据url获取服务器数据
                                input = response.body().byteStream();
                                // The body is copied in 4096-byte chunks.
                                buffer = new byte[1024 * 4];

                                /******同时创建输出流，绑定本地目录，写入数据*******/
                                String fileName = DiskBasedCache.hashKeyForFilename(url);
                                File f = new File(savePath, fileName);
                                os = new BufferedOutputStream(new FileOutputStream(f));
                                // The header goes before the body, so totalLength below counts
                                // only body bytes.
                                DiskBasedCache.writeEntryHeader(os, url);
                                while (true) {
                                    int length = input.read(buffer);
                                    if (length == -1) {
                                        break;
                                    }
                                    totalLength += length;

                                    /******读取写入*******/
                                    os.write(buffer, 0, length);
                                }
                                os.flush();
                                // Only body bytes are counted, not the header. A download is
                                // complete when the status is successful and the count equals the
                                // declared content length, if one is declared; otherwise it is retried.
                                long contentLength = response.body().contentLength();
                                if (response.isSuccessful()
                                        && (contentLength == -1 || totalLength == contentLength)) {
                                    reportSuccess();
                                } else {
                                    retryOrFail();
                                }
                            } catch (Exception e) {
                                // Any exception while reading or writing, including a missing
                                // body, goes through the same delete-and-retry path.
                                retryOrFail();
                            } finally {
                                if (os != null) {
                                    try {
                                        os.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The response is closed on every path, success or failure, to
                                // release the connection.
                                response.close();
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors thrown while building or enqueuing the request, such as an invalid URL, are
            // retried too. Since they fail again the same way, failure is reported after the third
            // attempt.
            retryOrFail();
        }

    }

    @Override
    public void run() {
        try {
            if (!task.isCancelled()) {
                // Cancellation is checked only here, once, before the delay.
                Thread.sleep(200);
                startDownload();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
