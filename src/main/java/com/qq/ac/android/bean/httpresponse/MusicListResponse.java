package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.Music;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 配乐库：按分类分组的音乐
 */
public class MusicListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public ArrayList<MusicClass> list;

    public static class MusicClass implements Serializable {
        public String module_name;
        public ArrayList<Music> data;
    }
}
