/*
 * Holds one bookmark row as an ObjectBox entity: comic, chapter and image identifiers, a chapter
 * name, an add time and the store id. ComicBookMarkPOCursor.put reads every getter when storing
 * the object and then calls setId with the id the store assigned, which is the only change the
 * class allows after construction. equals, hashCode and toString all cover the same six fields, id
 * included, so a copy taken before a put no longer compares equal to the object after it.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class ComicBookMarkPO {
    /**
     * Store key, which put sends to the store as the object's key and then replaces with the
     * returned id.
     */
    private long id;
    private String comicId;
    private String chapterId;
    private String chapterName;
    private String imageId;
    private long addTime;

    public ComicBookMarkPO(long id, String comicId, String chapterId, String chapterName, String imageId, long addTime) {
        this.id = id;
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.imageId = imageId;
        this.addTime = addTime;
    }

    public final long getAddTime() {
        return this.addTime;
    }

    public final String getChapterId() {
        return this.chapterId;
    }

    public final String getChapterName() {
        return this.chapterName;
    }

    public final String getComicId() {
        return this.comicId;
    }

    public final long getId() {
        return this.id;
    }

    public final String getImageId() {
        return this.imageId;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ComicBookMarkPO) {
                ComicBookMarkPO other = (ComicBookMarkPO) o;
                // Intrinsics.areEqual is a null-safe equals, so two bookmarks whose matching
                // string fields are both null still compare equal.
                if (this.id == other.id && Intrinsics.areEqual(this.comicId, other.comicId)
                        && Intrinsics.areEqual(this.chapterId, other.chapterId)
                        && Intrinsics.areEqual(this.chapterName, other.chapterName)
                        && Intrinsics.areEqual(this.imageId, other.imageId) && this.addTime == other.addTime) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Builds the usual 31-multiplier chain with null strings adding 0; with every string null
        // the result is hash(id)*31^5 + hash(addTime), wrapping on int overflow.
        int result = Long.hashCode(this.id) * 31;
        String comicId = this.comicId;
        int imageIdHash = 0;
        int comicIdHash = (result + (comicId != null ? comicId.hashCode() : 0)) * 31;
        String chapterId = this.chapterId;
        int chapterIdHash = (comicIdHash + (chapterId != null ? chapterId.hashCode() : 0)) * 31;
        String chapterName = this.chapterName;
        int chapterNameHash = (chapterIdHash + (chapterName != null ? chapterName.hashCode() : 0)) * 31;
        String imageId = this.imageId;
        if (imageId != null) {
            imageIdHash = imageId.hashCode();
        }
        return ((chapterNameHash + imageIdHash) * 31) + Long.hashCode(this.addTime);
    }

    public String toString() {
        return "ComicBookMarkPO(id=" + this.id + ", comicId=" + this.comicId + ", chapterId=" + this.chapterId + ", chapterName=" + this.chapterName + ", imageId=" + this.imageId + ", addTime=" + this.addTime + ")";
    }
}
