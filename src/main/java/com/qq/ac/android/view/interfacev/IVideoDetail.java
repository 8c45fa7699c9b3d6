/*
 * Video-detail view over IBaseView. It has loading and error states, then separate callbacks for
 * the detail, the user record, the play URLs and paged comments, along with count updates, refresh
 * and end of playback.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.VideoDetailResponse;
import com.qq.ac.android.bean.VideoUrlsResponse;
import com.qq.ac.android.readengine.bean.response.VideoCommentListResponse;
import com.qq.ac.android.readengine.bean.response.VideoUserRecordReponse;

public interface IVideoDetail extends IBaseView{
    void showDetailLoading();
    void hideDetailLoading();
    void showDetailError();
    void showVideoDetail(VideoDetailResponse response);
    void showUserRecord(VideoUserRecordReponse response);
    void showVideoUrls(VideoUrlsResponse response);
    /**
     * The page number travels with the response, so the implementation knows which comment page it
     * got.
     */
    void showComments(VideoCommentListResponse response, int page);

    void updateCommentCount(int delta);
    void onVideoFinished();
    void updateLikeCount(int delta);

    void refreshVideo();
}
