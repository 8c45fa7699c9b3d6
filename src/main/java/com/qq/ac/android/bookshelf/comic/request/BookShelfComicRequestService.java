/*
 * Retrofit interface for the bookshelf's server calls, written in the form Kotlin suspend
 * functions take when seen from Java: each method returns Object and ends with a Continuation that
 * receives the typed Response. Adding, deleting and changing the favourite state are form-encoded
 * POSTs, while reading the collection and the recommendations are GETs. The three POSTs all send
 * their list in the same info_list field.
 */
package com.qq.ac.android.bookshelf.comic.request;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bookshelf.comic.request.bean.BookShelfComicResponse;
import com.qq.ac.android.network.Response;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BookShelfComicRequestService {

    /**
     * page and type are put into the URL path, so the type string becomes a path segment rather
     * than a query parameter.
     */
    @GET("Bookshelf/getComicCollection/page/{page}/type/{type}")
    Object getComicCollection(
            @Path("page") int page,
            @Path("type") String type,
            Continuation<? super Response<BookShelfComicResponse>> $completion
    );

    @FormUrlEncoded
    @POST("Bookshelf/addCollection")
    Object addCollection(
            @Field("info_list") String infoList,
            Continuation<? super Response<BaseResponse>> $completion
    );

    @FormUrlEncoded
    @POST("Bookshelf/delCollection")
    Object delCollection(
            @Field("info_list") String infoList,
            Continuation<? super Response<BaseResponse>> $completion
    );

    /**
     * comicIds is sent in the info_list field, the same one add and delete use, beside an integer
     * favourite_state.
     */
    @FormUrlEncoded
    @POST("Bookshelf/changeFavouriteState")
    Object changeFavouriteState(
            @Field("info_list") String comicIds,
            @Field("favourite_state") int favourite_state,
            Continuation<? super Response<BaseResponse>> $completion
    );

    @GET("Recommend/getBookShelfRecommend")
    Object getBookShelfRecommend(
            Continuation<? super Response<DynamicViewData>> $completion
    );
}
