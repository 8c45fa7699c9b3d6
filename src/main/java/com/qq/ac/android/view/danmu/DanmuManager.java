/*
 * Holds the reader's danmu state and settings in one place: it caches danmu lists per comic,
 * chapter and image, keeps the newest danmu and count info per comic and chapter, and pushes
 * alpha, size, speed and trajectory changes to every registered DanmuView. Each setting setter
 * first persists a level code through SharedPreferencesUtil and then applies the matching Config
 * value to the views, and the getters map the stored code back. A Choreographer frame callback
 * reposts itself each frame so the views can drop off-screen danmu, and resume, pause, stop and
 * release start or end that loop.
 */
package com.qq.ac.android.view.danmu;

import android.os.Build;
import android.view.Choreographer;

import com.qq.ac.android.bean.DanmuInfo;
import com.qq.ac.android.bean.httpresponse.DanmuCountInfo;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DanmuManager {

    /**
     * Read only once, when danmuData below is built, so it must stay declared above that field.
     * Assigning it later does not resize the cache, and a value of zero or less would make the
     * LruCache constructor throw.
     */
    public int maxSize = 30;

    //弹幕缓存
    public LruCache<String, List<DanmuInfo>> danmuData =
            new LruCache<String, List<DanmuInfo>>(maxSize);

    // 最新弹幕
    public Map<String, DanmuInfo> newestDanmuData = new LinkedHashMap<>();

    //弹幕数量信息
    public Map<String, DanmuCountInfo> danmuCountMaps = new LinkedHashMap<>();

    //弹幕视图
    public List<DanmuView> danmuViews = new ArrayList<>();
    //更新view
    public final DanmuTraceFrameCallback danmuTraceFrameCallback = new DanmuTraceFrameCallback();

    public final void putDanmuCount(final String comicId, final String chapterId, final DanmuCountInfo danmuCountInfo) {
        danmuCountMaps.put(comicId + "_" + chapterId, danmuCountInfo);
    }

    public final void putNewestDanmu(final String comicId, final String chapterId, final DanmuInfo danmuInfo) {
        newestDanmuData.put(comicId + "_" + chapterId,danmuInfo);
    }

    /**
     * Queues one run of the frame callback for the next frame. doFrame calls this again, which
     * keeps the loop going until removeFrameCallback. Below Jelly Bean nothing is posted and danmu
     * cleanup never runs.
     */
    public final void postFrameCallback() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Choreographer.getInstance().postFrameCallback(this.danmuTraceFrameCallback);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skips a view already in the list so it does not receive each setting change or frame call
     * twice.
     */
    public final void addDanmuView(DanmuView danmuView) {
        if (!danmuViews.contains(danmuView)) {
            danmuViews.add(danmuView);
        }
    }

    public final float getDanmuAlpha() {
        return SharedPreferencesUtil.getComicDanmuAlpha();
    }

    public final DanmuCountInfo getDanmuCount(final String comicId, final String chapterId) {
        return danmuCountMaps.get(comicId + "_" + chapterId);
    }

    /**
     * Returns a fresh copy, empty when nothing is cached, so callers may change it without
     * touching the cache. The lookup also marks the entry as recently used.
     */
    public final List<DanmuInfo> getDanmuList(final String comicId, final String chapterId, final String imgId) {
        List<DanmuInfo> list = new ArrayList<>();
        List<DanmuInfo> originData = danmuData.get(comicId + "_" + chapterId + "_" + imgId);
        if (originData != null) {
            list.addAll(originData);
        }
        return list;
    }

    /**
     * Maps the stored level 1 to 5 to a Config scale; for example, 4 gives 1.583F. Any other
     * stored value falls back to the standard 1.33F.
     */
    public final float getDanmuSize() {
        Config config = new Config();
        switch(SharedPreferencesUtil.getComicDanmuSize()) {
            case 1:
                return config.getSizeSmall();
            case 2:
                return config.getSizeSmaller();
            case 3:
                return config.getSizeStandard();
            case 4:
                return config.getSizeLarger();
            case 5:
                return config.getSizeLarge();
            default:
                return config.getSizeStandard();
        }
    }

    /**
     * Uses the same level codes as getDanmuSize so the label matches the applied scale. Unknown
     * codes read as standard.
     */
    public final String getDanmuSizeText() {
        switch(SharedPreferencesUtil.getComicDanmuSize()) {
            case 1:
                return "小";
            case 2:
                return "较小";
            case 3:
                return "标准";
            case 4:
                return "较大";
            case 5:
                return "大";
            default:
                return "标准";
        }
    }

    /**
     * Levels 1 to 5 map to 1.2F up to 2.5F; for example, 2 gives 1.4F. Unknown codes use 1.6F.
     */
    public final float getDanmuSpeed() {
        Config config = new Config();
        switch(SharedPreferencesUtil.getComicDanmuSpeed()) {
            case 1:
                return config.getSpeedSlowest();
            case 2:
                return config.getSpeedSlow();
            case 3:
                return config.getSpeedNormal();
            case 4:
                return config.getSpeedFast();
            case 5:
                return config.getSpeedFastest();
            default:
                return config.getSpeedNormal();
        }
    }

    public final String getDanmuSpeedText() {
        switch(SharedPreferencesUtil.getComicDanmuSpeed()) {
            case 1:
                return "0.5X";
            case 2:
                return "0.75X";
            case 3:
                return "1.0X";
            case 4:
                return "1.25X";
            case 5:
                return "1.5X";
            default:
                return "1X";
        }
    }

    public final DanmuInfo getNewestDanmu(final String comicId, final String chapterId) {
        return newestDanmuData.get(comicId + "_" + chapterId);
    }

    public final int getTrajectoryMode() {
        return SharedPreferencesUtil.getComicDanmuTrajectory();
    }

    /**
     * Returns false both when no list is cached for the image and when the cached list is empty.
     * The second get finds the same entry again.
     */
    public final boolean hasDanmuList(final String comicId, final String chapterId, final String imgId) {
        if(danmuData.get(comicId + "_" + chapterId + "_" + imgId) == null) {
            return false;
        } else {
            List<DanmuInfo> danmuInfoList = danmuData.get(comicId + "_" + chapterId + "_" + imgId);
            if(danmuInfoList != null && danmuInfoList.size() == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final boolean hasDanmuCount(final String comicId, final String chapterId) {
        return danmuCountMaps.get(comicId + "_" + chapterId) != null;
    }

    /**
     * Views are released while still listed, then all caches and the view list are emptied and the
     * frame loop stopped, leaving the manager ready to be filled again.
     */
    public final void release() {
        Iterator<DanmuView> iterator = danmuViews.iterator();
        while(iterator.hasNext()) {
            iterator.next().release();
        }

        newestDanmuData.clear();
        danmuCountMaps.clear();
        danmuViews.clear();
        danmuData.evictAll();

        removeFrameCallback();
    }

    /**
     * Stops only the frame loop. Cached danmu and views stay, so resume can continue from here.
     */
    public final void pause() {
        removeFrameCallback();
    }

    public final void removeNewestDanmu(final String comicId, final String chapterId) {
        newestDanmuData.remove(comicId + "_" + chapterId);
    }

    public final void removeFrameCallback() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Choreographer.getInstance().removeFrameCallback(this.danmuTraceFrameCallback);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void removeDanmuView(DanmuView danmuView) {
        danmuViews.remove(danmuView);
    }

    /**
     * danmuList must not be null, since addAll would throw. A copy is stored so later edits by the
     * caller do not reach the cache, and an existing entry for the same key is replaced.
     */
    public final void putDanmuList(final String comicId, final String chapterId, final String imgId, final List<DanmuInfo> danmuList) {
        List<DanmuInfo> list = new ArrayList<>();
        list.addAll(danmuList);
        danmuData.put(comicId + "_" + chapterId + "_" + imgId, list);
    }

    /**
     * Persists first, then applies to the current views. getDanmuAlpha reads the stored value
     * back.
     */
    public final void setDanmuAlpha(final float alpha) {
        SharedPreferencesUtil.setComicDanmuAlpha(alpha);
        updateDanmuAlpha(alpha);
    }

    //设置弹幕透明度
    public final void updateDanmuAlpha(float alpha) {
        Iterator<DanmuView> iterator = danmuViews.iterator();
        while(iterator.hasNext()) {
            iterator.next().setDanmuAlpha(alpha);
        }
    }

    //设置弹幕文字大小
    public final void updateDanmuSize(float size) {
        Iterator<DanmuView> iterator = danmuViews.iterator();
        while(iterator.hasNext()) {
            iterator.next().setDanmuSize(size);
        }
    }

    //设置弹幕速度
    public final void updateDanmuSpeed(float speed) {
        Iterator<DanmuView> iterator = danmuViews.iterator();
        while(iterator.hasNext()) {
            iterator.next().setDanmuSpeed(speed);
        }
    }

    //设置弹幕轨迹模式
    public final void updateTrajectory(int trajectory) {
        // The argument is not forwarded, because each view's setTrajectory takes no value.
        Iterator<DanmuView> iterator = danmuViews.iterator();
        while(iterator.hasNext()) {
            iterator.next().setTrajectory();
        }
    }

    //弹幕字号：较大
    public final void setDanmuSizeLarger() {
        SharedPreferencesUtil.setComicDanmuSize(4);
        updateDanmuSize(new Config().getSizeLarger());
    }

    //弹幕字号：大
    public final void setDanmuSizeLarge() {
        SharedPreferencesUtil.setComicDanmuSize(5);
        updateDanmuSize(new Config().getSizeLarge());
    }

    //弹幕字号：标准
    public final void setDanmuSizeStandard() {
        SharedPreferencesUtil.setComicDanmuSize(3);
        updateDanmuSize(new Config().getSizeStandard());
    }

    //弹幕字号：较小
    public final void setDanmuSizeSmaller() {
        SharedPreferencesUtil.setComicDanmuSize(2);
        updateDanmuSize(new Config().getSizeSmaller());
    }

    //弹幕字号：小
    public final void setDanmuSizeSmall() {
        SharedPreferencesUtil.setComicDanmuSize(1);
        updateDanmuSize(new Config().getSizeSmall());
    }

    //弹幕速度：0.5x
    public final void setDanmuSpeedSlowest() {
        // The speed setters follow the same pattern; for example, code 1 here matches
        // getSpeedSlowest in getDanmuSpeed.
        SharedPreferencesUtil.setComicDanmuSpeed(1);
        updateDanmuSpeed(new Config().getSpeedSlowest());
    }

    //弹幕速度：0.75x
    public final void setDanmuSpeedSlow() {
        SharedPreferencesUtil.setComicDanmuSpeed(2);
        updateDanmuSpeed(new Config().getSpeedSlow());
    }

    //弹幕速度：1.25x
    public final void setDanmuSpeedFast() {
        SharedPreferencesUtil.setComicDanmuSpeed(4);
        updateDanmuSpeed(new Config().getSpeedFast());
    }

    //弹幕速度：1.5x
    public final void setDanmuSpeedFastest() {
        SharedPreferencesUtil.setComicDanmuSpeed(5);
        updateDanmuSpeed(new Config().getSpeedFastest());
    }

    //弹幕速度：1x
    public final void setDanmuSpeedNormal() {
        SharedPreferencesUtil.setComicDanmuSpeed(3);
        updateDanmuSpeed(new Config().getSpeedNormal());
    }

    public final void setTrajectoryMode(int trajectory) {
        SharedPreferencesUtil.setComicDanmuTrajectory(trajectory);
        updateTrajectory(trajectory);
    }

    /**
     * Removing before posting drops any callback already queued, so repeated resume calls leave
     * one chain of per-frame calls instead of several.
     */
    public final void resume() {
        removeFrameCallback();
        postFrameCallback();
    }

    /**
     * Clears the danmu shown in each view but, unlike release, keeps the views registered and the
     * data cached.
     */
    public final void stop() {
        Iterator<DanmuView> iterator = danmuViews.iterator();
        while(iterator.hasNext()) {
            iterator.next().clearAll();
        }
        removeFrameCallback();
    }

    /**
     * Holds fixed values returned by the getters. A new instance is built per lookup, so changing
     * a field here changes every caller at once.
     */
    public static final class Config {
        public final int maxHeight = 7;

        /**
         * Base text size in dp; DanmuText sizes the like count at this minus 2, that is 10 dp.
         */
        public final float textSize = 12.0F;

        /**
         * The five size scales and the five speeds below line up with the stored level codes 1 to
         * 5 in ascending order.
         */
        public final float sizeSmall = 1.0F; //小
        public final float sizeSmaller = 1.16F; //较小
        public final float sizeStandard = 1.33F; //标准
        public final float sizeLarger = 1.583F; //较大
        public final float sizeLarge = 1.833F; //大

        public final float speedSlowest = 1.2F; //0.5x
        public final float speedSlow = 1.4F; //0.75x
        public final float speedNormal = 1.6F; //1x
        public final float speedFast = 1.9F; //1.25x
        public final float speedFastest = 2.5F; //1.5x


        public final int getMaxHeight() {
            return this.maxHeight;
        }

        public final float getSpeedSlowest() {
            return this.speedSlowest;
        }

        public final float getSpeedSlow() {
            return this.speedSlow;
        }

        public final float getSpeedFast() {
            return this.speedFast;
        }

        public final float getSpeedFastest() {
            return this.speedFastest;
        }

        public final float getSpeedNormal() {
            return this.speedNormal;
        }

        public final float getSizeLarger() {
            return this.sizeLarger;
        }

        public final float getSizeLarge() {
            return this.sizeLarge;
        }

        public final float getSizeStandard() {
            return this.sizeStandard;
        }

        public final float getSizeSmaller() {
            return this.sizeSmaller;
        }

        public final float getSizeSmall() {
            return this.sizeSmall;
        }

        public final float getTextSize() {
            return this.textSize;
        }
    }

    /**
     * An inner class, so doFrame can reach danmuViews and postFrameCallback of its manager.
     */
    public final class DanmuTraceFrameCallback implements Choreographer.FrameCallback {

        @Override
        public void doFrame(long l) {
            // removeInvisibleDanmu must not add or remove views. The ArrayList iterator would throw
            // ConcurrentModificationException.
            Iterator<DanmuView> iterator = danmuViews.iterator();
            while(iterator.hasNext()) {
                iterator.next().removeInvisibleDanmu();
            }
            // Reposting at the end of each frame is what makes this run every frame. Without it,
            // cleanup would happen only once.
            postFrameCallback();
        }
    }
}
