/*
 * Receives reader menu events: a click for each menu entry, value changes such as page number,
 * night mode, lock, auto-buy and volume mode, and clicks on a sticker, bookmark or gachapon item.
 * Every method up to onGachaponClick is abstract and must be implemented, while the nine at the
 * end default to doing nothing.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Bookmark;
import com.qq.ac.android.bean.Gachapon;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;

public interface IReadingMenuListener {

    void onMenuEndClick();

    void onMenuReportClick();

    void onMenuHistoryClick();

    void onMenuFontClick();

    /**
     * A generic action callback that carries an action string, an id, a position and a title,
     * alongside the fixed-purpose click methods.
     */
    void onMenuActionTriggered(String action, int id, int position, String title);

    void onMenuDismiss();

    void onMenuSwitchChapterClick();

    void onMenuOrientationClick();

    void onMenuTitleClick(String comicIdLast2);

    void onMenuGuideClick();

    void onMenuMoreClick();

    void onMenuBrightnessClick();

    void onMenuProgressChanged(int pageNo);

    void onMenuPageModeClick();

    void onMenuRefresh();

    void onMenuNightModeChanged(boolean isNightMode);

    void onMenuLockChanged(boolean lock);

    void onMenuBackClick();

    void onMenuTopicClick();

    void onMenuSearchClick();

    void onMenuCacheClick();

    void onMenuFavoriteClick();

    void onMenuAutoBuyChanged(boolean isChecked);

    void onMenuDownloadClick();

    void onMenuShareClick();

    void onMenuCommentClick();

    void onMenuTicketClick();

    void onMenuAutoPlayClick();

    void onMenuVolumeChanged(int mode);

    void onMenuTtsClick();

    void onStickerClick(PicDetail.Sticker sticker);

    void onBookmarkClick(Bookmark bookmark);

    void onMenuPayClick();

    void onMenuCatalogClick();

    void onMenuSettingClick();

    void onGachaponClick(Gachapon gachapon);

    // Reading-settings panel callbacks; a reader that offers the setting overrides them.
    default void onNormalStateSelected() {}

    default void onJapanStateSelected() {}

    default void onRollStateSelected() {}

    default void onVerticalDirectionSelected() {}

    default void onHorizontalDirectionSelected() {}

    /**
     * The switch callbacks pass the new on or off state as show.
     */
    default void onChapterTopicSwitch(boolean show) {}

    default void onDanmuSwitch(boolean show) {}

    default void onDanmuSetClick() {}

    default void onClickStateExchanged(boolean rightHand) {}

}
