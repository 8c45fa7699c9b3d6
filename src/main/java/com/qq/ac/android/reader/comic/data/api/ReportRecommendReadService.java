/*
 * Retrofit endpoint that reports a recommended read as a suspending call, with every argument
 * placed in the URL path.
 */
package com.qq.ac.android.reader.comic.data.api;

import com.qq.ac.android.network.Response;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ReportRecommendReadService {

    @GET("Recommend/reportRecommendRead/comic_id/{comicId}/du/{du}/trace_id/{traceId}/read_chapter_count/{readChapterCount}")
    Object reportRecommendRead(@Path("comicId") String comicId, @Path("traceId") String traceId,
                               @Path("readChapterCount") int readChapterCount, @Path("du") long du,
                               Continuation<? super Response<Object>> continuation);
}
