/*
 * Feeds a RecyclerView with a header row, one row per ranked comic and a footer row. While the
 * comic list is empty but rank tabs exist, it shows a page-state view in the second slot instead.
 * The host activity supplies tabs through setRanks, comics through addComics and a display mode
 * through setDisplayMode. onBindViewHolder reads that mode to choose what each row shows: a
 * discuss block inflated on demand, a right-hand number box, or a trend icon. Widths come from the
 * screen size and dimension resources and are computed once in the constructor. Row clicks and
 * retry taps go back to the activity's OnRankClickListener.
 */
package com.qq.ac.android.rank.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.HeaderAndFooterAdapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.ComicRank;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.rank.ui.RankListActivity;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.MultiHeadView;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.RoundImageView;

import java.util.ArrayList;

public class RankListAdapter extends HeaderAndFooterAdapter implements PageStateView.PageStateClickListener {
    /**
     * View-type ids; header and footer use 100 and 101, so they cannot collide with the row and
     * loading types.
     */
    private static final int ITEM_TYPE_ITEM = 2;
    private static final int ITEM_TYPE_LOADING = 3;
    private static final int ITEM_TYPE_HEADER = 100;
    private static final int ITEM_TYPE_FOOTER = 101;

    /**
     * Values accepted by setDisplayMode; any value other than 2, 3 or 5 behaves like
     * DISPLAY_MODE_DEFAULT: no discuss block, no number box and no trend icon.
     */
    private static final int DISPLAY_MODE_TREND = 2;
    private static final int DISPLAY_MODE_NUMBER = 3;
    private static final int DISPLAY_MODE_DEFAULT = 4;
    private static final int DISPLAY_MODE_DISCUSS = 5;

    /**
     * Values of Comic.trend that onBindViewHolder maps to trend icons; TREND_NONE clears the icon.
     */
    private static final int TREND_NONE = 0;
    private static final int TREND_UP = 1;
    private static final int TREND_DOWN = 2;
    private static final int TREND_EQUAL = 3;
    private static final int TREND_NEW = 4;

    /**
     * Rank tabs; only whether the list is empty matters, and that decides if anything is shown
     * while comics is empty.
     */
    public ArrayList<ComicRank> comicRanks;
    /**
     * Raw list whose elements getComic casts to Comic; index i is shown at adapter position i + 1
     * because the header takes position 0.
     */
    public ArrayList comics;
    public PageStateView pageStateView;
    public RankListActivity.OnRankClickListener rankClickListener;
    public Activity activity;
    //榜单内容展示宽度 = 屏幕宽度 - rank_title_width-rank_list_margin_left-rank_list_image_width-rank_list_title_margin_left-rank_list_title_margin_right
    public int contentWidth;
    /**
     * Width taken off the title's max width in trend mode so the icon fits beside it.
     */
    public int trendImageWidth;
    //列表展示类型
    public int displayMode = DISPLAY_MODE_DEFAULT;

