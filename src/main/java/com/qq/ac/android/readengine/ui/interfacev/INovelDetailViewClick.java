package com.qq.ac.android.readengine.ui.interfacev;

/**
 * User actions on the detail page; onScroll receives the scroll offset as a float.
 */
public interface INovelDetailViewClick {
    void onBackClick();
    void onCollectClick();
    void startRead(String cId, boolean isAutoBuy);
    void onChapterListClick();
    void onScroll(float offSet);
    void onTabClick(int type);
}
