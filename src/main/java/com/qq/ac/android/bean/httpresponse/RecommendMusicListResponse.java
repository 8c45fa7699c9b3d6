package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.Music;

import java.util.ArrayList;

/**
 * 视频编辑页推荐的配乐
 */
public class RecommendMusicListResponse extends ComicApiResponse<ArrayList<Music>> {
    private static final long serialVersionUID = 1L;

    public ArrayList<Music> getMusicList() {
        return getData();
    }
}
