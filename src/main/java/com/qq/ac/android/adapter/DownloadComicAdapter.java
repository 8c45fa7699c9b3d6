/*
 * Backs a list of downloaded comics, where each row is a comic id string whose history and
 * download counts are read from the database facades. A row then shows either an in-progress state
 * that links to the download manager, or a finished state with a read button and the total size.
 * Edit mode collects tapped ids in a selection set, and deleteSelected removes files and records
 * for those ids before leaving edit mode. Switching mode marks every created holder dirty and
 * starts a Handler loop that slides each row's translation until a row reaches the target offset,
 * then clears the dirty flags and redraws the list.
 */
package com.qq.ac.android.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.ComicDownloadUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.activity.MyDownloadActivity;
import com.qq.ac.android.view.uistandard.covergrid.VerticalList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadComicAdapter extends BaseAdapter {
    /**
     * Raw list of comic id strings, held by reference: getItem casts entries to String, and
     * deleteSelected removes entries from this same list in place.
     */
    public List comicIds;
    public boolean editMode = false;
    /**
     * Ids chosen in edit mode; getView reads it to pick the selected or unselected icon, and the
     * row click toggles entries.
     */
    public Set<String> selectedIds;
    /**
     * Every holder created by getView, never pruned; the animation handler walks this same list
     * instance, so recycled rows keep being animated.
     */
    public ArrayList<ViewHolder> viewHolders = new ArrayList<>();
    public AnimationHandler animationHandler = new AnimationHandler(viewHolders);
    /**
     * Target translations in pixels for the main layout: 56dp when editing, 0dp otherwise.
     */
    public float editOffset = 0;
    public float normalOffset = 0;
    
    public MyDownloadActivity activity;

    public static class ViewHolder {
        public View mainLayout;//主layout
        public ImageView deleteSelectIcon;//编辑模式下需要选中的图标
        public VerticalList itemView;//主表格
        public View coverMaskLayout;
        public TextView  vClubIcon;
        /**
         * Set to true when a mode switch starts the slide, so getView leaves the translation to
         * the handler until the slide finishes and clears it.
         */
        public boolean translationDirty;
        public ImageView downloadStatusIcon;

        private ViewHolder() {}
    }

    public DownloadComicAdapter(MyDownloadActivity activity) {

        this.activity = activity;
        editMode = false;
        selectedIds = new HashSet<>();
        editOffset = ScreenUtils.dpToPxWithContext(this.activity, 56);
        normalOffset = ScreenUtils.dpToPxWithContext(this.activity, 0);

    }

    public List getComicList() {
        return comicIds;
    }

    @Override
    public int getCount() {
        if (comicIds == null || comicIds.isEmpty()) {
            return 0;
        }
        return comicIds.size();
    }

    @Override
    public Object getItem(int position) {
        if (comicIds == null || comicIds.isEmpty()) {
            return null;
        }
        return comicIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its tag is one of these holders; otherwise a fresh
        // row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            //需要新建Holder
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_download_comic, parent, false);
            holder.mainLayout = convertView.findViewById(R.id.layout_main);
            holder.deleteSelectIcon = (ImageView) convertView.findViewById(R.id.delete_select_icon);
            holder.itemView = (VerticalList) convertView.findViewById(R.id.item);
            holder.coverMaskLayout = convertView.findViewById(R.id.book_cover_mask_layout);
            holder.vClubIcon = (TextView) convertView.findViewById(R.id.v_club_icon);
            holder.downloadStatusIcon = (ImageView) convertView.findViewById(R.id.book_cover_download_status);
            // Sizes the cover mask to the cover reported by the item view, so the download-status
            // overlay covers exactly the cover image.
            RelativeLayout.LayoutParams ls = (RelativeLayout.LayoutParams) holder.coverMaskLayout.getLayoutParams();
            ls.width = holder.itemView.getCoverWidth();
            ls.height = holder.itemView.getCoverHeight();
            holder.coverMaskLayout.setLayoutParams(ls);
            convertView.setTag(holder);
            // Registering the holder here is what lets the animation handler move this row later.
            viewHolders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Ids must be numeric strings, because Integer.parseInt below throws NumberFormatException
        // for anything else.
        final String comicId = (String) getItem(position);
        if (comicId != null) {

            // 漫画基本数据
            final History comic = ComicFacade.getComicHistory(Integer.parseInt(comicId));
            if (comic != null) {
                //封面
                if (holder.itemView.getCover() != null) {
                    // Tries the locally stored cover first and falls back to the network image
                    // loader only when that returns false.
                    if(!ComicDownloadUtil.loadOfflinePicture(activity, comic.comicId, comic.getCoverUrl(), holder.itemView.getCover())) {
                        ImageLoaderHelper.getDefault().loadImage(activity, comic.getCoverUrl(), holder.itemView.getCover());
                    }
                }
                // 当前漫画下载情况信息
                int total = DownloadFacade.countByComicId(comicId);
                int fin = DownloadFacade.countCompletedByComicId(comicId);
                int sizeTotal = DownloadFacade.getTotalSizeByComicId(comicId);
                String btnMsg = null;
                
                // Recycled rows may still show an earlier mask or status icon, so both are hidden
                // before the state checks decide again.
                holder.coverMaskLayout.setVisibility(View.GONE);
                holder.downloadStatusIcon.setVisibility(View.GONE);
                // 未下载完，正在下载或者等待下载
                if (total > fin) {
                    String msg1 = fin + "/" + total;
                    // Checked in order: any failed count selects the downloading_now text with the
                    // downloading icon, else any downloading count selects download_paused with
                    // the pause icon, else any finished count selects download_waiting with no
                    // mask; if none match, btnMsg stays null.
                    if (DownloadFacade.countFailedByComicId(comicId) > 0) {
                        btnMsg = activity.getString(R.string.downloading_now, msg1);
                        holder.coverMaskLayout.setVisibility(View.VISIBLE);
                        holder.downloadStatusIcon.setImageResource(R.drawable.dowloading);
                        holder.downloadStatusIcon.setVisibility(View.VISIBLE);
                    } else if (DownloadFacade.countDownloadingByComicId(comicId) > 0) {
                        btnMsg = activity.getString(R.string.download_paused, msg1);
                        holder.coverMaskLayout.setVisibility(View.VISIBLE);
                        holder.downloadStatusIcon.setImageResource(R.drawable.download_pause);
                        holder.downloadStatusIcon.setVisibility(View.VISIBLE);
                    } else if (DownloadFacade.countFinishedByComicId(comicId) > 0) {
                        btnMsg = activity.getString(R.string.download_waiting, msg1);
                    }
                    holder.itemView.setMsg(comic.getTitle(), btnMsg, null, null, null);
                    holder.itemView.getMsg1().setTextType(9);
                    holder.itemView.setButton(R.drawable.download_mng_icon, activity.getString(R.string.download_manager));
                    if (holder.itemView.getButtonIcon() != null) {
                        holder.itemView.getButtonIcon().setIconType(0);
                    }
                    //包含整个表格的点击
                    if (holder.itemView.getButton() != null) {
                        holder.itemView.getButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.openDownloadManager(activity, comicId);
                            }
                        });
                    }
                    // In this branch the whole row opens the download manager even in edit mode,
                    // so unfinished comics cannot be toggled into the selection by tapping.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.openDownloadManager(activity, comicId);
                        }
                    });
                } else { // 已下载完
                    holder.itemView.getMsg1().setTextType(4);

                    String msg1 = null;
                    // A positive count from countValidByComicId is passed into the
                    // download_expired text shown as the third message line.
                    int unLocalNo = DownloadFacade.countValidByComicId(comicId);
                    if (unLocalNo > 0) {
                        msg1 = activity.getString(R.string.download_expired, String.valueOf(unLocalNo));
                    }
                    final String chapterId;
                    String btnMsg1 = null;
                    // Continue reading only when the history chapter is itself downloaded;
                    // otherwise fall back to the first downloaded chapter.
                    if (!StringUtil.isNullOrEmpty(comic.getChapterId()) && DownloadFacade.isChapterDownloaded(comicId, comic.getChapterId())) { // 继续阅读的话，要求当前阅读记录的章节存在，不然改为开始阅读
                        chapterId = comic.getChapterId();
                        btnMsg1 = activity.getString(R.string.continue_read_history, String.valueOf(comic.getReadNo()));
                    } else { // 没阅读记录或者阅读记录的章节不存在，进入阅读第一个下载的话
                        DownloadChapter chapter = DownloadFacade.findFirstChapterByComicId(comicId);
                        if (chapter != null) {
                            chapterId = chapter.getId().getChapterId();
                            btnMsg1 = activity.getString(R.string.start_read_chapter, String.valueOf(chapter.getSeqNo()));
                        } else {
                            // With no downloaded chapter, the button text stays null and the
                            // reader is later started with a null chapter id.
                            chapterId = null;
                        }
                    }
                    String unit = "MB";
                    // Converts sizeTotal to megabytes with one decimal. For example, 5505024 gives
                    // 5.25, which becomes 52.5, rounds to 53 and ends as 5.3.
                    float size = Math.round(sizeTotal / 1024f / 1024f * 10f) / 10f;
                    String msg2 = activity.getString(R.string.download_finish_hint, String.valueOf(fin)) + "，共" + size + unit;
                    holder.itemView.setMsg(comic.getTitle(), msg2, msg1, null, null);
                    holder.itemView.setButton(R.drawable.continue_read, btnMsg1);
                    holder.itemView.getButtonIcon().setIconType(0);
                    if (holder.itemView.getButton() != null) {
                        holder.itemView.getButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ComicBookUtil.startComicReaderWithDownloadCheck(activity, comicId, chapterId, "", true, "", "");

                            }
                        });
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In edit mode a tap toggles this id. With 3 comics, selecting the
                            // third makes the size 3, which equals the list size and turns
                            // select-all on; deselecting the last one turns it off.
                            if (editMode) {
                                if (selectedIds.contains(comicId)) {
                                    selectedIds.remove(comicId);
                                } else {
                                    selectedIds.add(comicId);
                                }
                                if (selectedIds.size() == 0) {
                                    activity.updateSelectAllState(false);
                                }
                                if (selectedIds.size() == comicIds.size()) {
                                    activity.updateSelectAllState(true);
                                }
                                activity.updateDeleteButton();

                                // Redraws so every visible row refreshes its selection icon.
                                notifyDataSetChanged();
                            } else {
                                UIHelper.openDownloadManager(activity, comicId);
                            }
                        }
                    });
                }
                RelativeLayout.LayoutParams vClubIconLayoutParams = (RelativeLayout.LayoutParams) holder.vClubIcon.getLayoutParams();
                // Pins the badge near the bottom of the cover; the left margin is set per label
                // below so each text ends near the cover's right edge.
                vClubIconLayoutParams.topMargin = holder.itemView.getCoverHeight() - ScreenUtils.dpToPx(16);
                // v会员免费保护期提示
                if (comic.isVClubFreeComic()) {
                    holder.vClubIcon.setVisibility(View.VISIBLE);
                    holder.vClubIcon.setText("V会员免费");
                    vClubIconLayoutParams.leftMargin = holder.itemView.getCoverWidth() - ScreenUtils.dpToPx(42);
                } else if (comic.isVClubAdvanceComic()) {
                    holder.vClubIcon.setVisibility(View.VISIBLE);
                    holder.vClubIcon.setText("V会员抢先看");
                    vClubIconLayoutParams.leftMargin = holder.itemView.getCoverWidth() - ScreenUtils.dpToPx(53);
                } else {
                    holder.vClubIcon.setVisibility(View.GONE);
                }
                holder.vClubIcon.setLayoutParams(vClubIconLayoutParams);
            }

            if (holder.itemView.getCover() != null) {
                // The cover always opens the comic detail page, in edit mode or not, because this
                // listener is set outside the state branches.
                holder.itemView.getCover().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.openComicDetail(activity, comicId, 4);
                    }
                });
            }

            // Only rows not being animated are snapped straight to the offset for the current
            // mode.
            if (!holder.translationDirty) {
                if (editMode) {
                    holder.mainLayout.setTranslationX(editOffset);
                } else {
                    holder.mainLayout.setTranslationX(normalOffset);
                }
            }
            
            if (selectedIds.contains(comicId)) {
                holder.deleteSelectIcon.setImageResource(R.drawable.item_select);
            } else {
                holder.deleteSelectIcon.setImageResource(R.drawable.item_unselect);
            }

        }
        
        return convertView;
    }

    /**
     * Both counts return 0 instead of failing when their collection is null.
     */
    public int getComicCount() {
        if (comicIds != null) {
            return comicIds.size();
        }
        return 0;
    }

    public int getSelectedCount() {
        if (selectedIds != null) {
            return selectedIds.size();
        }
        return 0;
    }

    /**
     * 返回当前选中的总漫画数量.
     *
     * @return 当前选中的总漫画数量.
     */
    public int getSelectedTotal() {
        // Same result as getSelectedCount.
        if (selectedIds == null) {
            return 0;
        }
        return selectedIds.size();
    }

    /**
     * 退出编辑模式.
     */
    public void exitEditMode() {
        // The selection is cleared before the slide, so the redraw that ends the animation shows
        // every row unselected.
        editMode = false;
        selectedIds.clear();
        for(ViewHolder vh : viewHolders) {
            vh.translationDirty = true;
        }
        // Dropping pending ticks first keeps two loops from running at once, which would step each
        // row twice per interval.
        animationHandler.removeMessages(0);
        animationHandler.sendEmptyMessage(0);
    }

    /**
     * 删除当前选中的下载漫画  
     */
    public void deleteSelected() {
        // getComicList returns the adapter's own list, so removals here change the rows shown
        // without a call to setComicIds.
        List checkList = getComicList();
        if (checkList != null && !checkList.isEmpty()) {

            for (int i = 0; i < checkList.size(); i++) {
                // Entries are matched by equals against the selection, and each one's files and
                // database records are deleted before it leaves the list.
                if (checkList.get(i) != null && selectedIds.contains(checkList.get(i))) {
                    ComicDownloadUtil.deleteComicFiles((String) checkList.get(i));
                    DownloadFacade.deleteByComicId(Integer.parseInt((String) checkList.get(i)));

                    selectedIds.remove(checkList.get(i));

                    // Removing shifts later entries left, so i is stepped back to recheck the same
                    // index. For example, with [a,b,c] and a and b selected, i=0 removes a,
                    // revisits 0 and removes b, leaving [c].
                    checkList.remove(checkList.get(i));
                    i--;
                }
            }
            // Leaving edit mode starts the slide whose last tick redraws the list. It runs only
            // when the list was non-empty.
            exitEditMode();
        }
        
    }

    /**
     * Unlike exitEditMode, this keeps the current selection and starts the slide in whichever
     * direction the flag now points.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for(ViewHolder vh : viewHolders) {
            vh.translationDirty = true;
        }
        animationHandler.removeMessages(0);
        animationHandler.sendEmptyMessage(0);
    }
    
    /**
     * Changes state without redrawing or animating, so the caller must refresh the list for rows
     * to reflect it.
     */
    public void resetSelection() {
        editMode = false;
        selectedIds.clear();
    }
    
    /**
     * The list is kept by reference, so later deletions also change the caller's list.
     */
    public void setComicIds(List<String> comicIds){
        this.comicIds = comicIds;
        notifyDataSetChanged();
    }
    
    public void selectAll(boolean selected) {
        // Selecting all on a null or empty list leaves the selection and the view untouched.
        if (selected) {
            List checkList = getComicList();
            if (checkList != null && !checkList.isEmpty()) {

                selectedIds.clear();
                selectedIds.addAll(checkList);

                notifyDataSetChanged();
            }
        } else {
            selectedIds.clear();

            notifyDataSetChanged();
        }
    }

    /**
     * Inner class that reads the adapter's editMode and offsets on each tick. Because it is built
     * with Handler's no-argument constructor during adapter construction, it runs on the Looper of
     * the thread that creates the adapter.
     */
    public class AnimationHandler extends Handler {
        public ArrayList<ViewHolder> holders = new ArrayList<>();

        public AnimationHandler(ArrayList<ViewHolder> holders) {
            this.holders = holders;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean needContinue = true;
            
            // Each tick moves every row 10 px toward its target and clamps any overshoot. At 3 px
            // per dp, the 168 px edit offset takes 17 ticks, with the last one clamped.
            for(ViewHolder holder : holders) {
                if (editMode) {
                    if (holder.mainLayout.getTranslationX() < editOffset) {
                        holder.mainLayout.setTranslationX(holder.mainLayout.getTranslationX() + 10);
                    } else {
                        // One row at or past its target is enough to end the loop for all rows.
                        needContinue = false;
                    }
                    if (holder.mainLayout.getTranslationX() > editOffset) {
                        holder.mainLayout.setTranslationX(editOffset);
                    }                
                } else {
                    if (holder.mainLayout.getTranslationX() > normalOffset) {
                        holder.mainLayout.setTranslationX(holder.mainLayout.getTranslationX() - 10);
                    } else {
                        needContinue = false ;
                    }
                    if (holder.mainLayout.getTranslationX() < normalOffset) {
                        holder.mainLayout.setTranslationX(normalOffset);
                    }
                }
            }
            if (needContinue) {
                // Schedules the next tick 5 ms later on the same handler.
                sendEmptyMessageDelayed(0, 5);
            } else {
                // Once the loop ends, clearing the flags and redrawing lets getView snap every
                // row, including any that had not arrived, to the exact offset for the current
                // mode.
                for(ViewHolder holder : holders) {
                    holder.translationDirty = false;
                }
                notifyDataSetChanged();
            }
        }
    }

}
