/*
 * Decides how a comic is displayed and opens the comic reader. Reading mode is kept in two places:
 * SharedPreferencesUtil holds a global current state, a last vertical state and a screen
 * orientation, and CacheFacade holds a per-comic state for whitelisted comics. The setters keep
 * these in step: the horizontal roll state only flips the orientation, while any other state also
 * becomes the stored vertical state. The launch methods build an Intent with comic, chapter and
 * tracking extras, start the chosen reader activity and apply the same slide transition.
 */
package com.qq.ac.android.utils;

import android.app.Activity;
import android.content.Intent;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.model.BookshelfModel;
import com.qq.ac.android.presenter.ComicDetailPresenter;
import com.qq.ac.android.reader.comic.ComicReaderActivity;
import com.qq.ac.android.reader.comic.ComicReaderTeenActivity;
import com.qq.ac.android.reader.comic.data.ComicIdentity;
import com.qq.ac.android.reader.comic.data.ComicInitParams;
import com.qq.ac.android.reader.comic.util.ComicReaderUtil;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.view.activity.BeforeReadingActivity;
import com.qq.ac.android.view.interfacev.IComicDetail;

import java.io.File;
import java.util.UUID;

public class ComicBookUtil {

    public static boolean isVerticalOrientation() {
        return SharedPreferencesUtil.getOrientation("ORIENTATION_VERTICAL").equals("ORIENTATION_VERTICAL");
    }

    /**
     * A null comic gets the roll state without any preference being read.
     */
    public static String getReadState(Comic comic) {
        if (comic == null) {
            return "READ_STATE_ROLL";
        }
        String readState = SharedPreferencesUtil.getReadingState();
        if (readState == null || readState.equals("")) {
            // With no saved state, orientation is ignored and this condition reduces to isStrip !=
            // 2. Such a comic with isJapan "2" gets READ_STATE_VERTICAL_JAPAN; every other comic
            // gets roll.
            if (comic.getIsStrip() == 0 || comic.getIsStrip() != 2) {
                if (comic.getIsJapan() != null && comic.getIsJapan().equals("2")) {
                    readState = "READ_STATE_VERTICAL_JAPAN";
                } else {
                    readState = "READ_STATE_ROLL";
                }
            } else {
                readState = "READ_STATE_ROLL";
            }
            return readState;
        } else if (isVerticalOrientation()) {
            return (comic.getIsStrip() == 2 || readState.equals("READ_STATE_ROLL_HORIZONTAL")
                    ) ? "READ_STATE_ROLL" : readState;
        } else {
            return "READ_STATE_ROLL_HORIZONTAL";
        }
    }

    public static String getSavedReadState() {
        String newReadState = SharedPreferencesUtil.getLastVerticalReadingState("READ_STATE_ROLL");
        return newReadState;
    }

    /**
     * Returns null for comics outside the whitelist. A cached roll state in either direction is
     * replaced by the roll state for the current orientation. Any other cached value is kept in
     * vertical orientation and replaced by horizontal roll otherwise, so a whitelisted comic with
     * nothing cached gets null in vertical orientation.
     */
    public static String getWhiteListReadState(String comicId) {
        if (!PublicUtil.isInComicWhiteList(comicId)) {
            return null;
        }
        String newReadState;
        String isVertical = CacheFacade.getCacheValue("COMIC_WHITE_LIST" + comicId);
        if (isVertical != null && (isVertical.equals("READ_STATE_ROLL") ||
                isVertical.equals("READ_STATE_ROLL_HORIZONTAL"))) {
            if (isVerticalOrientation()) {
                newReadState = "READ_STATE_ROLL";
            } else {
                newReadState = "READ_STATE_ROLL_HORIZONTAL";
            }
        } else {
            if (!isVerticalOrientation()) {
                newReadState = "READ_STATE_ROLL_HORIZONTAL";
            } else {
                newReadState = isVertical;
            }
        }
        return newReadState;
    }

    public static void saveReadState(String readState) {
        // This method never records the horizontal state as the last vertical state.
        if (!readState.equals("READ_STATE_ROLL_HORIZONTAL")) {
            SharedPreferencesUtil.setLastVerticalReadingState(readState);
        }
    }

    public static void saveOrientation(boolean isVertical) {
        SharedPreferencesUtil.setOrientation(isVertical ? "ORIENTATION_VERTICAL" : "ORIENTATION_HORIZONTAL");
    }

    /**
     * The orientation and the last vertical state are updated first; the current state is then
     * stored whatever its value.
     */
    public static void setReadState(String readState) {
        if (readState.equals("READ_STATE_ROLL_HORIZONTAL")) {
            saveOrientation(false);
        } else {
            saveOrientation(true);
            saveReadState(readState);
        }
        SharedPreferencesUtil.setReadingState(readState);
    }

    public static void saveWhiteListReadState(String comicId, String readState) {
        // For the horizontal state only the orientation changes and the comic's cached state stays
        // as it was, so its vertical choice survives; getWhiteListReadState then yields horizontal
        // roll from the orientation alone.
        if (readState.equals("READ_STATE_ROLL_HORIZONTAL")) {
            saveOrientation(false);
        } else {
            saveOrientation(true);
            CacheFacade.saveCache("COMIC_WHITE_LIST" + comicId, readState);
        }
    }

