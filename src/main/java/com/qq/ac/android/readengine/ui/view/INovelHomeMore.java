/*
 * The home page's more section reports its loaded data or the error.
 */
package com.qq.ac.android.readengine.ui.view;

import com.qq.ac.android.readengine.bean.response.NovelHomeMore;

public interface INovelHomeMore {
    void onNovelHomeMoreError(Throwable error);
    void onNovelHomeMoreLoaded(NovelHomeMore data);
}
