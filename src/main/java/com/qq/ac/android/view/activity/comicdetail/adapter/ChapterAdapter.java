/*
 * Feeds a RecyclerView with a comic's chapter catalog, showing either the full chapter list or
 * only the unlocked chapters, depending on the mode held by the owning ComicCatalogActivity.
 * setLastReadChapter and then setChapterData load the data, choosing descending order when a
 * last-read position is known, and sortChapters flips the list in place to match the mode. The
 * activity's mode and descending flag are shared state: the mode setters update them, reverse the
 * list when the flag changes, and ask the activity to refresh. Rendering yields a tall loading or
 * error view when there are no chapters, one row per chapter, and a spacer footer for short lists.
 */
package com.qq.ac.android.view.activity.comicdetail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.ComicDetailChapterInfo;
import com.qq.ac.android.bean.httpresponse.ComicDetailChapterList;
import com.qq.ac.android.bean.httpresponse.ComicDetailData;
import com.qq.ac.android.bean.httpresponse.ComicDetailUserInfData;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.activity.comicdetail.ComicCatalogActivity;
import com.qq.ac.android.view.activity.comicdetail.holder.ChapterHolder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType: chapter rows use 2, the loading or error state
     * view 3, and the spacer footer 4.
     */
    public final int stateViewType;
    public final int chapterViewType;
    public final int footerViewType;
    /**
     * Chapters whose isUnLockChapter is true, rebuilt on each setChapterData call and shown
     * instead of chapterList in mode 0. It is filled before sortChapters runs, so it keeps the
     * order the chapters arrived in.
     */
    public final ArrayList<ComicDetailChapterList> unlockedChapters;
    /**
     * Both values are recomputed by every getItemCount call and then read by getItemViewType and
     * onBindViewHolder, so they reflect the list size at the last count.
     */
    public boolean showFooter;
    public int footerHeight;
    /**
     * Compared against loadState in onBindViewHolder: 1 shows the loading view and 3 the error
     * view, while any other value shows neither.
     */
    public final int loadingState;
    public ArrayList<ComicDetailChapterList> chapterList;
    public ComicDetailChapterInfo.PayInfo payInfo;
    public String comicTitle;
    /**
     * Starts as loadingState, so a state view bound before any data arrives shows the loading
     * indicator.
     */
    public int loadState;
    public String source;
    public String comicId;
    public String topicId;
    /**
     * The last-read id and sequence number persist across setChapterData calls and are passed to
     * every chapter row as its target.
     */
    public String lastReadChapterId;
    public Integer lastReadSeqNo;
    public String shareUrl;
    public ComicCatalogActivity activity;
    public final int errorState;

    public ChapterAdapter(ComicCatalogActivity activity, String source) {
        this.activity = activity;
        this.source = source;
        this.chapterViewType = 2;
        this.stateViewType = 3;
        this.footerViewType = 4;
        this.loadingState = 1;
        this.errorState = 3;
        this.loadState = this.loadingState;
        this.unlockedChapters = new ArrayList();
    }

    /**
     * Call setLastReadChapter first, because the last-read values decide here whether the list
     * opens descending. A null chapters list only refreshes the view and leaves every stored field
     * as it was.
     */
    public final void setChapterData(String comicId, Integer targetChapterNo, String targetChapterId, ArrayList<ComicDetailChapterList> chapters, ComicDetailUserInfData userInfData, String topicId, String title, String shareUrl) {
        if (chapters == null) {
            this.notifyDataSetChanged();
        } else {
            this.comicId = comicId;
            this.payInfo = userInfData != null ? userInfData.getPayInfo() : null;
            this.comicTitle = title;
            this.topicId = topicId;
            this.shareUrl = shareUrl;
            this.chapterList = chapters;
            ArrayList<ComicDetailChapterList> list = this.chapterList;
            if ((list != null ? list.size() : 0) > 0) {
                // A known last-read chapter opens the list in descending order
                String chapterId = this.lastReadChapterId;
                // "0" counts as no chapter, so the sequence check decides instead. For example, id
                // "0" with seqNo 12 still gives descending mode 2, while seqNo 0 or null gives
                // ascending mode 1.
                if (chapterId != null && !Intrinsics.areEqual(chapterId, "0")) {
                    this.activity.setDescending(true);
                    this.activity.setChapterMode(2);
                } else {
                    Integer seqNo = this.lastReadSeqNo;
                    if (seqNo != null && (seqNo != null ? seqNo.intValue() : 0) > 0) {
                        this.activity.setDescending(true);
                        this.activity.setChapterMode(2);
                    } else {
                        this.activity.setDescending(false);
                        this.activity.setChapterMode(1);
                    }
                }
            }

            // Cleared first so that repeated calls do not pile up duplicates; null entries are
            // skipped.
            this.unlockedChapters.clear();
            list = this.chapterList;
            Iterator<ComicDetailChapterList> iterator = list.iterator();

            while(iterator.hasNext()) {
                ComicDetailChapterList chapterContent = iterator.next();
                if (chapterContent != null) {
                    if (chapterContent.isUnLockChapter()) {
                        this.unlockedChapters.add(chapterContent);
                    }
                }
            }

            // Runs after the mode has been set above, so a list the server sent in ascending order
            // is flipped when mode 2 was chosen.
            this.sortChapters();
            if (this.payInfo != null) {
                ComicDetailChapterInfo.PayInfo info = this.payInfo;
                if (info != null) {
                    // read but not used further
                    ComicDetailChapterInfo.WaitInfo waitInfo = info.waitInfo;
                }
            }

            this.notifyDataSetChanged();
        }

    }

    /**
     * Reverses the chapter list when its order does not match the current mode
     * (1 ascending, 2 descending by sequence number).
     */
    public final void sortChapters() {
        if (this.chapterList != null) {
            ArrayList<ComicDetailChapterList> chapters = this.chapterList;
            Integer size = chapters != null ? chapters.size() : null;
            // Only the first two sequence numbers are compared, so the list is taken to be sorted
            // one way or the other already. With fewer than two chapters there is nothing to
            // reverse. The activity's descending flag is not touched here.
            if (size > 1) {
                if (this.activity.getChapterMode() == 1) {
                    chapters = this.chapterList;
                    ComicDetailChapterList firstChapter;
                    Integer firstSeqNo;
                    if (chapters != null && (firstChapter = chapters.get(0)) != null) {
                        firstSeqNo = firstChapter.seqNo;
                    } else {
                        firstSeqNo = null;
                    }

                    Integer firseqno = firstSeqNo;
                    chapters = this.chapterList;
                    Integer secondSeqNo = null;
                    if (chapters != null) {
                        ComicDetailChapterList secondChapter = chapters.get(1);
                        if (secondChapter != null) {
                            secondSeqNo = secondChapter.seqNo;
                        }
                    }
                    // Mode 1 wants ascending order: seqNos 10 then 9 trigger a reverse, while 9
                    // then 10 leave the list alone. A null seqNo on either of the two chapters
                    // skips the reverse.
                    if (firseqno != null && secondSeqNo != null && firseqno > secondSeqNo) {
                        chapters = this.chapterList;
                        if (chapters != null) {
                            CollectionsKt.reverse(chapters);
                        }
                    }
                } else if (this.activity.getChapterMode() == 2) {
                    chapters = this.chapterList;
                    ComicDetailChapterList firstChapter;
                    Integer firstSeqNo;
                    if (chapters != null && (firstChapter = chapters.get(0)) != null) {
                        firstSeqNo = firstChapter.seqNo;
                    } else {
                        firstSeqNo = null;
                    }

                    Integer firseqno = firstSeqNo;
                    chapters = this.chapterList;
                    Integer secondSeqNo = null;
                    if (chapters != null) {
                        ComicDetailChapterList secondChapter = chapters.get(1);
                        if (secondChapter != null) {
                            secondSeqNo = secondChapter.seqNo;
                        }
                    }

                    // This is the mirror case for mode 2: seqNos 3 then 4 trigger a reverse so
                    // that the highest number comes first.
                    if (firseqno != null && secondSeqNo != null && firseqno < secondSeqNo) {
                        chapters = this.chapterList;
                        if (chapters != null) {
                            CollectionsKt.reverse(chapters);
                        }
                    }
                }
            }
        }

    }

    /**
     * Null arguments are ignored, so a value set earlier survives a later call that passes null
     * for it.
     */
    public final void setLastReadChapter(String lastReadChapterId, Integer lastReadSeqNo) {
        if (lastReadChapterId != null) {
            this.lastReadChapterId = lastReadChapterId;
        }

        if (lastReadSeqNo != null) {
            this.lastReadSeqNo = lastReadSeqNo;
        }

    }

    /**
     * Copies the response's chapter list into a new ArrayList, so later in-place reversals leave
     * the response's own list untouched. A missing response or list sets chapterList to null,
     * which brings back the state view. Neither unlockedChapters nor the view is refreshed here.
     */
    public final void setChapterListData(ComicDetailData comicDetailData) {
        int isStrip;
        if (comicDetailData != null) {
            Comic comic = comicDetailData.getComic();
            if (comic != null) {
                isStrip = comic.isStrip;
            }
        }

        String title;
        if (comicDetailData != null) {
            Comic comic = comicDetailData.getComic();
            if (comic != null) {
                title = comic.title;
            }
        }

        if ((comicDetailData != null ? comicDetailData.getChapterList() : null) != null) {
            ArrayList chapters;
            if (comicDetailData != null) {
                chapters = comicDetailData.getChapterList();
            } else {
                chapters = null;
            }

            this.chapterList = new ArrayList(chapters);
        } else {
            this.chapterList = (ArrayList)null;
        }

    }

    public final int getChapterViewType() {
        return this.chapterViewType;
    }

    // Mode 0 shows only the unlocked chapters; a spacer footer follows lists of 1 to 6 items.
    @Override
    public int getItemCount() {
        // With no chapters at all, a single state item is shown in every mode.
        if (this.isListEmpty()) {
            return 1;
        } else {
            boolean footerShown;
            if (this.activity.getChapterMode() != 0) {
                ArrayList<ComicDetailChapterList> chapters = this.chapterList;
                if (chapters != null && chapters.size() != 0) {
                    if (chapters.size() < 7) {
                        footerShown = true;
                    } else {
                        footerShown = false;
                    }
                } else {
                    footerShown = false;
                }

                this.showFooter = footerShown;
                int itemHeight = ScreenUtils.dpToPxWithContext(this.activity, 80.0F);
                // Each row missing below six adds 80dp, so 4 chapters give 2 × 80dp = 160dp of
                // footer and 6 give 0. With 7 or more, showFooter is false and this height is not
                // used.
                this.footerHeight = itemHeight * (6 - this.chapterList.size());
                return this.chapterList.size() + (this.showFooter ? 1 : 0);
            } else {
                // In mode 0, a non-empty chapterList with no unlocked chapters gives a count of 0,
                // because isListEmpty only looks at chapterList.
                ArrayList<ComicDetailChapterList> unlocked = this.unlockedChapters;
                if (unlocked != null && unlocked.size() != 0) {
                    if (unlocked.size() < 7) {
                        footerShown = true;
                    } else {
                        footerShown = false;
                    }
                } else {
                    footerShown = false;
                }

                this.showFooter = footerShown;
                int itemHeight = ScreenUtils.dpToPxWithContext(this.activity, 80.0F);
                this.footerHeight = itemHeight * (6 - this.unlockedChapters.size());
                return this.unlockedChapters.size() + (this.showFooter ? 1 : 0);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position. For example, 4 chapters give a count of 5,
        // with positions 0–3 as chapters and 4 as the footer. This relies on showFooter from the
        // getItemCount call it makes.
        return this.isListEmpty() ? this.stateViewType : (!this.showFooter || position != this.getItemCount() - 1 ? this.chapterViewType : this.footerViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Picks the state view from isListEmpty rather than viewType, which matches
        // getItemViewType because that method returns the state type in exactly this case.
        if (this.isListEmpty()) {
            ComicCatalogActivity context = this.activity;
            PageStateView stateView = new PageStateView(context);
            holder = new ChapterAdapter.StateHolder(stateView);
        } else if (viewType == this.footerViewType) {
            ComicCatalogActivity context = this.activity;
            View footerView = new View(context);
            holder = new ChapterAdapter.FooterHolder(footerView);
        } else {
            ComicCatalogActivity context = this.activity;
            View v = LayoutInflater.from(context).inflate(R.layout.layout_comic_detail_chapter, parent, false);
            holder = new ChapterHolder(context, v);
        }

        return holder;
    }

    /**
     * Negative positions are clamped to 0. Mode 0 reads unlockedChapters and the other modes read
     * chapterList, mirroring the list getItemCount counts.
     */
    public final ComicDetailChapterList getChapter(int position) {
        int pos = 0;
        if (position >= 0) {
            pos = position;
        }

        ComicDetailChapterList chapter;
        if (this.activity.getChapterMode() != 0) {
            ArrayList chapters = this.chapterList;
            chapter = chapters != null ? (ComicDetailChapterList)chapters.get(pos) : null;
        } else {
            chapter = (ComicDetailChapterList)this.unlockedChapters.get(pos);
        }

        return chapter;
    }

    public final boolean isListEmpty() {
        ArrayList chapters = this.chapterList;
        return chapters == null || chapters != null && chapters.size() == 0;
    }

    /**
     * Switching to mode 0 leaves the list order and the descending flag unchanged; only the
     * activity is told to refresh.
     */
    public final void setNormalMode() {
        if (this.activity.getChapterMode() != 0) {
            this.activity.setChapterMode(0);
            this.activity.refreshChapterList();
        }

    }

    public final void setAscendingMode() {
        if (this.activity.getChapterMode() != 1) {
            // The flag tracks the actual order of chapterList, so the list is reversed only when
            // it is currently descending. Coming from mode 0 with the flag already false leaves
            // the list as it is.
            if (this.activity.isDescending()) {
                this.activity.setDescending(false);
                ArrayList chapters = this.chapterList;
                if (chapters != null) {
                    CollectionsKt.reverse(chapters);
                }
            }

            this.activity.setChapterMode(1);
            this.activity.refreshChapterList();
        }

    }

    public final void setDescendingMode() {
        if (this.activity.getChapterMode() != 2) {
            // Same bookkeeping as setAscendingMode: the list is reversed only when the flag says
            // it is ascending, so flag and order stay in step.
            if (!this.activity.isDescending()) {
                this.activity.setDescending(true);
                ArrayList chapters = this.chapterList;
                if (chapters != null) {
                    CollectionsKt.reverse(chapters);
                }
            }

            this.activity.setChapterMode(2);
            this.activity.refreshChapterList();
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        if (viewType == this.chapterViewType) {
            if (holder instanceof ChapterHolder) {
                ChapterHolder chapterHolder = (ChapterHolder)holder;
                // Each row receives the current last-read target and source details before
                // binding, so rebinding picks up any values set on the adapter since.
                chapterHolder.setTarget(this.lastReadChapterId, this.lastReadSeqNo);
                chapterHolder.setSourceInfo(this.comicId, this.comicTitle, this.topicId, this.source, this.shareUrl);
                chapterHolder.bindChapter(this.getChapter(position), position, false, false);
            }
        } else {
            LinearLayout stateLayout;
            if (viewType == this.stateViewType) {
                // Only a null chapterList switches between loading and error. An empty but
                // non-null list leaves the state view as its holder created it, which starts in
                // loading.
                if (holder instanceof ChapterAdapter.StateHolder && this.chapterList == null) {
                    if (this.loadState == this.loadingState) {
                        ((ChapterAdapter.StateHolder)holder).getPageStateView().showLoading(false);
                        stateLayout = ((ChapterAdapter.StateHolder)holder).getPageStateView().getMViewLoading();
                        if (stateLayout != null) {
                            // Adds 200dp of bottom padding to the loading indicator's layout; the
                            // error branch below does the same.
                            stateLayout.setPadding(0, 0, 0, ScreenUtils.dpToPxWithContext(this.activity, 200.0F));
                        }
                    } else if (this.loadState == this.errorState) {
                        ((ChapterAdapter.StateHolder)holder).getPageStateView().showError(false);
                        stateLayout = ((ChapterAdapter.StateHolder)holder).getPageStateView().getMLinError();
                        if (stateLayout != null) {
                            stateLayout.setPadding(0, 0, 0, ScreenUtils.dpToPxWithContext(this.activity, 200.0F));
                        }
                    }
                }
            } else if (viewType == this.footerViewType) {
                if (holder instanceof FooterHolder) {
                    // New params are made on each bind so the footer takes the height computed by
                    // the latest getItemCount.
                    ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    params.height = this.footerHeight;
                    ((FooterHolder)holder).getFooterView().setLayoutParams(params);
                }
            }
        }

    }

    public final class FooterHolder extends RecyclerView.ViewHolder {
        public View footerView;

        public final View getFooterView() {
            return this.footerView;
        }

        public FooterHolder(View item) {
            super(item);
            this.footerView = item;
        }
    }

    public final class StateHolder extends RecyclerView.ViewHolder {
        public PageStateView pageStateView;

        public final PageStateView getPageStateView() {
            return this.pageStateView;
        }

        /**
         * Shows loading from the start, so the view displays something before its first bind.
         */
        public StateHolder(final PageStateView pageStateView) {
            super(pageStateView);
            this.pageStateView = pageStateView;
            pageStateView.showLoading(false);
            // Once laid out, make the state view 85% of the screen height
            pageStateView.post((Runnable)(new Runnable() {
                public final void run() {
                    // Deferred with post because the layout params are read from the view after
                    // the RecyclerView adds it. For example, a 2000px screen gives a 1700px state
                    // view.
                    ViewGroup.LayoutParams layoutParams = pageStateView.getLayoutParams();
                    layoutParams.height = (int)(ScreenUtils.getRealScreenHeight() * 0.85);
                    pageStateView.setLayoutParams(layoutParams);
                }
            }));
        }
    }
}
