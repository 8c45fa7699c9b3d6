/*
 * A response whose data wraps one Comic. getComic returns that Comic, or null when data or comic
 * is missing.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.Comic;

import java.io.Serializable;

/**
 * 漫画基本信息
 */
public class ComicResponse extends ComicApiResponse<ComicResponse.ComicData> {
    private static final long serialVersionUID = 1L;

    public static class ComicData implements Serializable {
        public Comic comic;

        public Comic getComic() {
            return comic;
        }
    }

    public Comic getComic() {
        return getData() != null ? getData().comic : null;
    }
}
