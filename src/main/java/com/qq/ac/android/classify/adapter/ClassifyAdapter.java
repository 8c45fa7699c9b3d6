/*
 * Adapter for a classification result list that lays comics out three per row, with one
 * full-height page-state row standing in when the list is empty. The comics list is the caller's
 * own list, and showEmptyState, showLoadingState and showErrorState clear it while switching the
 * one PageStateView built in the constructor. Each comic row binds cells from comics[row*3] to
 * comics[row*3+2]. Every cell click is forwarded to the fragment's listener with the comic's id
 * and its list index, and retry taps go to the same listener.
 */
package com.qq.ac.android.classify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.HeaderAndFooterAdapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.classify.ui.ClassifyFragment;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends HeaderAndFooterAdapter implements PageStateView.PageStateClickListener {
    /**
     * Cell width in pixels, a third of the screen width after 64dp is removed. It is set in the
     * constructor before any holder can be created.
     */
    public int itemWidth;
    /**
     * Cell height, itemWidth divided by 0.75, which gives the cells a 3:4 width-to-height ratio.
     */
    public int itemHeight;
    /**
     * The constructor replaces this initial list with the caller's list, so clearing it here also
     * clears the caller's list.
     */
    public List<Comic> comics = new ArrayList<>();
    /**
     * Set once in the constructor and read only when sizing the page-state row.
     */
    public int loadingOffset;
    public ClassifyFragment.OnClassifyClickListener clickListener;
    public Context context;
    /**
     * A single view reused for the empty, loading and error states. onCreateViewHolder hands this
     * same instance to every LoadingHolder.
     */
    public PageStateView pageStateView;

    /**
     * All three cell handlers do the same thing: they report the comic's id and its position in
     * comics. indexOf returns the first equal element, or -1 if the comic is no longer in the
     * list.
     */
    private void onThirdItemClick(Comic comic, View view) {
        ClassifyFragment.OnClassifyClickListener onClassifyClickListener = this.clickListener;
        if (onClassifyClickListener != null) {
            onClassifyClickListener.onItemClick(comic.getId(), this.comics.indexOf(comic));
        }
    }

    /**
     * Same as onThirdItemClick, for the middle cell.
     */
    private void onSecondItemClick(Comic comic, View view) {
        ClassifyFragment.OnClassifyClickListener onClassifyClickListener = this.clickListener;
        if (onClassifyClickListener != null) {
            onClassifyClickListener.onItemClick(comic.getId(), this.comics.indexOf(comic));
        }
    }

    /**
     * Same as onThirdItemClick, for the left cell.
     */
    private void onFirstItemClick(Comic comic, View view) {
        ClassifyFragment.OnClassifyClickListener onClassifyClickListener = this.clickListener;
        if (onClassifyClickListener != null) {
            onClassifyClickListener.onItemClick(comic.getId(), this.comics.indexOf(comic));
        }
    }

    /**
     * Clearing the data drops getItemCount to 1 and turns position 0 into the page-state row. The
     * view is then switched to the empty message before the refresh.
     */
    public void showEmptyState() {
        this.comics.clear();
        this.pageStateView.showEmptyView(false, 1, 0, this.context.getString(R.string.classify_empty_tips), "", null);
        notifyDataSetChanged();
    }

    /**
     * Same steps as showEmptyState, with the loading view instead of the empty message.
     */
    public void showLoadingState() {
        this.comics.clear();
        this.pageStateView.showLoading(false);
        notifyDataSetChanged();
    }

    /**
     * Same steps as showEmptyState, with the error view.
     */
    public void showErrorState() {
        this.comics.clear();
        this.pageStateView.showError(false);
        notifyDataSetChanged();
    }

    /**
     * Called by the page-state view when retry is tapped, because the constructor registered this
     * adapter as its listener. Nothing happens without a click listener.
     */
    @Override
    public void onRetry() {
        ClassifyFragment.OnClassifyClickListener onClassifyClickListener = this.clickListener;
        if (onClassifyClickListener != null) {
            onClassifyClickListener.onRetryClick();
        }
    }

    /**
     * The remaining page-state callbacks are deliberately empty.
     */
    @Override
    public void onLoadingBack() {
    }

    @Override
    public void onErrorBack() {
    }

    @Override
    public void onNetDetect() {
    }

    @Override
    public int getItemCount() {
        // With no comics there is only the page-state row, and no footer.
        if (this.comics.isEmpty()) {
            return 1;
        }
        // Rows rounded up, plus one footer row. For 7 comics, 7 / 3 = 2 with remainder 1, so there
        // are 3 rows and 4 items; 6 comics give 2 rows and 3 items.
        return ((this.comics.size() % 3 == 0 ? this.comics.size() / 3 : (this.comics.size() / 3) + 1) + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 is the page-state row and occurs only at position 0 of an empty list.
        if (position == 0 && this.comics.isEmpty()) {
            return 3;
        }
        // 101 is the footer type that onCreateViewHolder wraps; every other position is a comic
        // row of type 2.
        return this.isFooterPosition(position) ? 101 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v_holder, int i) {
        // The type is recomputed from the position instead of read from the holder, so it must
        // agree with getItemViewType at bind time.
        int itemViewType = getItemViewType(i);
        if (itemViewType == 2) {
            ClassifyHolder classifyHolder = (ClassifyHolder) v_holder;
            // The row index maps to three consecutive list indexes; row 2 starts at comics[6].
            int firstIndex = i * 3;
            // A cell whose index passes the end of comics is hidden; this happens only in the last
            // row. With 7 comics, row 2 shows index 6 and hides 7 and 8.
            if (firstIndex < this.comics.size()) {
                classifyHolder.firstGrid.setVisibility(View.VISIBLE);
                classifyHolder.firstLayout.setVisibility(View.VISIBLE);
                Comic comic = this.comics.get(firstIndex);
                ImageLoaderHelper.getDefault().loadImageDefault(this.context, comic.getCoverUrl(), classifyHolder.firstGrid.getCover());
                classifyHolder.firstGrid.setMsg(comic.getTitle(), null);
                // The tip is cleared as well as hidden, so a recycled holder does not keep a
                // previous comic's tip text.
                if (!TextUtils.isEmpty(comic.tips)) {
                    classifyHolder.firstTip.setVisibility(View.VISIBLE);
                    classifyHolder.firstTip.setText(comic.tips);
                } else {
                    classifyHolder.firstTip.setVisibility(View.GONE);
                    classifyHolder.firstTip.setText("");
                }
                // waitState 2 shows the wait-head image and any other value hides it. Both
                // branches are needed because holders are recycled.
                if (comic.waitState == 2) {
                    classifyHolder.firstWaitHead.setVisibility(View.VISIBLE);
                } else {
                    classifyHolder.firstWaitHead.setVisibility(View.GONE);
                }
                // The lambda captures this comic, so a click reports the comic bound here rather
                // than looking it up again by position.
                classifyHolder.firstGrid.setOnClickListener(view -> onFirstItemClick(comic, view));
            } else {
                // Hiding both the grid and its layout stops a reused holder from showing a
                // previous row's comic in this slot.
                classifyHolder.firstGrid.setVisibility(View.GONE);
                classifyHolder.firstLayout.setVisibility(View.GONE);
            }
            // The second and third cells repeat the first cell's steps at offsets 1 and 2.
            int secondIndex = firstIndex + 1;
            if (secondIndex < this.comics.size()) {
                classifyHolder.secondGrid.setVisibility(View.VISIBLE);
                classifyHolder.secondLayout.setVisibility(View.VISIBLE);
                Comic secondComic = this.comics.get(secondIndex);
                ImageLoaderHelper.getDefault().loadImageDefault(this.context, secondComic.getCoverUrl(), classifyHolder.secondGrid.getCover());
                classifyHolder.secondGrid.setMsg(secondComic.getTitle(), null);
                if (!TextUtils.isEmpty(secondComic.tips)) {
                    classifyHolder.secondTip.setVisibility(View.VISIBLE);
                    classifyHolder.secondTip.setText(secondComic.tips);
                } else {
                    classifyHolder.secondTip.setVisibility(View.GONE);
                    classifyHolder.secondTip.setText("");
                }
                if (secondComic.waitState == 2) {
                    classifyHolder.secondWaitHead.setVisibility(View.VISIBLE);
                } else {
                    classifyHolder.secondWaitHead.setVisibility(View.GONE);
                }
                classifyHolder.secondGrid.setOnClickListener(view -> onSecondItemClick(secondComic, view));
            } else {
                classifyHolder.secondGrid.setVisibility(View.GONE);
                classifyHolder.secondLayout.setVisibility(View.GONE);
            }
            // The third cell follows the same show, tip, wait-head and click steps at offset 2.
            int thirdIndex = firstIndex + 2;
            if (thirdIndex < this.comics.size()) {
                classifyHolder.thirdGrid.setVisibility(View.VISIBLE);
                classifyHolder.thirdLayout.setVisibility(View.VISIBLE);
                Comic thirdComic = this.comics.get(thirdIndex);
                ImageLoaderHelper.getDefault().loadImageDefault(this.context, thirdComic.getCoverUrl(), classifyHolder.thirdGrid.getCover());
                classifyHolder.thirdGrid.setMsg(thirdComic.getTitle(), null);
                if (!TextUtils.isEmpty(thirdComic.tips)) {
                    classifyHolder.thirdTip.setVisibility(View.VISIBLE);
                    classifyHolder.thirdTip.setText(thirdComic.tips);
                } else {
                    classifyHolder.thirdTip.setVisibility(View.GONE);
                    classifyHolder.thirdTip.setText("");
                }
                if (thirdComic.waitState == 2) {
                    classifyHolder.thirdWaitHead.setVisibility(View.VISIBLE);
                } else {
                    classifyHolder.thirdWaitHead.setVisibility(View.GONE);
                }
                classifyHolder.thirdGrid.setOnClickListener(view -> onThirdItemClick(thirdComic, view));
            } else {
                classifyHolder.thirdGrid.setVisibility(View.GONE);
                classifyHolder.thirdLayout.setVisibility(View.GONE);
            }
        } else if (itemViewType == 3) {
            // Width is MATCH_PARENT. Height is the real screen height minus loadingOffset (50dp
            // plus the constructor's extra dp).
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getRealScreenHeight() - this.loadingOffset);
            ((LoadingHolder) v_holder).pageStateView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 3 wraps the shared pageStateView rather than inflating a new view.
        if (viewType == 3) {
            return new LoadingHolder(this.pageStateView);
        }
        // 100 and 101 wrap the header and footer views held by the base class.
        switch (viewType) {
            case 100:
                return wrapView(this.headerView);
            case 101:
                return wrapView(this.footerView);
            default:
                // Every other type, in practice 2, inflates a three-cell row whose cells
                // ClassifyHolder sizes directly.
                return new ClassifyHolder(LayoutInflater.from(this.context).inflate(R.layout.item_classify, null));
        }
    }


    /**
     * i is a row index and is checked against the row count. Returns null for an empty list or i
     * outside 0..rows-1; with 7 comics, rows are 0..2 and i = 4 returns null.
     */
    public ArrayList<Comic> getRowComics(int i) {
        ArrayList<Comic> arrayList = new ArrayList<>();
        List<Comic> list = this.comics;
        // (size + 2) / 3 is the row count rounded up, the same count getItemCount computes before
        // adding the footer. A null list is also rejected here.
        if (list == null || list.size() == 0 || i < 0 || i >= (this.comics.size() + 2) / 3) {
            return null;
        }
        // The last row may hold one or two comics; with 7 comics, row 2 returns only comics[6].
        int firstIndex = i * 3;
        if (firstIndex < this.comics.size()) {
            arrayList.add(this.comics.get(firstIndex));
        }
        int secondIndex = firstIndex + 1;
        if (secondIndex < this.comics.size()) {
            arrayList.add(this.comics.get(secondIndex));
        }
        int thirdIndex = firstIndex + 2;
        if (thirdIndex < this.comics.size()) {
            arrayList.add(this.comics.get(thirdIndex));
        }
        return arrayList;
    }

    /**
     * Holds the three cells of one row. The inner class reads the adapter's itemWidth and
     * itemHeight, so those must be set before the first holder is built, as the adapter
     * constructor does.
     */
    public class ClassifyHolder extends RecyclerView.ViewHolder {
        public VerticalGrid firstGrid;
        public RelativeLayout firstLayout;
        public TextView firstTip;
        public ImageView firstWaitHead;
        public VerticalGrid secondGrid;
        public RelativeLayout secondLayout;
        public TextView secondTip;
        public ImageView secondWaitHead;
        public VerticalGrid thirdGrid;
        public RelativeLayout thirdLayout;
        public TextView thirdTip;
        public ImageView thirdWaitHead;

        public ClassifyHolder(View view) {
            super(view);

            this.firstGrid = (VerticalGrid) view.findViewById(R.id.item1);
            this.secondGrid = (VerticalGrid) view.findViewById(R.id.item2);
            this.thirdGrid = (VerticalGrid) view.findViewById(R.id.item3);
            this.firstLayout = (RelativeLayout) view.findViewById(R.id.class_layout1);
            this.secondLayout = (RelativeLayout) view.findViewById(R.id.class_layout2);
            this.thirdLayout = (RelativeLayout) view.findViewById(R.id.class_layout3);
            this.firstTip = (TextView) view.findViewById(R.id.appraise1);
            this.secondTip = (TextView) view.findViewById(R.id.appraise2);
            this.thirdTip = (TextView) view.findViewById(R.id.appraise3);
            this.firstWaitHead = (ImageView) view.findViewById(R.id.wait_head1);
            this.secondWaitHead = (ImageView) view.findViewById(R.id.wait_head2);
            this.thirdWaitHead = (ImageView) view.findViewById(R.id.wait_head3);
            // The cast requires each cell layout's params to be RelativeLayout params, so the
            // layouts must sit inside a RelativeLayout in item_classify.
            RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) this.firstLayout.getLayoutParams();
            firstParams.width = ClassifyAdapter.this.itemWidth;
            firstParams.height = ClassifyAdapter.this.itemHeight;
            this.firstLayout.setLayoutParams(firstParams);
            RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) this.secondLayout.getLayoutParams();
            secondParams.width = ClassifyAdapter.this.itemWidth;
            secondParams.height = ClassifyAdapter.this.itemHeight;
            this.secondLayout.setLayoutParams(secondParams);
            RelativeLayout.LayoutParams thirdParams = (RelativeLayout.LayoutParams) this.thirdLayout.getLayoutParams();
            thirdParams.width = ClassifyAdapter.this.itemWidth;
            thirdParams.height = ClassifyAdapter.this.itemHeight;
            this.thirdLayout.setLayoutParams(thirdParams);
            // The grid is given the same width as its wrapping layout so the cover fills the cell.
            this.firstGrid.setWidth(ClassifyAdapter.this.itemWidth);
            this.secondGrid.setWidth(ClassifyAdapter.this.itemWidth);
            this.thirdGrid.setWidth(ClassifyAdapter.this.itemWidth);
        }
    }

    /**
     * Holder for the page-state row.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder {
        public PageStateView pageStateView;

        public LoadingHolder(View view) {
            super(view);
            // onCreateViewHolder always passes the shared PageStateView for type 3, so this branch
            // sets the field that onBindViewHolder resizes.
            if (view instanceof PageStateView) {
                this.pageStateView = (PageStateView) view;
            }
        }
    }

    /**
     * i is the extra dp added to the 50dp offset.
     */
    public ClassifyAdapter(Context context, List<Comic> list, int i, ClassifyFragment.OnClassifyClickListener onClassifyClickListener) {
        this.context = context;
        this.comics = list;
        // The sum is converted as one dp value; for example, i = 10 gives dpToPx(60).
        this.loadingOffset = ScreenUtils.dpToPx(50.0f + i);
        this.clickListener = onClassifyClickListener;
        // Example at 3x density, where 64dp is 192px: a 1080px-wide screen gives (1080 - 192) / 3
        // = 296 px.
        this.itemWidth = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(this.context, 64.0f)) / 3;
        // Continuing the example, (int)(296 / 0.75) = (int)394.67 = 394 px.
        this.itemHeight = (int) (this.itemWidth / 0.75d);
        // Built once here; this adapter registers as its click listener, which routes retry taps
        // to onRetry.
        this.pageStateView = new PageStateView(this.context);
        this.pageStateView.setPageStateClickListener(this);
    }
}