    /**
     * The page-state view is created once and reused as the only loading row. contentWidth is
     * fixed here, so a later change in screen width is not picked up.
     */
    public RankListAdapter(Activity context, RankListActivity.OnRankClickListener rankClickListener) {
        this.activity = context;
        this.rankClickListener = rankClickListener;
        comics = new ArrayList();
        pageStateView = new PageStateView(context);
        pageStateView.setPageStateClickListener(this);
        contentWidth = ScreenUtils.getRealScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.rank_title_width)
                - context.getResources().getDimensionPixelSize(R.dimen.rank_list_margin_left)
                - context.getResources().getDimensionPixelSize(R.dimen.rank_list_image_width)
                - context.getResources().getDimensionPixelSize(R.dimen.rank_list_title_margin_left)
                - context.getResources().getDimensionPixelSize(R.dimen.rank_list_title_margin_right);
        trendImageWidth = context.getResources().getDimensionPixelSize(R.dimen.rank_list_trend_image_width);
    }

    /**
     * Stores the tabs without a refresh; getItemCount sees them at the next notify, such as the
     * one in addComics or in the state methods.
     */
    public void setRanks(ArrayList<ComicRank> ranks) {
        this.comicRanks = ranks;
    }

    /**
     * Only stores the mode; rows already bound keep their old layout until they are bound again.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Clearing comics makes getItemCount return 2 when ranks are set (header plus page-state row),
     * or 0 otherwise, so the page-state view appears only when ranks exist.
     */
    public void showEmptyState() {
        if (comics != null) {
            comics.clear();
        }
        pageStateView.showError(false);
        notifyDataSetChanged();
    }

    public void showErrorState() {
        if (comics != null) {
            comics.clear();
        }
        pageStateView.showLoading(false);
        notifyDataSetChanged();
    }

    @Override
    public void onLoadingBack() {

    }

    @Override
    public void onErrorBack() {

    }

    @Override
    public void onNetDetect() {

    }

    /**
     * The retry tap on the page-state view is passed straight to the activity's listener.
     */
    @Override
    public void onRetry() {
        rankClickListener.onRetryClick();
    }

    //-- 适配器实现 --
    @Override
    public int getItemCount() {
        // Example: no comics and no ranks gives 0; no comics with 3 ranks gives 2 (header, page
        // state); 20 comics gives 22 (header, 20 rows, footer). The footer slot exists only when
        // comics is non-empty.
        if (comics == null || comics.isEmpty()) {
            if (comicRanks == null || comicRanks.size() == 0) {
                return 0;
            }
        }
        if (comics == null || comics.isEmpty()) {
            return 2;
        }

        return comics.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return ITEM_TYPE_HEADER;
        }
        // This check runs before isFooterPosition, so with no comics, position 1 (the last of the
        // two slots) is always the page-state row.
        if (position == 1 && (comics == null || comics.size() == 0)) {
            return ITEM_TYPE_LOADING;
        }

        if (isFooterPosition(position)) {
            return ITEM_TYPE_FOOTER;
        }

        return ITEM_TYPE_ITEM;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_LOADING: {
                return new LoadingHolder(pageStateView);
            }
            case ITEM_TYPE_HEADER: {
                return wrapView(headerView);
            }
            case ITEM_TYPE_FOOTER:
                return wrapView(footerView);
            default: {
                ComicHolder comicHolder = new ComicHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.item_rank_list, parent, false));
                // The cast assumes the title block's parent in item_rank_list is a LinearLayout;
                // its width is pinned to the precomputed contentWidth.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) comicHolder.titleLayout.getLayoutParams();
                params.width = contentWidth;
                comicHolder.titleLayout.setLayoutParams(params);
                // Inflating the discuss stub here fills the discuss fields before binding.
                // onBindViewHolder repeats the check because a holder created in one mode may be
                // bound again after setDisplayMode changes it.
                if (displayMode == DISPLAY_MODE_DISCUSS) {
                    comicHolder.showDiscuss();
                } else {
                    comicHolder.hideDiscuss();
                }
                return comicHolder;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_ITEM: {
                // getComic returns null for an out-of-range position; the holder then keeps
                // whatever an earlier bind left in it.
                final Comic comic = getComic(position);
                if (comic == null) {
                    return;
                }
                ComicHolder comicHolder = (ComicHolder) holder;
                ImageLoaderHelper.getDefault().loadImageDefault(activity, comic.getCoverUrl(),
                        comicHolder.albumImage);
                // Ranks 1 to 3 get a medal image instead of a number. Each branch sets both
                // visibilities and the medal drawable because recycled holders keep their earlier
                // state.
                if (comic.getRank() == 1) {
                    comicHolder.medalImage.setVisibility(View.VISIBLE);
                    comicHolder.rankLayout.setVisibility(View.GONE);
                    comicHolder.medalImage.setImageResource(R.drawable.gold_medal);
                } else if (comic.getRank() == 2) {
                    comicHolder.medalImage.setVisibility(View.VISIBLE);
                    comicHolder.rankLayout.setVisibility(View.GONE);
                    comicHolder.medalImage.setImageResource(R.drawable.silver_medal);
                } else if (comic.getRank() == 3) {
                    comicHolder.medalImage.setVisibility(View.VISIBLE);
                    comicHolder.rankLayout.setVisibility(View.GONE);
                    comicHolder.medalImage.setImageResource(R.drawable.bronze_medal);
                } else {
                    comicHolder.medalImage.setVisibility(View.GONE);
                    comicHolder.rankLayout.setVisibility(View.VISIBLE);
                    comicHolder.medalImage.setImageDrawable(null);
                    // Single-digit ranks are zero-padded: rank 7 shows "07", rank 12 shows "12".
                    if (comic.getRank() < 10) {
                        comicHolder.rankText.setText("0" + comic.getRank());
                    } else {
                        comicHolder.rankText.setText(String.valueOf(comic.getRank()));
                    }
                }
                //讨论模式显示讨论、粉丝
                comicHolder.titleText.setText(comic.getTitle());
                // showDiscuss must run before the discuss and fans fields are used, since they
                // stay null until the stub is inflated.
                if (displayMode == DISPLAY_MODE_DISCUSS) {
                    comicHolder.showDiscuss();
                    comicHolder.typeText.setVisibility(View.GONE);
                    comicHolder.authorText.setVisibility(View.GONE);
                    comicHolder.updateText.setVisibility(View.GONE);
                    comicHolder.fansHeads.setVisibility(View.VISIBLE);
                    comicHolder.fansHeads.loadHeads(comic.getFansAvatar());
                    // descMain and descSub are expected as "prefix|count"; split takes a regex, so
                    // the pipe is escaped. A null value or a missing separator throws and is
                    // caught here. Fields set before the failure keep their new text, and the rest
                    // stay empty.
                    try {
                        comicHolder.discussPrefix.setText("");
                        comicHolder.discussCount.setText("");
                        comicHolder.fansPrefix.setText("");
                        comicHolder.fansCount.setText("");
                        String[] mainInfo = comic.getDescMain().split("\\|");
                        comicHolder.discussPrefix.setText(mainInfo[0]);
                        comicHolder.discussCount.setText(mainInfo[1]);
                        String[] subInfo = comic.getDescSub().split("\\|");
                        comicHolder.fansPrefix.setText(subInfo[0]);
                        comicHolder.fansCount.setText(subInfo[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This click opens the comic's tag page through onComicClick, separate from
                    // the whole-row click set below.
                    if (comicHolder.discussView != null) {
                        comicHolder.discussView.setOnClickListener(view -> onComicClick(comic, view));
                    }
                } else {
                    // Hides a discuss block that this holder may have inflated during an earlier
                    // bind in discuss mode.
                    comicHolder.hideDiscuss();
                    comicHolder.typeText.setVisibility(View.VISIBLE);
                    comicHolder.authorText.setVisibility(View.VISIBLE);
                    comicHolder.updateText.setVisibility(View.VISIBLE);
                    comicHolder.typeText.setText(comic.getType());
                    comicHolder.authorText.setText(comic.getAuthor());
                    comicHolder.updateText.setText(comic.getUpdateDesc());
                }

                if (displayMode == DISPLAY_MODE_NUMBER) {
                    //数值模式显示右侧信息框
                    comicHolder.rightLayout.setVisibility(View.VISIBLE);
                    // Here descMain is shown as a whole, while discuss mode reads the same field
                    // as prefix|count; the unit text shows or hides together with descMain.
                    if (!TextUtils.isEmpty(comic.getDescMain())) {
                        comicHolder.descMainText.setVisibility(View.VISIBLE);
                        comicHolder.descUnitText.setVisibility(View.VISIBLE);
                        comicHolder.descMainText.setText(comic.getDescMain());
                        comicHolder.descUnitText.setText(comic.getDescUnit());
                    } else {
                        comicHolder.descUnitText.setVisibility(View.GONE);
                        comicHolder.descMainText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(comic.getDescSub())) {
                        comicHolder.descSubText.setVisibility(View.VISIBLE);
                        comicHolder.descSubText.setText(comic.getDescSub());
                    } else {
                        comicHolder.descSubText.setVisibility(View.GONE);
                    }
                } else {
                    comicHolder.rightLayout.setVisibility(View.GONE);
                }
                int maxWidth = 0;
                //趋势模式显示趋势
                if (displayMode == DISPLAY_MODE_TREND) {
                    comicHolder.trendImage.setVisibility(View.VISIBLE);
                    //设置趋势图标
                    int trend = comic.trend;
                    // Setting resource 0 removes any icon left over from a recycled row.
                    if (trend == TREND_NONE) {
                        comicHolder.trendImage.setImageResource(0);
                    } else if (trend == TREND_UP) {
                        comicHolder.trendImage.setImageResource(R.drawable.icon_trend_up);
                    } else if (trend == TREND_DOWN) {
                        comicHolder.trendImage.setImageResource(R.drawable.icon_trend_down);
                    } else if (trend == TREND_EQUAL) {
                        comicHolder.trendImage.setImageResource(R.drawable.icon_trend_equal);
                    } else if (trend == TREND_NEW) {
                        comicHolder.trendImage.setImageResource(R.drawable.icon_trend_new);
                    }
                    // Example: with contentWidth 600 px and trendImageWidth 40 px, the title can
                    // grow to 560 px in trend mode and to 600 px otherwise.
                    maxWidth = contentWidth - trendImageWidth;
                } else {
                    comicHolder.trendImage.setVisibility(View.GONE);
                    maxWidth = contentWidth;
                }
                comicHolder.titleText.setMaxWidth(maxWidth);

                // The lambda captures the adapter position at bind time, so the first comic
                // reports position 1; getComic(position) maps that back to the comic.
                comicHolder.itemView.setOnClickListener(view -> onItemClick(position, view));
                break;
            }
            case ITEM_TYPE_LOADING: {
                // The page-state row's height is the real screen height minus 120 dp converted to
                // pixels.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getRealScreenHeight() - ScreenUtils.dpToPx(120.0F));
                LoadingHolder viewHolder = (LoadingHolder) holder;
                viewHolder.pageState.setLayoutParams(params);
                break;
            }
        }
    }

    /**
     * Uses the comic's tag id when it is set; when it is empty, falls back to the rank item id as
     * a string.
     */
    private void onComicClick(Comic comic, View view) {
        if (!TextUtils.isEmpty(comic.getTagId())) {
            UIHelper.openTagDetail(activity, comic.getTagId());
        } else {
            UIHelper.openTagDetailById(activity, String.valueOf(comic.getRankItemId()));
        }
    }

    private void onItemClick(int position, View view) {
        rankClickListener.onItemClick(position);
    }

    /**
     * Appends to the existing list rather than replacing it, creating the list first if it is
     * null, then redraws everything.
     */
    public void addComics(ArrayList cs) {
        if (comics == null) {
            comics = new ArrayList<>();
        }
        comics.addAll(cs);
        notifyDataSetChanged();
    }

    /**
     * Relies on comics being non-null, which the constructor and addComics ensure unless the
     * public field is reassigned.
     */
    public void clearComics() {
        comics.clear();
        notifyDataSetChanged();
    }

    /**
     * Turns an adapter position into a list index by subtracting the header: position 1 gives
     * index 0. Position 0, and any position past the last comic (the footer), returns null.
     */
    public Comic getComic(int location) {
        if (comics == null || comics.size() == 0) {
            return null;
        }
        int arrLoc = location - 1;
        if (arrLoc >= 0 && arrLoc < comics.size()) {
            return (Comic) comics.get(arrLoc);
        }

        return null;
    }

    /**
     * Holds one comic row; the discuss views and fansHeads sit inside a ViewStub and stay null
     * until showDiscuss inflates it.
     */
    public static class ComicHolder extends RecyclerView.ViewHolder {

        public RoundImageView albumImage;
        public TextView authorText;
        public TextView titleText;
        public TextView updateText;
        public TextView typeText;
        public TextView rankText;
        public LinearLayout rankLayout;
        public TextView descMainText;
        public TextView descSubText;
        public TextView descUnitText;
        public ImageView trendImage;
        public ImageView medalImage;
        public LinearLayout rightLayout;
        public LinearLayout titleLayout;
        public MultiHeadView fansHeads;
        //额外的discuss信息
        public TextView discussPrefix;
        public TextView discussCount;
        public TextView fansPrefix;
        public TextView fansCount;
        public ViewStub discussStub;
        public View discussView;

        public ComicHolder(View itemView) {
            super(itemView);
            ImageView waitHead = itemView.findViewById(R.id.wait_head);
            albumImage = itemView.findViewById(R.id.img_album);
            medalImage = itemView.findViewById(R.id.img_medal);
            albumImage.setBorderRadiusInDP(4);
            authorText = itemView.findViewById(R.id.tv_author);
            titleText = itemView.findViewById(R.id.tv_title);
            typeText = itemView.findViewById(R.id.tv_type);
            updateText = itemView.findViewById(R.id.tv_desc_update);
            rankText = itemView.findViewById(R.id.tv_rank);
            rankLayout = itemView.findViewById(R.id.rank_layout);
            descMainText = itemView.findViewById(R.id.tv_desc_main);
            descSubText = itemView.findViewById(R.id.tv_desc_sub);
            descUnitText = itemView.findViewById(R.id.tv_desc_unit);
            trendImage = itemView.findViewById(R.id.img_trend);
            rightLayout = itemView.findViewById(R.id.right_layout);
            titleLayout = itemView.findViewById(R.id.title_layout);
            discussStub = itemView.findViewById(R.id.view_stub_discuss);
        }

        public void hideDiscuss() {
            if (discussView != null) {
                discussView.setVisibility(View.GONE);
            }
        }

        /**
         * A ViewStub can inflate only once, so the result is kept in discussView and the lookups
         * run only on the first call; later calls only change visibility.
         */
        public void showDiscuss() {
            if (discussView == null && discussStub != null) {
                discussView = discussStub.inflate();
                discussPrefix = discussView.findViewById(R.id.tv_discuss_prefix);
                discussCount = discussView.findViewById(R.id.tv_discuss);
                fansPrefix = discussView.findViewById(R.id.tv_fans_prefix);
                fansCount = discussView.findViewById(R.id.tv_fans);
                fansHeads = discussView.findViewById(R.id.multi_head);
            }
            if (discussView != null) {
                discussView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wraps the shared page-state view; pageState stays null for any other view, though this
     * adapter only ever passes its PageStateView.
     */
    public static class LoadingHolder extends RecyclerView.ViewHolder {

        public PageStateView pageState;

        public LoadingHolder(View itemView) {
            super(itemView);
            if (itemView instanceof PageStateView) {
                pageState = (PageStateView) itemView;
            }
        }
    }

}
