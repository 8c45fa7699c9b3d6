/*
 * Draws one chapter row in the reader's catalog dialog. The constructor observes the view model's
 * already-read chapter set and its current item, with the dialog as lifecycle owner, and keeps the
 * latest values in fields. Each bind reads those fields, so rows already on screen change only
 * when they are rebound. A bind builds the row text with a leading icon chosen from the chapter's
 * state and colors it by current, read or unread. It also sets the red-packet card, downloaded,
 * VIP and time-left markers and wires a click that goes to the dialog's onChapterClicked.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.reader.comic.data.ComicChapterWrapper;
import com.qq.ac.android.reader.comic.data.ComicCurrentItem;
import com.qq.ac.android.reader.comic.ui.dialog.ComicReaderCatalogDialog;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.widget.MyImageSpan;

import java.util.HashSet;

public final class ChapterDelegate extends ItemViewDelegate<ComicChapterWrapper,
        ChapterDelegate.ChapterViewHolder> {

    public static final class ChapterViewHolder extends RecyclerView.ViewHolder {
        public final ThemeTextView seqView;
        public final ImageView downloadedIcon;
        public final ImageView rpCardIcon;
        public final TextView leftTimeView;
        public final TextView vipKeepView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            // All child views are looked up once here, so binds only set their content.
            View findViewById = itemView.findViewById(R.id.chapter_seq);
            downloadedIcon = (ImageView) itemView.findViewById(R.id.downloaded);
            rpCardIcon = (ImageView) itemView.findViewById(R.id.rp_card);
            seqView = (ThemeTextView) findViewById;
            this.leftTimeView = (TextView) itemView.findViewById(R.id.left_time);
            this.vipKeepView = (TextView) itemView.findViewById(R.id.vip_keep);
        }

        public final ImageView getDownloadedIcon() {
            return this.downloadedIcon;
        }

        public final ImageView getRpCardIcon() {
            return this.rpCardIcon;
        }

        public final ThemeTextView getSeqView() {
            return this.seqView;
        }

        public final TextView getLeftTimeView() {
            return this.leftTimeView;
        }

        public final TextView getVipKeepView() {
            return this.vipKeepView;
        }

    }

    public final ComicReaderCatalogDialog catalogDialog;
    /**
     * Null until the current-item LiveData emits. While null, no row is treated as the current
     * chapter.
     */
    public String currentChapterId;
    /**
     * Null until the read-set LiveData emits. A null set is treated as nothing read yet.
     */
    public HashSet<String> readChapterIds;
    public final ComicReaderViewModel viewModel;

    public ChapterDelegate(ComicReaderCatalogDialog dialog, ComicReaderViewModel viewModel) {
        super();
        this.catalogDialog = dialog;
        this.viewModel = viewModel;
        // Both observers stop when the dialog's lifecycle ends. LiveData.observe must be called on
        // the main thread, so the delegate has to be built there.
        viewModel.getAlreadyReadChapters().observe(dialog, new Observer<HashSet<String>>() {
            @Override
            public final void onChanged(HashSet<String> it) {
                readChapterIds = it;
            }
        });
        viewModel.getCurrentItemLiveData().observe(dialog, new Observer<ComicCurrentItem>() {
            @Override
            public final void onChanged(ComicCurrentItem it) {
                currentChapterId = it != null ? it.getChapterId() : null;
            }
        });
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comic_reader_chapter, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChapterViewHolder holder, ComicChapterWrapper item) {
        // Skips the bind when the dialog has no context, since getResources and getActivity below
        // need an attached dialog.
        if (catalogDialog.getContext() == null) {
            return;
        }
        final Chapter chapter = item.getChapter();
        // The four 0/1 flags come from the chapter's icon type. An icon type other than 1–4 leaves
        // all of them at 0, so the row goes through the non-plain checks with no lock or wait
        // state.
        int isPlain = 0;
        int hasLeftTime = 0;
        int isWaiting = 0;
        int isLocked = 0;
        switch (chapter.getIcon_type()) {
            case 1:
                isPlain = 1;
                break;
            case 2:
                isWaiting = 1;
                break;
            case 3:
                isLocked = 1;
                break;
            case 4:
                hasLeftTime = 1;
                break;
        }
        SpannableStringBuilder spannableStringBuilder;

        boolean isSameChapter = TextUtils.equals(this.currentChapterId, chapter.chapterId);
        boolean isDownLoadChapter = DownloadFacade.isChapterDownloaded(this.viewModel.getComicId(), chapter.chapterId);
        int resIcon;
        // For non-plain chapters the first match wins, in this order: current chapter, locked,
        // waiting, red-packet lock, ad, VClub. A locked chapter that is also current shows the
        // last-read icon. Plain chapters (type 1) only ever get the last-read icon or no icon.
        if (isPlain == 0) {
            if (isSameChapter) {
                resIcon = R.drawable.last_read_icon;
                // The first character is a placeholder that the image span below draws over. For
                // seq 12 and title "X" the text is "记 12 - X", with "记" shown as the icon followed
                // by a space.
                spannableStringBuilder = new SpannableStringBuilder("记 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
            } else {
                if (isLocked != 0) {
                    resIcon = R.drawable.lock_icon_grey;
                    spannableStringBuilder = new SpannableStringBuilder("锁 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
                } else if (isWaiting != 0) {
                    resIcon = R.drawable.wait_icon_grey;
                    spannableStringBuilder = new SpannableStringBuilder("等 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
                } else if (chapter.isRpLockChapter()) {
                    resIcon = R.drawable.rp_lock_icon;
                    spannableStringBuilder = new SpannableStringBuilder("多 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
                } else if (chapter.isAdChapter()) {
                    resIcon = R.drawable.menu_chapter_ad_lock2;
                    spannableStringBuilder = new SpannableStringBuilder("广 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
                } else if (chapter.isVClubFreeChapter() || chapter.isVClubAdvanceChapter()) {
                    resIcon = R.drawable.menu_chapter_vclub_icon;
                    spannableStringBuilder = new SpannableStringBuilder("V " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
                } else {
                    // No icon, so the text has no placeholder character and no span is set.
                    resIcon = 0;
                    spannableStringBuilder = new SpannableStringBuilder("" + chapter.getSeq_no() + " - " + chapter.chapterTitle);
                }
            }
        } else if (isSameChapter) {
            resIcon = R.drawable.last_read_icon;
            spannableStringBuilder = new SpannableStringBuilder("记 " + chapter.getSeq_no() + " - " + chapter.chapterTitle);
        } else {
            resIcon = 0;
            spannableStringBuilder = new SpannableStringBuilder("" + chapter.getSeq_no() + " - " + chapter.chapterTitle);
        }
        // The span covers only index 0 to 1, replacing the placeholder character with the
        // drawable. It is skipped when there is no icon, so the first digit of the number is never
        // covered.
        if (resIcon != 0) {
            spannableStringBuilder.setSpan(new MyImageSpan(catalogDialog.getActivity(), resIcon),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Every branch sets a color because holders are reused. The current chapter uses the
        // product color, unread chapters text_color_3 and read chapters text_color_9.
        if (isSameChapter) {
            holder.getSeqView().setTextColor(catalogDialog.getResources().getColor(R.color.product_color_default));
        } else {
            HashSet<String> hashSet = this.readChapterIds;
            if (hashSet == null || !hashSet.contains(chapter.chapterId)) {
                holder.getSeqView().setTextColor(catalogDialog.getResources().getColor(R.color.text_color_3_default));
            }
            else{
                holder.getSeqView().setTextColor(catalogDialog.getResources().getColor(R.color.text_color_9_default));
            }
        }
        holder.getSeqView().setText(spannableStringBuilder);
        // Visibility is set on both paths so a reused holder does not keep the previous row's
        // marker.
        if (chapter.isRpLockChapter() || chapter.isRpUnLockChapter()) {
            holder.getRpCardIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getRpCardIcon().setVisibility(View.GONE);
        }
        // Hidden for red-packet chapters even when downloaded, so the downloaded icon and the
        // red-packet card icon never show together.
        if (isDownLoadChapter && !chapter.isRpLockChapter() && !chapter.isRpUnLockChapter()) {
            holder.getDownloadedIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getDownloadedIcon().setVisibility(View.GONE);
        }
        // For VIP chapters only the VIP label shows. Otherwise the time-left text shows only for
        // icon type 4 with non-empty buyTips.
        if (chapter.isVipChapter()) {
            holder.getLeftTimeView().setVisibility(View.GONE);
            holder.getVipKeepView().setVisibility(View.VISIBLE);
        } else {
            holder.getVipKeepView().setVisibility(View.GONE);
            if (hasLeftTime != 0) {
                holder.getLeftTimeView().setVisibility(View.VISIBLE);
                String buyTips = chapter.buyTips;
                if (buyTips != null && !buyTips.equals("")) {
                    holder.getLeftTimeView().setText(chapter.buyTips);
                } else {
                    holder.getLeftTimeView().setVisibility(View.GONE);
                }
            } else {
                holder.getLeftTimeView().setVisibility(View.GONE);
            }
        }
        // A new listener is set on every bind. It captures this row's chapter but reads
        // currentChapterId from the field at click time, not at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                catalogDialog.onChapterClicked(currentChapterId, chapter);
            }
        });
    }
}
