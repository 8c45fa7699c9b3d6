/*
 * Turns comic, video and novel reading history into underscore-delimited record strings, joins
 * batches with "|", and passes them to one shared RecordPresenter to send, while keeping local
 * history tables in step through the comic, cartoon and novel facades. The same singleton is
 * handed to that presenter as its IRecord view. The callback methods below therefore receive
 * record lists in that same format, split them on "|" then "_", treat the first field as the item
 * id, update local state and rebroadcast the list on RxBus. Most save and delete paths end by
 * posting an RxBus event so screens can refresh.
 */
package com.qq.ac.android.utils;

import android.text.TextUtils;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.CartoonHistory;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.db.facade.BehaviorFacade;
import com.qq.ac.android.library.db.facade.CartoonFacade;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.presenter.RecordPresenter;
import com.qq.ac.android.readengine.bean.NovelHistory;
import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade;
import com.qq.ac.android.readengine.db.facade.NovelHistoryFacade;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.view.interfacev.IRecord;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class RecordUtil implements IRecord {
    /**
     * Must be initialised before presenter: static fields initialise in textual order, so swapping
     * these two lines would give RecordPresenter a null view.
     */
    public static final RecordUtil instance = new RecordUtil();
    public static final RecordPresenter presenter = new RecordPresenter(instance);
    public static final int comicType = 1;//记录类型，1-漫画
    public static final int cartoonType = 2;//记录类型，2-视频
    public static final int novelType = 3;//记录类型，3-小说

    private RecordUtil() { }

    /**
     * Saves a comic's reading position and, when needUpload is set, also sends it and records a
     * behaviour entry. position must be a decimal integer string; it is parsed before the try, so
     * a non-numeric value throws to the caller instead of being reported.
     */
    public final void saveComicHistory(Comic comic, String
            position, int chapterId, String chapterTitle, int pictureAddress, int smallImgSeqNo, boolean needUpload) {
        if (comic == null || position == null) {
            return;
        }

        String comicId = comic.comicId;
        if (comicId == null) {
            return;
        }

        int pos = Integer.parseInt(position);

        try {
            // Online and logged in: store the history normally and, if asked, read it back, update
            // its flag for this chapter and submit it at once. Otherwise it is stored with op flag
            // 1 and nothing is sent here.
            if ((NetWorkManager.getInstance().isNetworkAvailable()) && LoginManager.INSTANCE.isLoggedIn()) {
                ComicFacade.saveHistory(comic, pos, chapterId, pictureAddress, smallImgSeqNo, chapterTitle);
                if (needUpload) {
                    History history = ComicFacade.findHistory(Integer.parseInt(comic.getId()));
                    // With no stored history this returns before the behaviour entry and the RxBus
                    // post below, so listeners are not told.
                    if (history == null) {
                        return;
                    }
                    ComicFacade.updateHistoryFlag(Integer.parseInt(comic.getId()), chapterId);
                    String info = toComicRecord(history);
                    presenter.submitRecordSecondType(info);
                }
            } else {
                ComicFacade.saveHistoryWithOpFlag(comic, pos, chapterId, pictureAddress, smallImgSeqNo, chapterTitle, 1);
            }
            if (needUpload) {
                BehaviorFacade.addType1Behavior(comic.getId(), String.valueOf(pos));
            }
        } catch (Exception e) {
            CrashReportManager.instance.reportException(e, "RecordUtil saveComicHistory Failed");
        }

        RxBus.getInstance().post(31, comic.getId());
    }

    /**
     * Sends several comic histories in one request; null or empty lists send nothing. Two
     * histories yield "r1|r2": a separator follows every entry except the last.
     */
    public final void updateComicHistories(ArrayList<History> comicHistoryList) {
        if ((comicHistoryList == null) || (comicHistoryList.size() == 0)) {
            return;
        }

        StringBuilder msgs = new StringBuilder();
        for (History comic : comicHistoryList) {
            String msg = toComicRecord(comic);
            msgs.append(msg);
            if (comicHistoryList.indexOf(comic) < comicHistoryList.size() - 1) {
                msgs.append("|");
            }
        }
        presenter.submitRecordSecondType(msgs.toString());
    }

    /**
     * Builds comicId_1_chapterId_seqNo_pageIndex_hisType_readTime_latestSeqNo, where hisType is 2
     * for a favourited comic and 1 otherwise. E.g. comic 100 in favourites at chapter 7, seq 3,
     * page 12, read time 500, latest seq 20 gives 100_1_7_3_12_2_500_20.
     */
    public final String toComicRecord(History info) {
        int hisType;
        if (ComicFacade.hasFavorite(info.comicId)) {
            hisType = 2;
        } else {
            hisType = 1;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(info.comicId).append("_");// 漫画id
        sb.append(comicType).append("_");// 漫画类型：漫画
        sb.append(info.chapterId).append("_");
        sb.append(info.getLastReadSeqno()).append("_");//当前阅读章节的顺序id
        sb.append(info.getRead_image_index()).append("_");//当前阅读章节的页id
        sb.append(hisType).append("_");
        sb.append(info.readTime).append("_");
        sb.append(ComicFacade.getLatedSeqNo(info.comicId));
        return sb.toString();
    }

    /**
     * Marks the novel as added locally every time, but sends the record only when uploading is
     * asked for and the device is online and logged in; the RxBus post happens in both cases.
     * novelHistory must not be null.
     */
    public final void saveNovelHistory(NovelHistory novelHistory, boolean needUpload) {
        NovelHistoryFacade.INSTANCE.markAdded(novelHistory.novelId);

        String information = toNovelRecord(novelHistory);
        if (needUpload && NetWorkManager.getInstance().isNetworkAvailable()
                && LoginManager.INSTANCE.isLoggedIn()) {
            presenter.removeRecordThirdType(information);
        }

        RxBus.getInstance().post(42, novelHistory.novelId);
    }

    /**
     * Builds a "|"-joined batch of novel records, marking each novel added locally while building,
     * and sends it in one call; an empty list does neither.
     */
    public final void saveNovelHistories(ArrayList<NovelHistory> novelList) {
        if (novelList.size() == 0) {
            return;
        }

        StringBuilder msgs = new StringBuilder();
        for (NovelHistory novel : novelList) {
            String msg = toNovelRecord(novel);
            msgs.append(msg);
            if (novelList.indexOf(novel) < novelList.size() - 1) {
                msgs.append("|");
            }
            NovelHistoryFacade.INSTANCE.markAdded(novel.novelId);
        }
        presenter.removeRecordThirdType(msgs.toString());
    }

    /**
     * Same eight-field layout as toComicRecord with type 3:
     * novelId_3_chapterId_chapterSeqNo_readWords_hisType_readTime_lastSeqNo, hisType being 2 when
     * the novel is in the collection, else 1.
     */
    public final String toNovelRecord(NovelHistory novelHistory) {
        String novelId = novelHistory.novelId;
        int hisType;
        if (NovelCollectionFacade.INSTANCE.exists(novelId)) {
            hisType = 2;
        } else {
            hisType = 1;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(novelHistory.novelId).append("_");// 小说id
        sb.append(novelType).append("_");// 记录类型：小说
        sb.append(novelHistory.chapterId).append("_");
        sb.append(novelHistory.getChapterSeqno()).append("_");//当前阅读章节的顺序id
        sb.append(novelHistory.getReadWords()).append("_");
        sb.append(hisType).append("_");
        sb.append(novelHistory.getReadTime()).append("_");
        sb.append(NovelCollectionFacade.INSTANCE.getLastSeqno(novelHistory.novelId));
        return sb.toString();
    }

    /**
     * Saves the play history with op flag 1 and submits it straight away, with no network or login
     * check here, then posts the cartoon id.
     */
    public final void updateCartoonHistory(CartoonHistory info) {
        if (info == null) {
            return;
        }

        info.setOpFlag(1);
        CartoonFacade.INSTANCE.saveHistory(info);

        String record = toCartoonRecord(info);
        presenter.submitRecordFirstType(record);

        RxBus.getInstance().post(41, info.getCartoonId());
    }

    /**
     * Batch form of the submit above: joins records with "|" but changes no local flags.
     */
    public final void updateCartoonHistories(ArrayList<CartoonHistory> cartoonList) {
        if (cartoonList == null) {
            return;
        }

        StringBuilder msgs = new StringBuilder();
        for (CartoonHistory cartoon : cartoonList) {
            String msg = toCartoonRecord(cartoon);
            msgs.append(msg);
            if (cartoonList.indexOf(cartoon) < cartoonList.size() - 1) {
                msgs.append("|");
            }
        }
        presenter.submitRecordFirstType(msgs.toString());
    }

    /**
     * Builds cartoonId_2_playVid_id_playTime_hisType_lastPlayTime_0; playTime is cut to an int
     * (93.8 becomes 93) and the last field is always 0, where comic and novel records carry a
     * latest sequence number.
     */
    public final String toCartoonRecord(CartoonHistory info) {
        int hisType;
        String cartoonId = info.getCartoonId();
        if (CartoonFacade.INSTANCE.isCollected(cartoonId)) {
            hisType = 2;
        } else {
            hisType = 1;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(info.getCartoonId()).append("_");// 视频id
        sb.append(cartoonType).append("_");// 记录类型：视频
        sb.append(info.getPlayVid()).append("_");
        sb.append(info.getId()).append("_");
        sb.append(((int) (info.getPlayTime()))).append("_");
        sb.append(hisType).append("_");
        sb.append(info.getLastPlayTime()).append("_");
        sb.append(0);
        return sb.toString();
    }

    public final int getComicType() {
        return comicType;
    }

    public final int getCartoonType() {
        return cartoonType;
    }

    public final int getNovelType() {
        return novelType;
    }

    /**
     * Nothing to do for this result; the list is ignored.
     */
    @Override
    public void handleRecordsNoop(String info_list) {

    }

    @Override
    public void notifyComicRecordsChanged(String info_list) {
        /*
        刷新漫画历史记录
         */
        RxBus.getInstance().post(36, info_list);
    }

    /**
     * Resets history flags through ComicFacade without using the ids in info_list, then posts the
     * same event as notifyComicRecordsChanged.
     */
    @Override
    public void clearComicRecords(String info_list) {
        //clear localDB
        ComicFacade.resetHistoryFlags();
        //notify client
        RxBus.getInstance().post(36, info_list);
    }

    /**
     * Physically removes rows already marked deleted (see deleteComicLocally), then posts event 37
     * and shows a success toast over the top activity.
     */
    @Override
    public void deleteAllComicRecords(String info_list) {
        //real delete localDB
        ComicFacade.removeDeletedHistory();
        //notify client
        RxBus.getInstance().post(37, info_list);

        ToastHelper.showAlertToast(ActivitiesManager.getTopActivity(), "删除成功");
    }

    @Override
    public void deleteCartoonRecords(String info_list) {
        // Each "|"-separated record is handled on its own: one that fails is logged and skipped so
        // the rest still run. Only the first "_" field, the cartoon id, is used, e.g.
        // "88_2_5_9_120_1_300_0" removes cartoon 88.
        for (String msg : StringsKt.split(info_list, new String[]{"|"}, false, 0)) {
            try {
                List<String> idx = StringsKt.split(msg, new String[]{"_"}, false, 0);
                String cartoonId = idx.get(0);
                CartoonFacade.INSTANCE.removeHistory(cartoonId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //notify client
        RxBus.getInstance().post(40, info_list);
    }

    /**
     * Sets op flag 1 again on each listed cartoon that still has a local history; ids with no row
     * are skipped.
     */
    @Override
    public void restoreCartoonRecords(String info_list) {
        for (String msg: StringsKt.split(info_list, new String[]{"|"}, false, 0)) {
            try {
                List<String> idx = StringsKt.split(msg, new String[]{"_"}, false, 0);
                String cartoonId = idx.get(0);
                CartoonFacade cartoonFacade = CartoonFacade.INSTANCE;
                CartoonHistory cartoon = cartoonFacade.getHistory(cartoonId);
                if (cartoon != null) {
                    cartoon.setOpFlag(1);
                    cartoonFacade.saveHistory(cartoon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //notify client
        RxBus.getInstance().post(39, info_list);
    }

    /**
     * Resets the progress of each listed cartoon instead of deleting its row, and posts the same
     * event as restoreCartoonRecords.
     */
    @Override
    public void removeCartoonRecords(String info_list) {
        for (String msg: StringsKt.split(info_list, new String[]{"|"}, false, 0)) {
            try {
                List<String> idx = StringsKt.split(msg, new String[]{"_"}, false, 0);
                String cartoonId = idx.get(0);
                CartoonFacade.INSTANCE.resetHistoryProgress(cartoonId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //notify client
        RxBus.getInstance().post(39, info_list);
    }

    /**
     * Marks each listed cartoon with op flag -1, the same flag deleteCartoonHistory sets before
     * sending.
     */
    @Override
    public void markCartoonRecordsDeleted(String info_list) {
        for (String msg: StringsKt.split(info_list, new String[]{"|"}, false, 0)) {
            try {
                List<String> idx = StringsKt.split(msg, new String[]{"_"}, false, 0);
                String cartoonId = idx.get(0);
                CartoonFacade cartoonFacade = CartoonFacade.INSTANCE;
                CartoonHistory cartoon = cartoonFacade.getHistory(cartoonId);
                if (cartoon != null) {
                    cartoon.setOpFlag(-1);
                    cartoonFacade.saveHistory(cartoon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //notify client
        RxBus.getInstance().post(40, info_list);
    }

    /**
     * Empty or null input returns before any RxBus post; otherwise each listed novel is marked
     * deleted through NovelHistoryFacade.
     */
    @Override
    public void deleteNovelRecords(String info_list) {
        if (TextUtils.isEmpty(info_list)) {
            return;
        }

        for (String msg: StringsKt.split(info_list, new String[]{"|"}, false, 0)) {
            try {
                List<String> idx = StringsKt.split(msg, new String[]{"_"}, false, 0);
                String novelId = idx.get(0);
                NovelHistoryFacade.INSTANCE.markDeleted(novelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //notify client
        RxBus.getInstance().post(35, info_list);
    }

    /**
     * Removes each listed novel's history row outright, then posts event 35 and event 18 with
     * true. Empty or null input does nothing.
     */
    @Override
    public void removeNovelRecords(String info_list) {
        if (TextUtils.isEmpty(info_list)) {
            return;
        }

        //remove from DB
        for (String msg: StringsKt.split(info_list, new String[]{"|"}, false, 0)) {
            try {
                List<String> idx = StringsKt.split(msg, new String[]{"_"}, false, 0);
                String novelId = idx.get(0);
                NovelHistoryFacade.INSTANCE.removeByNovelId(novelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //notify client
        RxBus.getInstance().post(35, info_list);
        RxBus.getInstance().post(18, true);
    }

    /**
     * Marks each listed novel normal and posts events 34 and 18; there is no empty-string check
     * here, so the input goes straight to split.
     */
    @Override
    public void clearNovelRecords(String info_list) {
        for (String msg: StringsKt.split(info_list, new String[]{"|"}, false, 0)) {
            try {
                List<String> idx = StringsKt.split(msg, new String[]{"_"}, false, 0);
                String novelId = idx.get(0);
                NovelHistoryFacade.INSTANCE.markNormal(novelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //notify client
        RxBus.getInstance().post(34, info_list);
        RxBus.getInstance().post(18, true);
    }

    /**
     * Sets each listed novel back to added via markAdded and posts event 34, without event 18.
     */
    @Override
    public void markNovelRecordsDeleted(String info_list) {
        for (String msg: StringsKt.split(info_list, new String[]{"|"}, false, 0)) {
            try {
                List<String> idx = StringsKt.split(msg, new String[]{"_"}, false, 0);
                String novelId = idx.get(0);
                NovelHistoryFacade.INSTANCE.markAdded(novelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //notify client
        RxBus.getInstance().post(34, info_list);
    }

    /**
     * The path depends on login and network. Logged out: rows are marked deleted locally, then
     * event 37 and a toast follow at once. Logged in and online: rows are marked the same way and
     * the list is sent, leaving the rest to the presenter's callback. Logged in and offline: only
     * a network error toast is shown and nothing changes.
     */
    public final void deleteComicHistory(ArrayList<String> deletedComicHistoryList) {
        if ((deletedComicHistoryList == null) || (deletedComicHistoryList.size() == 0)) {
            return;
        }

        StringBuilder msgs = new StringBuilder();
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            //local
            deleteComicLocally(deletedComicHistoryList, msgs);
            //notify client
            RxBus.getInstance().post(37, msgs.toString());
            ToastHelper.showAlertToast(ActivitiesManager.getTopActivity(), "删除成功");
        } else if (NetWorkManager.getInstance().isNetworkAvailable()) {
            //cloud
            deleteComicLocally(deletedComicHistoryList, msgs);
            //submit to cloud
            presenter.removeRecordSecondType(msgs.toString());
        } else {
            //no net
            ToastHelper.showCurrentWarningRes(R.string.net_error);
        }
    }

    /**
     * Appends comicId_targetType per id to msgs and marks that history deleted. The entry is
     * appended before the id is parsed, so a non-numeric id still lands in msgs while its local
     * row stays unchanged.
     */
    public final void deleteComicLocally(ArrayList<String> deletedComicHistoryList, StringBuilder msgs) {
        for (String comic_id : deletedComicHistoryList) {
            try {
                String msg = comic_id + "_" + ComicFacade.getComicTargetType(comic_id);
                msgs.append(msg);
                if (deletedComicHistoryList.indexOf(comic_id) < deletedComicHistoryList.size() - 1) {
                    msgs.append("|");
                }

                ComicFacade.markHistoryDeleted(Integer.parseInt(comic_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only builds novelId_3 entries joined by "|" and submits them; no local novel row changes
     * here.
     */
    public final void deleteNovelHistory(ArrayList<String> deletedNovelHistoryList) {
        if ((deletedNovelHistoryList == null) || (deletedNovelHistoryList.size() == 0)) {
            return;
        }

        StringBuilder msgs = new StringBuilder();
        for (String novelId : deletedNovelHistoryList) {
            String information = novelId + "_" + novelType;
            msgs.append(information);
            if (deletedNovelHistoryList.indexOf(novelId) < deletedNovelHistoryList.size() - 1) {
                msgs.append("|");
            }
        }

        presenter.submitRecordThirdType(msgs.toString());
    }

    /**
     * Marks each listed cartoon with op flag -1 when a local history exists, then sends a
     * cartoonId_2 entry for every id, whether found locally or not.
     */
    public final void deleteCartoonHistory(ArrayList<String> deletedCartoonHistoryList) {
        if ((deletedCartoonHistoryList == null) || (deletedCartoonHistoryList.size() == 0)) {
            return;
        }

        StringBuilder msgs = new StringBuilder();
        for (String cartoonId : deletedCartoonHistoryList) {
            CartoonFacade cartoonFacade = CartoonFacade.INSTANCE;
            CartoonHistory cartoonHis = cartoonFacade.getHistory(cartoonId);
            if (cartoonHis != null) {
                cartoonHis.setOpFlag(-1);
                cartoonFacade.saveHistory(cartoonHis);
            }
            String msg = cartoonId + "_" + cartoonType;
            msgs.append(msg);
            if (deletedCartoonHistoryList.indexOf(cartoonId) < deletedCartoonHistoryList.size() - 1) {
                msgs.append("|");
            }
        }
        presenter.removeRecordFirstType(msgs.toString());

    }

}
