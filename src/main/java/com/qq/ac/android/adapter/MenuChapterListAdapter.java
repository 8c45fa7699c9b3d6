/*
 * Backs a chapter menu list. Each row shows a chapter's seq_no and title; an icon drawn over a
 * one-character prefix marks the last-read chapter or a locked, waiting, rp-lock, ad or VClub
 * chapter, and side views show download, rp card, buy-tip and VIP marks. Row text color comes from
 * the History loaded for comicId and from the already-read ids cached under that id. setComicId
 * must come first: it loads those ids, and notifyDataSetChanged reloads the History and notifies
 * only while comicId is non-empty. setChapters copies the list but does not notify.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.widget.MyImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuChapterListAdapter extends BaseAdapter {
    public List<Chapter> chapters = new ArrayList<Chapter>();
    public String comicId;
    public Activity activity;
    public History history;
    /**
     * Chapter ids as strings, filled from the cache by loadAlreadyReadChapters and used to color
     * rows that were already read.
     */
    public ArrayList<String> alreadyReadChapterIds = new ArrayList<String>();

    public MenuChapterListAdapter(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public void loadAlreadyReadChapters() {
        try {
            // The cache holds a comma-separated id list per comic, so "12,15,20" becomes "12",
            // "15" and "20". When the value is empty the previous ids are kept, and any exception
            // is printed and ignored.
            String comicsStr = CacheFacade.getCacheValue("COMIC_ALREADY_CHAPTER_" + comicId);
            if (!TextUtils.isEmpty(comicsStr)) {
                alreadyReadChapterIds.clear();
                alreadyReadChapterIds.addAll(new ArrayList(Arrays.asList(comicsStr.split(","))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
        loadAlreadyReadChapters();
    }

    public void setChapters(List<Chapter> chapters) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // it. Null or empty input leaves the adapter's list empty.
        this.chapters.clear();
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        this.chapters.addAll(chapters);
    }

    @Override
    public int getCount() {
        return chapters != null ? chapters.size() : 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the Chapter.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Without an activity no view can be inflated, so the given view, possibly null, is
        // returned as is.
        if (activity == null){
            return view;
        }
        View currentView = view;
        ChapterHolder chapterHolder;
        if (currentView == null) {
            // Inflated with no parent, so the XML root's layout params are dropped; they are set
            // below to full width and a 60 dp height.
            currentView = LayoutInflater.from(activity).inflate(R.layout.layout_menu_chapter_list_item, null);
            chapterHolder = new ChapterHolder();
            chapterHolder.seqView = (ThemeTextView) currentView.findViewById(R.id.chapter_seq);
            chapterHolder.downloadedIcon = (ImageView) currentView.findViewById(R.id.downloaded);
            chapterHolder.rpCardIcon = (ImageView) currentView.findViewById(R.id.rp_card);
            chapterHolder.leftTimeView = (TextView) currentView.findViewById(R.id.left_time);
            chapterHolder.vipKeepView = (TextView) currentView.findViewById(R.id.vip_keep);
            currentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxWithContext(activity, 60f)));
            currentView.setTag(chapterHolder);
        } else {
            chapterHolder = (ChapterHolder) currentView.getTag();
        }

        Chapter chapter = chapters.get(i);
        if (chapter == null) {
            return currentView;
        }

        // history stores the last-read chapter as a number, so it is turned into a string to
        // compare with the chapter id: a last-read value of 42 matches id "42".
        boolean isLastRead = (history != null && chapter.getId().equals(history.getLastReadChapter() + "")) ? true : false;
        boolean isDownloaded = DownloadFacade.isChapterDownloaded(comicId, chapter.getId());
        // icon_type values 1, 2 and 3 set the paid, wait and lock flags; value 4 is passed on to
        // updateTimeAndVipState.
        boolean isPaid = chapter.getIcon_type() == 1 ? true : false;
        boolean isWaified = chapter.getIcon_type() == 2 ? true : false;
        boolean isLocked = chapter.getIcon_type() == 3 ? true : false;

        // 0 means no leading icon
        int iconRes = R.drawable.last_read_icon;
        SpannableStringBuilder titleBuilder = null;
        // For a paid chapter only the last-read mark can show; otherwise the title is plain and
        // has no icon.
        if (isPaid) {
            if (isLastRead) {
                titleBuilder = new SpannableStringBuilder("记 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
            } else {
                titleBuilder = new SpannableStringBuilder(chapter.getSeq_no() + " - " + chapter.chapterTitle);
                iconRes = 0;
            }
        } else {
            // Checks run in order, so last read wins over locked, which wins over wait, rp lock,
            // ad and VClub; a locked chapter that is also last read gets the last-read icon. Each
            // marked title starts with one character and a space, and that character is where the
            // icon goes.
            if (isLastRead) {
                titleBuilder = new SpannableStringBuilder("记 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
            } else if (isLocked) {
                iconRes = R.drawable.lock_icon_grey;
                titleBuilder = new SpannableStringBuilder("锁 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
            } else if (isWaified) {
                iconRes = R.drawable.wait_icon_grey;
                titleBuilder = new SpannableStringBuilder("等 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
            } else if (chapter != null && chapter.isRpLockChapter()) {
                iconRes = R.drawable.rp_lock_icon;
                titleBuilder = new SpannableStringBuilder("多 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
            } else if (chapter != null && chapter.isAdChapter()) {
                iconRes = R.drawable.menu_chapter_ad_lock2;
                titleBuilder = new SpannableStringBuilder("广 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
            } else if (chapter != null && (chapter.isVClubFreeChapter() || chapter.isVClubAdvanceChapter())) {
                iconRes = R.drawable.menu_chapter_vclub_icon;
                titleBuilder = new SpannableStringBuilder("V " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
            } else {
                iconRes = 0;
                if (chapter != null) {
                    titleBuilder = new SpannableStringBuilder(chapter.getSeq_no() + " - " + chapter.chapterTitle);
                }
            }
        }
        // The span covers character 0 only. For a locked chapter 3 titled T, the text is the
        // prefix followed by " 3 - T", and the prefix is drawn as lock_icon_grey.
        if (iconRes != 0) {
            titleBuilder.setSpan(new MyImageSpan(this.activity, iconRes), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        updateTitleColor(chapterHolder, chapter, isLastRead);
        chapterHolder.seqView.setText(titleBuilder);

        updateRpCardVisibility(chapterHolder, chapter);
        updateDownloadedIcon(chapterHolder, chapter, isDownloaded);
        // Passes icon_type 4 as the flag that allows the buy-tip text.
        updateTimeAndVipState(chapterHolder, chapter, chapter.getIcon_type() == 4);

        return currentView;
    }

    /**
     * The last-read row takes the product color. Otherwise, ids found in alreadyReadChapterIds get
     * text_color_9 and all others get text_color_3.
     */
    public final void updateTitleColor(ChapterHolder chapterHolder, Chapter chapter, boolean isLastRead) {
        if (isLastRead) {
            chapterHolder.seqView.setTextColor(this.activity.getResources().getColor(R.color.product_color_default));
        } else {
            if (chapter != null && alreadyReadChapterIds.contains(chapter.chapterId)) {
                chapterHolder.seqView.setTextColor(this.activity.getResources().getColor(R.color.text_color_9_default));
            } else {
                chapterHolder.seqView.setTextColor(this.activity.getResources().getColor(R.color.text_color_3_default));
            }
        }
    }

    public final void updateRpCardVisibility(ChapterHolder chapterHolder, Chapter chapter) {
        if (chapter != null && (chapter.isRpLockChapter() || chapter.isRpUnLockChapter())) {
            chapterHolder.rpCardIcon.setVisibility(View.VISIBLE);
        } else {
            chapterHolder.rpCardIcon.setVisibility(View.GONE);
        }
    }

    public final void updateDownloadedIcon(ChapterHolder chapterHolder, Chapter chapter, boolean isDownloaded) {
        // Hidden for rp lock and rp unlock chapters, so this icon and the rp card icon from
        // updateRpCardVisibility never show together.
        if (chapter != null && isDownloaded && (!chapter.isRpLockChapter() && !chapter.isRpUnLockChapter())) {
            chapterHolder.downloadedIcon.setVisibility(View.VISIBLE);
        } else {
            chapterHolder.downloadedIcon.setVisibility(View.GONE);
        }
    }

    public final void updateTimeAndVipState(ChapterHolder chapterHolder, Chapter chapter, boolean isVipChapter) {
        // A chapter whose isVipChapter() is true shows vipKeepView and never the buy tip; the
        // isVipChapter parameter (icon_type 4) matters only otherwise.
        if (chapter != null && chapter.isVipChapter()) {
            chapterHolder.leftTimeView.setVisibility(View.GONE);
            chapterHolder.vipKeepView.setVisibility(View.VISIBLE);
        } else {
            chapterHolder.vipKeepView.setVisibility(View.GONE);
            if (isVipChapter && chapter != null) {
                chapterHolder.leftTimeView.setVisibility(View.VISIBLE);
                // With the flag set, the tip shows only when buyTips is non-null and non-empty;
                // otherwise leftTimeView is hidden again.
                if (chapter.buyTips != null && !chapter.buyTips.equals("")) {
                    chapterHolder.leftTimeView.setText(chapter.buyTips);
                } else {
                    chapterHolder.leftTimeView.setVisibility(View.GONE);
                }
            } else {
                chapterHolder.leftTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // With a null or empty comicId nothing is redrawn, so calls made before setComicId are
        // dropped. Integer.parseInt throws NumberFormatException for a non-numeric id. History is
        // re-read on every notify, so the last-read mark follows the latest stored reading.
        if (this.comicId != null && !this.comicId.equals("")) {
            history = ComicFacade.findHistory(Integer.parseInt(this.comicId));
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped because the base Observable throws IllegalArgumentException
        // for null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Caches a row's child views in its tag; a new holder is created only when a row is inflated.
     */
    public static class ChapterHolder {
        public ThemeTextView seqView;
        public ImageView downloadedIcon;
        public ImageView rpCardIcon;
        public TextView leftTimeView;
        public TextView vipKeepView;

        private ChapterHolder() {
        }
    }
}
