/*
 * Stores comic and novel chapter lists as JSON in the CacheFacade key-value cache and records
 * per-type save times so callers can tell when a cached item is a week old. Comic lists live under
 * "CHAPTER_LIST_" plus the id, novel lists under "NOVEL_CHAPTER_LIST_" plus the id, and timestamps
 * under the bare type number, so the three kinds do not collide. The read methods catch failures
 * and return null when nothing usable is cached.
 */
package com.qq.ac.android.utils;

import java.util.HashMap;
import com.qq.ac.android.bean.httpresponse.ComicDetailChapterList;
import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.ChapterListInfo;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.bean.NovelChapterListInfo;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CacheUtil {

    /**
     * Expired unless a timestamp from saveCacheTime is found and lies fewer than 7 days back. A
     * value saved 8 days ago gives 8 >= 7, so it is expired; one saved 6 days ago is not. A
     * missing, blank or unparsable value leaves the result true, since the parse exception is
     * caught.
     */
    public static boolean isCacheExpired(int type) {
        boolean isExpired = true;
        try {
            String day = CacheFacade.getCacheValue(type + "");
            if (!StringUtil.isBlank(day)) {
                long lastTime = Long.parseLong(day);
                long currentTime = System.currentTimeMillis();
                int daysBetween = StringUtil.daysBetween(lastTime, currentTime);
                isExpired = daysBetween >= 7;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExpired;
    }

    public static List<Chapter> readChapterList(String comicId, boolean isNight) {
        try {
            String json = CacheFacade.getCacheValue("CHAPTER_LIST_" + comicId);
            long start = System.currentTimeMillis();
            ChapterListInfo chapterListInfo = GsonUtil.fromJson(json, ChapterListInfo.class);
            LogUtil.infoWithTag("TAG", "readChapterList: " + (System.currentTimeMillis() - start));

            if (chapterListInfo != null && chapterListInfo.chapterList != null) {
                // Night mode sets each chapter's icon type to 0 on the freshly parsed objects
                // only; the cached JSON is not rewritten.
                if (isNight) {
                    for (Chapter chapter : chapterListInfo.chapterList) {
                        chapter.setIcon_type(0);
                    }
                }
                return chapterListInfo.chapterList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same null-on-failure rule as readChapterList, without night-mode changes or
     * timing.
     */
    public static ArrayList<NovelChapter> readNovelChapterList(String comicId) {
        try {
            String json = CacheFacade.getCacheValue("NOVEL_CHAPTER_LIST_" + comicId);
            NovelChapterListInfo chapterListInfo = GsonUtil.fromJson(json, NovelChapterListInfo.class);
            if (chapterListInfo != null && chapterListInfo.chapterList != null) {
                return chapterListInfo.chapterList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Overwrites any list cached for this comic, including one written by the
     * ComicDetailChapterList overload, which uses the same key.
     */
    public static void saveChapterList(String comicId, List<Chapter> chapterList) {
        ChapterListInfo chapterListInfo = new ChapterListInfo();
        chapterListInfo.chapterList = chapterList;
        String json = GsonUtil.toJson(chapterListInfo);
        CacheFacade.saveCache("CHAPTER_LIST_" + comicId, json);
    }

    /**
     * The detail page's chapters carry the same JSON keys as Chapter, so they are cached in the
     * same shape and read back as Chapter.
     */
    public static void saveChapterList(String comicId, ArrayList<ComicDetailChapterList> chapterList) {
        // The key must stay "chapterList" to match the field readChapterList reads from
        // ChapterListInfo; otherwise the read finds no list and returns null.
        HashMap<String, Object> chapterListInfo = new HashMap<>();
        chapterListInfo.put("chapterList", chapterList);
        CacheFacade.saveCache("CHAPTER_LIST_" + comicId, GsonUtil.toJson(chapterListInfo));
    }

    public static void saveNovelChapterList(String comicId, ArrayList<NovelChapter> chapterList) {
        NovelChapterListInfo chapterListInfo = new NovelChapterListInfo();
        chapterListInfo.chapterList = chapterList;
        String json = GsonUtil.toJson(chapterListInfo);
        CacheFacade.saveCache("NOVEL_CHAPTER_LIST_" + comicId, json);
    }

    /**
     * Stores the current time in milliseconds as a string, which isCacheExpired parses back.
     */
    public static void saveCacheTime(int type) {
        CacheFacade.saveCache(type + "", System.currentTimeMillis() + "");
    }
}
