/*
 * Builds an in-memory catalogue of the device's images and mp4 videos from MediaStore. loadImages
 * fills mediaList and per-folder buckets keyed by bucket id, newest first. loadVideos then merges
 * videos into the same list by modified time and into the same buckets. getAllBuckets prepends an
 * "all media" bucket. The load methods only append, so callers use clearCache before reloading.
 * Image thumbnails come from a map that loadImages fills first, while each video's thumbnail is
 * queried separately. getFirstVideo and getAllVideos run their own queries and leave the cache
 * untouched.
 */
package com.qq.ac.android.album;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.bean.BaseMediaEntity;
import com.qq.ac.android.bean.ImageBucket;
import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.bean.VideoMediaEntity;
import com.qq.ac.android.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumHelper {
    public static AlbumHelper instance;
    /**
     * Image id to mini-thumbnail file path, filled by loadThumbnails and read while building image
     * entities.
     */
    public HashMap<String, String> thumbnailPaths;
    /**
     * Bucket id to bucket. After getAllBuckets it also holds the synthetic ALBUM_ALL_MEDIA entry.
     */
    public HashMap<String, ImageBucket> buckets;
    /**
     * Every loaded image and video, kept newest first by modified time.
     */
    public ArrayList<BaseMediaEntity> mediaList;
    public ContentResolver contentResolver;

    public AlbumHelper() {
        this.thumbnailPaths = new HashMap();
        this.buckets = new HashMap();
        this.mediaList = new ArrayList();
        this.contentResolver = ComicApplication.getInstance().getContentResolver();
    }

    /**
     * Lazily created, synchronized singleton bound to the application's content resolver.
     */
    public static synchronized AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }

        return instance;
    }

    public ArrayList<BaseMediaEntity> getMediaList() {
        return this.mediaList;
    }

    /**
     * A fresh all-media bucket is built on every call and replaces any earlier one under
     * ALBUM_ALL_MEDIA. loadVideo only changes its label, not its contents. The returned list
     * always starts with this bucket, followed by the folder buckets in HashMap iteration order,
     * which is unspecified.
     */
    public List<ImageBucket> getAllBuckets(boolean loadVideo) {
        ImageBucket bucket = new ImageBucket();
        bucket.setBucketId("ALBUM_ALL_MEDIA");
        if (loadVideo) {
            bucket.setBucketName("所有照片/视频");
        } else {
            bucket.setBucketName("所有照片");
        }

        ArrayList<BaseMediaEntity> mediaList = this.getMediaList();
        bucket.addAll(mediaList);
        List<ImageBucket> bucketList = new ArrayList();
        bucketList.add(bucket);
        this.buckets.put("ALBUM_ALL_MEDIA", bucket);
        Iterator iterator = this.buckets.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ImageBucket> entry = (Map.Entry) iterator.next();
            // The all-media entry is skipped here so it appears only once, at index 0.
            if (!((String) entry.getKey()).equals("ALBUM_ALL_MEDIA")) {
                bucketList.add(entry.getValue());
            }
        }

        return bucketList;
    }

    /**
     * Returns only image entities with a non-empty id, so videos in the same bucket are left out.
     * An unknown id gives an empty list, and "ALBUM_ALL_MEDIA" resolves only after getAllBuckets
     * has run.
     */
    public ArrayList<ImageMediaEntity> getImagesInBucket(String bucketId) {
        ArrayList imagesInBucket = new ArrayList();
        ImageBucket bucket = (ImageBucket) this.buckets.get(bucketId);
        if (bucket != null) {
            for (int i = 0; i < bucket.getMediaList().size(); i++) {
                if (bucket.getMediaList().get(i) instanceof ImageMediaEntity && !StringUtil.isNullOrEmpty(((BaseMediaEntity) bucket.getMediaList().get(i)).getId())) {
                    imagesInBucket.add((ImageMediaEntity) bucket.getMediaList().get(i));
                }
            }
        }

        return imagesInBucket;
    }

    /**
     * Linear scan returning the first entity with that id, or null. imageId must not be null,
     * because equals is called on it.
     */
    public BaseMediaEntity getMediaById(String imageId) {
        for (int i = 0; i < this.mediaList.size(); i++) {
            if (imageId.equals(this.mediaList.get(i).getId())) {
                return this.mediaList.get(i);
            }
        }

        return null;
    }

    /**
     * Returns the _data path of the first thumbnail row for this video id. It returns null when
     * there is no row, and on API levels below 26 no query is made at all. The cursor is always
     * closed.
     */
    public final String getVideoThumbnailPath(String imageId) {
        Cursor thumbCursor = null;
        String path = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String[] thumbColumns = new String[]{"video_id", "_data"};
                String[] args = new String[]{imageId};
                thumbCursor = this.contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, "video_id=?", args, null);
                if (thumbCursor != null && thumbCursor.moveToFirst()) {
                    int dataIndex = thumbCursor.getColumnIndex("_data");
                    path = thumbCursor.getString(dataIndex);
                }
            }
            return path;
        } finally {
            if (thumbCursor != null) {
                thumbCursor.close();
            }

        }
    }

    public void clearCache() {
        this.mediaList.clear();
        this.buckets.clear();
        this.thumbnailPaths.clear();
    }

    /**
     * Reads thumbnails first so each image entity can pick up its thumbnail path as it is built.
     * showGif decides whether image/gif is among the bound MIME types.
     */
    public void loadImages(boolean showGif) {
        Cursor cursor = null;

        try {
            this.loadThumbnails();
            String[] columns = new String[]{"_id", "_data", "_size", "width", "height", "mime_type", "_display_name", "date_modified", "bucket_id", "bucket_display_name"};
            String sortAll = "date_modified DESC";
            String[] args = new String[]{"image/jpeg", "image/png", "image/gif", "image/webp"};
            String selection = "mime_type=? or mime_type=? or mime_type=? or mime_type=?";
            if (!showGif) {
                args = new String[]{"image/jpeg", "image/png", "image/webp"};
            }

            // date_modified DESC means mediaList and every bucket receive images newest first.
            cursor = this.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, args, sortAll);
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int pathIndex = cursor.getColumnIndex("_data");
                int sizeIndex = cursor.getColumnIndex("_size");
                int mimeTypeIndex = cursor.getColumnIndex("mime_type");
                int nameIndex = cursor.getColumnIndex("_display_name");
                int dateModifiedIndex = cursor.getColumnIndex("date_modified");
                int bucketIdIndex = cursor.getColumnIndex("bucket_id");
                int bucketNameIndex = cursor.getColumnIndex("bucket_display_name");

                do {
                    String _id = cursor.getString(idIndex);
                    String _path = cursor.getString(pathIndex);
                    long _size = cursor.getLong(sizeIndex);
                    String _mimeType = cursor.getString(mimeTypeIndex);
                    String _name = cursor.getString(nameIndex);
                    long _date = cursor.getLong(dateModifiedIndex);
                    String _bucketId = cursor.getString(bucketIdIndex);
                    String _bucketName = cursor.getString(bucketNameIndex);
                    // Zero-size rows are skipped entirely and do not create a bucket either.
                    if (_size != 0L) {
                        // A bucket is created on the first qualifying image in that folder and
                        // takes that row's display name.
                        ImageBucket bucket = (ImageBucket) this.buckets.get(_bucketId);
                        if (bucket == null) {
                            bucket = new ImageBucket();
                            bucket.setBucketId(_bucketId);
                            bucket.setBucketName(_bucketName);
                            this.buckets.put(_bucketId, bucket);
                        }

                        int width = cursor.getInt(cursor.getColumnIndex("width"));
                        int height = cursor.getInt(cursor.getColumnIndex("height"));
                        // The thumbnail path is null when no mini thumbnail was found for this
                        // image id.
                        ImageMediaEntity entity = new ImageMediaEntity.Builder(_id).setName(_name).setPath(_path).setSize(_size).setWidth(width).setHeight(height).setModifyTime(_date).setMimeType(_mimeType).setThumbnailPath(((String) this.thumbnailPaths.get(_id))).build();
                        this.mediaList.add(entity);
                        bucket.addItem(entity);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Merges mp4 videos into the list loadImages built, so it is meant to run after it. Rows with
     * zero size or zero duration are skipped.
     */
    public void loadVideos() {
        Cursor cursor = null;

        try {
            String[] columns = new String[]{"_id", "_data", "_size", "mime_type", "resolution", "_display_name", "duration", "bucket_id", "bucket_display_name", "date_modified"};
            String selection = "mime_type=?";
            String[] args = new String[]{"video/mp4"};
            cursor = this.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, selection, args, "date_modified DESC");
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int pathIndex = cursor.getColumnIndex("_data");
                int sizeIndex = cursor.getColumnIndex("_size");
                int mimeTypeIndex = cursor.getColumnIndex("mime_type");
                int nameIndex = cursor.getColumnIndex("_display_name");
                int dateModifiedIndex = cursor.getColumnIndex("date_modified");
                int durationIndex = cursor.getColumnIndex("duration");
                int bucketIdIndex = cursor.getColumnIndex("bucket_id");
                int bucketNameIndex = cursor.getColumnIndex("bucket_display_name");

                do {
                    String _id = cursor.getString(idIndex);
                    String _path = cursor.getString(pathIndex);
                    long _size = cursor.getLong(sizeIndex);
                    String _mimeType = cursor.getString(mimeTypeIndex);
                    String _name = cursor.getString(nameIndex);
                    long _date = cursor.getLong(dateModifiedIndex);
                    long _duration = cursor.getLong(durationIndex);
                    String _bucketId = cursor.getString(bucketIdIndex);
                    String _bucketName = cursor.getString(bucketNameIndex);
                    if (_size != 0L && _duration != 0L) {
                        ImageBucket bucket = (ImageBucket) this.buckets.get(_bucketId);
                        if (bucket == null) {
                            bucket = new ImageBucket();
                            bucket.setBucketId(_bucketId);
                            bucket.setBucketName(_bucketName);
                            this.buckets.put(_bucketId, bucket);
                        }

                        // One extra MediaStore query for every qualifying video.
                        String thumbnailPath = this.getVideoThumbnailPath(_id);
                        VideoMediaEntity entity = new com.qq.ac.android.bean.VideoMediaEntity.Builder(_id).setName(_name).setPath(_path).setSize(_size).setMimeType(_mimeType).setModifyTime(_date).setDuration(_duration).setThumbnailPath(thumbnailPath).build();
                        boolean isAdded = false;

                        // Keep the combined list ordered by modify time, newest first
                        for (int i = 0; i < this.mediaList.size(); ++i) {
                            if (this.mediaList.get(i) != null && entity.getModifyTime() > this.mediaList.get(i).getModifyTime()) {
                                this.mediaList.add(i, entity);
                                isAdded = true;
                                break;
                            }
                        }

                        if (!isAdded) {
                            this.mediaList.add(entity);
                        }

                        bucket.addVideoItem(entity);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Returns the newest mp4 with non-zero size and duration, or null. It does not read or change
     * the cache.
     */
    public VideoMediaEntity getFirstVideo() {
        Cursor cursor = null;

        try {
            String[] columns = new String[]{"_id", "_data", "_size", "mime_type", "resolution", "_display_name", "duration", "bucket_id", "bucket_display_name", "date_modified"};
            String selection = "mime_type=?";
            String[] args = new String[]{"video/mp4"};
            cursor = this.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, selection, args, "date_modified DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                VideoMediaEntity videoMediaEntity = null;
                return videoMediaEntity;
            }

            int idIndex = cursor.getColumnIndex("_id");
            int pathIndex = cursor.getColumnIndex("_data");
            int sizeIndex = cursor.getColumnIndex("_size");
            int mimeTypeIndex = cursor.getColumnIndex("mime_type");
            int nameIndex = cursor.getColumnIndex("_display_name");
            int dateModifiedIndex = cursor.getColumnIndex("date_modified");
            int durationIndex = cursor.getColumnIndex("duration");

            while (true) {
                String _id = cursor.getString(idIndex);
                String _path = cursor.getString(pathIndex);
                long _size = cursor.getLong(sizeIndex);
                String _mimeType = cursor.getString(mimeTypeIndex);
                String _name = cursor.getString(nameIndex);
                long _date = cursor.getLong(dateModifiedIndex);
                long _duration = cursor.getLong(durationIndex);
                if (_size != 0L && _duration != 0L) {
                    String thumbnailPath = getVideoThumbnailPath(_id);
                    VideoMediaEntity entity = new com.qq.ac.android.bean.VideoMediaEntity.Builder(_id).setName(_name).setPath(_path).setSize(_size).setMimeType(_mimeType).setModifyTime(_date).setDuration(_duration).setThumbnailPath(thumbnailPath).build();
                    return entity;
                }

                // Running out of rows without a qualifying video gives null.
                if (!cursor.moveToNext()) {
                    VideoMediaEntity videoMediaEntity = null;
                    return videoMediaEntity;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Builds a separate newest-first list of qualifying mp4s without adding them to mediaList or
     * buckets. It returns an empty list when the query gives no cursor or no rows.
     */
    public ArrayList<VideoMediaEntity> getAllVideos() {
        Cursor cursor = null;
        ArrayList<VideoMediaEntity> videoList = new ArrayList<>();

        try {
            String[] columns = new String[]{"_id", "_data", "_size", "mime_type", "resolution", "_display_name", "duration", "bucket_id", "bucket_display_name", "date_modified"};
            String selection = "mime_type=?";
            String[] args = new String[]{"video/mp4"};
            cursor = this.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, selection, args, "date_modified DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return videoList;
            }

            int idIndex = cursor.getColumnIndex("_id");
            int pathIndex = cursor.getColumnIndex("_data");
            int sizeIndex = cursor.getColumnIndex("_size");
            int mimeTypeIndex = cursor.getColumnIndex("mime_type");
            int nameIndex = cursor.getColumnIndex("_display_name");
            int dateModifiedIndex = cursor.getColumnIndex("date_modified");
            int durationIndex = cursor.getColumnIndex("duration");

            do {
                String _id = cursor.getString(idIndex);
                String _path = cursor.getString(pathIndex);
                long _size = cursor.getLong(sizeIndex);
                String _mimeType = cursor.getString(mimeTypeIndex);
                String _name = cursor.getString(nameIndex);
                long _date = cursor.getLong(dateModifiedIndex);
                long _duration = cursor.getLong(durationIndex);
                if (_size != 0L && _duration != 0L) {
                    String thumbnailPath = getVideoThumbnailPath(_id);
                    VideoMediaEntity entity = new com.qq.ac.android.bean.VideoMediaEntity.Builder(_id).setName(_name).setPath(_path).setSize(_size).setMimeType(_mimeType).setModifyTime(_date).setDuration(_duration).setThumbnailPath(thumbnailPath).build();
                    videoList.add(entity);
                }
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return videoList;

    }

    /**
     * Kind 1 is MediaStore's MINI_KIND. A later row for the same image id overwrites the earlier
     * path, and the map keeps its entries until clearCache.
     */
    public final void loadThumbnails() {
        String[] projection = new String[]{"_id", "image_id", "_data"};
        Cursor cursor = null;

        try {
            cursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(this.contentResolver, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 1, projection);
            if (cursor != null && cursor.moveToFirst()) {
                int imageIdIndex = cursor.getColumnIndex("image_id");
                int pathIndex = cursor.getColumnIndex("_data");

                do {
                    String _id = cursor.getString(imageIdIndex);
                    String _path = cursor.getString(pathIndex);
                    this.thumbnailPaths.put(_id, _path);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }
}
