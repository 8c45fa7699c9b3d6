/*
 * Builds the flat list of catalog rows for a comic's chapters. Without volumes, each chapter
 * becomes one wrapped row. With volumes, buildVolumeData slices the chapter list into per-volume
 * groups by one-based, inclusive sequence ranges, and buildCatalogItems flattens each non-empty
 * group into a header row followed by its chapter rows. The chapter list is reversed before
 * slicing, so sequence 1 refers to the last element of getChapters.
 */
package com.qq.ac.android.reader.comic.util;

import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.reader.comic.data.CatalogVolumeItem;
import com.qq.ac.android.reader.comic.data.ComicChapterListData;
import com.qq.ac.android.reader.comic.data.ComicChapterWrapper;
import com.qq.ac.android.reader.comic.data.ComicItem;
import com.qq.ac.android.reader.comic.data.ComicVolumeInfo;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 漫画电子书目录工具类
 */
public final class ComicReaderCatalogUtil {

    public static final ComicReaderCatalogUtil instance = new ComicReaderCatalogUtil();

    private ComicReaderCatalogUtil() {}

    public final List<ComicItem> buildCatalogItems(ComicChapterListData comicChapterListData,
                                                   boolean isDesc) {
        // 数据采用非分卷布局构造
        if (comicChapterListData.getVolumes().isEmpty()) {
            // Flat layout: one wrapper per chapter, in the given order, or reversed when isDesc is
            // true.
            Iterable iterable = comicChapterListData.getChapters();
            if (isDesc) {
                iterable = (Iterable) CollectionsKt.reversed((Iterable) iterable);
            }

            // collectionSizeOrDefault presizes the list to the chapter count, or to 10 when the
            // iterable is not a Collection.
            Collection destination =
                    (Collection) (new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10)));

            for (Object item : (Iterable) iterable) {
                Chapter it = (Chapter) item;
                destination.add(new ComicChapterWrapper(it));
            }

            return (List) destination;

            // 数据采用分卷布局构造
        } else {
            List<ComicItem> result = new ArrayList<>();

            // Volumes keep their getVolumes order, and each one holds its chapters in the reversed
            // order produced by buildVolumeData.
            Iterable iterable = buildVolumeData(comicChapterListData);

            // 内容按正序排序
            if (isDesc) {
                // With isDesc, volumes and their chapters are walked forward, which keeps the
                // reversed chapter order, the same order the flat layout gives for isDesc; a
                // volume with no chapters is left out completely, header included.
                for (Object element : (Iterable) iterable) {
                    VolumeData volumeData = (VolumeData) element;
                    if (!volumeData.getChapters().isEmpty()) {
                        result.add(new CatalogVolumeItem(volumeData.getVolumeInfo()));
                        result.addAll(volumeData.getChapters());
                    }
                }

                // 内容按倒序排序
            } else {
                // Without isDesc, volumes and chapters are both walked backward, which undoes the
                // reversal. Example: chapters [A,B,C,D] with volumes V1 1..2 and V2 3..4 give
                // V2,A,B,V1,C,D here and V1,D,C,V2,B,A in the isDesc branch.
                for (int i = ((List) iterable).size() - 1; i >= 0; i--) {

                    VolumeData volumeData = (VolumeData) ((List) iterable).get(i);

                    if (!volumeData.getChapters().isEmpty()) {
                        result.add(new CatalogVolumeItem(volumeData.getVolumeInfo()));
                        List chapters = volumeData.getChapters();
                        for (int chapterIndex = chapters.size() - 1;
                                chapterIndex >= 0;
                                chapterIndex--) {
                            result.add((ComicChapterWrapper) chapters.get(chapterIndex));
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * 获得章节区间
     *
     * @param chapters  所有章节
     * @param rangeFrom 起始位置
     * @param rangeTo   结束位置
     * @return 指定区间
     */
    public final List<Chapter> getChapterRange(List<? extends Chapter> chapters, int rangeFrom,
                                          int rangeTo) {
        List<Chapter> result = new ArrayList<>();
        // Sequence numbers are one-based and inclusive, so rangeFrom 2 and rangeTo 4 read indices
        // 1 to 3. Numbers outside 1..size are skipped, so a range that is out of bounds or
        // inverted gives a short or empty list instead of throwing.
        for (int chapterSeq = rangeFrom; chapterSeq <= rangeTo; chapterSeq++) {
            if (chapterSeq - 1 >= 0 && chapterSeq - 1 < chapters.size()) {
                result.add(chapters.get(chapterSeq - 1));
            }
        }
        return result;
    }

    /**
     * 构建分卷数据
     *
     * @param chapterListData 目录数据
     * @return List<VolumeData>
     */
    public final List<VolumeData> buildVolumeData(ComicChapterListData chapterListData) {

        Iterable iterable = chapterListData.getVolumes();

        // Reversed so that sequence 1 maps to the last element of getChapters. Example: chapters
        // [A,B,C,D] become [D,C,B,A], so volume 1..2 gets [D,C] and volume 3..4 gets [B,A].
        List chapters =
                (List) CollectionsKt.reversed(chapterListData.getChapters());

        Collection volumes = new ArrayList();

        for (Object element : iterable) {

            ComicVolumeInfo it = (ComicVolumeInfo) element;

            VolumeData volumeData = new VolumeData(it);

            // If volume ranges overlap, the same chapter lands in several volumes, each time under
            // a new wrapper.
            volumeData.addChapters(instance.getChapterRange(
                    chapters,
                    it.getChapterSeqStart(),
                    it.getChapterSeqEnd()));

            volumes.add(volumeData);
        }

        return (List) volumes;
    }

    /**
     * 卷数据类
     */
    public static final class VolumeData {
        public final ComicVolumeInfo volumeInfo;
        /**
         * Mutable list filled by addChapters; getChapters returns this same list, so callers see
         * and can change it.
         */
        public final List<ComicChapterWrapper> chapters;

        public VolumeData(ComicVolumeInfo comicVolumeInfo) {
            this.volumeInfo = comicVolumeInfo;
            this.chapters = new ArrayList<>();
        }

        /**
         * Appends and never replaces, so a second call adds each chapter again under a new
         * wrapper.
         */
        public final void addChapters(List<? extends Chapter> chapterList) {
            for (Chapter chapter : chapterList) {
                this.chapters.add(new ComicChapterWrapper(chapter));
            }
        }

        public final List<ComicChapterWrapper> getChapters() {
            return this.chapters;
        }

        public final ComicVolumeInfo getVolumeInfo() {
            return this.volumeInfo;
        }

        /**
         * Equality and hashCode depend only on volumeInfo, so two VolumeData for the same volume
         * are equal whatever chapters they hold.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof VolumeData) {
                    VolumeData volumeData = (VolumeData) o;
                    if (Intrinsics.areEqual(this.volumeInfo, volumeData.volumeInfo)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            ComicVolumeInfo info = this.volumeInfo;
            return info != null ? info.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "VolumeData(comicVolumeInfo=" + this.volumeInfo + ")";
        }
    }
}
