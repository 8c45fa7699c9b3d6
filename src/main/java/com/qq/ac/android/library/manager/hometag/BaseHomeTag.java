package com.qq.ac.android.library.manager.hometag;

import com.qq.ac.android.bean.HomeTagBean;

import java.util.ArrayList;

/**
 * The home page's tab set of one mode (normal or teen).
 */
public interface BaseHomeTag {
    ArrayList<HomeTagBean> getTagList();

    ArrayList<HomeTagBean> sortTags(ArrayList<HomeTagBean> src);
}
