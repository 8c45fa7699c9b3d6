/*
 * Backs a chapter picker for downloads, showing chapters three per row and keeping the user's
 * picks as lists of chapter ids. Download state comes from DownloadFacade and reading history from
 * ComicFacade; the overridden notifyDataSetChanged reloads both before each redraw, so every
 * selection change queries them again. setChapters must run before selectInitial, selectAll,
 * getSelectedChapters or getSelectedSize, because those read chapters without a null check.
 * Alongside selectedIds, three side lists record which picks count as coupon, VIP or free, and the
 * add and remove paths fill them using the same conditions. Each tap calls updateSelectionInfo and
 * hideAutoSelectContainer on the owning activity.
 */
package com.qq.ac.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.view.activity.DownloadChapterSelectActivity;
import com.qq.ac.android.view.themeview.ThemeButton2;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadChapterSelectAdapter extends BaseAdapter {
    public DownloadChapterSelectActivity activity;
    public String comicId;
    public History history;
    public List<Chapter> chapters;
    /**
     * Reloaded from DownloadFacade on every notifyDataSetChanged, so these references are replaced
     * rather than updated in place.
     */
    public List<String> downloadedIds = new ArrayList<>();
    public List<String> downloadingIds = new ArrayList<>();
    /**
     * Ids the user has picked; couponIds, vipIds and freeIds are filled alongside this list by the
     * same add and remove paths.
     */
    public List<String> selectedIds = new ArrayList<>();

    /**
     * Id of the chapter whose state icon gets the moving animation; it is not assigned in this
     * class.
     */
    public String downloadingId;

    public List<String> couponIds = new ArrayList<>();
    public List<String> vipIds = new ArrayList<>();
    public List<String> freeIds = new ArrayList<>();
    /**
     * Index, in the current chapter order, of the chapter whose seq_no equals the history's
     * last-read seq_no; it stays 0 until selectInitial finds a match.
     */
    public int lastReadIndex;

    public DownloadChapterSelectAdapter(DownloadChapterSelectActivity activity, String comicId) {
        this.activity = activity;
        this.comicId = comicId;
        this.history = ComicFacade.findHistory(DataTypeCastUtil.companion.toInt(comicId));
        this.downloadedIds = DownloadFacade.getChapterIdsByComicId(this.comicId);
        this.downloadingIds = DownloadFacade.getActiveComicIds(this.comicId);
    }

    public void setChapters(List<Chapter> chapters) {
        // Keeps the caller's list and reverses it in place, so the caller also sees the reversed
        // order.
        this.chapters = chapters;
        Collections.reverse(this.chapters);
        this.notifyDataSetChanged();
    }

    public int selectInitial() {
        // Without history, the first 20 chapters in current order are candidates, and downloaded
        // or downloading ones are skipped, so fewer than 20 may be picked. Lists of 20 or fewer go
        // through selectAll, which clears earlier picks first; the other branches add to whatever
        // is already selected.
        if (history == null) {
            if (getChapterCount() > 20) {
                for (int i = 0; i < 20; i++) {
                    Chapter chapter = chapters.get(i);
                    if (!downloadingIds.contains(chapter.getId()) && !downloadedIds.contains(chapter.getId())) {
                        selectedIds.add(chapter.getId());
                        // This classification is repeated on every add path: downloadAuthState 1
                        // with buyType 0 goes to couponIds, and with buyType 3 or 6 to vipIds;
                        // limitFreeState 2 adds to freeIds independently.
                        if (chapter.downloadAuthState == 1) {
                            if (chapter.buyType == 0) {
                                couponIds.add(chapter.getId());
                            } else if (chapter.buyType == 3 || chapter.buyType == 6) {
                                vipIds.add(chapter.getId());
                            }
                        }

                        if (chapter.limitFreeState == 2) {
                            freeIds.add(chapter.getId());
                        }
                    }
                }
                this.notifyDataSetChanged();
            } else {
                this.selectAll();
            }
        } else {
            // With history, every chapter whose seq_no is at or past the last-read seq_no is
            // picked unless it is already downloaded or downloading. Example: last-read 5 and
            // chapters 1..8 with none downloaded gives 5, 6, 7 and 8.
            for (int i = 0; i < chapters.size(); i++) {
                Chapter chapter = chapters.get(i);
                if (chapter.getSeq_no() >= history.getLastReadSeqno()) {
                    if (downloadingIds.contains(chapter.getId()) || downloadedIds.contains(chapter.getId())) {
                        continue;
                    }
                    selectedIds.add(chapter.getId());
                    if (chapter.downloadAuthState == 1) {
                        if (chapter.buyType == 0) {
                            couponIds.add(chapter.getId());
                        } else if (chapter.buyType == 3 || chapter.buyType == 6) {
                            vipIds.add(chapter.getId());
                        }
                    }

                    if (chapter.limitFreeState == 2) {
                        freeIds.add(chapter.getId());
                    }
                }

                // Not reached for a downloaded or downloading chapter at or past the last-read
                // seq_no, because the continue above skips it; lastReadIndex then keeps its
                // previous value.
                if (history.getLastReadSeqno() == chapter.getSeq_no()) {
                    lastReadIndex = i;
                }
            }
            this.notifyDataSetChanged();
        }
        // Returns the total selection size, including picks made before this call.
        return selectedIds.size();
    }

    public void reverseChapters() {
        Collections.reverse(this.chapters);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (chapters == null || chapters.size() == 0)
            return 0;
        // Rows are the chapter count divided by three, rounded up: 7 chapters give 3 rows.
        return chapters.size() % 3 == 0 ? chapters.size() / 3 : chapters.size() / 3 + 1;
    }

    @Override
    public Object getItem(int i) {
        return chapters.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are row indexes, matching the row-based positions that getCount reports.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates the three-slot row once and caches its child views in the tag; later calls
        // reuse the cached holder.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_download_chapter_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.firstItem = view.findViewById(R.id.item_first);
            viewHolder.firstContainer = (RelativeLayout) viewHolder.firstItem.findViewById(R.id.item_container);
            viewHolder.firstSeq = viewHolder.firstItem.findViewById(R.id.seq);
            viewHolder.firstTips = viewHolder.firstItem.findViewById(R.id.tips);
            viewHolder.firstStateIcon = viewHolder.firstItem.findViewById(R.id.state_icon);

            viewHolder.secondItem = view.findViewById(R.id.item_second);
            viewHolder.secondContainer = (RelativeLayout) viewHolder.secondItem.findViewById(R.id.item_container);
            viewHolder.secondSeq = viewHolder.secondItem.findViewById(R.id.seq);
            viewHolder.secondTips = viewHolder.secondItem.findViewById(R.id.tips);
            viewHolder.secondStateIcon = viewHolder.secondItem.findViewById(R.id.state_icon);

            viewHolder.thirdItem = view.findViewById(R.id.item_third);
            viewHolder.thirdContainer = (RelativeLayout) viewHolder.thirdItem.findViewById(R.id.item_container);
            viewHolder.thirdSeq = viewHolder.thirdItem.findViewById(R.id.seq);
            viewHolder.thirdTips = viewHolder.thirdItem.findViewById(R.id.tips);
            viewHolder.thirdStateIcon = viewHolder.thirdItem.findViewById(R.id.state_icon);

            view.setTag(viewHolder);


        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Row i covers chapter indexes 3i to 3i+2; with 7 chapters, row 2 shows index 6 and hides
        // the other two slots.
        int firstIndex = i * 3;

        if (firstIndex < chapters.size()) {
            Chapter firstChapter = chapters.get(firstIndex);
            if (firstChapter != null) {
                viewHolder.firstItem.setVisibility(View.VISIBLE);
                bindChapter(firstChapter, viewHolder.firstContainer, viewHolder.firstSeq, viewHolder.firstTips, viewHolder.firstStateIcon);
            }
            // Each slot's tag holds its chapter index.
            viewHolder.firstItem.setTag(firstIndex);
        } else {
            viewHolder.firstItem.setVisibility(View.GONE);
        }

        int secondIndex = firstIndex + 1;
        if (secondIndex < chapters.size()) {
            Chapter secondChapter = chapters.get(secondIndex);
            if (secondChapter != null) {
                viewHolder.secondItem.setVisibility(View.VISIBLE);
                bindChapter(secondChapter, viewHolder.secondContainer, viewHolder.secondSeq, viewHolder.secondTips, viewHolder.secondStateIcon);
            }
            viewHolder.secondItem.setTag(secondIndex);
        } else {
            // Missing second and third slots are INVISIBLE rather than GONE, so they keep taking
            // up space in the row.
            viewHolder.secondItem.setVisibility(View.INVISIBLE);
        }

        int thirdIndex = firstIndex + 2;
        if (thirdIndex < chapters.size()) {
            Chapter thirdChapter = chapters.get(thirdIndex);
            if (thirdChapter != null) {
                viewHolder.thirdItem.setVisibility(View.VISIBLE);
                bindChapter(thirdChapter, viewHolder.thirdContainer, viewHolder.thirdSeq, viewHolder.thirdTips, viewHolder.thirdStateIcon);
            }
            viewHolder.thirdItem.setTag(thirdIndex);
        } else {
            viewHolder.thirdItem.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public final void bindChapter(final Chapter chapter, RelativeLayout container, ThemeButton2 textView,
                                  ThemeTextView tipsView, ImageView stateIcon) {

        textView.setText(String.valueOf(chapter.getSeq_no()));
        textView.setStrokeWidth(0);

        // The orange border marks the chapter whose seq_no equals the history's read number.
        if (history != null && history.getReadNo() == chapter.getSeq_no()) {
            container.setBackgroundResource(R.drawable.shape_rectangle_solid_white_stroke_orange);
        } else {
            container.setBackgroundResource(R.drawable.shape_rectangle_solid_white_stroke_none);
        }

        // Downloaded and downloading chapters get the same bordered style and no click listener,
        // so a recycled slot cannot keep the toggle listener from a selectable chapter.
        if (downloadedIds.contains(chapter.getId())) {
            // Stops any animation left on a reused icon by a chapter that was downloading.
            stateIcon.clearAnimation();
            stateIcon.setImageResource(R.drawable.icon_done);
            stateIcon.setVisibility(View.VISIBLE);

            textView.setBgColorType(ThemeButton2.Companion.getColorTypeG());
            textView.setTextColorType(ThemeButton2.Companion.getColorTypeI());
            textView.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
            textView.refresh();

            tipsView.setVisibility(View.GONE);
            container.setOnClickListener(null);

            if (chapter.buyType == 3 || chapter.buyType == 6) {
                tipsView.setText("V会员");
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setTextType(9);
            }
        } else if (downloadingIds.contains(chapter.getId())) {
            stateIcon.setVisibility(View.VISIBLE);

            // Only the chapter matching downloadingId animates: the icon moves vertically from -50
            // to 50 pixels over 1300 ms and repeats forever. It starts only when no animation is
            // attached, so rebinding does not restart it.
            if (chapter.getId().equals(downloadingId)) {
                stateIcon.setImageResource(R.drawable.icon_donwloading);
                if (stateIcon.getAnimation() == null) {
                    TranslateAnimation animation = new TranslateAnimation(0, 0, -50, 50);
                    animation.setDuration(1300);
                    animation.setRepeatCount(Animation.INFINITE);
                    stateIcon.startAnimation(animation);
                }
            } else {
                stateIcon.clearAnimation();
                stateIcon.setImageResource(R.drawable.icon_donwloading);
            }

            textView.setBgColorType(ThemeButton2.Companion.getColorTypeG());
            textView.setTextColorType(ThemeButton2.Companion.getColorTypeI());
            textView.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
            textView.refresh();

            tipsView.setVisibility(View.GONE);
            container.setOnClickListener(null);
            if (chapter.buyType == 3 || chapter.buyType == 6) {
                tipsView.setText("V会员");
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setTextType(9);
            }

        } else {
            // Selectable chapter: the state icon is hidden, and the button colours show whether it
            // is picked.
            stateIcon.clearAnimation();
            stateIcon.setVisibility(View.GONE);

            if (selectedIds.contains(chapter.getId())) {
                textView.setBgColorType(ThemeButton2.Companion.getColorTypeE());
                textView.setTextColorType(ThemeButton2.Companion.getColorTypeG());
                textView.setStrokeType(ThemeButton2.Companion.getStrokeTypePlain());
                textView.refresh();

                tipsView.setTextType(7);

            } else {
                textView.setBgColorType(ThemeButton2.Companion.getColorTypeG());
                textView.setTextColorType(ThemeButton2.Companion.getColorTypeI());
                textView.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
                textView.refresh();

                tipsView.setTextType(9);
            }

            // Tip label priority: buyType 3 or 6 first, then downloadAuthState 1 with buyType 0,
            // then downloadAuthState 2 with buyType 1; anything else hides the tip.
            if (chapter.buyType == 3 || chapter.buyType == 6) {
                tipsView.setText("V会员");
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setTextType(9);
            } else if (chapter.downloadAuthState == 1) {
                if (chapter.buyType == 0) {
                    tipsView.setText("用券");
                    tipsView.setVisibility(View.VISIBLE);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
            } else if (chapter.downloadAuthState == 2 && chapter.buyType == 1) {
                tipsView.setText("已借");
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the pick and mirrors it in the side lists under the same conditions
                    // as selectAll, so a removal only touches a side list that the chapter's
                    // current fields match.
                    if (!selectedIds.contains(chapter.getId())) {
                        selectedIds.add(chapter.getId());
                        if (chapter.downloadAuthState == 1) {
                            if (chapter.buyType == 0) {
                                couponIds.add(chapter.getId());
                            } else if (chapter.buyType == 3 || chapter.buyType == 6) {
                                vipIds.add(chapter.getId());
                            }
                        }
                        if (chapter.limitFreeState == 2) {
                            freeIds.add(chapter.getId());
                        }
                    } else {
                        selectedIds.remove(chapter.getId());
                        if (chapter.downloadAuthState == 1) {
                            if (chapter.buyType == 0) {
                                couponIds.remove(chapter.getId());
                            } else if (chapter.buyType == 3 || chapter.buyType == 6) {
                                vipIds.remove(chapter.getId());
                            }
                        }
                        if (chapter.limitFreeState == 2) {
                            freeIds.remove(chapter.getId());
                        }
                    }

                    // Redraws, which also reloads download state, before the activity reads the
                    // new counts.
                    notifyDataSetChanged();

                    activity.updateSelectionInfo();
                    activity.hideAutoSelectContainer();
                }
            });

        }
    }

    public void clearSelection() {
        // Empties the picks and all three side lists, then redraws.
        selectedIds.clear();
        couponIds.clear();
        vipIds.clear();
        freeIds.clear();
        notifyDataSetChanged();
    }

    public void clearCouponIds() {
        // Only the coupon list is emptied, with no redraw; the chapters stay selected, yet
        // getCouponCount and hasCoupon then report zero.
        couponIds.clear();
    }

    public int getDownloadedCount() {
        return downloadedIds == null ? 0 : downloadedIds.size();
    }

    public int getDownloadingCount() {
        return downloadingIds == null ? 0 : downloadingIds.size();
    }

    public History getHistory() {
        return history;
    }

    public int getLastReadIndex() {
        return lastReadIndex;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public int getChapterCount() {
        if (chapters == null || chapters.isEmpty()) {
            return 0;
        }
        return chapters.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Because the reload happens here, every redraw, including each tap, reads history and
        // download ids from the facades again; the constructor loads the same data for the first
        // draw.
        this.history = ComicFacade.findHistory(DataTypeCastUtil.companion.toInt(comicId));
        this.downloadedIds = DownloadFacade.getChapterIdsByComicId(this.comicId);
        this.downloadingIds = DownloadFacade.getActiveComicIds(this.comicId);
        super.notifyDataSetChanged();
    }

    public List<Chapter> getSelectedChapters() {

        List<Chapter> result = new ArrayList<>();
        // Collects the picks in display order, then sorts them by Chapter's natural ordering, so
        // the result does not depend on reverseChapters.
        for (Chapter chapter : chapters) {
            if (selectedIds.contains(chapter.getId())) {
                result.add(chapter);
            }
        }

        Collections.sort(result);

        return result;
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public int getFreeCount() {

        int result = freeIds.size();

        return result;
    }

    public int getCouponCount() {
        return couponIds.size();
    }

    public List<String> getCouponChapterIds() {
        return couponIds;
    }

    public long getSelectedSize() {
        long size = 0;
        // Sums the size field of every selected chapter; an empty selection gives 0.
        for (Chapter chapter : chapters) {
            if (selectedIds.contains(chapter.getId())) {
                size += chapter.size;
            }
        }
        return size;
    }

    public int getVipCount() {
        return vipIds.size();
    }

    public boolean hasCoupon() {
        return getCouponCount() != 0;
    }

    public boolean hasVip() {
        return getVipCount() != 0;
    }

    public void selectAll() {
        // Starts from empty lists, so repeated calls never duplicate ids; every chapter that is
        // neither downloaded nor downloading gets picked.
        selectedIds.clear();
        couponIds.clear();
        vipIds.clear();
        freeIds.clear();
        for (Chapter chapter : chapters) {
            if (!downloadingIds.contains(chapter.getId()) && !downloadedIds.contains(chapter.getId())) {
                selectedIds.add(chapter.getId());
                if (chapter.downloadAuthState == 1) {
                    if (chapter.buyType == 0) {
                        couponIds.add(chapter.getId());
                    } else if (chapter.buyType == 3 || chapter.buyType == 6) {
                        vipIds.add(chapter.getId());
                    }
                }


                if (chapter.limitFreeState == 2) {
                    freeIds.add(chapter.getId());
                }
            }
        }

        notifyDataSetChanged();
    }


    /**
     * Matching chapters get downloadAuthState 2 and buyType 2, which takes them out of the coupon
     * and VIP rules for later adds; ids already in couponIds or vipIds stay there. The redraw runs
     * even when nothing matched or chapterIds is null.
     */
    public void markPurchased(List<String> chapterIds) {
        if (null != chapterIds && chapters != null) {
            for (Chapter chapter : chapters) {
                if (chapterIds.contains(chapter.getId())) {
                    chapter.downloadAuthState = 2;
                    chapter.buyType = 2;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the three slots of one row, each with its container, number button, tip text and state
     * icon.
     */
    public static class ViewHolder {
        public View firstItem;
        public ThemeButton2 firstSeq;
        public RelativeLayout firstContainer;
        public ThemeTextView firstTips;
        public ImageView firstStateIcon;

        public View secondItem;
        public ThemeButton2 secondSeq;
        public RelativeLayout secondContainer;
        public ThemeTextView secondTips;
        public ImageView secondStateIcon;

        public View thirdItem;
        public ThemeButton2 thirdSeq;
        public RelativeLayout thirdContainer;
        public ThemeTextView thirdTips;
        public ImageView thirdStateIcon;

        private ViewHolder() {}
    }
}
