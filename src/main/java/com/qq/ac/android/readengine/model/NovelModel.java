/*
 * Wraps the novel reader's server calls as RxJava Observables built with Observable.create, so
 * each HTTP request runs only when subscribed, on whatever scheduler the subscriber chooses. Every
 * method follows the same path: it puts its arguments in a parameter map, turns the map into a URL
 * with RequestHelper.buildUrlWithParams, parses the reply with RequestHelper.getObject, and then
 * either emits a result or calls onError with an IOException. The chapter list, pay-intercept and
 * chapter-content calls turn replies into NovelChapter objects carrying previous and next chapter
 * ids. Chapter content may also fetch, md5-check and unzip an archive under
 * PathManager.getNovelDir() before it emits. The class has no fields.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.common.DownloadFile;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.bean.response.NovelChapterResponse;
import com.qq.ac.android.readengine.bean.response.NovelContentResponse;
import com.qq.ac.android.readengine.bean.response.NovelDetailResponse;
import com.qq.ac.android.readengine.bean.response.NovelPayInterceptResponse;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.Zip4jUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class NovelModel {

    /**
     * Fetches the chapter list and links each chapter to its neighbours by position. For ids [a,
     * b, c], b gets prevChapterId a and nextChapterId c, a gets only a next id and c only a
     * previous one; a one-chapter list gets neither. The list is emitted as the server sent it,
     * even when it is null or empty. Only a null response, a failed isSuccess() or missing data is
     * an error.
     */
    public Observable<ArrayList<NovelChapter>> getChapterList2(final String novelId) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<NovelChapter>>() {
            @Override
            public void call(Subscriber<? super ArrayList<NovelChapter>> subscriber) {
                NovelChapterResponse response = null;
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("novel_id", novelId);

                String url = RequestHelper.buildUrlWithParams("Novel/chapterList", params);
                try {
                    response = (NovelChapterResponse) RequestHelper.getObject(url, NovelChapterResponse.class);

                    if (response != null && response.isSuccess() && response.getData() != null) {
                        if (response.getData().getChapterList() != null && response.getData().getChapterList().size() > 0) {
                            int chapterSize = response.getData().getChapterList().size();
                            // The i != 0 and i != chapterSize - 1 guards keep get(i - 1) and get(i
                            // + 1) inside the list bounds.
                            for (int i = 0; i < chapterSize; i++) {
                                if (i != 0) {
                                    response.getData().getChapterList().get(i).prevChapterId = response.getData().getChapterList().get(i - 1).chapterId;
                                }
                                if (i != chapterSize - 1) {
                                    response.getData().getChapterList().get(i).nextChapterId = response.getData().getChapterList().get(i + 1).chapterId;
                                }
                            }
                        }

                        subscriber.onNext(response.getData().getChapterList());
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    // In finally, so it runs after the onNext path and after both onError paths.
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Asks the pay-intercept endpoint about one chapter and builds a NovelChapter with
     * payIntercept true. It copies the reading position from data.readInfo and the price and
     * purchase-state fields, including dqCount and ydCount, from data. On error code -1003 it
     * emits a bare chapter with only skeyInvalid true, so subscribers must test skeyInvalid before
     * trusting any other field. Any other failure goes to onError with no onCompleted.
     */
    public Observable<NovelChapter> getPayIntercept(final String novelId, final String chapterId) {
        return Observable.create(new Observable.OnSubscribe<NovelChapter>() {
            @Override
            public void call(Subscriber<? super NovelChapter> subscriber) {
                NovelPayInterceptResponse response = null;
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("novel_id", novelId);
                params.put("chapter_id", chapterId);

                String url = RequestHelper.buildUrlWithParams("NovelPay/readNovelChapterIntercept", params);
                try {
                    response = (NovelPayInterceptResponse) RequestHelper.getObject(url, NovelPayInterceptResponse.class);

                    // Created before the branch so the -1003 path can emit it too; there novelId,
                    // chapterId and payIntercept keep their defaults.
                    NovelChapter payInterceptChapter = new NovelChapter();

                    if (response != null && response.isSuccess() && response.getData() != null) {
                        payInterceptChapter.novelId = novelId;
                        payInterceptChapter.chapterId = chapterId;
                        payInterceptChapter.payIntercept = true;
                        payInterceptChapter.chapterTitle = response.getData().readInfo.chapterTitle;
                        payInterceptChapter.totalWords = response.getData().readInfo.totalWords;
                        payInterceptChapter.chapterWords = response.getData().readInfo.chapterWords;
                        payInterceptChapter.nextChapterId = response.getData().readInfo.nextChapterId;
                        payInterceptChapter.prevChapterId = response.getData().readInfo.prevChapterId;
                        payInterceptChapter.wordsOffset = response.getData().readInfo.wordsOffset;

                        payInterceptChapter.chapterPrice = response.getData().chapterPrice;
                        payInterceptChapter.previewContent = response.getData().previewContent;
                        payInterceptChapter.buyTotalTips = response.getData().buyTotalTips;
                        payInterceptChapter.coinEnoughState = response.getData().coinEnoughState;
                        payInterceptChapter.rechargePrice = response.getData().rechargePrice;
                        payInterceptChapter.payPrice = response.getData().payPrice;
                        payInterceptChapter.dqCount = response.getData().dqCount;
                        payInterceptChapter.ydCount = response.getData().ydCount;
                        payInterceptChapter.firstPayState = response.getData().firstPayState;
                        payInterceptChapter.loginState = response.getData().loginState;
                        // Set explicitly on success so this result can be told apart from the
                        // -1003 result, which sets it true.
                        payInterceptChapter.skeyInvalid = false;

                        subscriber.onNext(payInterceptChapter);
                        subscriber.onCompleted();
                    }else if(response != null && response.getErrorCode() == -1003){
                        payInterceptChapter.skeyInvalid = true;

                        subscriber.onNext(payInterceptChapter);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * @param autoBuyFlag sent as auto_buy_flag "2" when true, "1" when false
     */
    public Observable<BaseResponse> setAutoBuy(final String novelId, final boolean autoBuyFlag) {
        // Emits the parsed BaseResponse only when isSuccess() holds. Otherwise, or when the
        // request throws IOException, it calls onError.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                BaseResponse response = null;
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("novel_id", novelId);
                params.put("auto_buy_flag", autoBuyFlag ? "2" : "1");

                String url = RequestHelper.buildUrlWithParams("NovelPay/setNovelAutoBuy", params);
                try {
                    response = (BaseResponse) RequestHelper.getObject(url, BaseResponse.class);

                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                // Outside the try, so it runs after both the success and the failure branches.
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the whole NovelDetailResponse rather than just its data, and only when isSuccess()
     * holds.
     */
    public Observable<NovelDetailResponse> getNovelDetail(final String novelId) {
        return Observable.create(new Observable.OnSubscribe<NovelDetailResponse>() {
            @Override
            public void call(Subscriber<? super NovelDetailResponse> subscriber) {
                NovelDetailResponse response = null;
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("novel_id", novelId);

                String url = RequestHelper.buildUrlWithParams("Novel/novelDetail", params);
                try {
                    response = (NovelDetailResponse) RequestHelper.getObject(url, NovelDetailResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Fetches a chapter's reading info, content info (url, code, md5) and readTips into a new
     * NovelChapter. When validState is 2 it also makes sure the chapter's files exist locally
     * before emitting. The archive lives at novelDir/novelId/chapterId/novel.zip, is unzipped into
     * that same directory, and must yield content.txt and json.txt. Error code -120 or an expired
     * login emits an otherwise empty chapter with payIntercept true instead of an error.
     */
    public Observable<NovelChapter> getChapterContent(final String novelId, final String chapterId, final String preloadState) {
        return Observable.create(new Observable.OnSubscribe<NovelChapter>() {
            @Override
            public void call(Subscriber<? super NovelChapter> subscriber) {
                NovelContentResponse response = null;
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("novel_id", novelId);
                params.put("chapter_id", chapterId);
                // preloadState is passed through unchanged as preload_state.
                params.put("preload_state", preloadState);

                String url = RequestHelper.buildUrlWithParams("Novel/chapterContent", params);
                try {
                    response = (NovelContentResponse) RequestHelper.getObject(url, NovelContentResponse.class);
                    // Created before the success test so the -120 and expired-login branch can
                    // emit it with only payIntercept set.
                    NovelChapter chapter = new NovelChapter();
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        chapter.novelId = novelId;
                        chapter.chapterId = chapterId;
                        chapter.chapterTitle = response.getData().readInfo.chapterTitle;
                        chapter.totalWords = response.getData().readInfo.totalWords;
                        chapter.chapterWords = response.getData().readInfo.chapterWords;
                        chapter.nextChapterId = response.getData().readInfo.nextChapterId;
                        chapter.prevChapterId = response.getData().readInfo.prevChapterId;
                        chapter.seqno = response.getData().readInfo.seqno;
                        chapter.wordsOffset = response.getData().readInfo.wordsOffset;
                        chapter.validState = response.getData().readInfo.validState;

                        chapter.url = response.getData().contentInfo.url;
                        chapter.code = response.getData().contentInfo.code;
                        chapter.md5 = response.getData().contentInfo.md5;

                        chapter.readTips = response.getData().readTips;

                        // Only validState 2 triggers local file handling. Any other value emits
                        // the chapter with url, code and md5 but with contentPath and jsonPath
                        // left unset.
                        if(chapter.validState == 2) {
                            // chapterDir ends with a separator, so zipFilePath is chapterDir +
                            // "novel.zip" and the unzipped files land beside the archive.
                            String chapterDir = PathManager.getNovelDir() + chapter.novelId + File.separator + chapter.chapterId + File.separator;
                            String zipFilePath = PathManager.getNovelDir() + chapter.novelId + File.separator + chapter.chapterId + File.separator + "novel.zip";
                            String contentPath ;
                            String jsonPath ;
                            // Three cases follow. With no archive it downloads and then verifies.
                            // With an archive whose md5 matches chapter.md5 it unzips without
                            // downloading. With a mismatching archive it downloads again and
                            // verifies.
                            if(!FileUtil.isFileExists(zipFilePath)) {
                                File dir = new File(chapterDir);
                                if (!dir.exists()) {
                                    // The chapter directory is created before the download writes
                                    // novel.zip into it.
                                    dir.mkdirs();
                                }
                                DownloadFile.downloadFile(chapter.url, zipFilePath);

                                // A null hash, or one different from chapter.md5, counts as a
                                // failed download: nothing is unzipped and onError gets "response
                                // error".
                                String md5 = Md5Utils.getFileMd5(zipFilePath);
                                if (md5 != null && md5.equals(chapter.md5)) {
                                    // chapter.code is passed to Zip4jUtil.unzipFile along with the
                                    // archive and target directory.
                                    Zip4jUtil.unzipFile(zipFilePath, chapterDir, chapter.code);
                                    contentPath = PathManager.getNovelDir() + chapter.novelId + File.separator + chapter.chapterId + File.separator + "content.txt";
                                    jsonPath = PathManager.getNovelDir() + chapter.novelId + File.separator + chapter.chapterId + File.separator + "json.txt";
                                    // Paths are recorded only if both extracted files exist; if
                                    // either is missing, onError is called instead.
                                    if(FileUtil.isFileExists(contentPath) && FileUtil.isFileExists(jsonPath)) {
                                        chapter.contentPath = contentPath;
                                        chapter.jsonPath = jsonPath;
                                    }else{
                                        subscriber.onError(new IOException("解压缩失败！"));
                                    }
                                } else {
                                    subscriber.onError(new IOException("response error"));
                                }
                            }else{
                                // A cached archive is reused when its hash still matches, which
                                // skips the network. It is unzipped again on every call.
                                String md5 = Md5Utils.getFileMd5(zipFilePath);
                                if (md5 != null && md5.equals(chapter.md5)) {
                                    Zip4jUtil.unzipFile(zipFilePath, chapterDir, chapter.code);
                                    contentPath = PathManager.getNovelDir() + chapter.novelId + File.separator + chapter.chapterId + File.separator + "content.txt";
                                    jsonPath = PathManager.getNovelDir() + chapter.novelId + File.separator + chapter.chapterId + File.separator + "json.txt";
                                    if(FileUtil.isFileExists(contentPath) && FileUtil.isFileExists(jsonPath)) {
                                        chapter.contentPath = contentPath;
                                        chapter.jsonPath = jsonPath;
                                    }else{
                                        subscriber.onError(new IOException("解压缩失败！"));
                                    }
                                }else {
                                    // the cached archive fails the md5 check: download it again
                                    File dir = new File(chapterDir);
                                    if (!dir.exists()) {
                                        try{
                                            dir.mkdirs();
                                        }catch(Exception e){
                                            subscriber.onError(new IOException("解压缩失败！"));
                                        }
                                    }
                                    // Downloads to the same zipFilePath, then recomputes md5 from
                                    // that file before unzipping.
                                    DownloadFile.downloadFile(chapter.url, zipFilePath);

                                    md5 = Md5Utils.getFileMd5(zipFilePath);
                                    if (md5 != null && md5.equals(chapter.md5)) {
                                        Zip4jUtil.unzipFile(zipFilePath, chapterDir, chapter.code);
                                        contentPath = PathManager.getNovelDir() + chapter.novelId + File.separator + chapter.chapterId + File.separator + "content.txt";
                                        jsonPath = PathManager.getNovelDir() + chapter.novelId + File.separator + chapter.chapterId + File.separator + "json.txt";
                                        if(FileUtil.isFileExists(contentPath) && FileUtil.isFileExists(jsonPath)) {
                                            chapter.contentPath = contentPath;
                                            chapter.jsonPath = jsonPath;
                                        }else{
                                            subscriber.onError(new IOException("解压缩失败！"));
                                        }
                                    } else {
                                        subscriber.onError(new IOException("response error"));
                                    }
                                }
                            }

                            chapter.payIntercept = false;
                            // onNext runs only when both paths were set. Every download, hash or
                            // unzip failure above has already called onError and leaves these
                            // null, so no chapter is emitted for it.
                            if (chapter.contentPath != null && chapter.jsonPath != null) {
                                subscriber.onNext(chapter);
                            }
                        }else {
                            chapter.payIntercept = false;
                            subscriber.onNext(chapter);
                        }
                    }else if(response != null && (response.getErrorCode() == -120 || response.isLoginStateExpired())){
                        chapter.payIntercept = true;
                        subscriber.onNext(chapter);
                    }else {
                        subscriber.onError(new IOException("获取章节数据失败！"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    // In finally, so it runs after every branch, including the onError ones.
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Buys one chapter, sending auto_buy_flag with the same mapping as setAutoBuy ("2" for true,
     * "1" for false). It emits the BaseResponse only when isSuccess() holds, otherwise onError.
     */
    public Observable<BaseResponse> buyChapter(final String novelId, final String chapterId, final boolean autoBuyFlag) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                BaseResponse response = null;
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("novel_id", novelId);
                params.put("chapter_id", chapterId);
                params.put("auto_buy_flag", autoBuyFlag ? "2" : "1");

                String url = RequestHelper.buildUrlWithParams("NovelPay/buyNovelChapter", params);
                try {
                    response = (BaseResponse) RequestHelper.getObject(url, BaseResponse.class);

                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

}