    /**
     * Returns without calling the listener when the user is not logged in or the comic is null.
     * Otherwise a throwaway presenter syncs the comic's history and reports through the callbacks
     * below.
     */
    public static void collectComic(Comic comic, BookshelfModel.CollectionListener listener) {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            return;
        }
        if (comic != null) {
            ComicDetailPresenter presenter = new ComicDetailPresenter(new IComicDetail() {

                @Override
                public void showDetailLoading() {
                }

                @Override
                public void showDetailError() {
                    listener.onSuccess();
                }

                @Override
                public void onChapterChanged(int historyChapterSeqno) {
                    listener.onFailed();
                }

                @Override
                public void onFavoriteChanged(int favCount) {
                }
            });
            presenter.syncHistory(comic.comicId);
        }
    }

    public static void startComicReader(Activity activity, String comicId, String chapterId, String chapter, String trackId, String from) {
        // Passes an empty refer and exposure report. The empty refer is skipped, but the empty
        // report is non-null, so it is still added as an extra.
        startComicReaderWithParams(activity, comicId, chapterId, chapter, trackId, from, "", "");
    }

    public static void startComicReaderWithParams(Activity activity, String comicId, String chapterId, String chapter, String trackId, String from, String refer, String mExpReport) {
        android.content.Intent intent = new android.content.Intent();
        // When enabled, a fresh identity with a random UUID goes into the intent and is used to
        // get a ComicReaderViewModel, which receives the load parameters and starts preloading
        // before the activity opens. A null comicId skips both steps, and the
        // BeforeReadingActivity path carries no identity.
        if (ComicReaderUtil.isMonitorEnabled()) {
            intent.setClass(activity, ComicReaderActivity.class);
            if (comicId != null) {
                ComicInitParams params = new ComicInitParams(comicId, chapterId, chapter, trackId, from, refer, mExpReport);
                ComicIdentity identity = new ComicIdentity(comicId, UUID.randomUUID());
                intent.putExtra("STR_MSG_COMIC_IDENTITY", identity);

                ComicReaderViewModel viewModel = ComicReaderViewModel.Companion.getInstance(identity, null);
                viewModel.initLoadParams(params);
                viewModel.preload();
            }
        } else {
            intent.setClass(activity, BeforeReadingActivity.class);
        }
        intent.putExtra("STR_MSG_COMIC_ID", comicId);
        intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
        intent.putExtra("STR_MSG_CHAPTER_SEQ_NO", chapter);
        // The comic id, chapter id and chapter number are always put, even when null; refer is
        // added only when non-empty, and the trace id, from and report only when non-null.
        if (refer != null && !refer.equals("")) {
            intent.putExtra("refer", refer);
        }
        if (trackId != null) {
            intent.putExtra("STR_MSG_TRACE_ID", trackId);
        }
        if (from != null) {
            intent.putExtra("STR_MSG_FROM_ID", from);
        }
        if (mExpReport != null) {
            intent.putExtra("STR_MSG_EXP_REPORT", mExpReport);
        }
        UIHelper.startIntent(activity, intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    public static void startComicReaderWithDownloadCheck(Activity activity, String comicId, String chapterId, String chapter, boolean needCheck, String traceId, String from) {
        // With needCheck, the downloaded chapter is looked up by chapter id when one is given, and
        // otherwise by comic id and sequence number. If its directory is absent and Wi-Fi is off,
        // a lost-file dialog opens the reader only from its callback, and the return prevents a
        // second launch. If no chapter is found, the path stays empty and is treated as absent.
        if (needCheck) {
            DownloadChapter chapterInfo = null;
            if (chapterId != null && !chapterId.equals("")) {
                chapterInfo = DownloadFacade.findCompletedChapter(DataTypeCastUtil.Companion.toInt(comicId), DataTypeCastUtil.Companion.toInt(chapterId));
            } else {
                chapterInfo = DownloadFacade.getCompletedChapterBySeqNo(DataTypeCastUtil.Companion.toLong(comicId), DataTypeCastUtil.Companion.toInt(chapter));
            }
            String mChapterdir = "";
            if (chapterInfo != null) {
                mChapterdir = ComicDownloadUtil.getChapterDir(chapterInfo.getId());
            }
            File dir = new File(mChapterdir);
            if (!dir.exists() && !NetWorkManager.getInstance().isWifiConnected()) {
                DialogHelper.showDownloadFileLostDialog(activity, () -> {
                    startComicReader(activity, comicId, chapterId, chapter, traceId, "");
                });
                return;
            }
        }
        startComicReader(activity, comicId, chapterId, chapter, traceId, "");
    }

    /**
     * Always opens ComicReaderTeenActivity with a fresh random identity, no view model preload and
     * no exposure report extra; the other extras follow startComicReaderWithParams.
     */
    public static void startTeenComicReader(Activity activity, String comicId, String chapterId, String chapter, String trackId, String from, String refer) {
        android.content.Intent intent = new android.content.Intent();
        intent.setClass(activity, ComicReaderTeenActivity.class);
        intent.putExtra("STR_MSG_COMIC_ID", comicId);
        intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
        intent.putExtra("STR_MSG_CHAPTER_SEQ_NO", chapter);
        if (refer != null && !refer.equals("")) {
            intent.putExtra("refer", refer);
        }
        if (trackId != null) {
            intent.putExtra("STR_MSG_TRACE_ID", trackId);
        }
        if (from != null) {
            intent.putExtra("STR_MSG_FROM_ID", from);
        }
        ComicIdentity identity = new ComicIdentity(comicId, UUID.randomUUID());
        intent.putExtra("STR_MSG_COMIC_IDENTITY", identity);
        UIHelper.startIntent(activity, intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
