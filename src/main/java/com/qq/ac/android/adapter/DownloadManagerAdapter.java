/*
 * Drives the list of one comic's downloaded chapters. Each row shows a sequence number, a progress
 * bar, status text and an action icon, and tapping a row reads, pauses, resumes or re-buys the
 * chapter, or selects it in edit mode. The owning DownloadManagerActivity supplies the list
 * through setChapters. getView re-reads each visible chapter from DownloadFacade and writes it
 * back into chapters, so status changes stored by pauseChapter, retryChapter and the like appear
 * after notifyDataSetChanged. Status codes are 1 paused, 2 finished, 3 downloading and 4 waiting;
 * a chapter id in expiredChapterIds or vipChapterIds overrides the status display, and selection
 * is held in selectedIds by DetailId.
 */
package com.qq.ac.android.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.ComicDownloadUtil;
import com.qq.ac.android.view.activity.DownloadManagerActivity;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.view.themeview.ThemeImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadManagerAdapter extends BaseAdapter {
    /**
     * Caches the four row views found once per inflated row, so getView can reuse recycled rows
     * without repeating findViewById; the private constructor limits creation to the enclosing
     * adapter.
     */
    public static class ViewHolder {
        public TextView seqText;
        public TextView descriptionText;
        public ProgressBar progressBar;
        public ThemeImageView iconView;

        private ViewHolder() {}
    }

    public DownloadManagerActivity activity;
    public String comicId;
    public boolean editMode;
    public List<DownloadChapter> chapters;
    public Set<DetailId> selectedIds;
    /**
     * Chapter tapped last outside edit mode; the reader launch, pauseChapter, retryChapter and
     * buyChapter all act on it, so onItemClick must set it before they run.
     */
    public DownloadChapter selectedChapter;
    /**
     * Chapter ids shown as expired borrows with a re-buy prompt; refreshBorrowState refills it
     * from DownloadFacade.getValidChapterIds.
     */
    public List<String> expiredChapterIds = new ArrayList();
    /**
     * Chapter ids locked behind the VIP club; it stays empty unless the comic is a VClub free or
     * advance comic and the user is not a VIP.
     */
    public List<String> vipChapterIds = new ArrayList();

    /**
     * Set by loadHistory; its getReadNo picks the row that gets the continue-reading icon, and
     * getLastReadPosition needs it to be non-null.
     */
    public History history;

    // 已完成章节及其在列表中的位置
    public HashMap<DownloadChapter, Integer> finishedChapterPositions = new HashMap<>();

    /**
     * Borrow and VIP state load at once here, so comicId must parse as an int, or Integer.parseInt
     * throws NumberFormatException.
     */
    public DownloadManagerAdapter(DownloadManagerActivity activivty, String comicId) {
        super();
        this.activity = activivty;
        this.comicId = comicId;
        this.editMode = false;
        selectedIds = new HashSet<DetailId>();
        refreshBorrowState();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Entering or leaving edit mode always drops the current selection and redraws, so every row
     * switches between status icons and selection marks.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedIds.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Borrow state is refreshed along with the list, so the expired and VIP markers match the new
     * chapters.
     */
    public void setChapters(List<DownloadChapter> chapters) {
        this.chapters = chapters;
        refreshBorrowState();
        this.notifyDataSetChanged();
    }
    /**
     * Both lists are cleared before refilling, so repeated calls never pile up duplicate ids.
     */
    public void refreshBorrowState() {
        expiredChapterIds.clear();
        vipChapterIds.clear();
        expiredChapterIds.addAll(DownloadFacade.getValidChapterIds(comicId));
        Comic comic = ComicFacade.getComic(Integer.parseInt(comicId));
        if (comic != null && (comic.isVClubFreeComic() || comic.isVClubAdvanceComic()) && !LoginManager.INSTANCE.isVipUser()) {
            vipChapterIds.addAll(DownloadFacade.getVClubChapterIds(comicId));
        }
    }

    public List<DownloadChapter> getChapters() {
        return chapters;
    }

    public History getHistory() {
        return history;
    }

    public int getSelectedIdCount() {
        return selectedIds == null ? 0 : selectedIds.size();
    }

    public List<String> getExpiredChapterIds() {
        return expiredChapterIds;
    }

    public int getExpiredCount() {
        if (expiredChapterIds != null && !expiredChapterIds.isEmpty()) {
            return expiredChapterIds.size();
        }
        return 0;
    }

    /**
     * Returns how many finished chapters getView has recorded in finishedChapterPositions, which
     * grows as finished rows are bound and shrinks only in deleteSelected; entries of selectedIds
     * are not counted.
     */
    public int getSelectedCount() {
        return finishedChapterPositions.size();
    }

    /**
     * With true, every chapter in the current list is selected and the old selection is replaced;
     * with false, the selection is emptied; rows are redrawn either way.
     */
    public void selectAll(boolean b) {
        if (b) {
            if (chapters != null) {
                selectedIds.clear();
                for (DownloadChapter chapter : chapters) {
                    selectedIds.add(chapter.getId());
                }
            }
        } else {
            selectedIds.clear();
        }

        this.notifyDataSetChanged();
    }

    /**
     * Scans for the chapter whose seqNo equals the history's last read seqNo and falls back to 0
     * when none matches; chapters and history must both be non-null. Example: seqNos 1, 2, 5 with
     * last read 5 give 2.
     */
    public int getLastReadPosition() {
        int currentSeq = 0;
        for (int i = 0; i < chapters.size(); i++) {
            DownloadChapter chapter = chapters.get(i);
            if (history.getLastReadSeqno() == chapter.getSeqNo()) {
                currentSeq = i;
                break;
            }
        }
        return currentSeq;
    }

    /** Position of the first chapter that is downloading (3) or waiting (4), or -1. */
    public int getFirstDownloadingPosition() {
        if (chapters != null) {
            for (int i = 0; i < chapters.size(); i++) {
                int status = chapters.get(i).getStatus();
                if (status == 3 || status == 4) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Null when getFirstDownloadingPosition finds no chapter with status 3 or 4.
     */
    public DownloadChapter getFirstDownloadingChapter() {
        int position = getFirstDownloadingPosition();
        return position < 0 ? null : chapters.get(position);
    }

    /**
     * Collects chapter ids in list order; an unset list gives an empty list, not null.
     */
    public List<String> getChapterIds() {
        List<String> ids = new ArrayList<>();
        if (chapters != null) {
            for (DownloadChapter chapter : chapters) {
                ids.add(chapter.getId().getChapterId());
            }
        }
        return ids;
    }

    /**
     * An empty or null comicId leaves history as it was; otherwise history is replaced by the
     * stored record, which may be null.
     */
    public void loadHistory() {
        if (!TextUtils.isEmpty(comicId)) {
            history = ComicFacade.findHistory(Integer.parseInt(comicId));
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        if (chapters == null || chapters.isEmpty()) {
            return 0;
        }

        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    /**
     * The position serves as the id, so ids do not stay with a chapter when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_download_chapter, parent, false);
            holder = new ViewHolder();
            holder.seqText = (TextView) convertView.findViewById(R.id.seq);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.description);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.iconView = (ThemeImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownloadChapter dowloadChapter = (DownloadChapter) getItem(position);
        final DetailId id = dowloadChapter.getId();
        // The stored chapter wins over the list copy when one exists. Writing it back lets later
        // getItem, selection and delete calls see the fresh status and progress.
        DownloadChapter chapter = DownloadFacade.getChapter(dowloadChapter.getId());
        DownloadChapter chapterRet = dowloadChapter;
        if (chapter != null) {
            chapterRet = chapter;
        }
        chapters.set(position, chapterRet);
        final int status = chapterRet.getStatus();
        holder.seqText.setText(String.valueOf(chapterRet.getSeqNo()));

        // Expired and VIP checks come before the status checks, so such chapters show an empty bar
        // and the refresh icon whatever their download status.
        if (expiredChapterIds.contains(chapterRet.getId().getChapterId())) {
            holder.descriptionText.setText("借阅时间已过期，点击重新购买");
            holder.iconView.setImageResource(R.drawable.icon_refresh);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.downloading_progress_bar);
            holder.progressBar.setProgressDrawable(drawable);
            updateProgress(holder, 0, chapterRet.getTotal());
        } else if (vipChapterIds.contains(chapterRet.getId().getChapterId())) {
            holder.descriptionText.setText("V会员章节");
            holder.iconView.setImageResource(R.drawable.icon_refresh);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.downloading_progress_bar);
            holder.progressBar.setProgressDrawable(drawable);
            updateProgress(holder, 0, chapterRet.getTotal());
        } else if (status == 2) {
            // For a finished row, the icon and bar style depend on whether history marks it as the
            // last read chapter, and the chapter is recorded with its position in
            // finishedChapterPositions.
            holder.descriptionText.setText(formatProgress(chapterRet.getProgress(), chapterRet.getTotal()) + "已完成");
            if(history != null && history.getReadNo() == chapterRet.getSeqNo()){
                // 上次阅读的章节
                holder.iconView.setImageResource(R.drawable.icon_continue_read);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.downloaded_read_progress_bar);
                holder.progressBar.setProgressDrawable(drawable);
            }else{
                // 显示完成图标
                Drawable drawable = activity.getResources().getDrawable(R.drawable.downloaded_progress_bar);
                holder.progressBar.setProgressDrawable(drawable);
                holder.iconView.setImageResource(R.drawable.icon_done);
            }
            updateProgress(holder, chapterRet.getProgress(), chapterRet.getTotal());

            finishedChapterPositions.put(chapterRet, position);
        } else if (status == 1) {
            holder.descriptionText.setText(formatProgress(chapterRet.getProgress(), chapterRet.getTotal()) + "暂停");
            holder.iconView.setImageResource(R.drawable.icon_begin);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.downloading_progress_bar);
            holder.progressBar.setProgressDrawable(drawable);
            updateProgress(holder, chapterRet.getProgress(), chapterRet.getTotal());
        } else if (status == 3) {
            holder.descriptionText.setText(formatProgress(chapterRet.getProgress(), chapterRet.getTotal()) + "下载中");
            holder.iconView.setImageResource(R.drawable.icon_pause);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.downloading_progress_bar);
            holder.progressBar.setProgressDrawable(drawable);
            updateProgress(holder, chapterRet.getProgress(), chapterRet.getTotal());
        } else if (status == 4) {
            holder.descriptionText.setText(formatProgress(chapterRet.getProgress(), chapterRet.getTotal()) + "等待中...");
            holder.iconView.setImageResource(R.drawable.icon_pause);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.downloading_progress_bar);
            holder.progressBar.setProgressDrawable(drawable);
            updateProgress(holder, chapterRet.getProgress(), chapterRet.getTotal());
        }

        // In edit mode the selection mark replaces whatever icon the status branch set.
        if (editMode) {
            if (selectedIds.contains(id)) {
                holder.iconView.setImageResource(R.drawable.selected);
            } else {
                holder.iconView.setImageResource(R.drawable.unselected);
            }
        }
        // Status and chapter are captured at bind time, so a click acts on the state shown when
        // the row was last drawn.
        final DownloadChapter clicked = chapterRet;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(status, id, clicked);
            }
        });

        return convertView;
    }

    /**
     * Outside edit mode the checks run in order: expired, then VIP, then status. Expired chapters
     * send a logged-out user to login and otherwise confirm a re-buy; VIP chapters offer joining
     * the club; finished ones open the reader; downloading or waiting ones pause; paused ones
     * resume only when a network is available.
     */
    public final void onItemClick(int status, DetailId id, DownloadChapter clicked) {
        if (editMode) {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            } else {
                selectedIds.add(id);
            }
            this.notifyDataSetChanged();
            // Lets the activity update its select-all control after the selection count changes.
            activity.updateSelectAllState();
        } else {
            selectedChapter = clicked;
            if (expiredChapterIds.contains(clicked.getId().getChapterId())) {
                if (!LoginManager.INSTANCE.isLoggedIn()) {
                    UIHelper.openLogin(activity);
                } else {
                    DialogHelper.showRedownloadDialog(activity, () -> buyChapter());
                }
            } else if (vipChapterIds.contains(clicked.getId().getChapterId())) {
                DialogHelper.showVipChapterDialog(activity, () -> joinVipClub());
            } else if (status == 2) {
                ComicBookUtil.startComicReaderWithDownloadCheck(activity, comicId, selectedChapter.getId().getChapterId(),null, true, null, "");
            } else if (status == 4) {
                pauseChapter(selectedChapter);
            } else if (status == 3) {
                pauseChapter(selectedChapter);
            } else if (status == 1) {
                if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                    ToastHelper.showToastRes(activity, R.string.net_error);
                    return;
                }

                // On mobile data this asks for confirmation first; otherwise the chapter restarts
                // at once.
                retryWithNetworkCheck();
            }
        }
    }

    // 跳转开通V会员页面
    private void joinVipClub(){
        UIHelper.openWeexPage(activity, null,"v_club/join", activity.getUrlParams());
    }

    /**
     * Uses the selectedChapter that onItemClick set before the re-buy dialog was confirmed.
     */
    private void buyChapter() {
        activity.presenter.buyChapter(comicId,selectedChapter.getId().getChapterId());
    }

    /**
     * The bar uses the real values only when total is positive and progress does not exceed it.
     * For example, 5 of 20 shows 5 with max 20, while 25 of 20, or a total of 0, shows an empty
     * bar with max 100.
     */
    public final void updateProgress(ViewHolder holder, int progress, int total) {
        if (total > 0 && total >= progress) {
            holder.progressBar.setMax(total);
            holder.progressBar.setProgress(progress);
        } else {
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(0);
        }
    }

    /**
     * The stored status of the whole comic is set to paused first, so the redraw, which reads from
     * DownloadFacade, already shows paused before the download manager is told to stop.
     */
    public void pauseComic() {
        DownloadFacade.updateStatusByComicId(comicId, 1);
        this.notifyDataSetChanged();
        activity.getDownloadManager().pauseComic(comicId);
    }

    /**
     * Same order as pauseComic, but for one chapter.
     */
    public void pauseChapter(DownloadChapter chapter) {
        DownloadFacade.setStatus(chapter.getId(), 1);
        this.notifyDataSetChanged();
        activity.getDownloadManager().pauseChapter(chapter.getId());
    }

    /**
     * Removes the given chapters from storage and then their files; null or empty input does
     * nothing. The in-memory list is not touched here; deleteSelected handles that.
     */
    public void deleteChapters(ArrayList<DownloadChapter> chaptersToDelete) {
        if (chaptersToDelete == null || chaptersToDelete.size() <= 0) {
            return;
        }

        DownloadFacade.deleteChapters(chaptersToDelete);

        int size = chaptersToDelete.size();
        for (int i = 0; i < size; i++) {
            ComicDownloadUtil.deleteChapterFiles(chaptersToDelete.get(i));
        }
    }

    /**
     * Removes the selected chapters from the in-memory list and from finishedChapterPositions,
     * then clears the selection. Because selectedIds is cleared here, call getSelectedChapters
     * first to get the list for deleteChapters.
     */
    public void deleteSelected() {
        List<DownloadChapter> allChapters = getChapters();
        if (allChapters != null && allChapters.size() > 0) {
            for (int i = 0; i < allChapters.size(); i++) {
                DownloadChapter chapter = allChapters.get(i);
                DetailId id = chapter.getId();
                if (selectedIds.contains(id)) {
                    allChapters.remove(chapter);
                    finishedChapterPositions.remove(chapter);
                    // Stepping back keeps the element that shifted into index i from being
                    // skipped; for example, selected entries at 0 and 1 are both removed.
                    i--;
                }
            }

            selectedIds.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Gives empty text when total is 0 and clamps progress above total, so 25 of 20 is formatted
     * as 20 of 20 through the download_progress string.
     */
    public final String formatProgress(int progress, int total) {
        if (total == 0) {
            return "";
        }
        if (progress > total) {
            progress = total;
        }
        return activity.getString(R.string.download_progress, progress, total);
    }

    /**
     * Keeps list order and picks the chapters whose id is in selectedIds; selected ids with no
     * chapter in the list are ignored.
     */
    public ArrayList<DownloadChapter> getSelectedChapters() {
        ArrayList<DownloadChapter> selectedChapters = new ArrayList<DownloadChapter>();
        List<DownloadChapter> allChapters = getChapters();

        if (allChapters != null && allChapters.size() > 0) {
            int size = allChapters.size();
            for (int i = 0; i < size; i++) {
                DownloadChapter chapter = allChapters.get(i);
                DetailId id = chapter.getId();
                if (selectedIds.contains(id)) {
                    selectedChapters.add(chapter);
                }
            }
        }

        return selectedChapters;
    }

    /**
     * Does nothing if no chapter was tapped. Otherwise it stores waiting (4) before redrawing, so
     * the row shows the new state before the download manager starts it.
     */
    public final void retryChapter() {
        if (selectedChapter != null) {
            DownloadFacade.setStatus(selectedChapter.getId(), 4);
            this.notifyDataSetChanged();
            activity.getDownloadManager().startChapter(selectedChapter.getId());
        }
    }

    /**
     * Stores waiting (4) for every chapter of the comic, redraws, then starts the whole comic.
     */
    public final void retryComic() {
        DownloadFacade.updateStatusByComicId(comicId, 4);
        this.notifyDataSetChanged();
        activity.getDownloadManager().startComic(comicId);
    }

    private void retryAfterConfirm() {
        retryChapter();
    }

    /**
     * Positive-button callbacks for the mobile-data dialog: retryListener resumes the tapped
     * chapter, and downloadListener below restarts the whole comic.
     */
    public CommonDialog.OnPositiveBtnClickListener retryListener = () -> retryAfterConfirm();

    public final void retryWithNetworkCheck() {
        if (NetWorkManager.getInstance().isMobileNetwork()) {
            DialogHelper.showMobileDataDownloadDialog(activity, retryListener);
        } else {
            retryChapter();
        }
    }

    public CommonDialog.OnPositiveBtnClickListener downloadListener = () -> downloadAfterConfirm();

    private void downloadAfterConfirm() {
        retryComic();
    }

    /**
     * Whole-comic counterpart of retryWithNetworkCheck.
     */
    public void downloadWithNetworkCheck() {
        if (NetWorkManager.getInstance().isMobileNetwork()) {
            DialogHelper.showMobileDataDownloadDialog(activity, downloadListener);
        } else {
            retryComic();
        }
    }

}
