/*
 * A response whose data holds the list of read comics and a list of reading labels, either of
 * which may be null.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.ComicApiResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 用户主页“在读”：读过的漫画与阅读标签
 */
public class UserReadResponse extends ComicApiResponse<UserReadResponse.ReadData> {
    private static final long serialVersionUID = 1L;

    public static class ReadData implements Serializable {
        @SerializedName("comic_list")
        public List<Comic> comicList;
        @SerializedName("read_label")
        public List<String> readLabel;
    }

    /**
     * This nested Comic has only id, title and cover. Inside this class it shadows
     * com.qq.ac.android.bean.Comic, so ReadData's list uses this nested type.
     */
    public static class Comic implements Serializable {
        @SerializedName("comic_id")
        public String comicId;
        public String title;
        @SerializedName("cover_url")
        public String coverUrl;
    }
}
