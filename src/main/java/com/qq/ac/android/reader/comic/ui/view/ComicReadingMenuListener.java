/*
 * Supplies an empty body for each reading-menu callback declared here, so a menu listener for the
 * comic reader can extend it and override only the events it needs. No method keeps state or calls
 * another. An event whose method a subclass leaves alone is dropped.
 */
package com.qq.ac.android.reader.comic.ui.view;

import com.qq.ac.android.bean.Bookmark;
import com.qq.ac.android.bean.Gachapon;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;

/**
 * Declared abstract so it is only used through subclasses; each override below is a no-op, so
 * calling super from a subclass changes nothing.
 */
public abstract class ComicReadingMenuListener implements IReadingMenuListener {
    /**
     * 点击分享按钮
     */
    @Override
    public void onMenuShareClick() {

    }

    @Override
    public void onMenuLockChanged(boolean isLocked) {
    }

    @Override
    public void onMenuBrightnessClick() {

    }

    @Override
    public void onMenuProgressChanged(int current) {

    }

    @Override
    public void onMenuCommentClick() {

    }

    @Override
    public void onMenuAutoPlayClick() {
    }

    @Override
    public void onMenuFontClick() {

    }

    /**
     * 点击漫画报错按钮
     */
    @Override
    public void onMenuReportClick() {

    }

    @Override
    public void onMenuCatalogClick() {

    }

    @Override
    public void onMenuNightModeChanged(boolean nightMode) {

    }

    @Override
    public void onMenuSettingClick() {

    }

    @Override
    public void onMenuDownloadClick() {

    }

    @Override
    public void onMenuTopicClick() {
    }

    @Override
    public void onMenuSearchClick() {
    }

    @Override
    public void onMenuSwitchChapterClick() {

    }

    @Override
    public void onMenuEndClick() {
    }

    @Override
    public void onMenuDismiss() {

    }

    @Override
    public void onMenuVolumeChanged(int volume) {

    }

    @Override
    public void onMenuRefresh() {

    }

    @Override
    public void onMenuFavoriteClick() {

    }

    @Override
    public void onMenuOrientationClick() {

    }

    @Override
    public void onMenuPageModeClick() {

    }

    @Override
    public void onMenuTitleClick(String collectionId) {

    }

    @Override
    public void onMenuBackClick() {

    }

    @Override
    public void onMenuMoreClick() {

    }

    /**
     * 进入自动购买
     *
     * @param isAutoBuy 是否自动购买
     */
    @Override
    public void onMenuAutoBuyChanged(boolean isAutoBuy) {

    }

    @Override
    public void onMenuGuideClick() {

    }

    @Override
    public void onMenuTicketClick() {

    }

    @Override
    public void onMenuHistoryClick() {

    }

    @Override
    public void onMenuTtsClick() {

    }

    @Override
    public void onStickerClick(PicDetail.Sticker sticker) {

    }

    @Override
    public void onGachaponClick(Gachapon gachapon) {

    }

    /**
     * 点击缓存菜单
     */
    @Override
    public void onMenuCacheClick() {
    }

    @Override
    public void onMenuPayClick() {

    }

    @Override
    public void onBookmarkClick(Bookmark bookmark) {

    }

    @Override
    public void onMenuActionTriggered(String target, int type, int id, String title) {
    }
}
