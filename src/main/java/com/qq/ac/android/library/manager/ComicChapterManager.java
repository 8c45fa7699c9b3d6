/*
 * Keeps one process-wide set of reader caches for comic chapters: per-chapter paid flags, picture
 * lists from the network and from downloads, per-chapter extra strings, stickers, circles, cached
 * image ids, VIP indexes and the current pay info. getSortedChapters builds the chapter list from
 * completed download records, newest sequence number first. getPictures first rejects chapters
 * found in the valid-chapter or VClub id lists. Otherwise it serves a downloaded chapter from
 * memory or from disk, filling in missing image sizes once, and serves any other chapter from
 * whatever putPictures stored. The maps are plain HashMaps with no locking, and clearAll leaves
 * cachedIds and the pay info untouched.
 */
package com.qq.ac.android.library.manager;

import android.graphics.BitmapFactory;

import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.core.constant.Constants;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.utils.BitmapUtil;
import com.qq.ac.android.utils.CacheUtil;
import com.qq.ac.android.utils.CollectionUtil;
import com.qq.ac.android.utils.ComicDownloadUtil;
import com.qq.ac.android.utils.GsonUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComicChapterManager {
    /**
     * Set to true only by setVipPayInfo and back to false only by resetPayInfo; clearPayInfo
     * leaves it alone, so it can be true while vipPayInfo is null.
     */
    public boolean vipPayInfoSet = false;
    public ReadPayInfo payInfo;
    public ReadPayInfo vipPayInfo;
    /**
     * Per-chapter result of whether the chapter file exists on disk, filled lazily by
     * isChapterPaid and recomputed by refreshPayStates.
     */
    public Map<DetailId, Boolean> chapterPaidStates = new HashMap();
    /**
     * Picture lists stored by putPictures; getPictures returns them only for chapters that are not
     * downloaded.
     */
    public Map<DetailId, List<Picture>> pictureCache = new HashMap();
    /**
     * Lists read from disk by getPictures for downloaded chapters, kept so later calls skip the
     * disk read and size filling.
     */
    public Map<DetailId, List<Picture>> downloadedPictures = new HashMap();
    /**
     * Keyed "comicId_chapterId", so comic 12 chapter 3 uses the key "12_3" in putExtra, getExtra
     * and removeExtra alike.
     */
    public Map<String, String> extraValues = new HashMap();
    public Map<Integer, PicDetail.Sticker> stickers = new HashMap();
    /**
     * Keyed "imgId_n", where n counts up from 0 in insertion order for each image id.
     */
    public Map<String, PicDetail.Circle> circles = new HashMap();
    /**
     * A list, not a set: repeated addCachedId calls add duplicates, and canReadPicture searches it
     * linearly.
     */
    public List<Integer> cachedIds = new ArrayList();
    /**
     * putIndex writes a comic's first index here; later ones wait in pendingIndexes until
     * promoteIndex moves them over.
     */
    public Map<String, Integer> mainIndexes = new HashMap();
    public Map<String, Integer> pendingIndexes = new HashMap();

    public static interface OnChapterInfoResponseListener {
        void onFailure(String str);

        void onSuccess(int i, List<Chapter> list);
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does on
     * the first getInstance call.
     */
    public static class ComicChapterManagerContainer {
        public static ComicChapterManager instance = new ComicChapterManager();

        private ComicChapterManagerContainer() {
        }

        public static ComicChapterManager getInstance() {
            return instance;
        }
    }

    public static ComicChapterManager getInstance() {
        return ComicChapterManagerContainer.getInstance();
    }

    private ComicChapterManager() {
    }

    public void removeExtra(String comic_id, String chapter_id) {
        this.extraValues.remove(comic_id + "_" + chapter_id);
    }

    /**
     * Runs synchronously, so the listener is called before this method returns; success always
     * reports 0 as its first argument, and failure passes the comic id.
     */
    public void requestChapters(OnChapterInfoResponseListener listener, String comicId) {
        List<Chapter> chapters = getSortedChapters(comicId);
        if (chapters != null) {
            listener.onSuccess(0, chapters);
        } else {
            listener.onFailure(comicId);
        }
    }

    /**
     * Re-reads each download record as a completed chapter and drops the records that are not
     * complete. Integer.parseInt throws NumberFormatException for non-numeric ids.
     */
    public static List<Chapter> getSortedChapters(String id) {
        List<Chapter> chapters = new ArrayList();
        for (DownloadChapter downloadChapter : DownloadFacade.getChaptersOfComic(id)) {
            Chapter chapter = convertToChapter(DownloadFacade.findCompletedChapter(Integer.parseInt(downloadChapter.getId().getComicId()), Integer.parseInt(downloadChapter.getId().getChapterId())));
            if (chapter != null) {
                chapters.add(chapter);
            }
        }
        // Returns null rather than an empty list, which requestChapters treats as failure.
        if (chapters.isEmpty()) {
            return null;
        }
        // Sorts descending by sequence number, so chapters with seq 1, 5 and 3 come out as 5, 3,
        // 1.
        Collections.sort(chapters, new Comparator<Chapter>() {
            @Override
            public int compare(Chapter lhs, Chapter rhs) {
                return rhs.getSeq_no() - lhs.getSeq_no();
            }
        });
        return chapters;
    }

    // Reads missing image sizes from the downloaded files and rewrites each picture's info file.
    public final void fillPictureSizes(List<Picture> chapterImages, DetailId detailId) {
        // Runs only when the first picture has neither width nor height, and it needs a non-empty
        // list because get(0) throws on an empty one; getPictures checks for emptiness before
        // calling.
        if (chapterImages.get(0).width <= 0 && chapterImages.get(0).height <= 0) {
            File cacheFile = null;
            String cacheKey = ComicDownloadUtil.getChapterDir(detailId);
            BitmapFactory.Options options = null;
            for (int i = 0; i < chapterImages.size(); i++) {
                // Every picture gets its position and detail id, even when its URL fails below.
                chapterImages.get(i).setLocalIndex(i);
                chapterImages.get(i).setDetailId(detailId);
                try {
                    options = BitmapUtil.getBitmapOptions(ComicDownloadUtil.getPictureFilePath(detailId, new URL(chapterImages.get(i).getImageUrl())), true);
                    // The info file sits in the chapter directory, named by the encoded URL plus
                    // "_info"; the old file is deleted so that it can be rewritten below.
                    cacheFile = new File(cacheKey + ComicDownloadUtil.encodeUrlFileName(new URL(chapterImages.get(i).getImageUrl())) + "_info");
                    cacheFile.delete();
                } catch (MalformedURLException e) {
                    cacheFile = null;
                    e.printStackTrace();
                }
                if (options != null) {
                    chapterImages.get(i).width = options.outWidth;
                    chapterImages.get(i).height = options.outHeight;
                }
                if (options != null) {
                    // Setting options back to null keeps this picture's sizes from being copied
                    // onto the next picture if that picture's URL fails.
                    try {
                        options.requestCancelDecode();
                        options = null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Serializes the whole picture, including its new index and sizes, and stores it
                // encrypted in the info file.
                String jsonStrEdured = GsonUtil.toJson(chapterImages.get(i));
                if (!(cacheFile == null || jsonStrEdured == null)) {
                    ComicDownloadUtil.writeEncryptedFile(cacheFile, jsonStrEdured);
                }
            }
        }
    }

    /**
     * A null comic id gives null. The comic id is trimmed before every lookup, and
     * Integer.parseInt on it throws for a non-numeric id.
     */
    public List<Picture> getPictures(String comicId, String newChapterId) {
        if (comicId == null) {
            return null;
        }
        comicId = comicId.trim();
        boolean isDownloaded = DownloadFacade.isChapterDownloaded(comicId, newChapterId);
        List<String> buyChapterIds = DownloadFacade.getValidChapterIds(comicId);
        // A chapter id found in the comic's valid-chapter list makes this return null.
        if (buyChapterIds != null && buyChapterIds.contains(newChapterId)) {
            return null;
        }
        Comic comic = ComicFacade.getComic(Integer.parseInt(comicId));
        // For VClub free or advance comics, a non-VIP user also gets null for chapters listed in
        // the VClub chapter ids.
        if (comic != null && ((comic.isVClubFreeComic() || comic.isVClubAdvanceComic()) && !LoginManager.INSTANCE.isVipUser())) {
            buyChapterIds = DownloadFacade.getVClubChapterIds(comicId);
            if (buyChapterIds != null && buyChapterIds.contains(newChapterId)) {
                return null;
            }
        }
        DetailId detailId = new DetailId(comicId, newChapterId);
        List<Picture> pictures;
        if (isDownloaded) {
            // A downloaded chapter is served from memory when it was loaded before.
            List<Picture> pictureList = this.downloadedPictures.get(detailId);
            if (!CollectionUtil.isEmpty(pictureList)) {
                return pictureList;
            }
            pictures = ComicDownloadUtil.getDownloadedPictures(detailId);
            // An empty or null disk result is returned without being stored, so the next call
            // reads the disk again.
            if (CollectionUtil.isEmpty(pictures)) {
                return pictures;
            }
            fillPictureSizes(pictures, detailId);
            // The detail id is set again here because fillPictureSizes skips its loop when sizes
            // are already known.
            for (int i = 0; i < pictures.size(); i++) {
                pictures.get(i).setDetailId(detailId);
            }
            this.downloadedPictures.put(detailId, pictures);
            return pictures;
        }
        // Chapters that are not downloaded get only what putPictures stored, or null.
        return this.pictureCache.get(detailId);
    }

    public String getExtra(String comic_id, String chapter_id) {
        return this.extraValues.get(comic_id + "_" + chapter_id);
    }

    /**
     * Recomputes the flag for every chapter already cached. Putting to an existing key does not
     * change the HashMap's structure, so iterating its keySet here does not throw.
     */
    public void refreshPayStates() {
        for (DetailId id : this.chapterPaidStates.keySet()) {
            putPayState(id, DownloadFacade.isChapterFileExists(id.getComicId(), id.getChapterId()));
        }
    }

    public void clearPayInfo() {
        this.payInfo = null;
        this.vipPayInfo = null;
    }

    public boolean hasPayInfo() {
        return this.payInfo != null;
    }

    public boolean hasVipPayInfo() {
        return this.vipPayInfo != null;
    }

    /**
     * Answers from the cache when it can; otherwise it checks whether the chapter file exists and
     * caches that answer.
     */
    public boolean isChapterPaid(DetailId id) {
        if (this.chapterPaidStates.get(id) != null) {
            return this.chapterPaidStates.get(id).booleanValue();
        }
        boolean isChapterExists = DownloadFacade.isChapterFileExists(id.getComicId(), id.getChapterId());
        putPayState(id, isChapterExists);
        return isChapterExists;
    }

    /**
     * Each circle takes the first free suffix for its image: with "7_0" and "7_1" already present,
     * a new circle for image 7 is stored at "7_2".
     */
    public void putCircles(List<PicDetail.Circle> circle) {
        for (PicDetail.Circle item : circle) {
            int index = 0;
            while (this.circles.containsKey(item.imgId + "_" + index)) {
                index++;
            }
            this.circles.put(item.imgId + "_" + index, item);
        }
    }

    public void removePictures(DetailId detailId) {
        if (detailId != null) {
            this.pictureCache.remove(detailId);
        }
    }

    /**
     * Returns null rather than an empty list when the image has no "_0" entry, and stops
     * collecting at the first missing suffix.
     */
    public List<PicDetail.Circle> getCircles(int currentImgId) {
        List<PicDetail.Circle> imageResultList = null;
        if (this.circles.containsKey(currentImgId + "_" + 0)) {
            imageResultList = new ArrayList();
            imageResultList.add(this.circles.get(currentImgId + "_" + 0));
            int index = 1;
            while (this.circles.containsKey(currentImgId + "_" + index)) {
                imageResultList.add(this.circles.get(currentImgId + "_" + index));
                index++;
            }
        }
        return imageResultList;
    }

    public void putPictures(DetailId detailId, List<Picture> pictureList) {
        this.pictureCache.put(detailId, pictureList);
    }

    public void putPayState(DetailId detailId, boolean isPaid) {
        this.chapterPaidStates.put(detailId, Boolean.valueOf(isPaid));
    }

    public int getChapterType(int top_type) {
        // Top types listed in Constants.SPECIAL_TOP_TYPES map to 2, and all others map to 1.
        if (Constants.SPECIAL_TOP_TYPES.contains(top_type)) {
            return 2;
        }
        return 1;
    }

    /**
     * Returns 0 for a null chapter, for any vipState other than 2, when no index is stored, or
     * when an exception occurs. Pending indexes are ignored until promoted.
     */
    public int getVipIndex(Chapter chapter, String comicId) {
        int i = 0;
        if (chapter == null) {
            return 0;
        }
        try {
            if (chapter.vipState != 2) {
                return 0;
            }
            if (this.mainIndexes.containsKey(comicId)) {
                i = this.mainIndexes.get(comicId).intValue();
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void promoteIndex(String comicId) {
        if (this.pendingIndexes.containsKey(comicId)) {
            this.mainIndexes.put(comicId, this.pendingIndexes.get(comicId));
            this.pendingIndexes.remove(comicId);
        }
    }

    /**
     * Example: putIndex("5", 3) and then putIndex("5", 8) leave main at 3 and pending at 8;
     * promoteIndex("5") then makes main 8. Only the latest pending value per comic is kept.
     */
    public void putIndex(String comicId, int index) {
        if (this.mainIndexes.containsKey(comicId)) {
            this.pendingIndexes.put(comicId, Integer.valueOf(index));
        } else {
            this.mainIndexes.put(comicId, Integer.valueOf(index));
        }
    }

    public void addCachedId(int imgId) {
        this.cachedIds.add(Integer.valueOf(imgId));
    }

    public void putExtra(String comicId, String chapterId, String download_info) {
        this.extraValues.put(comicId + "_" + chapterId, download_info);
    }

    /**
     * A picture is readable while its cache entry has not expired, or at any time once its id has
     * been added through addCachedId.
     */
    public boolean canReadPicture(int imgId) {
        return !CacheUtil.isCacheExpired(imgId) || this.cachedIds.contains(Integer.valueOf(imgId));
    }

    public PicDetail.Sticker getSticker(int currentImgId) {
        return this.stickers.get(Integer.valueOf(currentImgId));
    }

    public void putSticker(int currentImgId, PicDetail.Sticker sticker) {
        this.stickers.put(Integer.valueOf(currentImgId), sticker);
    }

    public ReadPayInfo getPayInfo() {
        return this.payInfo;
    }

    public ReadPayInfo getVipPayInfo() {
        return this.vipPayInfo;
    }

    public void setPayInfo(ReadPayInfo readPayInfo) {
        this.payInfo = readPayInfo;
    }

    /**
     * Marks the VIP info as set even when null is passed.
     */
    public void setVipPayInfo(ReadPayInfo readPayInfo) {
        this.vipPayInfo = readPayInfo;
        this.vipPayInfoSet = true;
    }

    /**
     * Unlike clearPayInfo, this also resets vipPayInfoSet.
     */
    public void resetPayInfo() {
        this.payInfo = null;
        this.vipPayInfo = null;
        this.vipPayInfoSet = false;
    }

    public void clearExtra() {
        this.extraValues.clear();
    }

    public void clearAll() {
        if (this.chapterPaidStates != null) {
            this.chapterPaidStates.clear();
        }
        if (this.pictureCache != null) {
            this.pictureCache.clear();
        }
        if (this.downloadedPictures != null) {
            this.downloadedPictures.clear();
        }
        if (this.extraValues != null) {
            this.extraValues.clear();
        }
        if (this.stickers != null) {
            this.stickers.clear();
        }
        if (this.circles != null) {
            this.circles.clear();
        }
        this.mainIndexes.clear();
        this.pendingIndexes.clear();
    }

    /**
     * Builds a Chapter from the record's chapter id, size and sequence number, which is passed as
     * text and also set as seq_no, with icon type 0 and the record's local index.
     */
    public static Chapter convertToChapter(DownloadChapter chapter) {
        if (chapter == null) {
            return null;
        }
        Chapter result = new Chapter(chapter.getId().getChapterId(), chapter.getSize(), String.valueOf(chapter.getSeqNo()), "");
        result.setLocalIndex(chapter.getLocalIndex());
        result.setSeq_no(chapter.getSeqNo());
        result.setIcon_type(0);
        return result;
    }
}
